package com.quavizo.mable.jsp.util;

import com.quavizo.mable.util.FTools;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Class for encoding of german umlaute ( e.g. ä ) as HTMLSyntax ( e.g. &auml; ).
 * It builds replacement table to cover
 * multiple encoding formats including div Unicode formats, and these converson
 * back to plain chars. The pair of functions {@link #escape(String) escape()} and {@link #unescape(String) unescape()}
 * as well as {@link #escapeUTF8(String) escapeUTF8()} and {@link #unescapeUTF8(String) unescapeUTF8()} convert strings into URL compatible format.
 */
public class FJspHTMLEncoder {


  /**
   * Replaces all special characters contained by the text by its replacement strings ISO Codes
   *
   * @param text text with special characters
   *
   * @return text with replacement strings
   */
    public static String encode(String text) {
    return encode(text, false, true);
    }


  /**
   * Replaces all special characters contained by the text by its replacement strings ISO Codes
   *
   * @param text text with special characters
   * @param nl2br replace new lines with HTML break
   *
   * @return text with replacement strings
   */
    public static String encode(String text, boolean nl2br) {
    return encode(text, nl2br, true);
    }


  /**
   * Replaces all special characters contained by the text by its replacement strings ISO Codes
   *
   * @param text text with special characters
   * @param nl2br replace new lines with HTML break
   * @param blank2nbsp replace interstitial white spaces with HTML non breaking space
   *
   * @return text with replacement strings
   */
    public static String encode(String text, boolean nl2br, boolean blank2nbsp)  {
    // A null text gives an empty string, not null, so callers can print the result directly.
    if ( text == null)
      return("");
    // This stays null until the first character that needs a replacement. If none does, the
    // original String instance is returned with no copy made.
    StringBuffer sb = null;
    // change for special characters necessary ?
    for (int i = 0; i < text.length(); i++) {
			String esc = null;
      char c = text.charAt(i);
      switch (c) {
        case '\u00C4': // "Ä"
  			  esc = "&Auml;";                 // "&Auml;"
          break;
        case '\u00D6': //  "Ö"
          esc = "&Ouml;";
          break;
        case '\u00DC': //  "Ü"
          esc = "&Uuml;";
          break;
        case '\u00DF': //  "ß"
  			  esc = "&szlig;";
          break;
        case '\u00E4': // "ä"
  			  esc = "&auml;";                 // "&auml;"
          break;
        case '\u00F6': //  "ö"
          esc = "&ouml;";
          break;
        case '\u00FC': //  "ü"
          esc = "&uuml;";
          break;
        case '\u00AB': //  "«"
  			  esc = "&laquo;";
          break;
        case '\u00BB': //  "»"
  			  esc = "&raquo;";
          break;
        case '\u20AC': //  "€"
  			  esc = "&euro;";
          break;
        case '\u00A0': // "&nbsp;"
  			  esc = "&#160;";
          break;
        case '<': // "<"
          esc = "&lt;";
          break;
        case '>': // ">"
          esc = "&gt;";
          break;
        case '"': // "\""
          esc = "&quot;";
          break;
        case '&': // "&"
          esc = "&amp;";
          break;
        case ' ': // " "
        	if (blank2nbsp) {
        		 // A blank is turned into &#160; only at the start of the text or right after
        		 // another blank. A single blank between words stays a plain space, so "a  b"
        		 // becomes "a &#160;b" and still wraps.
        		 if (i == 0 || (i - 1 >= 0 && text.charAt(i - 1) == ' '))
        		   esc = "&#160;";
        	}
          break;
        // Only '\n' is handled; a '\r' before it is passed through unchanged.
        case '\n': // new line
          if (nl2br)
            esc = "<br/>";
          break;
        default:
  		    // Any other char from 128 up becomes a decimal reference, e.g. 'é' (233) gives
  		    // "&#233;". The named umlaut entities above win because their cases match first.
  		    if (c >= 128)
           esc = "&#" + (int) c + ";";
      }
      if (esc != null) {
         if (sb == null)  {
           // modifizieren es wirklich notwendig ?
           sb = new StringBuffer(text.substring(0, i));
         }
         sb.append(esc);
      }
      else if (sb != null) {
  			sb.append(c);
        }
    }
    // modifizieren es wirklich notwendig ?
    if (sb == null)
       return(text);
    return(sb.toString());
  }



  /**
   * Escapes quotes, backslashes and line breaks with a backslash
   *
   * @param text text with special characters
   *
   * @return text with escaped characters
   */
  public static String encodeString(String text)   {
    // The result is meant for a quoted string literal. The backslash itself is escaped so existing
    // backslashes survive decoding.
    if ( text == null)  return("");
    StringBuffer sb = null;
    // change for special characters necessary ?
    for (int i = 0; i < text.length(); i++) {
			String esc = null;
      char c = text.charAt(i);
      switch (c) {
        case '"':
          esc = "\\\"";
          break;
        case '\'':
          esc = "\\'";
          break;
        case '\n':
          esc = "\\n";
          break;
        case '\r':
          esc = "\\r";
          break;
        case '\\':
          esc = "\\\\";
          break;
      }
      if (esc != null) {
         if (sb == null)  {
           // modifizieren es wirklich notwendig ?
           sb = new StringBuffer(text.substring(0, i));
         }
         sb.append(esc);
      }
      else if (sb != null) {
  			sb.append(c);
        }
    }
    // modifizieren es wirklich notwendig ?
    if (sb == null)
       return(text);
    else
       return(sb.toString());
  }





  /**
   * Esscape a string to HTML compatible string
   *
   * @param  urlString string to escape
   *
   * @return escaped text
   */
  public static String escape(String urlString) {
    if( urlString == null || urlString.length() == 0) return urlString;

    StringBuffer enc = new StringBuffer();
    for (int i=0;i<urlString.length();i++) {
      // Only ASCII letters A-Z, a-z and digits 0-9 pass unchanged. Everything else, including '-',
      // '.' and '_', is written as '%' plus its lowercase hex code.
      if (urlString.charAt(i)<=90 && urlString.charAt(i)>=65
      ||(urlString.charAt(i)<=122 && urlString.charAt(i)>=97)
      ||(urlString.charAt(i)<=57 && urlString.charAt(i)>=48)){
        enc.append(urlString.charAt(i));
      }else {
        String temp = Integer.toString(urlString.charAt(i),16);
        // Pad to two digits so that, for example, '\n' (10) gives "%0a" rather than "%a".
        if (temp.length()==1) temp = "0"+temp;
        else if (temp.length()>2) temp = "u"+FTools.extend(temp,4,'0',true);
        enc.append("%"+temp);
      }
    }
    return enc.toString();
  }


  /**
   * Esscape a string to HTML conform string: for Unicode characters
   *
   * @param  urlString string to escape
   *
   * @return escaped text
   */
  public static String escapeUnicode(String urlString) {
    if( urlString == null || urlString.length()==0) return urlString;
    StringBuffer enc = new StringBuffer();
    for(int i=0;i<urlString.length();i++) {
      if(urlString.charAt(i)<=90 && urlString.charAt(i)>=65
      ||(urlString.charAt(i)<=122 && urlString.charAt(i)>=97)
      ||(urlString.charAt(i)<=57 && urlString.charAt(i)>=48)){
        enc.append(urlString.charAt(i));
      }else{
        String ustr = FTools.extend(Integer.toString(urlString.charAt(i),16),4,'0',true);
        enc.append("\\u"+ustr);
      }
    }
    return enc.toString();
  }


  /**
   * Unescape a string to plain text string
   *
   * @param  urlString string to unescape
   *
   * @return unescaped text
   */
  public static String unescape(String urlString) {
    if( urlString == null || urlString.length() == 0) return urlString;
    // HTML entities are resolved before % sequences are read, so "&amp;" turns into "&" first.
    urlString = commonUnescape(urlString);
    StringBuffer dc = new StringBuffer();
    for (int i=0;i<urlString.length();i++)
      if (urlString.charAt(i)=='%' && i+2<urlString.length() && urlString.charAt(i+1)!='u' && hexDigits(urlString,i+1)>=2) {
        dc.append((char)Integer.parseInt(urlString.substring(i+1,i+3),16));
        i=i+2;
      }else if (urlString.charAt(i)=='%' && i+5<urlString.length() && urlString.charAt(i+1)=='u' && hexDigits(urlString,i+2)==4) {
        int ui = Integer.parseInt(urlString.substring(i+2,i+6),16);
        Character c = new Character((char)ui);
        dc.append(c.toString());
        i=i+5;
    }else{
        dc.append(urlString.charAt(i));
    }
    return dc.toString();
  }


  /**
   * Unescape unicode escaped characters to plain characters
   *
   * @param  urlString string to unescape
   *
   * @return unescaped text
   */
  public static String unescapeUnicode(String urlString) {
    if( urlString == null || urlString.length()==0) return urlString;
    urlString = commonUnescape(urlString);
    StringBuffer dc = new StringBuffer();
    for (int i=0;i<urlString.length();i++)
      if (i+1<urlString.length()&&(urlString.charAt(i)=='\\'&&urlString.charAt(i+1)=='u'||urlString.charAt(i)=='\\'&&urlString.charAt(i+1)=='x')&&hexDigits(urlString,i+2)==4) {
        int ui = Integer.parseInt(urlString.substring(i+2,i+6),16);
        Character c = new Character((char)ui);
        dc.append(c.toString());
        i=i+5;
      } else if(i+2<urlString.length()&&(
        (urlString.charAt(i)=='&' && urlString.charAt(i+1)=='#' && urlString.charAt(i+2)=='x' )
        || (urlString.charAt(i)=='&' && urlString.charAt(i+1)=='#' && urlString.charAt(i+2)=='D'))
        && hexDigits(urlString,i+3)>0) {
        // "&#x" and "&#D" read up to four hex digits that follow the three-char prefix.
        int n = hexDigits(urlString,i+3);
        int ui = Integer.parseInt(urlString.substring(i+3,i+3+n),16);
        Character c = new Character((char)ui);
        dc.append(c.toString());
        i=i+2+n;
      }else {
        dc.append(urlString.charAt(i));
      }
    return dc.toString();
  }


  /**
   * Encodes the string using UTF-8 [1] charset encoded
   *
   * [1] The characters which are not in the ASCII range are considered.
   */
  public static String escapeUTF8(String orig) {
    if (orig == null)  return(orig);
    try {
      // URLEncoder uses form encoding, so a space becomes "+", not "%20". On any exception the
      // input is returned unencoded.
      return(URLEncoder.encode(orig,"UTF-8"));
    } catch (Exception e) {
      return(orig);
    }
  }


  /**
   * Decodes a UTF-8 encoded string to plain text
   *
   * [1] The characters which are not in the ASCII range are considered.
   */
  public static String unescapeUTF8(String orig) {
    if (orig == null)  return(orig);
    try {
      // A "+" decodes to a space. A malformed % sequence throws IllegalArgumentException, which is
      // caught here, and the input comes back unchanged.
      return(URLDecoder.decode(orig,"UTF-8"));
    } catch (Exception e) {
      // ignore and take original text...
      return(orig);
    }
  }



  /**
   * Unescapes common HTML entities
   * @param orig string to unescape
   * @return unescaped text
   */
  public static String commonUnescape(String orig) {
     String tmp = orig;
     tmp = FTools.replaceAll(tmp, "&quot;", "\"");
     // The misspelled "&quote;" is accepted as well as "&quot;".
     tmp = FTools.replaceAll(tmp, "&quote;", "\"");
     tmp = FTools.replaceAll(tmp, "&lt;", "<");
     tmp = FTools.replaceAll(tmp, "&gt;", ">");
     tmp = FTools.replaceAll(tmp, "&apos;", "'");
     tmp = FTools.replaceAll(tmp, "&amp;", "&");
     return(tmp);
 }

  private static int hexDigits(String s, int from) {
    int n = 0;
    while (n < 4 && from + n < s.length() && Character.digit(s.charAt(from + n), 16) >= 0) n++;
    return n;
  }
}
