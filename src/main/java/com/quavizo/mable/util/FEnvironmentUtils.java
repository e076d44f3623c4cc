package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * <p>Title: Class FEnvironmentUtils</p>
 * <p>Description: Mab Environment Utils</p>
 *
 */
public class FEnvironmentUtils
{
  /**
   * Vrne environmental variables
   * 
   * @return Environmental variables
   * 
   * @throws Throwable Error v ozadju
   */
  public static Properties getEnvVars() throws Throwable
  {
    Process p = null;
    Properties envVars = new Properties();
    Runtime r = Runtime.getRuntime();
    String OS = System.getProperty("os.name").toLowerCase();
    if (OS.indexOf("windows 9") > -1)
    {
      p = r.exec("command.com /c set");
    }
    else if ((OS.indexOf("nt") > -1) || (OS.indexOf("windows 2000") > -1) || (OS.indexOf("windows xp") > -1) || (OS.toLowerCase().indexOf("windows") > -1))
    {
      p = r.exec("cmd.exe /c set");
    }
    else
    {
      p = r.exec("env");
    }
    BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
    try
    {
      String line;
      while ((line = br.readLine()) != null)
      {
        int idx = line.indexOf('=');
        if (idx < 0)
        {
          continue;
        }
        String key = line.substring(0, idx);
        String value = line.substring(idx+1);
        envVars.setProperty( key, value);
      }
    }
    finally
    {
      br.close();
      p.destroy();
    }
    return envVars;
  }

  /**
   * Vrne vrednost vpisane spremenljivke
   * 
   * @param key Spremenljivka
   * 
   * @return Vrednost vpisane spremenljivke
   * 
   * @throws FException Error v ozadju
   */
  public static String getEnvVar(String key) throws FException
  {
    if (key == null)
    {
      String msg = FMessageUtils.getMessage("exception", new String[]{key});
      throw new FSystemException(msg);
    }

    try
    {
      String prop = getEnvVars().getProperty(key);
      if (prop == null)
      {
        prop = getEnvVars().getProperty(key.toUpperCase());
      }

      if (prop == null)
      {
        prop = getEnvVars().getProperty(key.toLowerCase());
      }
      return prop;
    }
    catch (Throwable ex)
    {
      String msg = FMessageUtils.getMessage("exception", new String[]{key, ex.getMessage()});
      FDEBUG.error(msg);
      throw new FSystemException(msg, ex);
    }
  }

  /**
   * Vrne vrednost spremenljivke mable_base
   * 
   * @return Vrednost spremenljivke mable_base
   * 
   * @throws FException Error v ozadju
   */
  public static String getMableBase() throws FException
  {
    FDEBUG.trace();
    return getBase("MABLE_BASE");
  }

  /**
   * Vrne pot do klicanega direktorija
   * 
   * @param base Klicana spremenljivka
   * 
   * @return Pot do klicanega direktorija
   * 
   * @throws FException Error v ozadju
   */
  public static String getBase(String base) throws FException
  {
    FDEBUG.trace();
    String mable_base = getEnvVar(base);
    FDEBUG.info(" mable_base=" + mable_base);
    if (mable_base != null)
    {
      return mable_base.replace('\\','/');
    }
    else
    {
      String msg = FMessageUtils.getMessage("error", new String[]{base});
      throw new FSystemException(msg);
    }
  }

  /**
   * Vrne pot od baznega direktorija do vpisanega direktorija
   * 
   * @param msg Direktorij
   * @param base Bazni direktorij
   * 
   * @return Pot od baznega direktorija do vpisanega direktorija
   * 
   * @throws FException Error v ozadju
   */
  public static String getFullPath(String msg, String base) throws FException
  {
    if (msg != null && !msg.toUpperCase().startsWith("META-INF"))
    {
      String keyword = getBase(base);
      String fullPath = keyword;

      if (keyword != null)
      {
        fullPath = keyword;
        if (fullPath != null && fullPath.length() > 0 && msg.length() > 0)
        {
          if (fullPath.charAt(fullPath.length()-1) != '/' && fullPath.charAt(fullPath.length()-1) != '\\' && (msg.charAt(0) != '/' && msg.charAt(0) != '\\'))
          {
            fullPath = fullPath + "/";
          }

          fullPath = fullPath + msg;
        }
      }


      if (fullPath.length() == 0)
      {
        fullPath = msg;
      }

      fullPath = fullPath.replace('\\', '/');
      return fullPath;
    }
    else
    {
      return msg;
    }
  }

  /**
   * Vrne celotno pot do direktorija strežnika
   * 
   * @param msg Pot od direktorija strežnika do vpisanega direktorija
   * @param base Bazni direktorij
   * 
   * @return Celotna pot do direktorija strežnika
   * 
   * @throws FException Error v ozadju
   */
  public static String getLogFullPath(String msg, String base) throws FException
  {
    if (msg != null)
    {
      String keyword = getBase(base);
      String fullPath = msg;

      if (keyword != null && keyword.length() > 0)
      {
        fullPath = keyword;
        if (fullPath.charAt(fullPath.length()-1) != '/' && fullPath.charAt(fullPath.length()-1) != '\\' && (msg.charAt(0) != '/' && msg.charAt(0) != '\\'))
        {
          fullPath = fullPath + "/";
        }

        fullPath = fullPath + msg;
      }

      fullPath = fullPath.replace('\\','/');
      return fullPath;
    }
    else
    {
      return msg;
    }
  }

  /**
   * Vrne pot do direktorija za tmp datoteke
   * 
   * @return Pot do direktorija za tmp datoteke
   */
  public static String getTemporaryFolder()
  {

    String temp = null;
    try
    {
      temp = FEnvironmentUtils.getEnvVar("MABLE_TMP");
    }
    catch (Exception e)
    {
    }
    try
    {

      if (temp == null)
      {
        temp = FEnvironmentUtils.getEnvVar("TMP");
      }
    }
    catch (Exception e)
    {
    }
    try
    {
      if (temp == null)
      {
        temp = FEnvironmentUtils.getEnvVar("TEMP");
      }
    }
    catch (Exception e)
    {
    }
    if (temp == null && System.getProperty("java.io.tmpdir") != null)
    {
        temp = System.getProperty("java.io.tmpdir");
    }

    if (temp != null && temp.length() > 0 && (temp.endsWith("/") || temp.endsWith("\\")))
    {
      temp = temp.substring(0,temp.length()-1);
    }
    temp = temp.replace('\\', '/');
    return temp;
  }

  /**
  * Returns system class path
  */ 
  public static String getSystemClassPath()
  {
    String envclasspath = null;
    try
    {
      envclasspath = FEnvironmentUtils.getEnvVar("CLASSPATH");
    }
    catch (Exception t)
    {
      FDEBUG.printStackTrace(t);
    }
    return (envclasspath + System.getProperty("path.separator") + System.getProperty("java.class.path")).replace('\\', '/');
  }
}
