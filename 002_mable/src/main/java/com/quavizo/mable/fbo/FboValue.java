/*
 * Holds one named field value of a business object together with its JDBC type code, type name,
 * column size, a bit set of flags and two history stacks that let changes be undone. setValue,
 * setFlag and setFlags push the prior state onto previousValues and previousFlags. rollback pops
 * one step, rollbackToStart returns to the first entry, and commit drops the history so the
 * current value becomes the new start. sqlFormat renders a String value as a SQL literal chosen by
 * the type code, and compare orders two values whose type names are compatible, either as numbers
 * or as text. The mutators, clone, compare and the overridden name and value accessors are
 * synchronized on the instance.
 */
package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.jdbc.helpers.FJdbcDataTypeHelper;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.Null;
import com.quavizo.mable.util.interfaces.FCloneInterface;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Types;
import java.util.Vector;

public class FboValue extends FNamedValue implements Serializable, Cloneable, FCloneInterface, Comparable {
  /**
     * fbo type @see  FJdbcDataTypeHelper
     */
    private int type; 
    /**
     * fbo remote object
     */
    private FboRemote fbo;
    /**
     * is value modified since last reset
     */
    private boolean modified;
    /**
     * data type name 
     */
    private String typename;
    /**
     * data column length
     */
    private int maxsize = -1;
    /**
     * fbo value flags
     */
    private long flags = 0L;
    /**
     * previous flags values used for rollbacks
     */
    private Vector previousFlags = new Vector();
    /**
     * previous values used for rollback
     */
    private Vector previousValues = new Vector();
    /**
     * are flags changed since last commit or rollback
     */
    private boolean flagsChanged = false;
    /**
     * is value persistent
     */
    private boolean persistent = true;
    
    /**
     * Produces an empty copy: clone keeps type, typename, maxsize, flags, fbo and persistence,
     * then resetAll drops the value and the whole value history.
     */
    public FboValue getNew()
    {
        FboValue cople = (FboValue)clone();
        cople.resetAll();
        return cople;
    }
    
    public void resetAll(){
        // setValue(null) pushes the current value, but the clear on the next line discards it. The
        // history ends up empty, so the next setValue records its argument as the start value.
        setValue(null);
        previousValues.clear();
        resetStatus();
    }
    
    /**
     * Clears only the modified and flags-changed markers. The value and flag histories and the
     * flags themselves stay as they are, so a later setFlag records the current flags as a fresh
     * previous entry.
     */
    public void resetStatus(){
        setModified(false);
        flagsChanged = false;
       
    }
    
    public FboValue() {
      super();   
      // Goes to the superclass directly so the null does not enter previousValues; the history
      // stays empty until the first setValue.
      super.setValue(null);
    }
    
    public FboValue(FboRemote fbo){
        this.fbo = fbo;        
    }
    
    public FboValue(String name, FboRemote fbo) {
      super();        
      setName(name);
      this.fbo = fbo;
    }
    
    public FboValue(String name, Object value, FboRemote fbo)
    {
        super(name, value);
        // On a new instance previousValues has just been created empty, so the initial value
        // becomes the start value returned by getStartValue.
        if (previousValues.size()==0){
            setPreviousvalue(value);
        }
        this.fbo = fbo;
    }
    
    /**
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return Returns the fbo.
     */
    public FboRemote getFbo() {
        return fbo;
    }

   
    /**
     * @return isModified value
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * @return Returns the typename.
     */
    public String getTypename() {
        return typename;
    }

    /**
     * @return Returns the maxsize.
     */
    public int getMaxsize() {
        return maxsize;
    }

   
    /**
     * @return the most recently stored previous value
     */
    public Object getPreviousvalue() {
        // History is a stack: index 0 is the start value and the last entry is the most recent
        // prior value. When it is empty a new Null marker is returned instead of null, which lets
        // rollback tell no history apart from a stored null.
        if (previousValues.size()>0){
            return previousValues.get(previousValues.size()-1);
        }
        else return new Null();
    }

    /**
     * @return start  value
     */
    public Object getStartValue() {
        // The start entry is the value recorded first, at the last commit or at the last
        // rollbackToStart; a Null marker is returned when nothing is recorded.
        if (previousValues.size()>0){
            return previousValues.get(0);
        }
        else return new Null();
    }
    
    
    /**
     * @return flags value
     */
    public long getFlags() {
        return flags;
    }

    /**
     * @return is value persistent 
     */
    public boolean isPersistent() {
        return persistent;
    }
    /**
     * @return is flags has changed since last commit action 
     */
    public boolean isIsFalgsChanged() {
        return flagsChanged;
    }

    /**
     * @return gets previous flags value 
     */
    public long getPreviousflags() {
        // Flags history mirrors the value history; with no entries 0 is returned, so restoring
        // from an empty stack yields flags 0.
        if (previousFlags.size()>0){
            return ((Long)previousFlags.get(previousFlags.size()-1)).longValue();
        }
        else return 0L;
    }

    /**
     * @return start flags value
     */
    public long getStartflags() {
        if (previousFlags.size()>0){
            return ((Long)previousFlags.get(0)).longValue();
        }
        else return 0L;
    }
    
    
    
    /**
     * sets the fbo remote object
     */
    public synchronized void setFbo(FboRemote fbo) {
        this.fbo = fbo;
    }

    /**
     * sets new modified value
     */
    public synchronized void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * sets new Type name
     */
    public synchronized void setTypename(String type) {
        this.typename = type;
    }

    /**
     * sets new MAx size value
     */
    public synchronized void setMaxsize(int maxsize) {
        this.maxsize = maxsize;
    }

   
    /**
     * sets new flags value
     */
    public synchronized void setFlags(long flags) {
        // Only the first flag change after a commit, rollback or resetStatus records the old
        // flags, so one rollback undoes all flag changes made since then.
        if (!this.flagsChanged) {
            setPreviousflags(this.flags);
            this.flagsChanged = true;
        }
        this.flags = flags;
    }

    /**
     * adds a previous value
     */
    public synchronized void setPreviousvalue(Object previousvalue) {
        // Appends rather than replaces; every call adds one history entry.
        this.previousValues.add(previousvalue);
    }

    /**
     * sets new persistant value
     */
    public synchronized void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * sets if flags changed
     */
    public synchronized void setIsFalgsChanged(boolean isFalgsChanged) {
        this.flagsChanged = isFalgsChanged;
    }
    
    /**
     * sets new previous flags
     */
    public synchronized void setPreviousflags(long previousflags) {
        // Likewise appends one entry to the flags stack.
        this.previousFlags.add(new Long(previousflags));
    }
    
    /**
     * Normal update: the previous value is recorded so rollback can restore it; the modified
     * marker is not touched.
     */
    public synchronized void setValue(Object v){
        setValue(v,false);
    }
    
    /**
     * Example: on an empty history setValue("a") stores [a] with value a; setValue("b") pushes a,
     * giving [a, a] with value b; rollback then restores a and pops back to [a]. With isReset true
     * the old value is not recorded, so that change cannot be undone by rollback.
     */
    public synchronized void setValue(Object v, boolean isReset){
        
        if (previousValues.size()==0) {
            setPreviousvalue(v); //init        
        }
        else if (!isReset){
            setPreviousvalue(getValue());
        }  
        super.setValue(v);
    }
    
    /**
     * Undoes one step. It restores the most recent prior value unless the history is empty (Null
     * marker) and restores flags only if they changed since the last commit. It then pops one
     * entry from each stack but never the last, so the start entry survives any number of
     * rollbacks.
     */
    public synchronized void rollback() {
        Object old = getPreviousvalue();
        if (!(old instanceof Null)){
            super.setValue(old);
        }
        if (this.flagsChanged) {
            this.flags = getPreviousflags();
            this.flagsChanged = false;
        }
        if (this.previousFlags.size()>1) {
          this.previousFlags.remove(this.previousFlags.size()-1);
        }
        if (this.previousValues.size()>1) {
          this.previousValues.remove(this.previousValues.size()-1);
        }
    }
    
    /**
     * Example: history [a, a, b] with value c becomes value a and history [a]. With an empty
     * history the start value is a Null marker, and that marker becomes the value. Flags revert to
     * the first recorded flags only when they changed since the last commit or rollback.
     */
    public synchronized void rollbackToStart() {
        Object val = getStartValue();
        super.setValue(val);
        previousValues.clear();
        setPreviousvalue(val);
        if (this.flagsChanged) {
            this.flags = getStartflags();
            this.previousFlags.clear();           
            setPreviousflags(this.flags);
            this.flagsChanged = false;
        }
    }
    
    /**
     * Makes the current value the new start and the only history entry, so a rollback after commit
     * no longer reaches earlier values. The flags stack is not cleared, only flagsChanged, so the
     * next flag change appends on top of the older entries.
     */
    public synchronized void commit() {
        this.flagsChanged = false;
        this.previousValues.clear();
        setPreviousvalue(this.getValue());
    }
    
    /**
     * Sets or clears the bits given in flag, recording the old flags on the first change as
     * setFlags does.
     */
    public synchronized void setFlag(long flag,boolean s) throws  RemoteException, FException{
        if (!this.flagsChanged) {
            setPreviousflags(this.flags);
            this.flagsChanged = true;
        } 
        if (s) {
            this.flags = this.flags |flag;
            
        }
        else {
            // -1*(flag+1) equals the bitwise complement ~flag in two's complement, so this clears
            // exactly the bits in flag. Example: flag 4 gives -5, binary ...11111011, and flags 6
            // become 2.
            this.flags = this.flags & (-1*(flag+1));
            
        }
    }
    
    public synchronized boolean isFlag(long flag) throws RemoteException, FException {
        // True only when every bit of flag is set: with flags 4, isFlag(6) computes 4 & 6 = 4,
        // which is not 6, so it returns false; isFlag(0) is always true.
        return (flag & flags) == flag ;
    }
    /**
     * Creats a new instance of FboValue
     */
    public synchronized Object clone(){
        Object cloneobj = null;
        try{
            // Field-by-field copy. The two history Vectors are then replaced with new Vectors
            // holding the same elements, so later pushes and pops on the copy do not change this
            // instance.
            cloneobj = super.clone(); 
        }catch(Exception e){
          FDEBUG.exception( e, FMessageUtils.getMessage("exception", new String [] {} ));
        }
        ((FboValue)cloneobj).previousValues = new Vector(this.previousValues);
        ((FboValue)cloneobj).previousFlags = new Vector(this.previousFlags);
          
        // If the latest prior value or the current value implements FCloneInterface, a clone of it
        // is stored in the copy. For the prior value the clone is appended as a new history entry.
        // For the current value, setValue first pushes the original object onto the copy's history
        // and then replaces it.
        if (((FboValue)cloneobj).getPreviousvalue() != null && ((FboValue)cloneobj).getPreviousvalue() instanceof FCloneInterface){
            Object co = ((FCloneInterface)((FboValue)cloneobj).getPreviousvalue()).clone();
            ((FboValue)cloneobj).setPreviousvalue(co);
        }
        if (((FboValue)cloneobj).getValue() != null && ((FboValue)cloneobj).getValue() instanceof FCloneInterface){
            Object co = ((FCloneInterface)(((FboValue)cloneobj).getValue())).clone();
            ((FboValue)cloneobj).setValue(co);
        }
        return cloneobj;
    }
    
    public String sqlFormat(boolean escapeQuotes) {
        return sqlFormat(this,escapeQuotes);
    }
    
    /**
     * Only String values are rendered; any other value counts as null. Numeric and boolean-like
     * types give null for null or empty text, the text unquoted when it parses as a number (or
     * true/false for BOOLEAN, BIT, NULL), else a quoted string with quotes always doubled. Text
     * and date types are quoted, doubling quotes only if escapeQuotes is set; other types return
     * the text unchanged. Example: NUMERIC "12.5" gives 12.5, NUMERIC "abc" gives 'abc', VARCHAR
     * "O'Neil" with escaping gives 'O''Neil'.
     */
    public static String sqlFormat(FboValue fbovalue, boolean escapeQuotes){
       
        String res;
        int type = ((FboValue)fbovalue).getType();
        String data = null;
        if (((FboValue)fbovalue).getValue() instanceof String) {
            data = (String)((FboValue)fbovalue).getValue();
        }
        // raw keeps the unescaped text, so the numeric branch escapes it itself regardless of
        // escapeQuotes and never doubles quotes twice.
        String raw = data;
        if (escapeQuotes) {
          data = FTools.replaceAll(data, "'", "''");
        }
        switch (type){
            case Types.INTEGER:   
            case Types.SMALLINT:  
            case Types.TINYINT:   
            case Types.BIGINT:    
            case Types.REAL:      
            case Types.FLOAT:     
            case Types.DOUBLE:    
            case Types.NUMERIC:
            case Types.BOOLEAN:    
            case Types.DECIMAL:  
            case Types.BIT:
            case Types.NULL:
                if (data == null || data.length()== 0) {
                    res = "null";
                }
                else if (isNumericLiteral(raw, type)) {
                    // raw is returned as given, including surrounding spaces, because only its
                    // trimmed copy was validated.
                    res = raw;
                }
                else {
                    res = "'"+FTools.replaceAll(raw, "'", "''")+"'";
                }
                break;
            case Types.CHAR: 
            case Types.VARCHAR: 
            case Types.LONGVARCHAR:
            case Types.DATE:
            case Types.TIME: 
            case Types.TIMESTAMP:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:        
            case Types.CLOB:
            case Types.REF:
                res = data!= null ? "'"+data+"'" : "null";
                break;
            default:
                // Unlisted types return the possibly escaped text without quotes, or null when the
                // value is not a String.
                res = data;
        }
        return res;
    }

    /**
     * Example: "1e3" and " -7 " pass through BigDecimal parsing; "TRUE" passes only for the
     * BOOLEAN, BIT or NULL types; "12abc" fails.
     */
    private static boolean isNumericLiteral(String s, int type) {
        String v = s.trim();
        if (type == Types.BOOLEAN || type == Types.BIT || type == Types.NULL) {
            if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false")) return true;
        }
        try {
            new BigDecimal(v);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Combines flags plus 4096 with the value's hashCode by bitwise OR, so different values and
     * flags can map to the same number; a null value adds nothing.
     */
    public synchronized long getFboValueHashCode(){
        long value = this.flags+4096;
        if (this.getValue() != null)
            value = value | this.getValue().hashCode();
        return value;
    }

    /**
     * Comparable bridge: any exception from compare is logged and reported as -1, including a
     * ClassCastException for an argument that is not an FboValue or a value that is not a String.
     */
    public int compareTo(Object obj) {
        try {
            return compare((FboValue)obj);
        } catch (Exception ex) {
            FDEBUG.exception(ex);            
            return -1;
        }
        
    }
    
    /**
     * Missing type names count as "char". FJdbcDataTypeHelper maps both names to JDBC codes, and
     * FTools.compareDataTypes must accept the pair, otherwise an FSystemException is thrown.
     * Values are read as Strings, with null or Null treated as empty. This value's type picks the
     * comparison style.
     */
    public synchronized int compare(FboValue obj) throws RemoteException, FException{
        String newval = obj.getTypename();
        String oldval = getTypename();
        if (newval == null || newval.length() == 0) {
            newval = "char";
        }
        if (oldval == null || oldval.length() == 0) {
            oldval = "char";
        }
        int oldtype = FJdbcDataTypeHelper.getType(oldval);
        int newtype = FJdbcDataTypeHelper.getType(newval);
    
        if (obj == null || FTools.compareDataTypes(oldtype,newtype)){
            //cheks data types
            String othval = "";
            if (getValue() != null && !(getValue() instanceof Null)) 
                othval = (String)getValue();      
            String oth = "";
            if (obj.getValue() != null && !(obj.getValue() instanceof Null)) 
                oth = (String)obj.getValue();
            switch (oldtype){
                case Types.INTEGER:   
                case Types.SMALLINT:  
                case Types.TINYINT:   
                case Types.BIGINT:    
                case Types.REAL:      
                case Types.FLOAT:     
                case Types.DOUBLE:    
                case Types.NUMERIC:   
                case Types.DECIMAL:  
                    // Empty numeric values are replaced by a fixed negative literal before
                    // comparing. Equal trimmed text returns 0; otherwise FTools.compare decides
                    // between 1 and -1.
                    if (othval.equals("")) othval = "-9999999999999999999";
                    if (oth.equals("")) oth = "-9999999999999999999";
                    if (othval.trim().equals(oth.trim()))
                        return 0;
                    else 
                        if (FTools.compare(othval.trim(),oth.trim(),true) )
                            return 1;
                        else
                            return -1;
                case Types.CHAR: 
                case Types.VARCHAR: 
                case Types.LONGVARCHAR:
                case Types.DATE:
                case Types.TIME: 
                case Types.TIMESTAMP:
                case Types.BIT:       
                case Types.BOOLEAN:    
                case Types.NULL:
                case Types.VARBINARY:
                case Types.LONGVARBINARY:        
                case Types.CLOB:
                case Types.REF:
                    // Text, date, bit and binary types compare lexicographically by
                    // String.compareTo, so "10" sorts before "9".
                    return othval.compareTo(oth);                                   
                // Types listed in neither group, such as BLOB, raise an FSystemException naming
                // the numeric type code.
                default:
                    {
                        String msg = "Unknown data type '"+oldtype+"' !";
                        throw new FSystemException(msg);                    
                    }
            }            
        }        
        else {
            // The message carries both type names and both values for the incompatible case.
            String msg = FMessageUtils.getMessage("exception", new String [] {oldval,(String)getValue(), newval, (String)obj.getValue(),});
            throw new FSystemException(msg);
        }    
    }
    
    /**
     * Overridden so that name and value access lock on the same monitor as the history mutators.
     */
    public synchronized String getName(){
        return super.getName();
    }
    
    public synchronized Object getValue(){
        return super.getValue();
    }
    
    public synchronized void setName(String name){
        super.setName(name);
    }
    
     /**
      * Debug text listing name, value, type, type name, start value, modified state, max size,
      * persistence and hashCode. The start value shows a Null marker when there is no history.
      */
     public String toString(){
        StringBuffer str = new StringBuffer(this.getClass().getName());  
        str.append(": ");
        str.append(new StringBuffer("name=").append(getName()).toString());
        str.append(": ");
        str.append(new StringBuffer("value=").append(getValue()).toString());
        str.append(": ");
        str.append(new StringBuffer("type=").append(getType()).toString());
        str.append(": ");
        str.append(new StringBuffer("type name=").append(getTypename()).toString());
        str.append(": ");
        str.append(new StringBuffer("start value=").append(getStartValue()).toString());
        str.append(": ");
        str.append(new StringBuffer("is changed=").append(isModified()).toString());
        str.append(": ");
        str.append(new StringBuffer("max size=").append(getMaxsize()).toString());
        str.append(": ");
        str.append(new StringBuffer("is persistent=").append(isPersistent()).toString());
        str.append(new StringBuffer("hashCode=").append(this.hashCode()).toString());
        return str.toString();
    }
}
