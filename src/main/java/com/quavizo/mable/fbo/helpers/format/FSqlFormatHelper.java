/*
 * Replaces named parameters in SQL text with values read from an FboSet tree. getFieldsList scans
 * the text for tokens that start with the ':' prefix. getFboSetContaner maps each token to a
 * container set, a record and an attribute name, relative to the set given to the constructor.
 * format turns each token into a string and then replaces the tokens in the text. Marker
 * characters after the prefix change what is read: '#' turns off quote escaping, and '^', '$',
 * '&', '@' and '%' fetch a max size, a system parameter, a localized message or flag data instead
 * of the field value.
 */
package com.quavizo.mable.fbo.helpers.format;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.Fbo;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.fbo.FboValue;
import com.quavizo.mable.fbo.parsers.FFboSetContanerParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FExtendedVector;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.Null;

import java.rmi.RemoteException;

public final class FSqlFormatHelper {


  private FboSet fboSet;
  /**
   * Record at the set's cursor when the helper was built. It stays null if the cursor was -1, and
   * later cursor moves are not picked up.
   */
  private Fbo    currentFbo;


  public FSqlFormatHelper(FboSet fboset) throws RemoteException, FException {

    fboSet = fboset;

    // A cursor of -1 means there is no current record, so getFbo is not called.
    if (fboset.getCursor() > -1)
      currentFbo = (Fbo)fboset.getFbo();

  }

  private static String PARAM_PREFIX = ":";

  /**
   * format variants leave quote doubling off, while the formatSql variants turn it on. sqlValsMode
   * chooses between the record's own sqlFormat output and the raw value from the set.
   */
  public String format(String sql) throws RemoteException, FException {
    return format(sql, false);
  }

  public String formatSql(String sql) throws RemoteException, FException {
    return formatSql(sql, false);
  }

  public String format(String sql, boolean sqlValsMode) throws RemoteException, FException {
    return format(sql,getFieldsList(sql, PARAM_PREFIX),sqlValsMode,false);
  }

  public String formatSql(String sql, boolean sqlValsMode) throws RemoteException, FException {
    return format(sql,getFieldsList(sql, PARAM_PREFIX),sqlValsMode,true);
  }

  /**
   * fieldsList is changed in place: a token that resolves to no attribute is deleted and gets no
   * value. This keeps fieldsList and fieldsVal the same size and order for the final replacement
   * pass. Any NullPointerException while resolving a token gives that token an empty value.
   */
  public String format(String sql, FExtendedVector fieldsList, boolean sqlValsMode, boolean escapeWhiteChars) throws RemoteException, FException {

    FExtendedVector fieldsVal = new FExtendedVector();

    // There is nothing to replace, so the text is returned unchanged.
    if ( (sql.trim().length() == 0) || (fieldsList.size() == 0) )
      return sql;

    int fieldsListSize = fieldsList.size();

    // Keeps the previous value when a field resolves to nothing
    String currentValue = "";

    for (int i = 0; i < fieldsListSize; i++) {

      FFboSetContanerParser contFboSet = getFboSetContaner((String)fieldsList.Get(i));

      try {

        String attrName = contFboSet.attributeName.toUpperCase();

        // A blank attribute is dropped before any value is added, which keeps both lists aligned.
        // The index is stepped back so the next token is not skipped.
        if (attrName == null || attrName != null && attrName.trim().length() == 0) {
          fieldsList.delete(i);
          i--;
          fieldsListSize--;
          continue;
        }

        boolean notEscaping = false;

        // '#' is stripped first, so it may come before the other markers, as in ':#@NAME'.
        if (attrName.length() > 0 && attrName.charAt(0) == '#') {
          notEscaping = true;
          attrName = attrName.substring(1);
        }

        if (
            ( attrName.length() > 0 && attrName.charAt(0) == '$' ) ||
            ( attrName.length() > 0 && attrName.charAt(0) == '@' ) ||
            ( attrName.length() > 0 && attrName.charAt(0) == '%' ) ||
            ( attrName.length() > 0 && attrName.charAt(0) == '^' ) ||
            ( attrName.length() > 0 && attrName.charAt(0) == '&' )
           ) {

          if (attrName.length() > 0 && attrName.charAt(0) == '^') {

            String fName = attrName.substring(1, attrName.length());

            // '^NAME' gives the declared maximum size of NAME in the container record, as text.
            currentValue = "" + (contFboSet.getContanerFbo()).getFboValue(fName).getMaxsize();

          } else if (attrName.length() > 0 && attrName.charAt(0) == '$') {

            // The '$' stays in the name used as the system parameter key.
            currentValue = (contFboSet.getContanerFboSet()).getSystemParameter(attrName);

          }
          else if (attrName.length() > 0 && attrName.charAt(0) == '&') {

            String fName = attrName.substring(1);

            currentValue = (contFboSet.getContanerFboSet()).getLocalizedMessage(fName);

          }
          else if (
                    ( attrName.length() > 0 && attrName.charAt(0) == '@' ) ||
                    ( attrName.length() > 0 && attrName.charAt(0) == '%' )
                  ) {

            boolean isFbo = true;

            if (attrName.charAt(0) == '%')
              isFbo = false;

            String fName = attrName.substring(1, attrName.length());

            // Without a '$', the flags value itself is returned. '@' reads it from the container
            // record, and '%' reads it from the container set's value-status collection.
            if (fName.indexOf("$") == -1) {

              if (isFbo)
                currentValue = "" + (contFboSet.getContanerFbo()).getFboValue(fName).getFlags();
              else
                currentValue = "" + ((FboValue)(contFboSet.getContanerFboSet()).getFboValStatuses().getNamed(fName)).getFlags();

            } else {

              // 'NAME$N' splits at the first '$'. For '@STATUS$4', the value STATUS is asked
              // isFlag(4).
              String flagName = fName.substring(fName.indexOf("$") + 1, fName.length());
              String actionFboName = fName.substring(0, fName.indexOf("$"));

              long currentFlag = 0;

              try {
                // A non-numeric flag number stops the whole formatting with an FSystemException.
                currentFlag = Long.parseLong(flagName);
              }
              catch (Exception e) {
                FDEBUG.printStackTrace(e);
                String args[] = new String[] {fboSet.getName(), ""+ flagName, e.getMessage()};
                String errMsg = FMessageUtils.getMessage("exception", args);
                throw new FSystemException(errMsg, e);
              }

              // In sqlValsMode the flag result is wrapped in single quotes unless '#' was given.
              String buf = "'";
              if (!sqlValsMode || notEscaping)
                buf = "";

              if (isFbo)
                currentValue = buf + (contFboSet.getContanerFbo()).getFboValue(actionFboName).isFlag(currentFlag) + buf;
              else
                currentValue = buf + ((FboValue)(contFboSet.getContanerFboSet()).getFboValStatuses().getNamed(actionFboName)).isFlag(currentFlag) + buf;

            }

          }

        } else if (attrName.length() > 0) {

          // In raw mode the value comes from the set, and any value that is not a String counts as
          // null.
          if (!sqlValsMode) {
            if ( !contFboSet.contanerFbo.isAttribute(attrName) ) {
              fieldsList.delete(i);
              i--;
              fieldsListSize--;
              continue;
            }
            Object value = contFboSet.contanerFboSet.getValue(attrName);
            currentValue = value instanceof String ? (String)value : null;

            int fldType = contFboSet.contanerFbo.getFboValue(attrName).getType();

            // Empty values of these types become SQL null
            if (fldType == 8  ||
                fldType == 6  ||
                fldType == 3  ||
                fldType == 4  ||
                fldType == 5  ||
                fldType == -6 ||
                fldType == 16 ||
                fldType == 2
               ) {

              // Only null or a zero-length string becomes null; a string of spaces is kept as is.
              if (currentValue == null || currentValue.length() == 0)
                currentValue = "null";

            } else {


              // For the other types, null becomes an empty string, so the token is replaced by
              // nothing.
              if (currentValue == null) {
                currentValue = "";

              } else {

                // Single quotes are doubled only for formatSql calls without '#'; for example,
                // O'Neil becomes O''Neil.
                if (escapeWhiteChars && !notEscaping) {
                  currentValue = FTools.replaceAll(currentValue, "'", "''");
                }

              }
            }

          } else {

            // sqlValsMode hands quoting to the record's sqlFormat. With '#', false is passed so
            // the output is not escaped.
            if (!notEscaping) {

              if ( !contFboSet.contanerFbo.isAttribute(attrName) ) {
                fieldsList.delete(i);
                i--;
                fieldsListSize--;
                continue;
              }
              currentValue = contFboSet.contanerFbo.sqlFormat(attrName, escapeWhiteChars);
            } else {

              if ( !contFboSet.contanerFbo.isAttribute(attrName) ) {
                fieldsList.delete(i);
                i--;
                fieldsListSize--;
                continue;
              }
              currentValue = contFboSet.contanerFbo.sqlFormat(attrName, false);

            }

          }

        }

      } catch (NullPointerException npe) {
        // An empty value is still added, so the token is replaced with nothing rather than left in
        // the text.
        currentValue = "";
      }

      fieldsVal.Add(currentValue);

    }

    int fieldsValSize = fieldsVal.size();

    for (int i = 0; i < fieldsValSize; i++) {
      // Both null entries and Null objects become the SQL literal null.
      if (fieldsVal.Get(i) == null || (fieldsVal.Get(i) instanceof Null)) {
        fieldsVal.setAt("null", i);
      }
    }

    // The size is recounted because deletions in the loop above shrink the list.
    fieldsListSize = fieldsList.size();

    for (int i = 0; i < fieldsListSize; i++) {
      String binder = (String)fieldsList.Get(i);
      // Each token, still carrying its ':' prefix, is replaced with the value at the same index.
      sql = FTools.replaceAllBinder(sql, binder,(String)fieldsVal.Get(i));
    }

    return sql;

  }

  /**
   * Resolves a token to the set that holds it, the record to read and the attribute name. A dotted
   * name first looks for a set named by its first part, among the helper's set, its ancestors and
   * then getFboSet. If none matches, the first part is dropped and the middle parts are followed
   * as child sets.
   */
  public FFboSetContanerParser getFboSetContaner(String refName) throws RemoteException, FException {

    if ( refName !=null && refName.charAt(0) == ':' ) {
      refName = refName.substring(1, refName.length());
    }

    FFboSetContanerParser result = new FFboSetContanerParser();

    FExtendedVector fullName = new FExtendedVector();
    FboSet currentFboSet = fboSet;

    // fullName is filled from the name wrapped in dots. Its first entry is used as the set name
    // and its last entry as the attribute.
    fullName.complete("." + refName + ".", ".");

    if (refName.indexOf(".") != -1) {

      // Climbs through parents until a set's name equals the first part or the root is reached.
      while (currentFboSet.getParentFboSet() != null && !currentFboSet.getName().equals((String)fullName.Get(0)) ) {
        FboSetRemote tmp = currentFboSet.getParentFboSet();
        if (tmp == null)
          break;
        currentFboSet = (FboSet)tmp;
      }

      if (!currentFboSet.getName().equals((String)fullName.Get(0)))
        currentFboSet = (FboSet) currentFboSet.getFboSet((String)fullName.Get(0));

      if ( currentFboSet.getName().toUpperCase().equals(((String)fullName.Get(0)).toUpperCase())) {

        result.contanerFboSet = currentFboSet;
        result.attributeName  = ((String)fullName.Get(fullName.size() - 1)).toUpperCase();

        // The record is read only when the set has a cursor and at least one row; otherwise
        // contanerFbo stays null.
        if ( !(currentFboSet.getCursor() == -1) && !(result.contanerFboSet.getCount() <= 0) ) {
          result.contanerFbo = (Fbo)currentFboSet.getFbo();
        }

        // For the helper's own set, the record captured at construction takes precedence over the
        // set's current cursor.
        if ( (currentFbo != null) && (currentFboSet == fboSet))
          result.contanerFbo = currentFbo;

        return result;
      }

      // No set matched the first part, so it is removed. The parts before the last are then walked
      // as child sets, in order.
      fullName.delete(0);

      int fullNameSize = fullName.size();

      for (int i = 0; i < fullNameSize - 1; i++) {
        currentFboSet = (FboSet)currentFboSet.getChildFboSet( ((String)fullName.Get(i)).toUpperCase() );
      }

      result.contanerFboSet = currentFboSet;
      result.attributeName = ((String)fullName.Get(fullName.size() - 1)).toUpperCase();
      result.contanerFbo = (Fbo)currentFboSet.getFbo();

      if ( (currentFbo != null) && (currentFboSet == fboSet))
        result.contanerFbo = currentFbo;

      return result;
    }

    // An undotted name refers to the helper's own set. The name keeps its case here, and format
    // upper-cases it.
    result.contanerFboSet = currentFboSet;
    result.attributeName = refName;

    if (currentFboSet.getCursor() != -1)
      if (currentFbo != null)
        result.contanerFbo = currentFbo;
      else
        result.contanerFbo = (Fbo)currentFboSet.getFbo();

    return result;

  }

  /**
   * Collects tokens in the order they appear, each one including the prefix. A token runs over
   * letters, digits, '$', '_', '.', '#' and '&'. It may also contain '@', '%' and '^', but only
   * while it holds at most two characters. Only tokens with an upper-case letter or a digit are
   * kept, so ':id' is skipped while ':ID' is returned. A null string is logged and gives an empty
   * list.
   */
  public static FExtendedVector getFieldsList(String str, String prefixDelemiter) {

    FExtendedVector fields = new FExtendedVector();

    try {

      if (str.length() == 0)
        return fields;

      StringBuffer sbuf = new StringBuffer();

      for (int i = 0; i < str.length() - 1; i++) {

        if (FTools.isDelemiter(str, prefixDelemiter, i)) {

          int j = i;

          while (j < str.length()) {

            sbuf.append(str.charAt(j));

            boolean more = false;

            if (j != str.length() - 1) {
              char next = str.charAt(j + 1);
              // '@', '%' and '^' may only follow the prefix directly
              more = ( (next >= 'a' && next <= 'z') ||
                       (next >= 'A' && next <= 'Z') ||
                       (next >= '0' && next <= '9') ||
                       next == '$' || next == '_' || next == '.' || next == '#' ||
                       next == '@' || next == '%' || next == '^' || next == '&' ) &&
                     ( (next != '@' && next != '%' && next != '^') || sbuf.length() <= 2 );
            }

            if (more) {
              j++;
              continue;
            }

            String field = sbuf.toString();

            if (field.trim().length() > 1 && containsUpperOrDigit(sbuf))
              fields.Add(field);

            sbuf = new StringBuffer();
            // Scanning resumes after the token, so its inner characters are not tested again as
            // prefixes.
            i = j;
            break;
          }
        }
      }

    } catch (NullPointerException npe) {
      FDEBUG.exception(npe, FMessageUtils.getMessage("exception", new String[] {str, prefixDelemiter, npe.getMessage()}));
    }

    return fields;

  }

  /**
   * With the ':' prefix, the prefix never matches, so only the name part decides the result.
   */
  private static boolean containsUpperOrDigit(StringBuffer sbuf) {

    for (int i = 0; i < sbuf.length(); i++) {

      if ( (sbuf.charAt(i) >= 'A' && sbuf.charAt(i) <= 'Z' ) ||
           (sbuf.charAt(i) >= '0' && sbuf.charAt(i) <= '9' ))
        return true;
    }
    return false;
  }
}
