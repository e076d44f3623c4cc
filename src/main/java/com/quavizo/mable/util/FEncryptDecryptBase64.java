/*
 * Encrypts and decrypts UTF-8 text with Triple DES (DESede, ECB mode, PKCS5 padding) and carries
 * the ciphertext as MIME Base64 text. The key is fixed once, in a constructor: a fresh random key,
 * a key rebuilt from the dash-separated text that getKeyString produces, or raw key bytes. The one
 * cipher object is then reused, and each call re-initialises it in the mode it needs. Failures are
 * printed rather than thrown, so decrypt hands back null instead of raising an exception.
 */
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

import java.util.Base64;

// ------------------------------------------------------------------------------
// class... FEncryptDecryptBase64
// ------------------------------------------------------------------------------
final class FEncryptDecryptBase64
{

	private KeyGenerator keyGenerator;

	private Key key;

	private Cipher cipher;

	// ---------------------------------------------------------------------------
	// constructor...
	// ---------------------------------------------------------------------------
	public FEncryptDecryptBase64()
	{
		// An empty string sends the one-argument constructor down its random-key branch.
		this("");
	}

	// ---------------------------------------------------------------------------
	// constructor...
	// ---------------------------------------------------------------------------
	public FEncryptDecryptBase64(String str)
	{
		try
		{
			// A null or empty string generates a random key; any other string must be in the
			// getKeyString format that parseKey reads.
			if (str == null || str.length() == 0)
			{
				keyGenerator = KeyGenerator.getInstance("DESede");

				// A 168-bit size is full three-key Triple DES, and the generated key encodes as 24
				// bytes, the count that parseKey rebuilds.
				keyGenerator.init(168);

				key = keyGenerator.generateKey();
			}
			else
				parseKey(str);

			// Any exception here or in parseKey is only printed, which can leave key or cipher
			// null. A later encrypt or decrypt then fails inside its own try and returns null.
			cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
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

	// ---------------------------------------------------------------------------
	// constructor...
	// ---------------------------------------------------------------------------
	public FEncryptDecryptBase64(byte[] codes)
	{
		try
		{
			// The whole array becomes the key. A null array throws inside the try and is only
			// printed, leaving key null.
			key = new SecretKeySpec(codes, 0, codes.length, "DESede");

			cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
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

	// ---------------------------------------------------------------------------
	// functions...
	// ---------------------------------------------------------------------------

	private final String encrypt(String message)
	{
		String ret = "";

		try
		{
			// The cipher is re-initialised on every call to set the mode, because the same object
			// also serves decryption.
			cipher.init(Cipher.ENCRYPT_MODE, key);

			byte[] plaintext = message.getBytes("UTF-8");

			byte[] secret = cipher.doFinal(plaintext);

			// Converting to hex and back gives the same bytes, so the Base64 text encodes the raw
			// ciphertext. Ciphertext length is a multiple of 8, so the hex is never odd-length.
			byte[] samri = hexToBytes(bytesToHex(secret));

			// The MIME encoder breaks output into lines of at most 76 characters, separated by
			// CRLF, so long messages give multi-line text.
			ret = Base64.getMimeEncoder().encodeToString(samri);

			return ret;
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

		// Reached only after an exception was caught and printed, including the one thrown for a
		// null message.
		return null;
	}

	/**
	 * Public entry point. It returns the UTF-8 plaintext, or null when decoding or decryption
	 * fails, since doDecrypt catches every exception despite its throws clause.
	 */
	public final String decrypt(String subs) throws Exception
	{
		return doDecrypt(subs);
	}

	private final String doDecrypt(String subs) throws Exception
	{
		String ret = "";

		try
		{
			cipher.init(Cipher.DECRYPT_MODE, key);

			// The MIME decoder ignores line separators and other characters outside the Base64
			// alphabet, so wrapped output from encrypt decodes as is.
			byte[] subc = hexToBytes(bytesToHex(Base64.getMimeDecoder().decode(subs)));

			// A wrong key or altered text usually ends in BadPaddingException from the PKCS5
			// check. That exception is printed below and null is returned.
			byte[] secret = cipher.doFinal(subc);

			ret = new String(secret, "UTF-8");

			return ret;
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

		return null;
	}

	/**
	 * Example: bytes {10, -15} give "0A" and "F1", so the result is "0AF1". Masking with 0xFF
	 * turns -15 into 241, so toHexString prints two digits instead of eight, and one-digit values
	 * get a leading zero.
	 */
	private static String bytesToHex(byte[] b)
	{
		String result = "";

		String hex = "";

		for (int i = 0; i < b.length; i++)
		{
			hex = Integer.toHexString(b[i] & 0xFF);

			if (hex.length() == 1)
			{
				result = result + "0" + hex;
			}
			else
			{
				result = result + hex;
			}
		}

		return result.toUpperCase();
	}

	/**
	 * Null or odd-length input returns null. Each pair is parsed in base 16 and narrowed, so "F1"
	 * gives 241 and then byte -15.
	 */
	private static byte[] hexToBytes(String str)
	{
		if (str == null)
		{
			return null;
		}
		else if (str.length() % 2 == 1)
		{
			return null;
		}
		else
		{
			byte[] b = new byte[str.length() / 2];

			for (int i = 0; i < str.length() / 2; i++)
			{
				b[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
			}

			return b;
		}
	}

	// Key bytes as "-"-separated hex; negative values are prefixed with a marker letter
	private final String getKeyString()
	{
		if (key != null)
		{
			byte[] buf = key.getEncoded();

			String ret = "";

			String delimeter = "";

			int val;

			for (int i = 0; i < buf.length; i++)
			{
				// val is the signed byte value, from -128 to 127.
				val = 0 + buf[i];

				// Zero is not above 0, so it takes the else branch, where negativeMarker gives ""
				// and the token is "0". Example: bytes {26, -15, 0} give "1A-MF-0", since -15 has
				// magnitude 15, hex "F" and marker "M".
				if (val > 0)
					ret += delimeter + Integer.toHexString(val).toUpperCase();
				else
					ret += delimeter + negativeMarker(val) + Integer.toHexString(Math.abs(val)).toUpperCase();

				delimeter = "-";
			}

			return ret;
		}
		else
			return null;
	}

	private final byte[] getKeyBytes()
	{
		if (key != null)
			return key.getEncoded();

		return null;
	}

	/**
	 * Reads a different format from parseKey: 24 fixed-width fields of five decimal characters,
	 * 120 in all. Each field is parsed as a signed int and narrowed to a byte, so "-0015" gives
	 * -15. A shorter string throws StringIndexOutOfBoundsException.
	 */
	private final void setKeyFromCodes(String ret)
	{
		byte[] buf = new byte[24];

		for (int i = 0; i < 24; i++)
			buf[i] = (byte) Integer.parseInt(ret.substring(i * 5, (i * 5) + 5));

		key = new SecretKeySpec(buf, 0, buf.length, "DESede");
	}

	// Reverse of getKeyString()
	private final void parseKey(String ret)
	{
		byte[] buf = new byte[24];

		for (int i = 0, n = 0; i < 24; i++)
		{
			// p starts at the position of the previous dash, and after the first token it moves
			// one past that dash.
			int p = n;

			if (i > 0)
				p++;

			// At least 24 tokens are needed. After the last token n equals the length, so a
			// further pass calls substring with p beyond n, which throws. Tokens after the 24th
			// are ignored.
			n = ret.indexOf("-", p);

			if (n == -1)
				n = ret.length();

			String tmp = ret.substring(p, n);

			boolean negative = startsWithMarker(tmp);

			if (negative)
				tmp = tmp.substring(1);

			// Example: "L80" loses its marker, "80" parses to 128, and byteValue gives -128.
			// Negating and casting keeps -128, so the full byte range survives the round trip;
			// "MF" gives 15 and then -15.
			byte pas = Integer.valueOf(tmp, 16).byteValue();

			if (negative)
				pas = (byte) (pas * -1);

			buf[i] = pas;
		}

		key = new SecretKeySpec(buf, 0, buf.length, "DESede");
	}

	/**
	 * Magnitudes 1 to 10 map to "S", 11 to 20 to "M", 21 to 46 to "K", 47 to 89 to "Y", and 90 to
	 * 128 to "L". Zero and positive values get no letter. parseKey treats every letter alike, so
	 * the letter only flags the sign.
	 */
	private final static String negativeMarker(int val)
	{
		if (val < 0)
		{
			int m = Math.abs(val);

			if (m <= 10)
				return "S";
			else if (m <= 20 && m > 10)
				return "M";
			else if (m <= 46 && m > 20)
				return "K";
			else if (m <= 89 && m > 46)
				return "Y";

			return "L";
		}
		else
			return "";
	}

	/**
	 * An empty token, as found between two adjacent dashes, makes charAt(0) throw.
	 */
	private final static boolean startsWithMarker(String val)
	{
		if (val.charAt(0) == 'S')
			return true;
		else if (val.charAt(0) == 'M')
			return true;
		else if (val.charAt(0) == 'K')
			return true;
		else if (val.charAt(0) == 'Y')
			return true;
		else if (val.charAt(0) == 'L')
			return true;

		return false;
	}
}
