/*
 * Stores elements that report a name through FNameInterface and finds, replaces or removes them by
 * that name. Lookups are linear scans that stop at the first match. Missing names are handled
 * differently per method: getNamed, removeNamed and setNamed throw FSystemException, while
 * getNamedFast returns null and ifNamedElement returns -1. addNamedValue wraps a raw value in an
 * FNamedValue and skips names already present. Every public method declared here is synchronized
 * on the vector itself.
 */
package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Extended vector class.
 * It allows to add names to values and work with them.
 */

public class FNamedVector extends Vector implements Serializable, Cloneable {

    /**
     * Used as the message for every wrapped scan failure, whatever its actual cause.
     */
    private static String NOT_NAMED_ERROR_MESSAGE = " The value does not implement FNameInterface interface !\n";

    /**
     * Starts from Vector's shallow copy and walks it by position i, so each cloned element lands
     * in the slot it came from.
     */
    public synchronized Object clone() {

        Object result = null;

        result = super.clone();

        int i = 0;
        Enumeration enum_en = ((FNamedVector) result).elements();
        while (enum_en.hasMoreElements()) {
            Object obj = enum_en.nextElement();
            // Only elements implementing FCloneInterface are cloned deeply
            if (obj instanceof FCloneInterface) {
                Object clone = ((FCloneInterface) obj).clone();
                ((FNamedVector) result).set(i, clone);
            }
            i++;
        }

        return result;
    }

    /**
     * cloneBase function performs fast
     * clone operation because it does not clone content
     * of vector.
     */
    public synchronized Object cloneBase() {
        return super.clone();
    }

    /**
     * Any exception during the scan is wrapped in FSystemException, such as a ClassCastException
     * from an element without FNameInterface or a failure on a null element. A null name_str fails
     * the same way.
     */
    public synchronized Object getNamed(String name_str)
            throws RemoteException, FException {
        Object result_obj = null;
        boolean found = false;
        try {
            Enumeration enum_en = this.elements();
            while (enum_en.hasMoreElements()) {
                Object object = enum_en.nextElement();
                if (name_str.equals(((FNameInterface) object).getName())) {
                    result_obj = object;
                    found = true;
                    break;
                }
            }
        } catch (Exception e) {
            throw new FSystemException(NOT_NAMED_ERROR_MESSAGE, e);
        }

        if (!found) {
            throw new FSystemException("Object '" + name_str
                    + "' does not exists !");
        }


        return result_obj;
    }

    /**
     * super.add bypasses any add override in a subclass, so FMultiVector can call this on each
     * vector without forwarding it again. An existing name leaves the vector unchanged without
     * error.
     */
    public synchronized void addNamedValue(String name_str, Object value_obj)
            throws RemoteException, FException {

        try {
            if (!this.isNamedElement(name_str)) {
                FNamedValue value = new FNamedValue(name_str, value_obj);
                super.add(value);
            }
        } catch (Exception e) {
            FDEBUG.exception(e, NOT_NAMED_ERROR_MESSAGE + e.getMessage());
            throw new FSystemException(NOT_NAMED_ERROR_MESSAGE, e);
        }
    }

    /**
     * Unlike the other lookups this one catches nothing, so an unnamed element raises
     * ClassCastException directly. Returns -1 when the name is absent.
     */
    public synchronized int getIndex(String name_str)
            throws RemoteException, FException {

        int index = 0;
        Enumeration enum_en = this.elements();
        while (enum_en.hasMoreElements()) {
            Object object = enum_en.nextElement();
            if (name_str.equals(((FNameInterface) object).getName())) {
                return index;
            }
            index++;
        }

        return -1;
    }

    /**
     * The scan stops at the first element that fails, so a match placed after an unnamed element
     * is not found.
     */
    public synchronized Object getNamedFast(String name_str)
            throws RemoteException, FException {
        try {
            Enumeration enum_en = this.elements();
            while (enum_en.hasMoreElements()) {
                Object object = enum_en.nextElement();
                if (name_str.equals(((FNameInterface) object).getName())) {
                    return object;
                }
            }
        } catch (Exception e) {
            // Unnamed elements are treated as not found
        }
        return null;
    }

    /**
     * Only the first element with that name is removed.
     */
    public synchronized void removeNamed(String name_str)
            throws RemoteException, FException {
        try {
            for (int i = 0; i < this.size(); i++) {
                if (name_str.equals(((FNameInterface) this.get(i)).getName())) {
                    super.remove(i);
                    return;
                }
            }
        } catch (Exception e) {
            FDEBUG.exception(e, NOT_NAMED_ERROR_MESSAGE + e.getMessage());
            throw new FSystemException(NOT_NAMED_ERROR_MESSAGE, e);
        }

        throw new FSystemException("Object '" + name_str
                + "' does not exists !");
    }

    /**
     * Returns the previous element. The replacement is not required to carry name_str, so later
     * lookups by that name may no longer find it.
     */
    public synchronized Object setNamed(Object value_obj, String name_str)
            throws RemoteException, FException {
        try {
            for (int i = 0; i < this.size(); i++) {
                if (name_str.equals(((FNameInterface) this.get(i)).getName())) {
                    return super.set(i, value_obj);
                }
            }
        } catch (Exception e) {
            FDEBUG.exception(e, NOT_NAMED_ERROR_MESSAGE + e.getMessage());
            throw new FSystemException(NOT_NAMED_ERROR_MESSAGE, e);
        }

        throw new FSystemException("Object '" + name_str
                + "' does not exists !");
    }

    /**
     * Null elements are skipped here, whereas getNamed and removeNamed fail on them.
     */
    public synchronized int ifNamedElement(String name_str)
            throws RemoteException, FException {
        Object obj = null;

        try {
            for (int i = 0; i < this.size(); i++) {
                obj = this.get(i);

                if (obj != null && name_str.equals(((FNameInterface) obj).getName())) {
                    return i;
                }
            }

        } catch (Exception e) {
            FDEBUG.exception(e, NOT_NAMED_ERROR_MESSAGE + e.getMessage());
            throw new FSystemException(NOT_NAMED_ERROR_MESSAGE, e);
        }
        return -1;
    }

    //Check the name in names vector.

    public synchronized boolean isNamedElement(String name_str)
            throws RemoteException, FException {

        if (this.ifNamedElement(name_str) != -1) return true;
        else return false;
    }

    /**
     * Out-of-range indexes, including negatives, yield null rather than an exception.
     */
    public synchronized Object getNamed(int i)
            throws RemoteException {
        Object obj = null;

        if (i < this.size() && i > -1) obj = this.get(i);

        return obj;
    }

}
