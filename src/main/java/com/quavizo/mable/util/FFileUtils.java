package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FSystemException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>Title: Class FFileUtils</p>
 * <p>Description: Mab File Utils</p>
 *
 */
public class FFileUtils
{

  /**
    * Vpiši vsebino niza v zapisano datoteko
    * @param content vsebina, ki jo želimo izpisati/dodati
    * @param directoryname polna pot datoteke
    * @return uspešnost operacije
  */
  public static boolean setFileContent(String content, String directoryname)
  {
    boolean finished = false;

    FileOutputStream fos = null;
    try
    {
      fos = new FileOutputStream(directoryname, true);
      finished = true;
    }
    catch (FileNotFoundException e)
    {
      FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[]{directoryname, e.getMessage()}));
      return false;
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      FDEBUG.exception(e, FMessageUtils.getMessage("setFileContent2", "exception", new String[]{directoryname, e.getMessage()}));
      return false;
    }

    try
    {
      fos.write(content.getBytes());
      finished = true;
    }
    catch (IOException e)
    {
      FDEBUG.exception(e, FMessageUtils.getMessage("setFileContent3", "exception", new String[]{directoryname, e.getMessage()}));
      closeQuietly(fos);
      return false;
    }

    try
    {
      fos.close();
      finished = true;
    }
    catch (IOException e)
    {
      FDEBUG.exception(e, FMessageUtils.getMessage("setFileContent3", "exception", new String[]{directoryname, e.getMessage()}));
      return false;
    }

    return finished;
  } // public static boolean setFileContent(String content, String directoryname)

  /**
    * Vpiši vsebino niza v zapisano datoteko
    * @param content vsebina, ki jo želimo izpisati/dodati
    * @param directoryname polna pot datoteke
    * @param append dodaj vsebino datoteki (<i>false</> briše predhodno vsebino)
    * @return uspešnost operacije
  */
  public static boolean setFileContent(String content, String directoryname, boolean append)
  {
    boolean finished = false;

    FileOutputStream fos = null;
    try
    {
      fos = new FileOutputStream(directoryname, append);
      finished = true;
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      FDEBUG.exception(e, FMessageUtils.getMessage("setFileContent2", "exception", new String[]{directoryname, e.getMessage()}));
      return false;
    }

    try
    {
      fos.write(content.getBytes());
      finished = true;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      closeQuietly(fos);
      return false;
    }

    try
    {
      fos.close();
      finished = true;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }

    return finished;
  } // public static boolean setFileContent(String content, String directoryname, boolean append)

  /**
    * Vpiši vsebino niza v file output stream
    * @param content vsebina, ki jo želimo izpisati/dodati
    * @param directoryname polna pot datoteke
    * @param fos file output stream
    * @return File output stream
  */
  public static FileOutputStream setFileContent(String content, String directoryname, FileOutputStream fos)
  {

    try
    {
      if (fos == null)
      {
        fos = new FileOutputStream(directoryname, true);
      }
      fos.write(content.getBytes());
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      FDEBUG.exception(e, FMessageUtils.getMessage("setFileContent2", "exception", new String[]{directoryname, e.getMessage()}));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return fos;
  } // public static FileOutputStream setFileContent(String content, String directoryname, FileOutputStream fos)

  /**
    * Vpiši vsebino niza v zapisano datoteko
    * @param content vsebina, ki jo želimo izpisati/dodati
    * @param directory pot datoteke
    * @param fileName ime datoteke
    * @return uspešnost operacije
  */
  public static boolean setFileContent(String content, String directory, String fileName)
  {

    // fos je FileOutputStream
    FileOutputStream fos;

    try
    {
      fos = new FileOutputStream(directory + "/" + fileName);
    }
    catch (Exception e)
    {
      FDEBUG.exception(e,FMessageUtils.getMessage("setFileContent2", "exception", new String[]{directory + "/" + fileName, e.getMessage()}));
      return false;
    }

    // byte [] je zgeneriran iz niza content
    byte[] bytes = content.getBytes();

    try
    {
      //zapiši
      fos.write(bytes);
      //zapri datoteko
      fos.close();
    }
    catch (Exception e)
    {
      FDEBUG.exception(e,FMessageUtils.getMessage("setFileContent2", "exception", new String[]{directory + "/" + fileName, e.getMessage()}));
      closeQuietly(fos);
      return false;
    }

    return true;
  } // public static boolean setFileContent(String content, String directory, String fileName)

  /**
  * Odpiši vsebino niza iz pozicije vhodne datoteke
  * @param directory polna pot datoteke
  * @return vrnjena vsebina datoteke
  */
  public static StringBuffer getFileContent(String directory)
  {
    StringBuffer buff = new StringBuffer();

    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(directory);
    }
    catch (Exception e)
    {
      FDEBUG.exception(e,FMessageUtils.getMessage("exception", new String[]{directory, e.getMessage()}));
      return null;
    }
    BufferedReader bis = new BufferedReader(new InputStreamReader(fis));

    try
    {
      int data;
      while ( (data = bis.read()) != -1)
      {
        buff.append((char) data);
      }
    }
    catch (Exception e)
    {
      FDEBUG.exception(e,FMessageUtils.getMessage("exception", new String[]{directory, e.getMessage()}));
      closeQuietly(bis);
      return null;
    }
    try
    {
      bis.close();
      fis.close();
    }
    catch (Exception e)
    {
      FDEBUG.exception(e,FMessageUtils.getMessage("exception", new String[]{directory, e.getMessage()}));
    }

    return buff;
  } // public static StringBuffer getFileContent(String directory)

  /**
  * Odpiši vsebino niza iz pozicije vhodne datoteke
  * @param fis FileInputStream
  * @return vrnjena vsebina datoteke
  */
  public static StringBuffer getFileContent(InputStream fis) throws Exception
  {
    StringBuffer buff = new StringBuffer();
    BufferedReader bis = new BufferedReader(new InputStreamReader(fis));

    int data;
    while ( (data = bis.read()) != -1)
    {
      buff.append((char) data);
    }
    bis.close();

    return buff;
  } // public static StringBuffer getFileContent(InputStream fis) throws Exception

  /**
  * Odpiši vsebino niza iz pozicije vhodne datoteke
  * @param cl Class ClassLoader
  * @param msg ime vhodnega direktorija
   * @return vrnjena vsebina datoteke
  */
  public static StringBuffer getFileContent(ClassLoader cl, String msg) throws Exception
  {
    InputStream fis = null;

    try
    {
      if (msg.toUpperCase().indexOf("META-INF") != -1)
      {
        fis = cl.getResourceAsStream(msg);
      }
      else
      {
        fis = new FileInputStream(msg);
      }
    }
    catch (Exception e)
    {
      String texti = FMessageUtils.getMessage("exception", new String[]{msg, e.getMessage()});
      FDEBUG.exception(e,texti);
      throw new FSystemException(texti, e);
    }
    if (fis == null)
    {
      fis = new FileInputStream(msg);
    }

    StringBuffer content;
    try
    {
      content = getFileContent(fis);
    }
    finally
    {
      fis.close();
    }
    return content;
  } // public static StringBuffer getFileContent(ClassLoader cl, String msg) throws Exception

  /**
  * Odpiši vsebino niza iz pozicije vhodne datoteke
  * @param cl Class
  * @param msg ime vhodnega direktorija
  * @return vrnjena vsebina datoteke
  */
  public static StringBuffer getFileContent(Class cl, String msg) throws Exception
  {
    return FFileUtils.getFileContent(cl.getClassLoader(), msg);
  } // public static StringBuffer getFileContent(Class cl, String msg) throws Exception

  /**
  * Odpiši vsebino niza iz pozicije vhodne datoteke
  * @param cl Class ClassLoader
  * @param projekt ime projekta
  * @param filename ime datoteke
  * @return vrnjena vsebina datoteke
  */
  public static StringBuffer getDescriptor(Class cl, String filename, String projekt) throws Exception
  {
    StringBuffer izhod = null;

    try
    {
      if (filename.toUpperCase().indexOf("META-INF") != -1)
      {
        try
        {
          izhod = getXMLDescriptor(cl, filename, projekt);
        }
        catch (Exception e)
        {
          izhod = getXMLDescriptor(cl, FEnvironmentUtils.getFullPath(filename, projekt), projekt);
        }
      }
      else
      {
        izhod = getXMLDescriptor(cl, FEnvironmentUtils.getFullPath(filename, projekt), projekt);
      }
    }
    catch (Exception t)
    {
      if (filename.indexOf(':') == -1)
      {
        izhod = getXMLDescriptor(cl, FEnvironmentUtils.getFullPath(filename, projekt),projekt);
      }
      else
      {
        throw t;
      }
    }

    return izhod;
  } // public static StringBuffer getDescriptor(Class cl, String filename, String projekt) throws Exception

  /**
  * Odpiši vsebino niza iz pozicije vhodne datoteke
  * @param cl Class ClassLoader
  * @param projekt ime projekta
  * @param filename ime datoteke
  * @return vrnjena vsebina datoteke
  */
  public static StringBuffer getXMLDescriptor(Class cl, String filename, String projekt) throws Exception
  {
    StringBuffer izhod = null;
    izhod = getFileContent(cl, filename);

    String search = "<include name=\"";
    int pos = -1;
    do
    {
      pos = izhod.indexOf(search);

      if (pos != -1)
      {
        int pos2 = izhod.indexOf("\"", pos+search.length());
        int pos3 = izhod.indexOf(">", pos2);
        StringBuffer nastavivnego = getDescriptor(cl, izhod.substring(pos+search.length(), pos2), projekt);

        String newana = izhod.substring(0, pos);
        String otokonana = izhod.substring(pos3+1);
        StringBuffer trentuje = new StringBuffer();
        trentuje.append(newana);
        trentuje.append(nastavivnego);
        trentuje.append(otokonana);

        izhod = trentuje;
      }
    }
    while (pos != -1);

    return izhod;
  } // public static StringBuffer getXMLDescriptor(Class cl, String filename, String projekt) throws Exception
  
  /**
  * Odpiši vsebino niza iz pozicije vhodne datoteke
  * @param cl Class ClassLoader
  * @param projekt ime projekta
  * @param filename ime datoteke
  * @return vrnjena vsebina datoteke
  */
  public static StringBuffer getXmlDescriptor(Class cl, String filename, String projekt) throws Exception
  {
    StringBuffer xmlDesc = getDescriptor(cl, filename, projekt);

    xmlDesc = FXMLTools.deleteBetween(xmlDesc, "<!--", "-->");
    return xmlDesc;
  } // public static StringBuffer getXmlDescriptor(Class cl, String filename, String projekt) throws Exception
  
  /**
  * Odpiši vsebino znaka iz pozicije vhodne datoteke
  * @param directory pot datoteke
  * @param fileName ime datoteke
  * @return vrnjena vsebina datoteke
  */
  public static StringBuffer getFileContentChar(String directory, String fileName)
  {

    StringBuffer buff = new StringBuffer();

    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(directory + "/" + fileName);
    }
    catch (java.io.FileNotFoundException e)
    {
      FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[]{directory + "/" + fileName, e.getMessage()}));
      return null;
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      e.printStackTrace();
      return null;
    }

    BufferedReader bis = new BufferedReader(new InputStreamReader(fis));
    try
    {
      int data;

      while ( (data = bis.read()) != -1)
      {
        buff.append((char) data);
      }
    }
    catch (IOException e)
    {
      FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[]{directory + "/" + fileName, e.getMessage()}));
      closeQuietly(bis);
      return null;
    }

    try
    {
      bis.close();
      fis.close();
    }
    catch (IOException e)
    {
      FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[]{directory + "/" + fileName, e.getMessage()}));
    }

    return buff;

  } // public static StringBuffer getFileContentChar(String directory, String fileName)

  /**
  * Zaženi vse potrebne direktorije za kreiranje paketa razredov
  * @param path pot do kreiranja
  * @return status kreacije
  */
  public static boolean makePath(String path)
  {
    String path1 = FTools.replaceAll(path, "\\", "/");
    File filemaker = new File(path1);

    return filemaker.mkdirs();
  } // public static boolean makePath(String path)

  private static void closeQuietly(Closeable c)
  {
    try
    {
      c.close();
    }
    catch (IOException e)
    {
    }
  }

}
