/*
 * Serves localized message text from the "mable" resource bundle through one lazily created shared
 * instance, whose bundle setLocale can swap. Lookup keys are built as package.class.method.key
 * from CallerInfo data about the caller, and explicit class or method names override those parts.
 * Numbered {0}, {1} placeholders are then filled from a parameter array. The static methods are
 * synchronized on the class, which also serialises their calls to getInstance.
 */
package com.quavizo.mable.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up messages in the "mable" resource bundle.
 */
public class FMessageUtils
{
  private static String propertiesFileName = "mable.properties";

  private static String bundleName = "mable";

  private ResourceBundle bundle = null;

  private static FMessageUtils instance = null;

  private FMessageUtils()
  {
    try
    {
      // If loading fails, the error is logged and bundle stays null, so every lookup returns null
      // until setLocale or setBundle supplies a bundle.
      bundle = ResourceBundle.getBundle(FMessageUtils.bundleName);
    }
    catch (Exception e)
    {
      FDEBUG.exception(e);
    }
  }

  public static FMessageUtils getInstance()
  {
    // This method is not synchronized itself; the synchronized static methods of this class call
    // it while holding the class lock.
    if (instance == null)
    {
      instance = new FMessageUtils();
    }

    return instance;
  }

  public ResourceBundle getBundle()
  {
    return bundle;
  }

  public void setBundle(ResourceBundle bundle)
  {
    this.bundle = bundle;
  }

  /**Устанавливает локаль для мессаджей 
   */
  public static synchronized void setLocale(Locale locale) {
      try
      {
          // On failure the previous bundle stays in place. A new bundle affects every later lookup
          // from any caller, because the instance is shared.
          ResourceBundle bundle = ResourceBundle.getBundle(FMessageUtils.bundleName,locale);
          FMessageUtils.getInstance().setBundle(bundle);
      }
      catch (Exception e)
      {
          FDEBUG.exception(e);
      }
  }

  public static synchronized String getMessageByFullKey(String fullKey, String[] params)
  {
    ResourceBundle bundle = FMessageUtils.getInstance().getBundle();

    if (bundle == null)
    {
      return null;
    }

    // ResourceBundle.getString throws MissingResourceException for an unknown key rather than
    // returning null, so a missing message reaches the caller as that exception.
    String tmp = bundle.getString(fullKey);

    if (tmp != null && params != null)
    {
      for (int i = 0; i < params.length; i++)
      {
        // Null entries are replaced with "" in the caller's own array, so this call changes that
        // array.
        if (params[i] == null)
          params[i] = "";

        // Placeholder {i} is paired with params[i] by position, so params[0] fills "{0}".
        tmp = FTools.replaceAll(tmp, "{" + i + "}", params[i]);
      }
    }

    return tmp;
  }

  public static synchronized String getMessage(String methodName, String key, String[] params)
  {
    // CallerInfo.getInfo(2) supplies the package, class and method names used for the prefix, and
    // each overload uses the same depth. Example: if it reports package a.b, class Form and method
    // save, key "title" looks up "a.b.Form.save.title".
    CallerInfo caller = CallerInfo.getInfo(2);

    StringBuffer tmp = new StringBuffer();

    tmp.append(caller.getPackageName());

    tmp.append(".");

    tmp.append(caller.getClassName());

    tmp.append(".");

    // A null or empty methodName falls back to the method name reported by CallerInfo.
    if (methodName != null && methodName.length() > 0)
    {
      tmp.append(methodName);
    }
    else
      tmp.append(caller.getMethodName());

    tmp.append(".");

    tmp.append(key);

    return getMessageByFullKey(tmp.toString(), params);
  }

  public static synchronized String getMessage(String className, String methodName, String key, String[] params)
  {
    CallerInfo caller = CallerInfo.getInfo(2);

    StringBuffer tmp = new StringBuffer();

    tmp.append(caller.getPackageName());

    tmp.append(".");

    // The given class name replaces the caller's class, but the package still comes from the
    // caller.
    tmp.append(className);

    tmp.append(".");

    if (methodName != null && methodName.length() > 0)
    {
      tmp.append(methodName);
    }
    else
      tmp.append(caller.getMethodName());

    tmp.append(".");

    tmp.append(key);

    return getMessageByFullKey(tmp.toString(), params);
  }

  public static synchronized String getMessage(String key, String[] params)
  {
    CallerInfo caller = CallerInfo.getInfo(2);

    StringBuffer tmp = new StringBuffer();

    tmp.append(caller.getPackageName());

    tmp.append(".");

    tmp.append(caller.getClassName());

    tmp.append(".");

    tmp.append(caller.getMethodName());

    tmp.append(".");

    tmp.append(key);

    return getMessageByFullKey(tmp.toString(), params);
  }
}
