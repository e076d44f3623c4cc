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
import java.rmi.RemoteException;
import java.util.Vector;

/**
  * A FboValue object HAS value of any type together with its flags and change history.
*
* <br><br>
 */
public class FboValue extends FNamedValue implements Serializable,Cloneable, FCloneInterface,Comparable {

	/** Type of value (JDBC type code)
	 **/
	private int type;

	/** Reference to FBO that have this value
     **/

    	private FboRemote fbo;
	


	/** Indicate whether this value was changes.
    **/

  
    private boolean modified;
   /**
	 * Name of SQL data type
	 */
    private String typename;

	/**
	 * Maximum size of value.  For ALPHA field type, the result
     * is length of field (or number of characters). For other
     *  field types, the result is number of bytes.
	 */



    private int maxsize=-1;
	private long flags=0;
        private Vector previousFlags = new Vector();
        private Vector previousValues = new Vector();

        private boolean isFlagsChanged = false;
    /**
     *Indicates if this value have to be created, updated etc. on database objects.
     */

      private boolean persistent=true;


    public FboValue getNew() {
            FboValue fbov = (FboValue)this.clone();
            fbov.resetAll();
            return fbov;
        }

  	public void resetAll(){
            setValue(null);
            previousValues.clear();
            resetStatus();
        }
        public void resetStatus() {
            setModified(false);
            isFlagsChanged = false;
        }

  /**
	 * Create an empty FboValue with NULL content.
	 */
	public FboValue() {
        super.setValue( null );
   }

	public FboValue(FboRemote lFbo) {
		fbo=lFbo;
	}

	public FboValue(String name_,FboRemote lFbo) {
       setName(name_);
       fbo=lFbo;
	}

   /**
	 * Create a FboValue object with the given name and the content specified by cnt.
	 * @param cnt the content
	 */
	public FboValue(String name_,Object cnt, FboRemote lFbo) {
       super(name_,cnt);
       if(previousValues.size() == 0) {
            setPreviousvalue(cnt);
       }
		fbo=lFbo;
	}
    // Get Simple Properties

	/**
	 * Get the type of field
	 * @return the type of field
	 * @see #type
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Get a handle to the owner Fbo
	 * @return FboRemote the Fbo associated with this value
	 */
	public FboRemote getFbo() {
		return fbo;
	}


	/**
	 * Get the current status state
	 * @return boolean indicating the current status state (true - changed)
	 * @see #modified
	 */
	public boolean isModified() {
		return modified;
	}


	/**
	 * Get name of SQL data type
	 * @return name of SQL data type
	 * @see #typename
	 */
	public String getTypename() {
		return typename;
	}


	/**
	 * Get the max size of value. For ALPHA field type, the result
     * is length of field (or number of characters). For other
     *  field types, the result is number of bytes.
	 * @return the max size of value
	 * @see #maxsize
	 */
	public int getMaxsize() {
		return maxsize;
	}


	/**
	 * Get the flags of value
	 * @return the flags of value
	 * @see #flags
	 */
	public long getFlags() {
		return flags;
	}

	/**
	 * Get the previous value
	 * @return the previous value
	 */
        public Object getPreviousvalue() {
            if(previousValues.size() > 0) {
                return previousValues.get(previousValues.size() -1);
            }
            return new Null();
	}
        /**
	 * Get the start value
	 * @return the start value, which will be refreshed on each commit
	 *
	 */
        public Object getStartValue() {
            if(previousValues.size() > 0) {
                return previousValues.get(0);
            }
            return new Null();
	}

        /**
	 * Get persistent property
	 * @return the persistent property
	 */
        public boolean isPersistent() {
		return persistent;
	}
        /**
	 * Get the FboValue's flags changing state
	 * @return the true if flags have been changed
	 */
        public boolean isIsFalgsChanged() {
		return isFlagsChanged;
	}

        /**
	 * Get the previous flags
	 * @return the previous flags
	 */
        public long getPreviousflags() {
            if(previousFlags.size() > 0) {
                return((Long)(previousFlags.get(previousFlags.size() -1 ))).longValue();
            }
            return 0;
	}

            /**
     * Gets the Start flags
	 * @return the Start flags
	 *
	 */
        public long getStartflags() {
            if (previousFlags.size() > 0 ) {
                return ((Long)previousFlags.get(0)).longValue();
            }
            return 0;
	}



//SET precedures
    synchronized public void setFbo(FboRemote fbo) {
        this.fbo = fbo;
    }

    synchronized public void setModified(boolean modified) {
        this.modified = modified;
    }

    synchronized public void setTypename(String typename) {
        this.typename = typename;
    }

    synchronized public void setMaxsize(int maxsize) {
        this.maxsize = maxsize;
    }

    synchronized public void setFlags(long flags) {
    if (!isFlagsChanged) {
        setPreviousflags(this.flags);
        isFlagsChanged = true;
    }
        this.flags=flags;
    }
    /**
     * Set the current values of FboValue as it previous value
     * @param pvalue the current values of FboValue as it previous value
     *
     */
    synchronized public void setPreviousvalue(Object pvalue) {
            previousValues.add(pvalue);
    }
    /**
	 * Set persistent property
	 * @param p the persistent property
	 *  -persistence of fboValue
         */
    synchronized public void setPersistent(boolean p) {
		this.persistent = p;
	}
    /**
	 * Set the FboValue's flags changing state
	 * @param IsFalgsChanged the FboValue's flags changing state
	 */
        synchronized public void setIsFalgsChanged(boolean IsFalgsChanged) {
		isFlagsChanged = IsFalgsChanged;
	}

        /**
	 * Set the previous flags
	 * @param pflags the previous flags
	 *
	 */
        synchronized public void setPreviousflags(long pflags) {
            previousFlags.add(new Long (pflags));
	}



/* public methods */

    synchronized public void setValue(Object value) {
        setValue( value ,false);
    }

    synchronized public void setValue(Object value, boolean keepPrevious) {
        if ( previousValues.size() == 0) {
            setPreviousvalue(value);
        }
        else if (!keepPrevious) {
            setPreviousvalue( getValue() );
        }
        super.setValue(value);
    }

    /**
     * Rollback value of FboValue to previous isChanged state
     * On rollback flags as well as value
     */
    synchronized public void rollback() {
        Object pVal = getPreviousvalue();
        if( !(pVal instanceof Null) )super.setValue( pVal );

        if (isFlagsChanged) {
            flags = getPreviousflags();
            isFlagsChanged = false;
        }
        if (previousFlags.size() > 1) previousFlags.remove(previousFlags.size() - 1);
        if (previousValues.size() > 1) previousValues.remove(previousValues.size() - 1);
    }

    /**
     * Rollback value of FboValue to start value
     *
     */
    synchronized public void rollbackToStart() {
        Object pVal = getStartValue();
       super.setValue( pVal );
       previousValues.clear();
       setPreviousvalue(pVal);
       if (isFlagsChanged) {
            flags = getStartflags();
            previousFlags.clear();
            setPreviousflags(flags);
            isFlagsChanged = false;
       }
   }


    //public methods

    /**
     * Commits FboValue. On commit flags as well as value
     *
     */
    synchronized public void commit(){
        isFlagsChanged = false;
        previousValues.clear();
        setPreviousvalue( getValue() );
    }

	/**
	 * Sets or clears the given flag
	 * @param flagToSet flag to set or clear
	 * @param setval true to set the flag, false to clear it
	 */
        synchronized public void setFlag(long flagToSet, boolean setval) throws RemoteException, FException{
        if (!isFlagsChanged) {
            setPreviousflags(this.flags);
            isFlagsChanged = true;
        }
        if ( setval ) {
            flags |= flagToSet;
        }else {
           flags &= (flagToSet+1)*-1;
        }
	}

	/**
	 * Determines if this value has a specified flag
	 * @param flagForTest flag to determine
	 *@return boolean indicating if this value has a specified flag
	 */
        synchronized public boolean isFlag(long flagForTest) throws RemoteException, FException{
		return (flagForTest&flags) == flagForTest;
	}


	 /**
	 * Creates and returns a copy of this object
	 * @return an Object copy of this object
     * @see #getClass
	 */
        synchronized public Object clone() {
            Object clonedObj = null;

            try {
                clonedObj = super.clone();
            } catch (Exception e) {
                //impossible, becouse we implents Clonable;
                FDEBUG.exception(e,
                                 FMessageUtils.getMessage("exception", new String[] {
                                         }));
            }
            ((FboValue) clonedObj).previousValues = new Vector(this.previousValues);
            ((FboValue) clonedObj).previousFlags = new Vector(this.previousFlags);

            if (((FboValue) clonedObj).getPreviousvalue() != null &&
                ((FboValue) clonedObj).getPreviousvalue() instanceof FCloneInterface) {
                Object objectToClon = ((FCloneInterface) ((FboValue) clonedObj).
                                       getPreviousvalue()).clone();
                ((FboValue) clonedObj).setPreviousvalue(objectToClon);
            }
            if (((FboValue) clonedObj).getValue() != null &&
                ((FboValue) clonedObj).getValue() instanceof FCloneInterface) {
                Object objectToClon = ((FCloneInterface) ((FboValue) clonedObj).
                                       getValue()).clone();
                ((FboValue) clonedObj).setValue(objectToClon);
            }
            return clonedObj;
        }

   /**
	 * Gets String value in proper format to be pasted in a SQL statement
     * according to the data type of FboValue
     * @param toDouble creates doble quotes if true
	 * @return String value in proper format to be pasted in a SQL statement
	 */
    public String sqlFormat(boolean toDouble) {
            return sqlFormat(this,toDouble);
    }


    public static String sqlFormat(FboValue fboValue,boolean toDouble) {
        int type = fboValue.getType();

		String value = null;

		if(fboValue.getValue() instanceof String) {
			value = (String)fboValue.getValue();
		}

        if(toDouble) value = FTools.replaceAll(value, "'","''");

		// JDBC type codes (java.sql.Types)
		switch (type){
			case -7:
			case -6:
			case -5:
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
            case 16:
				if (value == null || value.length() == 0) {
					value = "null";
				}
			break;
			case -4:
			case -3:
			case -1:
			case 1:
			case 12:
			case 91:
			case 92:
			case 93:
			case 2005:
			case 2006:
				if(value != null)
					value = "'" +  value + "'";
				else {
					value = "null";
				}
			break;
			default:
			break;
		}

		return value;
    }

   /*****************************************
    *
    * This function returns a long hashcode based on:
    *    - getValue()
    *    - getFlags()
    *
    **/
    synchronized public long getFboValueHashCode() {
        long val = 0x0;

        val = val | flags;
        val = val + 0x1000;

        if ( getValue() != null ) {
            val = val | getValue().hashCode();
        }


        return val;
    }




       /**
        * Comparizon witn another object by compare(FboValue fv)
        * @param obj FboValue
        *
        *
        */

       public int compareTo(Object obj) {
           try {
               return this.compare( (FboValue) obj);
           }
           catch (Exception e) {
               FDEBUG.exception(e);
               return -1;
           }

       }


      /*******************************************************************************
       * Compare 2 FboValue objects if they have the same data types
       *******************************************************************************/
       synchronized public int  compare(FboValue fv) throws RemoteException, FException{
           String tN = fv.getTypename();
           String mTN = this.getTypename();

           if(tN == null || tN.length() == 0) tN = "char";
           if(mTN == null || mTN.length() == 0) mTN = "char";

           int mT = FJdbcDataTypeHelper.getType(mTN);
           int T = FJdbcDataTypeHelper.getType(tN);


           if ( fv != null && !FTools.compareDataTypes(mT,T)){
                String info = FMessageUtils.getMessage("exception",
                                                new String[]{
                                                mTN,
                                                (String)this.getValue(),
                                                tN,
                                                (String)fv.getValue()
                });

               throw new FSystemException(info);
           }

            String s1 = "";
            if( this.getValue() != null && !(this.getValue() instanceof Null) ) s1 = (String) this.getValue();
            String s2 = "";
            if( fv.getValue() != null&& !(fv.getValue() instanceof Null) ) s2 = (String) fv.getValue();



           // JDBC type codes (java.sql.Types)
           switch (mT) {



           case -6:
           case -5:
           case 2:
           case 3:
           case 4:
           case 5:
           case 6:
           case 7:
           case 8:


               if (s1.equals(""))s1 = "-9999999999999999999";
               if (s2.equals(""))s2 = "-9999999999999999999";

              if (s1.trim().equals(s2.trim())){ return 0; }

              else if( FTools.compare((String)s1.trim(), (String)s2.trim(), true) ){
                  return -1;
              }
              return 1;

          case -7:
          case -4:
          case -3:
          case -1:
          case 0:
          case 1:
          case 12:
          case 16:
          case 91:
          case 92:
          case 93:
          case 2005:
           case 2006:


           return  s1.compareTo(s2);

           default:
               throw new FSystemException("Unknown data type '"+mT+"' !");
           }
       }


    synchronized public String getName() {
    	return super.getName();
    }



     synchronized public Object getValue() {
    	return super.getValue();
    }




    synchronized public void setName(String name) {
        super.setName(name);
    }

    public String toString() {
       StringBuffer info = new StringBuffer( this.getClass().getName() );

       info.append(": ");
       info.append( "name=" + this.getName() );

       info.append(": ");
       info.append( "value="+ this.getValue()  );

       info.append(": ");
       info.append( "type=" + this.getType() );

       info.append(": ");
       info.append( "type name=" + this.getTypename());

       info.append(": ");
       info.append( "start value=" + this.getStartValue() );

       info.append(": ");
       info.append( "is changed=" + this.isModified() );

       info.append(": ");
       info.append( "max size=" + this.getMaxsize() );

       info.append(": ");
       info.append( "is persistent=" + this.isPersistent() );

       info.append( "hashCode=" + this.hashCode() );

       return info.toString();
     }


}
