/*
 * Looks up localized message strings from a resource bundle with base name "mable", held in one
 * lazily created shared instance. The getMessage variants build a dotted key from the caller's
 * package, a class name, a method name and a short key, then pass it to getMessageByFullKey, which
 * fetches the text and substitutes numbered {i} placeholders. setLocale loads the bundle for a new
 * locale and swaps it into the shared instance, so later lookups from any caller use that locale.
 */
package com.quavizo.mable.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class FMessageUtils {
    private static String propertiesFileName = "mable.properties";
    private static String bundleBaseName = "mable";

    /**
     * Stays null if the bundle cannot be loaded; lookups then return null instead of text.
     */
    private ResourceBundle bundle = null;
    private static FMessageUtils instance = null;

    /**
     * Loads the bundle for the JVM default locale; a loading failure is logged, not thrown.
     */
    private FMessageUtils() {
        try {
            this.bundle = ResourceBundle.getBundle(bundleBaseName);
        } catch (Exception e) {
            FDEBUG.exception(e);
        }
    }

    public static FMessageUtils getInstance() {
        if (instance == null) {
            instance = new FMessageUtils();
        }
        return instance;
    }

    public ResourceBundle getBundle() {
        return this.bundle;
    }

    public void setBundle(ResourceBundle messages) {
        this.bundle = messages;
    }

    /**
     * If the locale's bundle fails to load, the exception is logged and the previous bundle stays
     * in use.
     */
    public static synchronized void setLocale(Locale locale) {

        try {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleBaseName,
                    locale);
            getInstance().setBundle(bundle);
        } catch (Exception e) {
            FDEBUG.exception(e);
        }
    }


    /**
     * Returns null when no bundle is loaded. Placeholders are replaced by position, e.g. "Saved
     * {0} of {1}" with args ["3","5"] becomes "Saved 3 of 5"; ResourceBundle.getString throws
     * MissingResourceException when the key is absent.
     */
    public static synchronized String getMessageByFullKey(String fullName,
                                                          String[] args) {
        String message = null;

        ResourceBundle bundle = getInstance().getBundle();

        if (bundle != null) {
            message = bundle.getString(fullName);

            if (message != null && args != null) {
                for (int i = 0; i < args.length; i++) {
                    // Null arguments are written back into the caller's array as empty strings, so
                    // the caller sees that change.
                    if (args[i] == null) {
                        args[i] = "";
                    }
                    message = FTools.replaceAll(message, "{" + i + "}",
                            args[i]);
                }
            }
        }

        return message;
    }

    /**
     * The key is package.class.method.key, with package and class taken from
     * CallerInfo.getInfo(2). For example, package app.ui, class Order, method save and key title
     * give "app.ui.Order.save.title". A null or empty methodName falls back to the caller's own
     * method name.
     */
    public static synchronized String getMessage(String methodName, String key,
                                                 String[] args) {

        CallerInfo callerInfo = CallerInfo.getInfo(2);

        StringBuffer callersClassName = new StringBuffer();

        callersClassName.append(callerInfo.getPackageName());
        callersClassName.append(".");
        callersClassName.append(callerInfo.getClassName());
        callersClassName.append(".");
        if (methodName != null && methodName.length() > 0) {
            callersClassName.append(methodName);
        } else {
            callersClassName.append(callerInfo.getMethodName());
        }
        callersClassName.append(".");
        callersClassName.append(key);

        return getMessageByFullKey(callersClassName.toString(), args);
    }

    /**
     * Works like the variant above, but the class segment is the given className while the package
     * segment still comes from the caller.
     */
    public static synchronized String getMessage(String className,
                                                 String methodName, String key, String[] args) {

        CallerInfo callerInfo = CallerInfo.getInfo(2);

        StringBuffer callersClassName = new StringBuffer();

        callersClassName.append(callerInfo.getPackageName());
        callersClassName.append(".");
        callersClassName.append(className);
        callersClassName.append(".");
        if (methodName != null && methodName.length() > 0) {
            callersClassName.append(methodName);
        } else {
            callersClassName.append(callerInfo.getMethodName());
        }
        callersClassName.append(".");
        callersClassName.append(key);

        return getMessageByFullKey(callersClassName.toString(), args);
    }

    /**
     * Every key segment except key comes from the caller, so moving the calling code into another
     * method changes the key it looks up.
     */
    public static synchronized String getMessage(String key,
                                                 String[] args) {

        CallerInfo callerInfo = CallerInfo.getInfo(2);

        StringBuffer callersClassName = new StringBuffer();

        callersClassName.append(callerInfo.getPackageName());
        callersClassName.append(".");
        callersClassName.append(callerInfo.getClassName());
        callersClassName.append(".");
        callersClassName.append(callerInfo.getMethodName());
        callersClassName.append(".");
        callersClassName.append(key);

        return getMessageByFullKey(callersClassName.toString(), args);
    }

}
