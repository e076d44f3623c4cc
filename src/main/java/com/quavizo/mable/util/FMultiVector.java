/*
 * Keeps a tree of named vectors in step. Each vector may have subscribed sub vectors and one
 * parent, and a change made on any node is first passed up the parent chain to the root. The root
 * then applies the change to each sub vector, depth first, and to itself, so it reaches every
 * vector in the tree. Insertions by index reuse one index in every vector, while set and remove by
 * position first turn the index into an element and locate that element in each vector. addAllThis
 * and clearThis change only the vector they are called on.
 */
package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

public class FMultiVector extends FNamedVector
{
	/**
	 * Holds only FMultiVector entries; the recursive methods cast each entry without checks.
	 */
	private Vector		subVectors = new Vector();
	
	private FMultiVector parent = null;
	
	public FMultiVector()
	{
		super();
	}
	
	public Vector getSubVectors()
	{
		return subVectors;
	}
	
	public FMultiVector getParent()
	{
		return parent;
	}
	
	/**
	 * The list is taken as given, and the parent links of its entries are not set here, unlike in
	 * subscribeVector.
	 */
	public void setSubVectors(Vector subVectors)
	{
		this.subVectors = subVectors;
	}
	
	public void setParent(FMultiVector parent)
	{
		this.parent = parent;
	}
	
	public int indexOfSubVector(FMultiVector subVector)
	{
		return subVectors.indexOf(subVector);
	}
	
	/**
	 * Links the new sub vector to this one before storing it, and returns the vector that held
	 * that slot.
	 */
	public FMultiVector setSubVector(int index, FMultiVector subVector)
	{
		subVector.setParent(this);
		
		return (FMultiVector)subVectors.set(index, subVector);
		
	}
	
	public boolean subscribeVector(FMultiVector subVector)
	{
		subVector.setParent(this);
		
		return subVectors.add(subVector);
	}
	
	/**
	 * Order matters here. The elements are copied while the new vector has no parent and is not
	 * yet subscribed, so its addAll stays local. If it were linked first, addAll would climb to
	 * the root and append the elements across the whole tree.
	 */
	public FMultiVector getNewSubscribedVector()
	{
		FMultiVector subVector;
		
		subVector = new FMultiVector();

		subVector.addAll(this);
		
		subVectors.add(subVector);
		
		subVector.setParent(this);
		
		return subVector;
	}
	
	public void unsubscribeVector(FMultiVector subVector)
	{
		// Only a vector actually found here loses its parent. It keeps its elements and becomes a
		// root of its own.
		if (subVectors.remove(subVector))
		{
			subVector.setParent(null);
		}
	}
	
	// Modifications are delegated to the root vector, which applies them to all sub vectors
	
	public void addNamedValue(String name, Object value) throws RemoteException, FException
	{
		// Going up first makes the change start at the root whichever node it is called on, so
		// every vector in the tree, siblings included, receives it.
		if (parent!=null)
		{
			parent.addNamedValue(name, value);
		}
		else
		{
			addNamedValueRecursive(name, value);
		}
	}

	public void removeNamed(String name) throws RemoteException, FException
	{
		if (parent!=null)
		{
			parent.removeNamed(name);
		}
		else
		{
			removeNamedRecursive(name);
		}
	}

	public Object setNamed(Object value, String name) throws RemoteException, FException
	{
		if (parent!=null)
		{
			return parent.setNamed(value, name);
		}
		else
		{
			return setNamedRecursive(value, name);
		}
	}
	
	public void add(int index, Object element)
	{
		if (parent!=null)
		{
			parent.add(index, element);
		}
		else
		{
			addRecursive(index, element);
		}
		
	}

	public boolean add(Object element)
	{
		if (parent!=null)
		{
			return parent.add(element);
		}
		else
		{
			return addRecursive(element);
		}
		
	}
	
	public boolean addAll(Collection c)
	{
		if (parent!=null)
		{
			return parent.addAll(c);
		}
		else
		{
			return addAllRecursive(c);
		}
		
	}
	
	/**
	 * Adds to this vector only, skipping both the parent chain and the sub vectors.
	 */
	public boolean addAllThis(Collection c)
	{
		return super.addAll(c);
	}

	public boolean addAll(int index, Collection c)
	{
		if (parent!=null)
		{
			return parent.addAll(index, c);
		}
		else
		{
			return addAllRecursive(index, c);
		}
		
	}

	public void clear()
	{
		if (parent!=null)
		{
			parent.clear();
		}
		else
		{
			clearRecursive();
		}
		
	}
	
	/**
	 * Empties this vector only; the parent and sub vectors keep their elements.
	 */
	public void clearThis()
	{
		super.removeAllElements();
	}
	
	public void addElement(Object element)
	{
		if (parent!=null)
		{
			parent.addElement(element);
		}
		else
		{
			addElementRecursive(element);
		}
		
	}
	
	
	/**
	 * Delegates to set, so the index is turned into an element in the same way.
	 */
	public void setElementAt(Object obj, int index)
	{
		set(index, obj);
		
		return;
		
	}

	
	public Object set(int index, Object element)
	{
		// Passing this as the source makes the index refer to this vector's contents, even though
		// the change is applied starting from the root.
		return setFrom(index, element, this);
	}

	
	private Object setFrom(int index, Object element, FNamedVector source)
	{
		if (parent!=null)
		{
			return parent.setFrom(index, element, source);
		}
		else
		{
			return setRecursive(index, element, source);
		}
		
	}
	
	public Object remove(int index)
	{
		if (parent!=null)
		{
			// The element is looked up here before climbing, because the same index may hold a
			// different element in the root. The root then removes it by value, and this vector's
			// element is returned.
			Object obj = get(index);
			
			parent.remove(obj);
			
			return obj;
		}
		else
		{
			return removeRecursive(index);
		}
		
	}

	public boolean remove(Object obj)
	{
		if (parent!=null)
		{
			return parent.remove(obj);
		}
		else
		{
			return removeRecursive(obj);
		}
		
	}

	
	public boolean removeAll(Collection c)
	{
		if (parent!=null)
		{
			return parent.removeAll(c);
		}
		else
		{
			return removeAllRecursive(c);
		}
		
	}
	
	public void removeAllElements()
	{
		if (parent!=null)
		{
			parent.removeAllElements();
		}
		else
		{
			removeAllElementsRecursive();
		}
		
	}
	
	public boolean removeElement(Object obj)
	{
		if (parent!=null)
		{
			return parent.removeElement(obj);
		}
		else
		{
			return removeRecursive(obj);
		}
		
	}
	
	public void removeElementAt(int index)
	{
		remove(index);
		
		return;
		
	}
	
	public void removeRange(int fromIndex, int toIndex)
	{
		FDEBUG.error("removeRange is not implemented in FMultiVector !!!");
	}
	

	
	public boolean retainAll(Collection c)
	{
		if (parent!=null)
		{
			return parent.retainAll(c);
		}
		else
		{
			return retainAllRecursive(c);
		}
		
	}
	
	public void setSize(int newSize)
	{
		if (parent!=null)
		{
			parent.setSize(newSize);
		}
		else
		{
			setSizeRecursive(newSize);
		}
		
		return;
		
	}
	

	/**
	 * Each call holds this vector's lock while its sub vectors are updated, so locks are taken
	 * from the root down the tree.
	 */
	private synchronized void addNamedValueRecursive(String name, Object value) throws RemoteException, FException
	{
		super.addNamedValue(name, value);
		
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).addNamedValueRecursive(name, value);
		}
	}
	
	private synchronized void removeNamedRecursive(String name) throws RemoteException, FException
	{
		super.removeNamed(name);
		
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).removeNamedRecursive(name);
		}
		
	}
	

	private synchronized Object setNamedRecursive(Object value, String name) throws RemoteException, FException
	{
		
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).setNamedRecursive(value, name);
		}

		return super.setNamed(value, name);
	}
	
	/**
	 * The same index is used in every vector. A vector whose size is below index throws
	 * ArrayIndexOutOfBoundsException from Vector.add.
	 */
	private void addRecursive(int index, Object element)
	{
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).addRecursive(index, element);
		}

		super.add(index, element);

		return;
	}
	
	
	private boolean addRecursive(Object element)
	{
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).addRecursive(element);
		}
		
		return super.add(element);
	}
	
	
	private boolean addAllRecursive(Collection c)
	{
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).addAllRecursive(c);
		}
		
		return super.addAll(c);
	}
	
	private boolean addAllRecursive(int index, Collection c)
	{
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).addAllRecursive(index, c);
		}
		
		return super.addAll(index, c);
	}

	/**
	 * Clears this vector before its sub vectors, unlike most recursive methods here; the result is
	 * the same either way, since each vector ends empty.
	 */
	private void clearRecursive()
	{
		super.clear();
		
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).clearRecursive();
		}
		
		return;
	}
	
	
	/**
	 * Sub vectors receive the element through addRecursive, which appends just as addElement does.
	 */
	private void addElementRecursive(Object element)
	{
		Enumeration enumeration = subVectors.elements();
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).addRecursive(element);
		}
		
		super.addElement(element);
		
		return;
	}
	
	
	// Each vector replaces the element that sits at the given index of the source vector
	private Object setRecursive(int index, Object element, FNamedVector source)
	{
		// Example: a root [a, b, c] with sub vector [b, c]. sub.set(0, x) takes b from the sub
		// vector, which replaces b at its index 0, while the root replaces it at index 1, giving
		// [x, c] and [a, x, c]. The element must be present in each sub vector, because indexOf
		// returning -1 makes get(-1) throw.
		Object replaceable = source.get(index);
		
		Enumeration enumeration = subVectors.elements();
		
		FMultiVector item;
				
		while (enumeration.hasMoreElements())
		{
			item = (FMultiVector)enumeration.nextElement();
			
			item.setRecursive(item.indexOf(replaceable), element, item);
		}

		// Returns the element replaced in this vector; an index of -1 here makes Vector.set throw.
		return super.set(indexOf(replaceable), element);
	}
	
	
	private Object removeRecursive(int index)
	{
		// The element is read before any removal, so sub vectors drop it by value while this
		// vector removes it by position.
		Object removeable = get(index);
		
		Enumeration enumeration = subVectors.elements();
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).removeRecursive(removeable);
		}
		
		return super.remove(index);
	}
	

	/**
	 * Removes the first occurrence of obj from each vector. The result reports only whether this
	 * vector held it, so at the root it says nothing about the sub vectors.
	 */
	private boolean removeRecursive(Object obj)
	{
		Enumeration enumeration = subVectors.elements();
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).removeRecursive(obj);
		}
		
		int i = indexOf(obj);
		
		if (i < 0)
		{
			return false;
		}
		
		super.remove(i);
		
		return true;
	}
	
	private boolean removeAllRecursive(Collection c)
	{
		
		Enumeration enumeration = subVectors.elements();
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).removeAllRecursive(c);
		}
		
		return super.removeAll(c);
		
	}
	
	private void removeAllElementsRecursive()
	{
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).removeAllElementsRecursive();
		}
		
		super.removeAllElements();
		
		return;
	}
	
	private boolean retainAllRecursive(Collection c)
	{
		
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).retainAllRecursive(c);
		}

		return super.retainAll(c);
	}
	
	/**
	 * Every vector is resized to newSize; Vector.setSize pads with null or drops trailing
	 * elements.
	 */
	private void setSizeRecursive(int newSize)
	{
			
		Enumeration enumeration = subVectors.elements();
		
		while (enumeration.hasMoreElements())
		{
			((FMultiVector)enumeration.nextElement()).setSizeRecursive(newSize);
		}
		
		super.setSize(newSize);
		
		return;
	}
	
}
