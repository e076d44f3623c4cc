package com.quavizo.mable.util;

import java.io.IOException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

final class FEncryptDecryptBase64
{
  private KeyGenerator keyGenerator;
  private Key key;
  private Cipher cipher;

  public FEncryptDecryptBase64()
  {
    this("");
  }

  /**
   * @param key Unikatna koda za kodiranje/dekodiranje (maksimalno 24 'rok')
   */
  public FEncryptDecryptBase64( String key )
  {
    try
    {
      if (key == null || key.length() == 0)
      {
        this.keyGenerator = KeyGenerator.getInstance("DESede");

        keyGenerator.init(168);
        this.key = this.keyGenerator.generateKey();
      }
      else
      {
        setKeyFromEncodedString(key);
      }

      //The instance of the Cipher class will be used for the actual
      //encryption/decryption.
      this.cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
    }
    catch (NoSuchPaddingException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * @param key Unikatna koda za kodiranje/dekodiranje (maksimalno 24 'rok')
   */
  public FEncryptDecryptBase64( byte[] key )
  {
    try
    {
      this.key = new SecretKeySpec(key, 0, key.length, "DESede");

      this.cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
    }
    catch (NoSuchPaddingException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Kodiram vpisan podatek in vrnem rezultat
   *
   * @param sEncryption zgoščena predloga kot vhodni parameter
   * @returns kodirani vir
   */
  private final String encryptString( String sEncryption )
  {
    String sEncryptedString = null;
    try
    {
      this.cipher.init(Cipher.ENCRYPT_MODE, this.key);
      byte[] bytes = sEncryption.getBytes("UTF8");

      // Byte Array na String heksa
      byte[] ebytes = hexToBytes(bytesToHex(cipher.doFinal(bytes)));

      BASE64Encoder enc = new BASE64Encoder();
      sEncryptedString = enc.encode(ebytes);
    }
    catch (BadPaddingException e)
    {
      e.printStackTrace();
    }
    catch (IllegalBlockSizeException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }


    return sEncryptedString;
  }

  /**
   * Odkodiram kodiran vir in vrnem rezultat
   *
   * @param sDecryption Kodirani vir
   * @return Odkodirani vir
   *
   * @throws Exception Zahteve za posamezne zajete napake v skladu s predlogo...
   */
  public final String decrypt( String sDecryption ) throws Exception
  {
    return decryptString(sDecryption);
  }

  /**
   * Odkodiram kodiran vir in vrnem rezultat
   *
   * @param sDecryption Kodirani vir
   * @return Odkodirani vir
   *
   * @throws Exception Zahteve za posamezne zajete napake v skladu s predlogo...
   */
  private final String decryptString( String sDecryption ) throws Exception
  {
    String sDecryptedString = null;

    try
    {
      this.cipher.init(Cipher.DECRYPT_MODE, this.key);

      // Base64 na Byte array
      BASE64Decoder dec = new BASE64Decoder();
      byte[] encryptionBytes = dec.decodeBuffer(sDecryption);


      // Byte Array na String heksa
      encryptionBytes = hexToBytes(bytesToHex(encryptionBytes));

      byte[] bytes = this.cipher.doFinal(encryptionBytes);
      sDecryptedString = new String(bytes, "UTF8");

    }
    catch (BadPaddingException e)
    {
      e.printStackTrace();
    }
    catch (IllegalBlockSizeException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return sDecryptedString;
  }

  /**
  * Spremeni koda znaka v hex velikost in zdruzi te znake v string
    * @param bData {byte[]} of {bytes} to be converted
    * @returns @{String} representation of {bytes}
    ***/
  private static String bytesToHex( byte[] bData )
  {
    String sConverted = "";

    String sHexValue = "";

    for (int i = 0; i < bData.length; i++)
    {
      sHexValue = Integer.toHexString((int) 0x00FF & bData[i]);

      if (sHexValue.length() == 1)
      {
        sConverted = sConverted + "0" + sHexValue;
      }
      else
      {
        sConverted = sConverted + sHexValue;
      }
    }
    return sConverted.toUpperCase();

  }

  /**
    * Spremeni hex para v byte
    * @param sAscii {String} hexadecimal value to be converted
    * @returns {byte[]} representation of {bytes}
    ***/
  private static byte[] hexToBytes( String sAscii )
  {
    if (sAscii == null)
    {
      return null;
    }

    int iStringLength = sAscii.length();

    if ((iStringLength % 2) == 1)
    {
      return null;
    }

    int iByteLength = iStringLength / 2;

    byte[] baBinaryData = new byte[iByteLength];

    for (int i = 0; i < (iStringLength / 2); i++)
    {
      baBinaryData[i] = (byte) Integer.parseInt(sAscii.substring(i * 2, (i * 2) + 2), 16);
    }

    return baBinaryData;
  }
  
  private final String getKeyString()
  {
    if (this.key != null)
    {
      String toto = "", stotokatero = "";
      byte[] idati=this.key.getEncoded();
  
      for (int i = 0; i < idati.length; i++)
      {
        int posiljam = (0 + idati[i]);
  
        if (posiljam > 0)
        {
          toto = toto + stotokatero + Integer.toHexString(posiljam).toUpperCase();
        }
        else
        {
          toto = toto + stotokatero + sizeMarker(posiljam) + Integer.toHexString(Math.abs(posiljam)).toUpperCase();
        }
        stotokatero = "-";
      }
      return toto;
    }
    else
    {
      return null;
    }
  }
  
  private final byte[] getKeyBytes()
  {
    if (this.key != null)
    {
      return this.key.getEncoded();
    }
    else
    {
      return null;
    }
  }
  
  private final void setKeyFromString( String key)
  {
    byte[] keyBytes = new byte[24];

    for (int i = 0; i < 24; i++)
    {
      keyBytes[i] = (byte)Integer.parseInt(key.substring(5*i, 5*i+5));
    }
    this.key = new SecretKeySpec(keyBytes, 0, keyBytes.length, "DESede");

  }
  
  private final void setKeyFromEncodedString( String key)
  {
    byte[] keyBytes = new byte[24];
    int index = 0, ostalo = 0;
    for (int i = 0; i < 24; i++)
    {
      // Premaknem koordinate
      index = ostalo;
      if (i > 0)
      {
        index++;
      }
      ostalo = key.indexOf("-", index);

      if (ostalo != -1)
      {
        //konec
      }
      else
      {
        ostalo = key.length();
      }
      String smartikemajmun = key.substring(index, ostalo);

      // Preverim če ima toren
      boolean imaToren = hasSizeMarker(smartikemajmun);

      if (imaToren)
      {
        smartikemajmun = smartikemajmun.substring(1);
      }

      byte brcko = (Integer.valueOf(smartikemajmun, 16)).byteValue();

      if (imaToren)
      {
        brcko = (byte)(brcko * -1);
      }

      keyBytes[i] = brcko;
    }
    this.key = new SecretKeySpec(keyBytes, 0, keyBytes.length, "DESede");

  }

  private final static String sizeMarker( int value)
  {
    if (value < 0)
    {
      int opet = Math.abs(value);
      if (opet <= 10)
      {
        return "S";
      }
      else if (opet <= 20 && opet > 10)
      {
        return "M";
      }
      else if (opet <= 46 && opet > 20)
      {
        return "K";
      }
      else if (opet <= 89 && opet > 46)
      {
        return "Y";
      }
      else
      {
        return "L";
      }
    }
    else
    {
      return "";
    }
  }

  private final static boolean hasSizeMarker(String props)
  {
    
    if (props.charAt(0) == 'S')
    {
      return true;
    }
    else if (props.charAt(0) == 'M')
    {
      return true;
    }
    else if (props.charAt(0) == 'K')
    {
      return true;
    }
    else if (props.charAt(0) == 'Y')
    {
      return true;
    }
    else if (props.charAt(0) == 'L')
    {
      return true;
    }
    else
    {
      return false;
    }
  }


  
}
