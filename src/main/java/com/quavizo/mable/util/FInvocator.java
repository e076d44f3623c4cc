package com.quavizo.mable.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Reflection helpers: finds an object's methods by name or prefix and invokes them.
 */
public class FInvocator {

    /** The public methods of the object whose names start with prefix. */
    public static Vector<Method> getMethods(Object object, String prefix) {
        Vector<Method> ret = new Vector<Method>();
        Method[] all = object.getClass().getMethods();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getName().startsWith(prefix)) ret.add(all[i]);
        }
        return ret;
    }

    /** The method of that exact name, or null. */
    public static Method getMethod(Vector methods, String name) {
        for (int i = 0; i < methods.size(); i++) {
            Method m = (Method) methods.get(i);
            if (m.getName().equals(name)) return m;
        }
        return null;
    }

    /** The method of that name, case ignored, or null. */
    public static Method lookUpMethod(Vector methods, String name) {
        for (int i = 0; i < methods.size(); i++) {
            Method m = (Method) methods.get(i);
            if (m.getName().equalsIgnoreCase(name)) return m;
        }
        return null;
    }

    public static Method findMethod(Method[] methods, String name) {
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name)) return methods[i];
        }
        return null;
    }

    public static boolean isMethod(Object object, String name) {
        return FTools.ifMethod(object, name) != null;
    }

    public static Object invoke(Object object, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
        return method.invoke(object, args);
    }
}
