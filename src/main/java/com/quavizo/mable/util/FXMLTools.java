package com.quavizo.mable.util;

import com.quavizo.mable.parsers.FRectangleParser;

import java.util.Vector;

/**
 * String-level helpers for XML text that work by literal searches, not by parsing. A tag is found
 * only as "<name " or "<name>", and most occurrence numbers are 1-based.
 */
public final class FXMLTools {
  /**
   * addNewColumnToXML
   *
   * @param XMLString String
   * @param columnName String
   * @param typeName String
   * @param defaultValue String
   * @return String
   */
  public static String addNewColumnToXML(String XMLString, String columnName,
                                         String typeName, String defaultValue
      ) {
    int i;
    String mdata = getXMLTagElementBody(XMLString, "FIELDS", 1);
    // The FIELDS element is reopened by removing its closing tag, then closed again after the new
    // FIELD.
    mdata = FTools.replace(mdata, "</FIELDS>", "");
    mdata += "<FIELD name=\"" + columnName + "\" type=\"" + typeName + "\" />" +
        "</FIELDS>";
    XMLString = repaceXMLTag(XMLString, "FIELDS", mdata, 1);
    int l = getNumberOfTags(XMLString, "ROW");
    // Every ROW is treated as self-closing: its trailing "/>" is stripped, the attribute is
    // appended and the tag is closed again.
    for (i = 1; i <= l; i++) {
      mdata = getXMLTagElementBody(XMLString, "ROW", i);
      mdata = FTools.replace(mdata, "/>", "");
      mdata += " " + columnName + "=\"" + defaultValue + "\" />";
      XMLString = repaceXMLTag(XMLString, "ROW", mdata, i);
    }
    return XMLString;
  }

  public static String addXMLTagParameter(String XMLString,
                                          String tagname,
                                          String paramname,
                                          String paramvalue,
                                          int occur
                                          ) {
    String nvalue = getXMLTagElementBody(XMLString, tagname, occur);
    if (nvalue == null) {
      nvalue = "";
    }
    // The element is treated as self-closing, so its "/>" is dropped and restored after the new
    // attribute. A missing element gives an empty body, and the result is then just the attribute
    // text.
    nvalue = FTools.replace(nvalue, "/>", "");
    nvalue += " " + paramname + "=\"" + paramvalue + "\" />";
    return repaceXMLTag(XMLString, tagname, nvalue, occur);
  }

  public static String getTagValue(String XMLString, String tagName, int occur) {
    String xmlTag = getXMLTagElementBody(XMLString, tagName, occur);
    String ret = getXMLTagBodyValue(xmlTag);
    // The text between the first '>' and the last '<' is trimmed of surrounding whitespace.
    if (ret != null)
      ret = ret.trim();
    return ret;
  }

  public static String getXMLTagElementBody(String XMLString, String tagname,
                                            int occur) {
    return getXMLTagElementBody(new StringBuffer(XMLString), tagname, occur).
        toString();
  }

  /**
   * <p>Returns the XML tag's element ( for example <TAGNNAME>  </TAGNAME> or <TAGNNAME> </TAGNNAME>)</p>
   *
   * @param XMLString StringBuffer
   * @param tagname String
   * @param occur int
   * @return StringBuffer
   */

  public static StringBuffer getXMLTagElementBody(StringBuffer XMLString,
                                                       String tagname,
                                                       int occur) {
    // occur is 1-based, and any value up to 1 returns the first match because the loop body always
    // runs once. A missing tag gives an empty buffer.
    int xmllength = XMLString.length();
    if (xmllength == 0)
      return new StringBuffer();
    char[] textStream = new char[xmllength];
    XMLString.getChars(0, xmllength, textStream, 0);
    int beginpos = 0;
    int endpos = 0;
    int firstpos = 0;
    StringBuffer buf = new StringBuffer();
    int i = 0;
    int ln = tagname.length();
    // Each pass resumes searching at the end of the previous match, so pass n returns the n-th
    // element.
    do {
      buf = new StringBuffer();
      // "<name " is tried before "<name>", so a longer tag name that starts with tagname is not
      // matched.
      beginpos = findChars(textStream, "<" + tagname + " ", endpos);
      if (beginpos == -1)
        beginpos = findChars(textStream, "<" + tagname + ">", endpos);
      if (beginpos == -1)
        return new StringBuffer();
      endpos = findChars(textStream, "</" + tagname + ">", beginpos);
      if ( (endpos == -1) && (beginpos != -1))
        firstpos = findChars(textStream, "/>", beginpos);
      if ( (beginpos != -1) && ( (endpos != -1) || (firstpos != -1))) {
        if (endpos != -1) {
          // endpos + ln + 3 is just past the closing tag. For "ROW" with "</ROW>" at 10, the end
          // is 10 + 3 + 3 = 16, and copyChars excludes it.
          buf.append(copyChars(textStream, beginpos, endpos + ln + 3));
          firstpos = endpos + ln + 3;
        }
        else {
          // With no closing tag, the element ends just past the next "/>".
          buf.append(copyChars(textStream, beginpos, firstpos + 2));
          endpos = firstpos + 2;
        }
      }
      i++;
    }
    while (i < occur);
    return buf;
  }

  /**
   * <p>Deletes every part of the buffer from <B>start</B> up to and including the following <B>end</B></p>
   *
   * @param XMLString StringBuffer
   * @param start String
   * @param end String
   * @return StringBuffer
   */
  public static StringBuffer deleteBetween(StringBuffer XMLString, String start,
                                           String end) {
    // Each pass deletes from the first start to the next end after it, then rescans from the
    // beginning of the buffer. For example, "a[x]b[y]c" with "[" and "]" gives "abc". A start with
    // no end after it stops the loop and leaves the remaining text as it is.
    int pos = XMLString.indexOf(start);
    while (pos != -1) {
      int pos1 = XMLString.indexOf(end, pos);
      if (pos1 == -1)
        return XMLString;
      // StringBuffer.replace changes the caller's buffer in place.
      XMLString = XMLString.replace(pos, pos1 + end.length(), "");
      pos = XMLString.indexOf(start);
    }
    return XMLString;
  }

  /**
   * <p>Deletes every part of the string from <B>start</B> up to and including the following <B>end</B></p>
   *
   * @param XMLString String
   * @param start String
   * @param end String
   * @return String
   */

  public static String deleteBetween(String XMLString, String start, String end) {
    return deleteBetween(new StringBuffer(XMLString), start, end).toString();
  }

  /**
   * getXMLTagElementBad
   *
   * @param XMLString StringBuffer
   * @param tagname String
   * @param occur int
   * @return StringBuffer
   */
  public static StringBuffer getXMLTagElementBad(StringBuffer XMLString,
                                                 String tagname, int occur) {
    int xmllength = XMLString.length();
    if (xmllength == 0)
      return new StringBuffer();
    char[] textStream = new char[xmllength];
    XMLString.getChars(0, xmllength, textStream, 0);
    int beginpos = 0,
        endpos = 0,
        firstpos = 0;
    StringBuffer buf = new StringBuffer();
    int i = 0;
    int ln = tagname.length();
    do {
      buf = new StringBuffer();
      beginpos = findChars(textStream, "<" + tagname + " ", endpos);
      if (beginpos == -1)
        beginpos = findChars(textStream, "<" + tagname + ">", endpos);
      if (beginpos == -1)
        return new StringBuffer();
      // This variant takes the first "/>" outside quotes as the end and falls back to "</name>"
      // only when none is found.
      endpos = indexOfOutsideQuotes(textStream, "/>", beginpos);
      if ( (endpos == -1) && (beginpos != -1))
        firstpos = findChars(textStream, "</" + tagname + ">", beginpos);
      if ( (beginpos != -1) && ( (endpos != -1) || (firstpos != -1))) {
        if (endpos != -1) {
          buf.append(copyChars(textStream, beginpos, endpos + 2));
          firstpos = endpos + ln + 3;
        }
        else {
          buf.append(copyChars(textStream, beginpos, firstpos + ln + 3));
          endpos = firstpos + 2;
        }
      }
      i++;
    }
    while (i < occur);
    return buf;

  }

  /**
   * indexOfOutsideQuotes
   *
   * @param textStream char[]
   * @param objective String
   * @param position int
   * @return int
   */
  private static int indexOfOutsideQuotes(char[] textStream, String objective,
                                          int position) {
    // Returns -1, rather than a later match, when the first match falls inside an open single or
    // double quote or after an unbalanced '<'.
    int firstpos = 0;
    firstpos = findChars(textStream, objective, position);
    if (firstpos != -1) {
      int quoteNum = 0;
      int quoteNumQuote = 0;
      int tagNum = 0;
      // The scan includes the match position itself.
      for (int i = position; i <= firstpos; i++) {
        if ( (textStream[i] == '"') && (quoteNum == 0)) {
          quoteNum++;
        }
        else if ( (textStream[i] == '"') && (quoteNum > 0)) {
          quoteNum--;
        }
        if ( (textStream[i] == '\'') && (quoteNumQuote == 0)) {
          quoteNumQuote++;
        }
        else if ( (textStream[i] == '\'') && (quoteNumQuote > 0)) {
          quoteNumQuote--;
        }
        if ( (textStream[i] == '<'))
          tagNum++;
        if (textStream[i] == '>')
          tagNum--;
      }
      if ( (quoteNum != 0) || (quoteNumQuote != 0) || (tagNum != 0)) {
        firstpos = -1;
      }
    }
    return firstpos;
  }

  private static int indexOfOutsideQuotes(String XMLString,
                                          String objective, int position) {
    // Unlike the char[] form, this one ignores angle brackets and checks only quote balance.
    int firstpos = XMLString.indexOf(objective, position);
    if (firstpos != -1) {
      int quoteNum = 0;
      int quoteNumQuote = 0;
      int tagNum = 0;
      for (int i = position; i <= firstpos; i++) {
        if ( (XMLString.charAt(i) == '"') && (quoteNum == 0)) {
          quoteNum++;
        }
        else if ( (XMLString.charAt(i) == '"') && (quoteNum > 0)) {
          quoteNum--;
        }
        if ( (XMLString.charAt(i) == '\'') && (quoteNumQuote == 0)) {
          quoteNumQuote++;
        }
        else if ( (XMLString.charAt(i) == '\'') && (quoteNumQuote > 0)) {
          quoteNumQuote--;
        }
      }
      if ( (quoteNum != 0) || (quoteNumQuote != 0)) {
        firstpos = -1;
      }
    }
    return firstpos;
  }

  /**
   * <p>Copies chars from begin above to end below </p>
   *
   * @param textStream char[]
   * @param begin int
   * @param end int
   * @return String
   */
  private static String copyChars(char[] textStream, int begin, int end) {
    int length = textStream.length;
    if (begin < 0) {
      throw new StringIndexOutOfBoundsException(begin);
    }
    if (end > length) {
      throw new StringIndexOutOfBoundsException(end);
    }
    if (begin > end) {
      throw new StringIndexOutOfBoundsException(end - begin);
    }
    return new String(textStream, begin, end - begin);
  }

  /**
   * <p>Returns the position of <B>strToSearch</B> in the buffer starting at <B>fromIndex</B>, or -1</p>
   *
   * @param XMLString StringBuffer
   * @param strToSearch String
   * @param fromIndex int
   * @return int
   */
  public static int indexOf(StringBuffer XMLString, String strToSearch,
                            int fromIndex) {
    int lt = XMLString.length();
    // An empty buffer gives -1 even for an empty search string.
    if (lt == 0)
      return -1;
    char[] textStream = new char[lt];
    XMLString.getChars(0, lt, textStream, 0);
    return findChars(textStream, strToSearch, fromIndex);
  }

  /**
   * <p>Analog of String.indexOf for the parameter char[] XMLString</p>
   *
   * @param XMLString char[]
   * @param strToSearch String
   * @param fromIndex int
   * @return int
   */
  private static int findChars(char[] XMLString, String strToSearch,
                               int fromIndex) {
    return findCharsRange(XMLString, 0, XMLString.length,
                          strToSearch.toCharArray(),
                          0, strToSearch.length(), fromIndex);
  }

  /**
   * <p>Returns the position of the target chars within the source range, or -1</p>
   *
   * @param source char[]
   * @param sourceOffset int
   * @param sourceCount int
   * @param target char[]
   * @param targetOffset int
   * @param targetCount int
   * @param fromIndex int
   * @return int
   */
  private static int findCharsRange(char[] source, int sourceOffset,
                                    int sourceCount, char[] target,
                                    int targetOffset, int targetCount,
                                    int fromIndex) {
    // This follows String.indexOf: an empty target matches at fromIndex, or at sourceCount when
    // fromIndex is past the end.
    if (fromIndex >= sourceCount) {
      return (targetCount == 0 ? sourceCount : -1);
    }
    if (fromIndex < 0) {
      fromIndex = 0;
    }
    if (targetCount == 0) {
      return fromIndex;
    }
    char first = target[targetOffset];
    // max is the last start at which the target still fits. A source of 10 and a target of 3 give
    // 7.
    int max = sourceOffset + (sourceCount - targetCount);
    for (int i = sourceOffset + fromIndex; i <= max; i++) {
      /* Look for first character. */
      if (source[i] != first) {
        while (++i <= max && source[i] != first)
          ;
      }
      /* Found first character, now look at the rest of the target */
      if (i <= max) {
        int j = i + 1;
        int end = j + targetCount - 1;
        // end is one past the last source index compared. Reaching it means every character
        // matched.
        for (int k = targetOffset + 1; j < end; j++, k++) {
          if (source[j] != target[k]) {
            break;
          }
        }
        if (j == end) {
          /* Found whole string. */
          return i - sourceOffset;
        }
      }
    }
    return -1;
  }

  /**
   * <p>Returns the content of the tag with the number <B>occur</B> in the string</p>
   *
   * @param XMLString String
   * @param tagname String
   * @param occur int
   * @return String
   */
  public static String getXMLTagElementBodyValue(String XMLString,
                                                 String tagname, int occur) {
    // The value is the text between the element's first '>' and its last '<'. For "<A>hi</A>" this
    // is "hi".
    return getXMLTagBodyValue(getXMLTagElementBody(XMLString, tagname, occur));
  }

  /**
   * <p>Returns the content between the start and the finish of the tag</p>
   *
   * @param tagBody String
   * @return String
   */
  public static String getXMLTagBodyValue(String tagBody) {
    // A null or empty body, or a self-closing element, gives "" rather than null.
    if ( (tagBody == null) || (tagBody.length() <= 0) || tagBody.endsWith("/>")) {
      return "";
    }
    else {
      int pos = 1;
      return tagBody.substring(tagBody.indexOf(">") + pos,
                               tagBody.lastIndexOf("<"));
    }
  }

  /**
   * <p>Returns the XML tag's element ( for example <TAGNNAME>  </TAGNAME> or <TAGNNAME> </TAGNNAME>)</p>
   *
   * @param XMLString String
   * @param tagname String
   * @param occur int
   * @param pstart int
   * @return FRectangleParser
   */
  public static FRectangleParser getXMLTagElementBodyEx(String XMLString,
      String tagname, int occur, int pstart) {
    // The search starts at pstart. ret is filled only when the pass index i, counted from 0,
    // equals occur, and is otherwise returned as it was created.
    FRectangleParser ret = new FRectangleParser();
    int beginpos = 0,
        endpos = pstart,
        firstpos = pstart;
    int i = 0;
    int ln = tagname.length();
    do {
      beginpos = XMLString.indexOf("<" + tagname + " ", endpos);
      if (beginpos == -1)
        beginpos = XMLString.indexOf("<" + tagname + ">", endpos);
      if (beginpos == -1) {
        return ret;
      }
      endpos = XMLString.indexOf("</" + tagname + ">", beginpos);
      if ( (endpos == -1) && (beginpos != -1))
        firstpos = XMLString.indexOf("/>", beginpos);
      if ( (beginpos != -1) && ( (endpos != -1) || (firstpos != -1))) {
        if (i == occur) {
          if (endpos != -1) {
            ret.pos = beginpos;
            // sValue runs from the opening '<' to just past "</name>", and pos is the index of
            // that '<' in the whole string.
            ret.sValue = XMLString.substring(beginpos, endpos + ln + 3);
            endpos = endpos + ln + 3;
            return ret;
          }
          else {
            ret.pos = beginpos;
            ret.sValue = XMLString.substring(beginpos, firstpos + 2);
            endpos = firstpos + 2;
            return ret;
          }
        }
        if (endpos == -1)
          endpos = firstpos + 2;
      }
      i++;
    }
    while (i <= occur);
    return ret;
  }

  /**
   * <p>Returns the number of tags with the name <B>tagname</B> in the string</p>
   *
   * @param XMLString String
   * @param tagname String
   * @return int
   */
  public static int getNumberOfTags(String XMLString, String tagname) {
    // Only opening tags are counted, so the count is 0 when the tag is absent.
    int beginpos = 0,
        pos = 0,
        res = 0;
    do {
      beginpos = XMLString.indexOf("<" + tagname + " ", pos);
      if (beginpos == -1)
        beginpos = XMLString.indexOf("<" + tagname + ">", pos);
      // The next search starts after the tag name, so the same tag is not counted twice.
      pos = beginpos + tagname.length();
      if (beginpos == -1)
        return res;
      res++;
    }
    while (pos < XMLString.length());
    return res;
  }

  /**
   * <p>Deletes tags with the name <B>tagname</B> and the number <B>occur</B></p>
   *
   * @param XMLString String
   * @param tagname String
   * @param occur int
   * @return String
   */
  public static String dropXMLTag(String XMLString, String tagname, int occur) {
    String lString,
        rString = "";
    String value = getXMLTagElementBody(XMLString, tagname, occur);
    // The first place where this exact element text appears is removed, which is an earlier
    // identical element if one exists.
    int pos = XMLString.indexOf(value);
    if (pos != -1) {
      lString = XMLString.substring(0, pos);
      rString = XMLString.substring(pos + value.length());
      return lString + rString;
    }
    else
      return XMLString;
  }

  /**
   * <p>Deletes the specified parameter from every tag with the name <B>tagname</B></p>
   *
   * @param XMLString String
   * @param tagname String
   * @param paramname String
   * @return String
   */
  public static String dropXMLParameter(String XMLString, String tagname,
                                        String paramname) {
    int n = getNumberOfTags(XMLString, tagname);
    // Tags are visited by index from 1 to the count taken before any change.
    for (int i = 1; i <= n; i++) {
      XMLString = dropXMLParameter(XMLString, tagname, paramname, i);
    }
    return XMLString;
  }

  /**
   * <p>Drops all tags with the parameter name <B>paramname</B> and value <B>paramvalue</B> (the metadata context of grid)</p>
   *
   * @param XMLString String
   * @param tagname String
   * @param paramname String
   * @param paramvalue String
   * @return String
   */
  public static String dropXMLParameterFromMetaData(String XMLString,
      String tagname, String paramname, String paramvalue) {
    int n = getNumberOfTags(XMLString, tagname);
    for (int i = 1; i <= n; i++) {
      // The comparison is on paramvalue, so a tag without the parameter (null) never matches.
      if (paramvalue.equals(getValueOfXMLParameter(XMLString,
                                                        tagname,
                                                        i,
                                                        paramname))) {
        XMLString = dropXMLTag(XMLString, tagname, i);
        // The dropped tag no longer counts toward the total.
        n--;
      }
    }
    return XMLString;
  }

  /**
   * <p>Drops parameters from the grid context (metadata and column values)</p>
   *
   * @param XMLString String
   * @param colname String
   * @return String
   */
  public static String dropXMLParameterFromGridContext(String XMLString,
      String colname) {
    XMLString = dropXMLParameterFromMetaData(XMLString, "FIELD", "name",
                                             colname);
    XMLString = dropXMLParameter(XMLString, "ROW", colname);
    return XMLString;
  }

  /**
   * <p>Drops parameters with the names, not listed in <B>exceptList</B></p>
   *
   * @param XMLString String
   * @param exceptList String
   * @return String
   */
  public static String dropAllXMLParametersExclude(String XMLString,
      String exceptList) {
    String pStr = getXMLParametersList(XMLString, "FIELD", "name", ",");
    // pStr starts with the delimiter, for example ",id,name". Appending "," gives ",id,name,", and
    // this string is what FTools splits.
    int hmany = FTools.getColumnCount(pStr + ",", ",");
    for (int i = 1; i <= hmany; i++) {
      String cName = FTools.getField(pStr + ",", i, ",");
      // A plain substring test keeps any column whose name appears anywhere inside exceptList,
      // including inside a longer name.
      if (exceptList.indexOf(cName) == -1) {
        XMLString = dropXMLParameterFromGridContext(XMLString, cName);
      }
    }
    return XMLString;
  }

  /**
   * <p>Returns the list of the parameter values</p>
   *
   * @param XMLString String
   * @param tagname String
   * @param paramname String
   * @param delimiter String
   * @return String
   */
  public static String getXMLParametersList(String XMLString, String tagname,
                                            String paramname, String delimiter
                                            ) {
    int i;
    String value;
    StringBuffer buf = new StringBuffer();
    int n = getNumberOfTags(XMLString, tagname);
    for (i = 1; i <= n; i++) {
      value = getValueOfXMLParameter(XMLString, tagname, i, paramname);
      // Null or empty values are skipped. Each kept value is preceded by the delimiter, so the
      // result starts with it and is "" when nothing is found.
      if (value != null && value.length() != 0)
        buf.append(delimiter).append(value);
    }
    return buf.toString();
  }

  /**
   * <p>Drops the parameter with the specified name from the tag with the number <B>occur</B></p>
   *
   * @param XMLString String
   * @param tagname String
   * @param paramname String
   * @param occur int
   * @return String
   */
  public static String dropXMLParameter(String XMLString, String tagname,
                                        String paramname, int occur) {
    String value = getXMLTagElementBody(XMLString, tagname, occur);
    // A missing element leaves the string unchanged.
    if (value.length() == 0)
      return XMLString;

    String nvalue = "";
    if (XMLString.indexOf(value) != -1) {
      String valueStr = getValueOfXMLTagParameter(value, paramname);
      // The cut runs from the attribute paramname, the first one preceded by a space, up to its
      // closing quote. The spaces around it are kept.
      int pstart = value.indexOf(" " + paramname + "=") + 1;
      if (pstart == 0)
        return XMLString;
      String forDelete = paramname + "=\"" + valueStr + "\"";
      int pend = value.indexOf(forDelete, pstart) + forDelete.length();
      String str = value.substring(0, pstart);
      String str1 = value.substring(pend, value.length());
      nvalue = str + str1;
      return repaceXMLTag(XMLString, tagname, nvalue, occur);
    }
    else
      return XMLString;
  }

  /**
   * <p>Returns the value of the specified parameter in the specified tag</p>
   *
   * @param objValue String
   * @param details String
   * @return String
   */
  public static String getValueOfXMLTagParameter(String objValue,
                                                 String details) {
    int firstPos = 0,
        length = 0;
    // Only the opening tag, up to the first '>' outside quotes, is searched, so attributes of
    // nested elements are not matched.
    int i = indexOfOutsideQuotes(objValue, ">", firstPos);
    if (i != -1) {
      length = i;
      objValue = objValue.substring(0, length);
    }
    firstPos = 0;
    // The name must be preceded by a space and followed by '=' and a quote.
    details = " " + details + '=';
    firstPos = objValue.indexOf(details, firstPos);
    if (firstPos != -1) {
      // The + 1 skips the opening quote. For "<FIELD name=\"id\" />", " name=" is at 6, so the
      // value starts at 6 + 6 + 1 = 13 and reads "id".
      firstPos = firstPos + details.length() + 1;
      length = 0;
      // skip to the closing quote, ignoring escaped quotes
      while (objValue.charAt(firstPos + length) != '\"' ||
             ( (objValue.charAt(firstPos + length) == '\"') &&
              (objValue.charAt(firstPos + length - 1) == '\\')))
        length++;
      return objValue.substring(firstPos, firstPos + length);
    }
    // null means the parameter is absent, which callers keep apart from an empty value.
    return null;
  }

  /**
   * <p>Returns the parameter value</p>
   *
   * @param XMLString String
   * @param tagname String
   * @param occur int
   * @param paramname String
   * @return String
   */
  public static String getValueOfXMLParameter(String XMLString, String tagname,
                                              int occur, String paramname) {
    String value = getXMLTagElementBody(XMLString, tagname, occur);
    return getValueOfXMLTagParameter(value, paramname);
  }

  /**
   * <p>Sets the parameter value</p>
   *
   * @param XMLString String
   * @param tagname String
   * @param occur int
   * @param paramname String
   * @param paramValue String
   * @return String
   */
  public static String setValueOfXMLParameter(String XMLString, String tagname,
                                              int occur,
                                              String paramname,
                                              String paramValue) {
    // Only the first matching text of the occur-th element is rewritten in the whole string.
    String value = getXMLTagElementBody(XMLString, tagname, occur);
    value = setValueOfXMLTagParameter(value, paramname, paramValue);
    return repaceXMLTag(XMLString, tagname, value, occur);
  }

  public static String setValueOfXMLTagParameter(String objValue,
                                                 String details,
                                                 String replacement
                                                 ) {
    int firstPos,
        length = 0;
    StringBuffer sB = new StringBuffer();
    length = objValue.length();
    try {
      // The first " name=" is used: the name must be preceded by a space.
      firstPos = objValue.indexOf(" " + details + "=");
      if (firstPos == -1)
        return objValue;
      // The + 3 skips the space, '=' and the opening quote. For "<F a=\"x\"/>" and "a",
      // 2 + 1 + 3 = 6 is where "x" starts.
      firstPos = firstPos + details.length() + 3;
      for (int i = 0; i < firstPos; i++)
        sB.append(objValue.charAt(i));
      sB.append(replacement);
      int i = 0;
      // The old value is skipped up to its closing quote, which is kept, so replacement lands
      // between the original quotes.
      while (objValue.charAt(firstPos + i) != '"')
        i++;
      for (int j = firstPos + i; j < length; j++)
        sB.append(objValue.charAt(j));
    }
    catch (Exception e) {
      return objValue;
    }
    return sB.toString();
  }

  /**
   * <p>Replaces the tag element with the same name and occurence by the specified value</p>
   *
   * @param XMLString String
   * @param tagname String
   * @param replacement String
   * @param occur int
   * @return String
   */

  public static String repaceXMLTag(String XMLString, String tagname,
                                    String replacement, int occur) {
    int i = 0;
    String value = getXMLTagElementBody(XMLString, tagname, occur);
    // The first place where the element text appears is replaced.
    int pos = XMLString.indexOf(value);
    StringBuffer str = new StringBuffer();
    if (pos != -1) {
      i = pos;
      str.append(XMLString.substring(0, i)).append(replacement).append(XMLString.substring(
          i + value.length(),
          XMLString.length()));
    }
    else
      str.append(XMLString);
    return str.toString();
  }

  public static String insertBefore(String XMLString, String objective,
                                    String replacement, int occur) {
    int i = 0;
    StringBuffer str = new StringBuffer();
    int pos = XMLString.indexOf(objective);
    int ln = objective.length();
    // occur is 1-based. The search steps past each full match, so overlapping occurrences are not
    // counted.
    for (i = 1; i < occur; i++) {
      pos = XMLString.indexOf(objective, pos + ln);
    }
    pos = XMLString.indexOf(objective);
    for (i = 1; i < occur; i++) {
      pos = XMLString.indexOf(objective, pos + ln);
    }
    if (pos != -1) {
      i = pos;
      str.append(XMLString.substring(0, i)).append(replacement).append(XMLString.substring(
          i));
    }
    else
      str.append(XMLString);
    return str.toString();
  }

  public static String insertAfter(String XMLString, String objective,
                                   String replacement, int occur) {
    int i = 0;
    StringBuffer str = new StringBuffer();
    int pos = XMLString.indexOf(objective);
    // The replacement goes right after the occur-th objective, with the same 1-based counting as
    // insertBefore.
    for (i = 1; i < occur; i++) {
      pos = XMLString.indexOf(objective, pos + objective.length());
    }
    if (pos != -1) {
      i = pos;
      str.
          append(XMLString.substring(0, i + objective.length())).
          append(replacement).
          append(XMLString.substring(i + objective.length()));
    }
    else
      str.append(XMLString);
    return str.toString();
  }

  public static String insertXMLTagBody(String XMLString, String tagname,
                                        String objective, int occur) {
    int i = 0;
    String value = getXMLTagElementBody(XMLString, tagname, occur);
    int pos = XMLString.indexOf(objective);
    StringBuffer str = new StringBuffer();
    if (pos != -1) {
      i = pos;
      str.append(XMLString.substring(0, i + value.length())).append(objective).
          append(XMLString.substring(i + value.length()));
    }
    else
      str.append(XMLString);
    return str.toString();
  }

  public static Vector getRowParameters(String tagBody) {
    Vector ret = new Vector();
    if (tagBody.length() == 0)
      return ret;
    // The input is taken as a self-closing tag. Its last two characters ("/>") are removed, and a
    // trailing space is added so that the last attribute is delimited like the others.
    tagBody = tagBody.trim();
    tagBody = tagBody.substring(0, tagBody.length() - 2);
    tagBody = tagBody + " ";
    StringBuffer sB = new StringBuffer(tagBody);
    int iCount = 1;
    FRectangleParser nParser = new FRectangleParser();
    String param = "";
    int pos = 0;
    do {
      nParser = FTools.getParamEx(sB, 1, " ", pos);
      param = nParser.sValue.trim();
      pos = nParser.pos;
      // Each nonempty token is split at its first '=' and its value loses its first and last
      // characters (the quotes). For example, id="5" becomes ["id", "5"].
      if (param.length() > 0) {
        Vector myRow = new Vector();
        myRow.addElement(param.substring(0,
                                         param.indexOf('=')));
        param = param.substring(param.indexOf('=') + 1, param.length());
        myRow.addElement(param.substring(1, param.length() - 1));
        ret.addElement(myRow);
      }
      iCount++;
    }
    while (param.length() > 0);
    return ret;
  }

  public FXMLTools() {
  }
}
