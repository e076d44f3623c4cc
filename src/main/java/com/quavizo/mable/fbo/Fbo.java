package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.interfaces.FboConstantsInterface;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;

/**
 * This is a MABLE Framework core Class.
 * Representation class for the Form Bean Object.
 * Object that have a state ( attributes ) and messages. <p>
 * This class is based on the {@link com.quavizo.mable.fbo.FboValue} class.
 */
public class Fbo
  extends UnicastRemoteObject
  implements FboRemote, FboConstantsInterface, FNameInterface, Serializable, Cloneable, FCloneInterface {

    // classe di appartenenza
    private String name = null;

    // traccia
    private String tracePrefix = " fbo=";
    // attributes name/value of the fbo
    private FNamedVector fboValues = new FNamedVector();
    // flag status
    private long status = 0;

    // fbo messages
    private FNamedVector messages = new FNamedVector();

    /**
     * Creates an Fbo with the given name
     */
    public Fbo(String name) throws RemoteException {
        // super() exports this object for RMI calls as soon as it is constructed, which is why the
        // constructor declares RemoteException.
        super();
        this.name = name;
        // Both this and setName give the prefix the form " fbo=<name>". A null name yields "
        // fbo=null".
        this.tracePrefix += name ;
    }

    /*********************************************************************************************
     * FRAMEWORK METHODS
     */

    /**
     * Return if the attribute exist in the FBO
     * ( this methods is called from other framework classes )
     * @param tablePageSourceName String
     * <p>
     * @returns boolean
     * <p>
     * @throws java.rmi.RemoteException
     */
    public boolean isAttribute(String tablePageSourceName) throws RemoteException {
        return fboValues.isNamedElement( tablePageSourceName );
    }

    /**
     * Valorize the status of an Fbo
     * ( this methods is called from other framework classes )
     * @param flag long
     * @param val boolean
     * <p>
     * @throws java.rmi.RemoteException
     */
    public void setFlag(long flag, boolean val) throws RemoteException, FException {
        // A mask with several bits sets or clears all of them at once. setFlag(6L, false) clears
        // both the new and updated bits and leaves bit 1 alone.
        if(val)
          status |= flag;            // set bit
        else
          status &= ~flag;           // clear bit
    }

    /**
     * Check if the flag is valorized to true.
     * ( this methods is called from other framework classes )
     * @param flag long
     * <p>
     * @returns boolean
     * <p>
     * @throws java.rmi.RemoteException
     * @throws FException
     */
    public boolean isFlag(long flag) throws RemoteException, FException {
        // True only when every bit of the mask is set. With status 4, isFlag(4L) is true but
        // isFlag(6L) is false. A mask of 0 always returns true.
        if( (flag & status) == flag )
          return true;
        else
          return false;
    }

    /**
     * isModified: return true if the fbo is updated, new or deleted.
     * @return true if the FBO has been modified or deleted or there is a new Fbo
     * <p>
     * @throws java.rmi.RemoteException
     */
    public boolean isModified() throws RemoteException {
        // 4 = updated, 2 = new, 1 = deleted
        if(isFlag(4L) || isFlag(2L) || isFlag(1L) )
          return true;
        // Reached only when bits 4, 2 and 1 are all clear. Other bits of status never make the fbo
        // count as modified.
        return false;
    }

    /**
     * Return a new Fbo: a clone of this one with all its values reset.
     */
    public FboRemote getNew() throws RemoteException, FException {
        FDEBUG.trace(tracePrefix);
        // clone() returns null when super.clone() fails, and the reset() call on the next line
        // then runs on null.
        Fbo fbo = (Fbo) this.clone();
        // The copy keeps this fbo's status bits, because reset() touches only the values. A clone
        // of an updated fbo is still flagged updated.
        fbo.reset();
        return (FboRemote) fbo;
    }

    /**
     * Reset all the values of the fbo
     * ( this methods is called from other framework classes )
     * <p>
     * @exception FException
     */
    public void reset() throws RemoteException, FException {
        FDEBUG.trace(tracePrefix);
        // Only the values are reset; status and messages are left as they are.
        for( Enumeration e = getFboValues().elements(); e.hasMoreElements(); )
          ((FboValue) e.nextElement()).resetAll();
    }
    /**
     * Reset the status of the value( this methods is called from other framework classes )
     * <p>
     * @exception FException
     */
    public void resetValueStatuses() throws RemoteException, FException {
        // Unlike reset(), this calls resetStatus() on each value. The fbo's own status field is
        // unchanged.
        FDEBUG.trace(tracePrefix);
        for( Enumeration e = getFboValues().elements(); e.hasMoreElements(); )
          ((FboValue) e.nextElement()).resetStatus();
    }

    /**
     * Return the name of the Fbo
     * <p>
     * @return String the name of the Fbo
     */
    public String getName() throws RemoteException {
        return name;
    }

    /**
     * Set the FBO name
     * ( this methods is called from other framework classes )
     * @param newname String the name of the Fbo
     * <p>
     * @throws java.rmi.RemoteException
     */
    public void setName(String newname) throws RemoteException {
        name = newname;
        tracePrefix = " fbo=" + name ;
    }

    /**
     * This methods return the requested FBO value.
     * <p>
     * @param name String
     * <p>
     * @exception FException
     * <p>
     * @return
     */
    public FboValue getFboValue(String name) throws RemoteException, FException {
        // Any exception from the lookup, whatever its cause, is rethrown as FSystemException, so
        // callers see one exception type.
        try {
            // return the value taken from the vector
            return ((FboValue) fboValues.getNamed( name ));
        }
        catch (Exception e) {
                // svuoto l'eccezione e la lancio come system exeception
                String errMsg = FMessageUtils.getMessage("exception", new String[]{name, getName()});
                FDEBUG.exception(e, errMsg);
                throw new FSystemException( errMsg , e);
        }
    }	
    

   /**
     * This methods return the index of the requested FBO value. If the value doesn't exist a exception is thrown.
     * <p>
     * @param name
     * @return int
     * @exception FException
     */
    public int getFboValueIndex(String name) throws RemoteException {
        // Here the cause's message is appended to the error text, unlike in the String overload of
        // getFboValue.
        try {
            // return the index taken from the vector
            return fboValues.getIndex( name );		
        } catch (Exception e) {
                String errMsg = FMessageUtils.getMessage("exception", new String[]{name, getName()});
                FDEBUG.exception(e, errMsg);
                throw new FSystemException( errMsg + e.getMessage() , e);
        }
    }	    

    /**
     * This methods return the requested FBO value. If the value doesn't exist a exception is thrown.
     * <p>
     * @param num the number of the value
     * <p>
     * @exception FException
     * <p>
     * @return
     */
    public FboValue getFboValue(int num) throws RemoteException, FException {
        // Positions follow the order in which addFboValue appended the values. Any exception from
        // the lookup is rethrown as FSystemException.
        try {
            // return the value taken from the vector
            return ((FboValue) fboValues.get( num ));	
        } catch (Exception e) {
                String errMsg = FMessageUtils.getMessage("getFboValue2", "exception", new String[]{""+num, getName()});
                FDEBUG.exception(e, errMsg);
                throw new FSystemException( errMsg + e.getMessage() , e);
        }
    }	

    /**
     * This methods is called from other framework classes to set the new FboValue in fbo.</p>
     * <p>
     * @param val The FboValue to set.
     * <p>
     * @exception java.rmi.RemoteException
     */
    public void setFboValue( FboValue val ) throws RemoteException, FException {
        String errMsg;
        // get the position of the attribute's value
        int pos = fboValues.ifNamedElement( val.getName() );
        if ( pos != -1 ) {
          fboValues.set(pos, val);
        }
        else {
          errMsg = FMessageUtils.getMessage("exception", new String[]{ val.getName(), getName()});
          throw new FApplicationException(errMsg);
        }
    }

    /**
     * Add attributes to the fbo
     * ( this methods is called from other framework classes )
     * @param value FboValue
     * <p>
     * @throws java.rmi.RemoteException
     * @throws FException
     */
    public void addFboValue( FboValue value ) throws RemoteException, FException {
        FDEBUG.trace(tracePrefix + " name="+value.getName());
        // verify if it's present the value, if isn't present, it's added.
        if( fboValues.ifNamedElement( value.getName() ) == -1 ) {
            fboValues.add( value );
        }
        else {
            String errMsg = FMessageUtils.getMessage("exception", new String[]{value.getName() , getName()});
            throw new FApplicationException( errMsg );
        }    
    }

    // FBO METHODS
   /*********************************************************************************************
     * STANDARD METHODS for get/set managemetn of the fbo atributes
     */

    /**
     * This methods return the requested FBO attribute value
     * @param name the name of the value
     * <p>
     * @exception FException
     * <p>
     * @return
     */
    public String getValue(String name) throws RemoteException, FException {
        String errMsg;
        // get the value taken from the vector
        FboValue obj = (FboValue) fboValues.getNamed( name );

        // only if it's present a value, it's got it.
        if( obj != null ) {
            // A value that is not a String, and a null value, both come back as null, so the two
            // cannot be told apart here. An unknown name throws instead.
            if( obj.getValue() instanceof String )
              return (String) obj.getValue();
            else
              return null ;
        }
        else {
            errMsg = FMessageUtils.getMessage("exception", new String[] { name , getName() });
            throw new FApplicationException( errMsg );
        }
    }

    /**
     * This methods return the requested FBO attribute flags
     * @param name the name of the value
     * <p>
     * @exception FException
     * <p>
     * @return the flags of the attribute
     */
    public long getValueFlags(String name) throws RemoteException, FException {
        String errMsg;
        // get the value taken from the vector
        FboValue obj = (FboValue) fboValues.getNamed( name );

        // only if it's present a value, it's got it.
        if( obj != null ) {
            return obj.getFlags();
        }
        else {
            errMsg = FMessageUtils.getMessage("exception", new String[] { name , getName() });
            throw new FApplicationException( errMsg );
        }
    }

    /**
     * Return the value of the flag for the atribute.
     * @param name the name of the fbo attribute
     * @param flag the value of the flag
     * @return
     * <p>
     * @throws java.rmi.RemoteException
     * @throws FException
     */

    public boolean isValueFlag(String name, long flag) throws RemoteException, FException {
        String errMsg;
        // get the value taken from the vector
        FboValue obj = (FboValue) fboValues.getNamed( name );

        // only if it's present a value, it's got it.
        if( obj != null ) {
            return obj.isFlag( flag );
        }
        else {
            errMsg = FMessageUtils.getMessage("exception", new String[] { name , getName() });
            throw new FApplicationException( errMsg );
        }
    }

    /**
     * Returns true if the fbo is NEW
     * @return
     * <p>
     * @throws java.rmi.RemoteException
     */
    public boolean isNew() throws RemoteException {
        return isFlag(2L);
    }

    /**
     * Returns true is the fbo is UPDATED
     * @return
     * <p>
     * @throws java.rmi.RemoteException
     */
    public boolean isUpdated() throws RemoteException {
        return isFlag(4L);
    }

    /**
     * Returns true is the fbo is DELETED
     * @return
     * <p>
     * @throws java.rmi.RemoteException
     */
    public boolean isDeleted() throws RemoteException {
        return isFlag(1L);
    }

    /**
     * Set the attribute's value of a fbo
     * @param name
     * @param value
     * @param chk_changed true if we want to verify if the value is changed, null values aren't verified
     * @throws java.rmi.RemoteException
     * @throws FException
     */
    public void setValue(String name, Object value , boolean chk_changed) throws RemoteException, FException {
        // Worked cases with chk_changed true: an old null and a new "" leave the value and status
        // alone, and an old "a" with a new "a" does nothing. An old null with a new null still
        // calls setValue, because "".equals(null) is false. A new value that is not a String never
        // equals the old string, so it is always written.
        String tmp = null;
        // if isn't setted the check on the old value and the new ( for optimization, in the above layers ).
        if( chk_changed ) {
              tmp = (String) getValue( name );

              // if tmp is null, we have a substitution of the value to a blank
              // without check, because a null value is never verified!
              if( tmp == null )
                tmp = "";
        }

        // if isn't setted the verifica of the value is valued and if the old value is different to the new value
        if( !chk_changed || ( tmp != null && !tmp.equals(value)) )
          setValue(name ,value);
    }

    /**
     * Set the attribute's value of a fbo and mark the fbo as updated if the value changed.
     * @param name
     * @param value
     * @throws java.rmi.RemoteException
     * @throws FException
     */
    public void setValue(String name, Object value) throws RemoteException, FException {
        FboValue obj=null;
        // For an unknown name the failure comes from the lookup or from the call on obj. Either
        // way it is caught below and rethrown as FApplicationException, and no value or flag has
        // been changed.
        try {
            // get the value of the fbo
            obj = (FboValue) fboValues.getNamed( name );

            // A null value is always written and marks the fbo updated, even when the stored value
            // is already null. A non-null value is written only when it differs by equals() from
            // the stored one.
            if( (value != null && !value.equals(obj.getValue())) || value == null ) {
                obj.setValue(value);	// set the new value
                // The updated bit is set on the whole fbo. Neither commit() nor rollback() clears
                // it; within this class only setFlag and setStatus change status.
                setFlag(4L,true); 	// set the updated status of the fbo
            }
        }
        catch( Exception e ) {
            // svuoto l'eccezione e la lancio come application exeception
            String errMsg = FMessageUtils.getMessage("exception", new String[]{name , getName()});
            FDEBUG.log("fbo=" + this.name+ " name=" + name + " value="+value);
            throw new FApplicationException( errMsg + e.getMessage());
        }
    }

    /*********************************************************************************************
     * STANDARD METHODS for FBO management::::   TRANSACTION: rollback, commit
     */

    /**
     * Execute a rollback of the state of the values.
     * <p>
     * @throws FException
     */
    public void rollback() throws RemoteException, FException {
        FDEBUG.trace(tracePrefix);
        // Every value is rolled back, but the fbo status is left as it is, so the updated bit
        // survives a rollback.
        for ( Enumeration e = fboValues.elements(); e.hasMoreElements(); )
          ((FboValue) e.nextElement()).rollback();
    }


    /**
     * Execute a rollback to start of the state of the values.
     * <p>
     * @throws FException
     */
    public void rollbackToStart() throws RemoteException, FException {
        FDEBUG.trace(tracePrefix);
        for ( Enumeration e = fboValues.elements(); e.hasMoreElements(); )
          ((FboValue) e.nextElement()).rollbackToStart();
    }

    /**
     * Execute a rollback of the state of the value indicated from the name
     * <p>
     * @param attribute
     * <p>
     * @throws java.rmi.RemoteException
     * @throws FException
     */
    public void rollback(String attribute) throws RemoteException, FException{
        FDEBUG.trace(tracePrefix + " attribute="+attribute);
        ((FboValue) fboValues.getNamed( attribute )).rollback();
    }

    /**
     * Execute a rollback to start of the state of the value indicated from the name
     * <p>
     * @param attribute
     * <p>
     * @throws java.rmi.RemoteException
     * @throws FException
     */
    public void rollbackToStart(String attribute)  throws RemoteException, FException {
        FDEBUG.trace(tracePrefix + " attribute="+attribute);
        ((FboValue) fboValues.getNamed( attribute )).rollbackToStart();
    }

    /**
     * Execute a commit of the state of the value indicated from the name
     * <p>
     * @param attribute
     * <p>
     * @throws java.rmi.RemoteException
     * @throws FException
     */
    public void commit(String attribute) throws RemoteException, FException{
        FDEBUG.trace(tracePrefix + " attribute="+attribute);
        ((FboValue) fboValues.getNamed( attribute )).commit();
    }

    /**
     * Execute a commit with the storing of the value's state.
     * <p>
     * @throws FException
     */
    public void commit() throws RemoteException, FException{
        FDEBUG.trace(tracePrefix);
        // Only the values are committed. Status flags and messages stay as they are, so
        // isModified() is still true after a commit.
        for ( Enumeration e = fboValues.elements(); e.hasMoreElements(); )
          ((FboValue) e.nextElement()).commit();
    }

    /*
     * Overriden as public : clona l'oggetto con uno shallow copy che poi va a buon
     * fine anche con le collection. Viene utilizzato nel metodo getNew() per creare
     * un fbo vuoto e modificabile
     */
    public Object clone()  {
        FDEBUG.trace(tracePrefix);

        Object obj = null;
        try{
            // UnicastRemoteObject.clone() also exports the copy as a separate remote object. A
            // failure is only logged, and callers get null.
            obj = super.clone();
        }
        catch ( Exception e){
            FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[]{ name }));
            return null;
        }
        // Only fboValues gets a new container. The copy still shares the messages vector with this
        // fbo, so a message added to one shows up in the other. name, status and tracePrefix are
        // copied field by field.
        FNamedVector clone = (FNamedVector) this.fboValues.clone();

        // imposto il clone sull'oggetto
        ((Fbo)obj).setFboValues( clone );

        // ritorno l'oggetto
        return obj;
    }

   /**
     * This metod return an SQL statement compatible value.
     * <p>
     * @param name
     * @return String
     * @exception java.rmi.RemoteException
     * @exception FException
     */
    public String sqlFormat(String name, boolean treatNullInsert) throws RemoteException, FException {
        return getFboValue(name).sqlFormat(treatNullInsert);
    }

	    /**
     * This methods return the hash of the values.
     * <p>
     * @return Il codice di sintesi del fbo, rappresentato da un valore.
     * <p>
     * @throws java.rmi.RemoteException
     */
    public long getFboCode() throws RemoteException, FException {
        long code = 0;

        for ( Enumeration e = fboValues.elements(); e.hasMoreElements(); ){
            // Worked example: two values hashing to 10 and 20 with status 4 give (10 + 20) * 2 + 4
            // = 64. The same values in another order give the same code. An fbo with no values
            // returns its status alone. Sums past Long.MAX_VALUE wrap around silently.
            code += ((FboValue)e.nextElement()).getFboValueHashCode();
        }

        // considero anche lo status del fbo
        return code*fboValues.size() + status;
    }

    /**
     * This methods return the number of fbo's attributes.
     * <p>
     * @return the number of Fbo's attributes
     * <p>
     * @throws java.rmi.RemoteException
     */
    public int getCount() throws RemoteException {
        return fboValues.size();
    }

    /**
     * Pubblic access method which remove all the messages of the fbo ( this methods is called from other framework classes )<br>
     * @throws java.rmi.RemoteException
     */
    public void removeMessages() throws RemoteException, FException {
        FDEBUG.trace(tracePrefix);
        messages.clear();
    }

    /**
     * Add a message
     * @param message
     * @param last true to add the message at the end, false at the beginning
     * @throws java.rmi.RemoteException
     */
    public void addMessage(FNamedValue message, boolean last ) throws RemoteException, FException {
        FDEBUG.trace(tracePrefix);
        // per i fbo di individuale
        if (name==null) name="";
        // With last false the message is inserted at position 0, so it becomes the one returned by
        // getFirstMessage().
        if( last ) messages.add( message );
        else messages.add(0, message);
    }

    /**
     * Add a message
     * @param key
     * @param message
     * @param last true to add the message at the end, false at the beginning
     * @throws java.rmi.RemoteException
     */
    public void addMessage(String key, String message, boolean last ) throws RemoteException, FException {
        FDEBUG.trace(tracePrefix + " name="+key+ " isEnd="+last+" message="+message);
        // per i fbo di individuale
        if (key==null) key="";
        // A null key is stored as "", and getMessage(null) also looks up "", so the two match.
        // removeMessage ignores null and empty keys, so such messages leave only through
        // removeFirstMessage, removeLastMessage or removeMessages.
        if( last ) messages.add( new FNamedValue(key,message) );
        else messages.add(0, new FNamedValue(key,message) );
    }

    /**
     * Add a message; if unique, an existing message with the same key is replaced
     * @param key
     * @param message
     * @param unique
     * @param last true to add the message at the end, false at the beginning
     * @throws java.rmi.RemoteException
     */
    public void addMessage(String key, String message, boolean unique, boolean last ) throws RemoteException, FException {
        FDEBUG.trace(tracePrefix + " name="+key+ " isEnd="+last+" message="+message);
        // per i fbo di individuale
        if (key==null) key="";
        if (!unique) {
          if( last ) messages.add( new FNamedValue(key,message) );
          else messages.add(0, new FNamedValue(key,message) );
        }
        else {
          // With unique set, an existing message with this key is replaced in place and keeps its
          // position. last only matters when no message with the key exists yet.
          int i=messages.ifNamedElement(key);
          if (i==-1) {
            if( last ) messages.add( new FNamedValue(key,message) );
            else messages.add(0, new FNamedValue(key,message) );
          }
          else {
            messages.set(i,new FNamedValue(key,message));
          }
        }
    }    

    /**
     * Return the message relative to the key
     * @param key
     * @throws java.rmi.RemoteException
     */
    public String getMessage( String key ) throws RemoteException, FException {
        if (key==null) key="";
        try {
          // Any failure yields "", whether the key is unknown or the value is not a String. The
          // result is then the same as for a message that is actually empty.
          return (String) ((FNamedValue)messages.getNamed(key)).getValue();
        }
        catch (Exception e) {
          return "";
        }
    }

    /**
     * Return the message from its position in the vector
     *
     * @param pos
     * @throws java.rmi.RemoteException
     */
    public String getMessage( int pos ) throws RemoteException, FException {
        try {
          // pos is a position, not a key. Any failure here, including a position that holds no
          // message, yields "".
          return (String) ((FNamedValue)messages.getNamed(pos)).getValue();
        }
        catch ( Exception e) {
          return "";
        }
    }

    /**
     * Return the last message
     * @throws java.rmi.RemoteException
     */
    public String getLastMessage() throws RemoteException, FException {
        FDEBUG.trace(tracePrefix);
        try {
          // An empty list returns "" without reading the vector.
          if( messages.size() > 0 )
            return (String) ((FNamedValue) messages.get( messages.size() - 1 )).getValue();
          else
            return "";
        }
        catch (Exception e) {
          return "";
        }

    }

    /**
     * Return the first message
     * @throws java.rmi.RemoteException
     */
    public String getFirstMessage() throws RemoteException, FException {
        FDEBUG.trace(tracePrefix);
        try {
          if( messages.size() > 0 )
            return (String) ((FNamedValue) messages.get(0)).getValue();
          else
            return "";
        }
        catch (Exception e) {
          return "";
        }
    }

    /**
     * Remove the message relative to the key
     * @param key
     * @throws java.rmi.RemoteException
     */
    public void removeMessage( String key ) throws RemoteException, FException {
        FDEBUG.trace(tracePrefix + " name="+key);
        // Null and empty keys are ignored. Removing an unknown key is silent because every
        // exception is swallowed.
        if (key == null || key.length() <=0 ) return;
        // remove the message
        try {
          if (key != null && key.length() > 0) messages.removeNamed( key );
          else messages.removeNamed("");
        }
        catch (Exception e ) {
          // nothing
        }
    }

    /**
     * Remove the first message
     * @throws java.rmi.RemoteException
     */
    public void removeFirstMessage() throws RemoteException, FException {
        FDEBUG.trace(tracePrefix);
        // remove the first message
        try {
          // The size guard and the empty catch together make this a no-op on an empty list.
          if( messages.size() > 0 ) messages.remove(0);
        }
        catch (Exception e) {
          // nothing
        }
    }

    /**
     * Remove the last message
     * @throws java.rmi.RemoteException
     */
    public void removeLastMessage() throws RemoteException, FException {
        FDEBUG.trace(tracePrefix);
        // remove the last message
        try {
          if( messages.size() > 0 ) messages.remove(messages.size()-1);
        }
        catch ( Exception e) {
          // nothing
        }

    }

    /**
     * Return the number of messages of the fbo
     * @throws java.rmi.RemoteException
     */
    public int getMessagesCount() throws RemoteException, FException {
        return messages.size();
    }

    /*********************************************************************************************
     * ACCESS METHODS
     */

    /**
     * Returns the Fbo values
     * <p>
     * @return the table of fbo values
     * <p>
     * @throws java.rmi.RemoteException
     */
    public FNamedVector getFboValues() throws RemoteException {
        // The live vector is returned, not a copy. Values added to it directly skip the
        // duplicate-name check in addFboValue.
        return fboValues;
    }

    /**
     * Return the status of the fbo
     * @return status of the fbo
     * <p>
     * @throws java.rmi.RemoteException
     */
    public long getStatus() throws RemoteException {
        return status;
    }

    /**
     * return the messages of the Fbo
     */
    public FNamedVector getMessages(){
        return messages;
    }

    /**
     * set the fbo values table
     * @param table table of fbo values
     */
    public void setFboValues( FNamedVector table ){
        // Replaces the whole table. clone() uses this to give the copy its own container.
        this.fboValues = table;
    }

    /**
     * Set the status of the Fbo
     * @param status status of the Fbo
     * <p>
     * @throws java.rmi.RemoteException
     */
    public void setStatus( long status ) throws RemoteException {
        // Overwrites every bit at once, unlike setFlag, which changes only the bits of the given
        // mask.
        this.status = status;
    }

    /**
     * set the message table
     * @param messageTable table of messages
     */
    public void setMessages( FNamedVector messageTable ){
        this.messages = messageTable;
    }

}
