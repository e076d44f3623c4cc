/*
 * Keeps a tree of mirrored vectors, where each vector may have a parent and a list of subscribed
 * child vectors. A mutating call made on any vector is forwarded up through the parent links to
 * the root. The root applies it to itself and recursively to each subscribed vector through the
 * private ToAll/InAll helpers. Reads such as get, size and indexOf are inherited and act only on
 * the vector they are called on. Children are created with getNewSubscribedVector, which copies
 * the current contents of the vector it is called on, or attached with subscribeVector. addAllThis
 * and clearThis change one vector without forwarding.
 */
package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Vector class with functionality of automatic
 * notification about changes in itself.
 */


public class FMultiVector extends FNamedVector {
    /**
     * Children that receive every change applied here; entries are cast to FMultiVector during
     * propagation, so the list must hold only FMultiVector instances.
     */
    private Vector subVectors = new Vector();
    /**
     * Null marks the root; a non-null parent makes every mutating call delegate upward instead of
     * acting here.
     */
    private FMultiVector parent = null;

    public Vector getSubVectors()
    {
        return subVectors;
    }

    public FMultiVector getParent()
    {
        return parent;
    }

    /**
     * Replaces the child list wholesale without setting the children's parent links.
     */
    public void setSubVectors(Vector vector)
    {
        subVectors = vector;
    }
    public void setParent(FMultiVector vector)
    {
        parent = vector;
    }

    public int indexOfSubVector(FMultiVector vector)
    {
        return subVectors.indexOf(vector) ;
    }

    /**
     * Sets the new vector's parent before storing it. subVectors.set throws
     * ArrayIndexOutOfBoundsException unless index is an existing position. Returns the child that
     * was replaced.
     */
    public FMultiVector setSubVector(int index,FMultiVector vector)
    {
        FMultiVector result = null;

        vector.setParent(this);

        result = (FMultiVector)subVectors.set(index,vector);
        
        return result;
    }

    /**
     * Attaches an existing vector as a child without copying anything into it, so its current
     * contents stay as they are.
     */
    public boolean subscribeVector(FMultiVector vector)
    {
        vector.setParent(this);
        return subVectors.add(vector);
    }

    /**
     * The copy must happen before setParent. While the new vector has no parent, addAll goes to
     * its own addAllToAll and fills only that vector. With the parent already set, addAll would be
     * forwarded to the root and add the elements to every vector.
     */
    public FMultiVector getNewSubscribedVector()
    {
        FMultiVector vector = new FMultiVector();

        vector.addAll(this);
        subVectors.add(vector);
        vector.setParent(this);

        return vector;
    }

    /**
     * The parent link is cleared only when the vector really was a child here.
     */
    public void unsubscribeVector(FMultiVector vector)
    {
        if(subVectors.remove(vector))
        {
            vector.setParent(null);
        }
    }

    /**
     * Each vector adds the entry only if that name is not yet present in it, because
     * FNamedVector.addNamedValue checks per vector.
     */
    public void addNamedValue(String name_str, Object value_obj)
            throws RemoteException, FException
    {
        if(parent != null)
        {
            parent.addNamedValue(name_str,value_obj);
        }
        else
        {
            this.addNamedValueToAll(name_str,value_obj);
        }
    }

    public void removeNamed(String name_str)
            throws RemoteException, FException
    {
        if(parent != null)
        {
            parent.removeNamed(name_str);
        }
        else
        {
            this.removeNamedFromAll(name_str);
        }
    }

    /**
     * Returns the element replaced in the root vector.
     */
    public Object setNamed(Object value_obj, String name_str)
            throws RemoteException, FException
    {
        Object result_obj = null;

        if(parent != null)
        {
            result_obj = parent.setNamed(value_obj,name_str);
        }
        else
        {
            result_obj = this.setNamedInAll(value_obj,name_str);
        }

        return result_obj;
    }

    /**
     * The same index is used in every vector, so this assumes positions line up across the tree.
     */
    public void add(int index, Object value)
    {
        if(parent != null)
        {
            parent.add(index,value);
        }
        else
        {
            this.addToAll(index,value);
        }
    }

    public boolean add(Object value)
    {
        boolean result = false;

        if(parent != null)
        {
            result = parent.add(value);
        }
        else
        {
            result = this.addToAll(value);
        }

        return result;
    }

    public boolean addAll(Collection value)
    {
        boolean result = false;

        if(parent != null)
        {
            result = parent.addAll(value);
        }
        else
        {
            result = this.addAllToAll(value);
        }

        return result;
    }

    /**
     * Adds to this vector only, bypassing the forwarding done by addAll.
     */
    public boolean addAllThis(Collection value)
    {
        return super.addAll(value);
    }

    public boolean addAll(int index, Collection value)
    {
        boolean result = false;

        if(parent != null)
        {
            result = parent.addAll(index, value);
        }
        else
        {
            result = this.addAllToAll(index,value);
        }

        return result;
    }

    public void clear(){

        if(parent != null)
        {
            parent.clear();
        }
        else
        {
            this.clearAll();
        }
    }

    /**
     * Empties this vector only; parent and children are not touched.
     */
    public void clearThis(){
        super.removeAllElements();
    }

    public void addElement(Object obj)
    {
        if(parent != null)
        {
            parent.addElement(obj);
        }
        else
        {
            this.addElementToAll(obj);
        }
    }

    /**
     * Routes the legacy Vector method through set so the change propagates like any other.
     */
    public void setElementAt(Object obj, int index) {
        this.set(index,obj);
    }

    /**
     * The index is resolved against the vector the call was made on. The root later reads the
     * element at that position here and replaces that element in every vector.
     */
    public Object set(final int index, Object value)
    {
        return this.setFrom(index,value,this);
    }

    private Object setFrom(final int index,final Object value,FNamedVector from)
    {
        Object result = null;

        if(parent != null)
        {
            result = parent.setFrom(index,value,from);
        }
        else
        {
            result = this.setInAll(index,value,from);
        }

        return result;
    }

    /**
     * In both branches the removed element is returned. Through a child, each vector removes the
     * first element equal to it, which need not be at the same index.
     */
    public Object remove(int index)
    {
        Object result = null;

        if(parent != null)
        {
            // Remove by element through the parent so that all subscribed vectors are updated
            Object object = this.get(index);
            parent.remove(object);
            result = object;
        }
        else
        {
            result = this.removeAtAll(index);
        }

        return result;
    }

    public boolean remove(Object obj)
    {
        boolean result = false;

        if(parent != null)
        {
            result = parent.remove(obj);
        }
        else
        {
            result = this.removeFromAll(obj);
        }

        return result;
    }

    public boolean removeAll(Collection collection)
    {
        boolean result = false;

        if(parent != null)
        {
            result = parent.removeAll(collection);
        }
        else
        {
            result = this.removeAllFromAll(collection);
        }

        return result;
    }

    public void removeAllElements() {
        if(parent != null)
        {
            parent.removeAllElements();
        }
        else
        {
            this.removeAllElementsFromAll();
        }
    }

    public boolean removeElement(Object obj) {

        boolean result = false;

        if(parent != null)
        {
            result = parent.removeElement(obj);
        }
        else
        {
            result = this.removeFromAll(obj);
        }

        return result;
    }

    /**
     * Delegates to remove(int) so the removal is forwarded to the root.
     */
    public void removeElementAt(int index) {
        this.remove(index);
    }

    public void removeRange(int fromIndex, int toIndex) {

        FDEBUG.error("removeRange is not implemented in FMultiVector !!!");

    }

    public boolean retainAll(Collection collection){
        boolean result = false;

        if(parent != null)
        {
            result = parent.retainAll(collection);
        }
        else
        {
            result = this.retainAllInAll(collection);
        }

        return result;
    }

    public void setSize(int newSize) {

        if(parent != null)
        {
            parent.setSize(newSize);
        }
        else
        {
            this.setSizeInAll(newSize);
        }

    }

    /**
     * Fills this vector before its children, recursing depth-first.
     */
    private synchronized void addNamedValueToAll(String name_str, Object value_obj)
            throws RemoteException, FException
    {
        super.addNamedValue(name_str, value_obj);
        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).addNamedValueToAll(name_str,value_obj);
        }
    }

    private synchronized void removeNamedFromAll(String name_str)
            throws RemoteException, FException
    {
        super.removeNamed(name_str);
        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).removeNamedFromAll(name_str);
        }
    }

    /**
     * Children are updated first. The return value is the element replaced in the vector this runs
     * on, which at the top of the recursion is the root.
     */
    private synchronized Object setNamedInAll(Object value_obj, String name_str)
            throws RemoteException, FException
    {
        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).setNamedInAll(value_obj,name_str);
        }

        return super.setNamed(value_obj,name_str);
    }

    private void addToAll(int index, Object value)
    {
        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).addToAll(index, value);
        }
        super.add(index,value);
    }

    private boolean addToAll(Object value)
    {
        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).addToAll(value);
        }
        return super.add(value);
    }

    private boolean addAllToAll(Collection value)
    {
        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).addAllToAll(value);
        }
        return super.addAll(value);
    }

    private boolean addAllToAll(int index, Collection value)
    {
        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).addAllToAll(index,value);
        }
        return super.addAll(index,value);
    }

    /**
     * Unlike most helpers here, this clears its own vector before its children.
     */
    private void clearAll(){

        super.clear();

        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).clearAll();
        }
    }

    /**
     * Children get addToAll, which appends just as addElement does.
     */
    private void addElementToAll(Object obj)
    {
        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).addToAll(obj);
        }
        super.addElement(obj);
    }

    /**
     * found is read from the originating vector before anything changes, and this vector's own set
     * runs last, so this.indexOf(found) still locates the old element while children are updated.
     * Each vector replaces the first element equal to found. For example, set(0,x) on a child
     * holding [b,c] reads b, and the root [a,b,c] and every child replace their b with x.
     */
    private Object setInAll(int outerIndex,Object value, FNamedVector from)
    {
        Object found = from.get(outerIndex);

        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            FMultiVector vector = (FMultiVector)vectors.nextElement();
            // Each child receives the position in this vector with this vector as origin, so it
            // resolves the same element again and looks it up in its own contents.
            vector.setInAll(this.indexOf(found),value,this);
        }

        return super.set(this.indexOf(found),value);
    }

    /**
     * The element is captured before removal so children can remove it by value, since their
     * positions may differ.
     */
    private Object removeAtAll(int index)
    {
        Object result = null;


        Object object = this.get(index);
        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).removeFromAll(object);
        }
        result = super.remove(index);


        return result;
    }

    /**
     * Only this vector's result is returned; each child removes its first equal element if it has
     * one.
     */
    private boolean removeFromAll(Object obj)
    {
        boolean result = false;


        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).removeFromAll(obj);
        }
        int i = this.indexOf(obj);
        if(i >= 0)
        {
            super.remove(i);
            result = true;
        }


        return result;
    }

    private boolean removeAllFromAll(Collection collection)
    {
        boolean result = false;

        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).removeAllFromAll(collection);
        }
        result = super.removeAll(collection);

        return result;
    }

    private void removeAllElementsFromAll() {


        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).removeAllElementsFromAll();
        }
        super.removeAllElements();
    }

    private boolean retainAllInAll(Collection collection)
    {
        boolean result = false;

        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).retainAllInAll(collection);
        }
        result = super.retainAll(collection);

        return result;
    }

    /**
     * Every vector is resized to the same newSize; growing pads with nulls, as Vector.setSize
     * does.
     */
    private void setSizeInAll(int newSize) {

        Enumeration vectors = this.subVectors.elements();
        while(vectors.hasMoreElements())
        {
            ((FMultiVector)vectors.nextElement()).setSizeInAll(newSize);
        }
        super.setSize(newSize);
    }
}
