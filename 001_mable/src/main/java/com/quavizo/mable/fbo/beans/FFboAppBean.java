/*
 * Bridges page-level callers to a business-object session: each call resolves an application by
 * name, fetches a named fbo set from it, and reads or writes values, flags, cursors, status or
 * actions through that set. The session is kept in sessionEjb and is created by getEjb, either
 * through a remote service lookup or as an in-memory FFboSimpleBean when localMode is on. init,
 * addFboSet or initFboSet must run first so that the session, the application and the fbo set
 * exist. Failures are not thrown to callers; they are collected in the exceptions vector, tagged
 * with the application name, and the method returns a neutral value such as "", -1, 0, null or
 * false. Callers then query that vector with isException, getException, isExceptions or
 * isWarnings, and clear it with dropException or cleanExceptions.
 */
package com.quavizo.mable.fbo.beans;

import com.quavizo.mable.ejb.FFboSessionEjbHome;
import com.quavizo.mable.ejb.FFboSessionEjbLocalInterface;
import com.quavizo.mable.ejb.FFboSimpleBean;
import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FApplicationWarning;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.FboAppRemote;
import com.quavizo.mable.fbo.FboAppSetRemote;
import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.helpers.FServiceLocatorHelper;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FExceptionUtils;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;
import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.Null;
import com.quavizo.mable.util.interfaces.FCloneInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.rmi.PortableRemoteObject;

public class FFboAppBean implements FCloneInterface, Serializable {
    private transient Object lock = new Object();
    /**
     * The one session every lookup goes through. It is null until init, setDebug, addFboSet,
     * initFboSet or setSessionEjb supplies one, and addFboSet resets it to null when the session
     * reports itself removed.
     */
    protected FFboSessionEjbLocalInterface sessionEjb = null;
    /**
     * Service name that getEjb looks up when not in local mode, and the name used when init or
     * addFboSet get no ejb name.
     */
    protected String ejbname = "FFboSessionEjb";
    /**
     * host, port, user, password and module are read only by getEjb when localMode is off, to
     * build the service locator.
     */
    protected String host = "localhost";
    protected String port = "";
    protected String user = null;
    protected String password = null;
    protected String module = null;
    /**
     * Collects the failures of every call. Entries stay until dropException, removeException or
     * cleanExceptions removes them, so errors from earlier calls remain visible to later checks.
     */
    protected FNamedVector exceptions = new FNamedVector();
    /**
     * withwarinigs, name and scope are only stored and reported through their getters and
     * toString.
     */
    private boolean withwarinigs;
    /**
     * Passed to addApp when an application is first registered.
     */
    private String config;
    private String name;
    /**
     * Default application name, substituted when a call gets a missing appname argument.
     */
    private String appname;
    public int scope;
    /**
     * When true, getEjb builds an in-memory FFboSimpleBean instead of looking up a remote home.
     */
    private  boolean localMode = true;
    /**
     * Applied to an application only at the moment addFboSet or initFboSet registers it.
     */
    private  String language ;
 
  /**
   * Object.clone copies field by field, so a successful clone shares sessionEjb and the exceptions
   * vector with this bean. If cloning throws, the trace is printed and null is returned.
   */
  public Object clone() {
    Object retval = null;
    try {
		retval = super.clone();
    } catch (Exception e) {
		e.printStackTrace();
	}
		
    return retval;
  }

  /**
   * Prepares the session for one application. Errors inside addFboSet are recorded there, and its
   * boolean result is not used here.
   */
  public synchronized void init(String appname, String fboname, String where, String orderby, String parentfbo, String recordpersistence, boolean initfboset) {
	  FThreadUtils.setThreadName(appname);

	  FDEBUG.trace(" appname=" + appname + " fboname=" + fboname + " parentfbo=" + parentfbo + " where=" + where + " recordpersistence=" + recordpersistence);
	  
	  // A null, empty or "*" appname means the bean's configured application.
	  if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
			appname = this.appname;
	  }
	  try {
		 // With a fboname, addFboSet connects if needed and registers the fbo set in one step.
		 // Without one, only a missing session is created.
		 if (ejbname != null && fboname != null)
				 addFboSet(ejbname, appname, fboname, where, orderby, parentfbo, recordpersistence, initfboset);
		 else if (getSessionEjb() == null && ejbname != null) {
			 setSessionEjb(getEjb(ejbname));
		 }
	  }
	  catch(Exception ex) {
		 addFException((FException)FExceptionUtils.getRightException(ex), appname);
	  }
  }

  /**
   * Any failure, including a null fboapp, is recorded in exceptions and returns null.
   */
  public synchronized String getSystemParameter(FboAppRemote fboapp, String fboname, String systemname) {
		FThreadUtils.setThreadName(this.appname);

		FDEBUG.trace(" name=" + systemname + " fboname=" + fboname);
		
		try {
				FboSetRemote fbset = fboapp.getFboSet(fboname);
				String systemvariable = fbset.getSystemParameter(systemname);

				return systemvariable;
		} catch (Exception e) {
				FDEBUG.exception(e, " fboName=" + fboname + " name=" + systemname + " " + e.getMessage());
				addFException((FException)FExceptionUtils.getRightException(e), this.appname);
				return null;
		}
	}
  /**
   * Resolves the application and asks the overload above, turning a null value into "". If the
   * application cannot be resolved, for example because there is no session yet, the returned
   * string is the formatted "exception" message rather than a parameter value, and nothing is
   * added to exceptions.
   */
  public synchronized String getSystemParameter(String appname, String fboname, String systemname) {

	  FThreadUtils.setThreadName(appname);
	  
	  FDEBUG.trace(" name=" + systemname + " appname=" + appname + " fboname=" + fboname);
	  if ( appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")){
           appname = this.appname;
      }	  
	  String result;
	  try {
		  
		    FboAppRemote fboapp = getSessionEjb().getFboApp(appname);
		  
		    // The overload catches its own failures and returns null, so those failures surface
		    // here as "" with an entry in exceptions.
		    result = getSystemParameter(fboapp, fboname, systemname);
		    if (result == null) {
      	      result = "";
		    }
		
		} catch (Exception e) {
		  	result = FMessageUtils.getMessage("exception", new String[]{appname, fboname, systemname, e.getMessage()});
			FDEBUG.exception(e, result);
		}
		return result;
  }

  /**
   * This overload has no appname argument, so thread naming and error tagging use the bean's own
   * appname field.
   */
  public synchronized void setSystemParameter(FboAppRemote fboapp, String fboname, String systemname, String value) {
	  FThreadUtils.setThreadName(appname);
		
	  FDEBUG.trace(" name=" + systemname + " appname=" + appname + " fboname=" + fboname + " value="+value);
		
	  try {
		  FboSetRemote fbset = fboapp.getFboSet(fboname);
          fbset.setSystemParameter(systemname, value);
		} catch (Exception e) {
			 addFException((FException)FExceptionUtils.getRightException(e), appname);
		}
  }
  
  public synchronized void setSystemParameter(String appname, String fboname, String systemname, String value) {
	  // The thread is named from the raw argument, before an empty or "*" appname is replaced.
	  FThreadUtils.setThreadName(appname);
	  
	  FDEBUG.trace(" name=" + systemname + " appname=" + appname + " fboname=" + fboname + " value="+value);
	  if ( appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")){
           appname = this.appname;
      }	  	  
	  try {
	      // Without a session nothing is written and no connection is attempted; an
	      // FSystemException with the "info" message is recorded instead.
	      if (getSessionEjb() != null)
		  {
			  FboAppRemote fboapp = getSessionEjb().getFboApp(appname);  
	    	  setSystemParameter(fboapp, fboname, systemname, value);
		  } else {
	          String msg =  FMessageUtils.getMessage("info",new String[]{appname, fboname, systemname});
		      addFException(new FSystemException(msg), appname );
		  }
	  } catch (Exception e) {
	  	  FDEBUG.exception(e,
            FMessageUtils.getMessage("exception", new String[]{appname, fboname, systemname, e.getMessage()}));

		  addFException((FException)FExceptionUtils.getRightException(e), appname);
	  }
 }

  /**
   * Connects with the given service name if there is no session yet, then forwards both flags.
   * Failures, including a lookup that returned null, are only logged and never reach exceptions.
   */
  public synchronized void setDebug(String ejbname, String dflag, String traceflag) {
	    FThreadUtils.setThreadName(appname);
	  	if (getSessionEjb() == null)
		{
			setSessionEjb(getEjb(ejbname));
		}
		try {
			sessionEjb.setDebug(dflag, traceflag);
		} catch (Exception e)
		{
			FDEBUG.exception(e, "" + e.getMessage());
		}
  }
  /**
   * Returns the fboset code, or -1 on failure.
   */
  public synchronized long getFboSetCode( String appname, String name) {

	   if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	   }
	   FThreadUtils.setThreadName(appname);

  	   FDEBUG.trace(" appname=" + appname + " fboname=" + name);
		
       // Each remote step has its own try block and message key, so the log shows which stage
       // failed. Every failure returns -1, and nothing is added to exceptions.
       FboAppRemote fboapp = null;
       try {
      	    fboapp = getSessionEjb().getFboApp(appname);
		} catch (Exception e){
	  		FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[]{appname, name, e.getMessage()}));
		   return -1;
		}

		FboSetRemote fbset = null;
		try {
           	fbset = fboapp.getFboSet(name);
		} catch (Exception e) {
	   		FDEBUG.exception(e, FMessageUtils.getMessage("getFboSetCode2", "exception", new String[]{appname, name, e.getMessage()}));
	   		return -1;
		}
		try {
			return fbset.getFboSetCode();
		} catch(Exception ex)
		{
	   		FDEBUG.exception(ex, FMessageUtils.getMessage("getFboSetCode3", "exception", new String[]{appname, name, ex.getMessage()}));
			return -1;
		}
  	}

  /**
   * Reads one attribute through the application. A null or Null value becomes "" and any other
   * value is cast to String. Failures are printed to standard output, recorded, and also return
   * "", so an empty result alone does not tell an empty value from an error.
   */
  public synchronized String getParameter(FboAppRemote fboapp, String fboname, String name) {
    FThreadUtils.setThreadName(appname);

	    try {
            Object value = fboapp.getValue(fboname, name);
            String result = "";

            if (value == null || value instanceof Null)
            {
                result = "";
            }
            else
            {
                result = (String)value;
            }

            return result;
        } catch (Exception e) {
      		System.out.println(" fboName=" + fboname + " Attribute name=" + name + " " + e.getMessage());

			addFException((FException)FExceptionUtils.getRightException(e), appname);
			return "";
        }
  }

  /**
   * Same conversion as the overload above, but reads directly from an fbo set the caller has
   * already resolved.
   */
  public synchronized String getParameter(FboSetRemote fbset, String name) {
      FThreadUtils.setThreadName(appname);

	    try {
            Object value = fbset.getValue(name);
            String result = "";

            if (value == null || value instanceof Null)
            {
                result = "";
            }
            else
            {
                result = (String)value;
            }

            return result;
        } catch (Exception e) {
      		// getName is itself a remote call that may fail. That failure is swallowed so the
      		// original error is still recorded below.
      		try {
	      		FDEBUG.exception(e, " fboName=" + fbset.getName() + " Attribute name=" + name + " " + e.getMessage());
			} catch (Exception ex) {
             // do nothing here
			}

			addFException((FException)FExceptionUtils.getRightException(e), appname);
			return "";
        }
   }
   /**
    * Get Fbo attribute flags.
    *
    * @param fboname
    * @param name
    */
  public synchronized long getParameterFlags(FboAppRemote fboapp, String fboname, String name) {
    FThreadUtils.setThreadName(appname);

	        try {
            	FboSetRemote fbset = fboapp.getFboSet(fboname);
            	return fbset.getValueFlags(name);

            }
            catch (Exception e) {
	      	   FDEBUG.exception(e, " Business object " + fboname + " Attribute name=" + name + " " + e.getMessage());
	      	   addFException((FException)FExceptionUtils.getRightException(e), appname);
			   	// -1 marks failure. As a long it has every bit set, so a caller testing bits must
			   	// check for -1 first.
			   	return -1;
            }
 }
 /**
  * Resolves the application and delegates. The delegate catches all its own failures, so this
  * catch only sees failures while resolving the application, such as a missing session.
  */
 public synchronized long getParameterFlags(String appname, String fboname, String name) {
	  if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	  }
	  FThreadUtils.setThreadName(appname);

      try {
          return getParameterFlags(getSessionEjb().getFboApp(appname), fboname, name);

      }
      catch (Exception e) {
	      	FDEBUG.exception(e, " " + e.getMessage());
	      	addFException((FException)FExceptionUtils.getRightException(e), appname);
			return -1;
      }
 }
 /**
  * Get Fbo attribute global flags.
  *
  * @param fboname
  * @param name
  */
  public synchronized long getParameterGlobalFlags(FboAppRemote fboapp, String fboname, String name) {
    FThreadUtils.setThreadName(appname);

    	try {
    		FboSetRemote fbset = fboapp.getFboSet(fboname);
    		return fbset.getGlobalValueFlags(name);

    	} catch (Exception e) {
    	FDEBUG.exception(e, " fboName=" + fboname + " Attribute name=" + name + " " + e.getMessage());
    	addFException((FException)FExceptionUtils.getRightException(e), appname);
		return -1;
    }
}
	/**
	 * Resolves the application and delegates, in the same way as getParameterFlags.
	 */
	public synchronized long getParameterGlobalFlags(String appname, String fboname, String name) {
	   if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	   }
	   FThreadUtils.setThreadName(appname);

       try {
           return getParameterGlobalFlags(getSessionEjb().getFboApp(appname), fboname, name);

       }
           catch (Exception e) {
	    FDEBUG.exception(e, " " + e.getMessage());
	    addFException((FException)FExceptionUtils.getRightException(e), appname);
			return -1;
       }
 }

/**
 * Return Fbo attribute flags combined with the global ones.
 *
 * @param fboname
 * @param name
 */
 public synchronized long getFlags(FboAppRemote fboapp, String fboname, String name) {
    FThreadUtils.setThreadName(appname);

	    try {
         // Both calls catch their own failures and return -1. Example: flags 4 and global flags 1
         // give 4 | 1 = 5. If either lookup fails, -1 | 5 = -1, the same failure marker, and each
         // failing lookup records its own entry.
         return getParameterFlags(fboapp, fboname, name) | getParameterGlobalFlags(fboapp, fboname, name);

      }
      catch (Exception e) {
	  		FDEBUG.exception(e, " fboName=" + fboname + " Attribute name=" + name + " " + e.getMessage());
	  		addFException((FException)FExceptionUtils.getRightException(e), appname);

	  		return -1;
	    	}
	}
	/**
	 * Resolves the application, then combines the attribute's flags as the overload above does.
	 */
	public synchronized long getFlags(String appname, String fboname, String name) {
		if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
		}
		FThreadUtils.setThreadName(appname);

		try {
			 return getFlags(getSessionEjb().getFboApp(appname), fboname, name);
       }
       catch (Exception e) {
	  		FDEBUG.exception(e, "[FFboAppBean: getFlags:] " + e.getMessage());

	  		addFException((FException)FExceptionUtils.getRightException(e), appname);
	  		return -1;
	    }
	}
  /**
   * Returns the fbo set's system variable names as one string, or null on failure.
   */
  public String systemVariablesNamesAsString(String appname, String fboname) {
	 if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	 }
	 FThreadUtils.setThreadName(appname);

      try {
          return getSessionEjb().getFboApp(appname).getFboSet(fboname).getSystemVariablesNamesAsString();

      }
      catch (Exception e) {
          FDEBUG.exception(e, " " + e.getMessage());
          addFException((FException)FExceptionUtils.getRightException(e), appname);
          return null;
      }
  }

 	/**
 	 * Goes from the application to the fbo set and then to its current fbo to read the status; any
 	 * failure gives -1.
 	 */
 	public synchronized long getFboStatus(String appname, String fboname) {
		if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
		}
		FThreadUtils.setThreadName(appname);

	   try {
		    	return getSessionEjb().getFboApp(appname).getFboSet(fboname).getFbo().getStatus();

	   }
       catch (Exception e) {
	  		FDEBUG.exception(e, " " + e.getMessage());
	  		addFException((FException)FExceptionUtils.getRightException(e), appname);
	  		return -1;
       }
	}
   /**
    * Writes the status of the set's current fbo. Failures are only recorded.
    */
   public synchronized void setFboStatus(String appname, String fboname, long status) {
		if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
		}
		FThreadUtils.setThreadName(appname);
		
   try {
			getSessionEjb().getFboApp(appname).getFboSet(fboname).getFbo().setStatus(status);

   }
       catch (Exception e) {
      	   FDEBUG.exception(e, " " + e.getMessage());
      	   addFException((FException)FExceptionUtils.getRightException(e), appname);
       }
 }

  /**
   * Returns the number of entries in the fbo set, or 0 on failure, which looks the same as an
   * empty set. Only RemoteException is caught here; other exceptions reach the caller.
   */
  public synchronized int getFboSetSize(String appname, String name) {
	   if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	   }
	   FThreadUtils.setThreadName(appname);
	    
	   try {
		   return getSessionEjb().getFboApp(appname).getFboSet(name).getCount();
        }
		catch (RemoteException e) {
			System.out.println(" fboName=" + name + " " + e.getMessage());
			// If the result of getRightException is an FException, it is stored as is. Otherwise
			// its message is wrapped in an FApplicationException that names the set.
			RemoteException exp = FExceptionUtils.getRightException(e);
			
			if (exp instanceof FException) {
				addFException((FException)exp, appname);
		    } else {
		        addFException(new FApplicationException("[FFboAppBean: getFboSetSize:] " + "fboName=" + name + " " + exp.getMessage()), appname);
		    }
          	return 0;
        }
  }

  /**
   * Like getFboSetSize, but counts the current fbo rather than the set. It returns 0 on failure
   * and catches only RemoteException.
   */
  public synchronized int getFboSize(String appname, String name) {
	  
	   if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	   }
	   FThreadUtils.setThreadName(appname);
	   	    
	   try {
		   return getSessionEjb().getFboApp(appname).getFboSet(name).getFbo().getCount();
	    }
	    catch (RemoteException e) {
		    FDEBUG.exception(e, " fboName=" + name + " " + e.getMessage());
		    RemoteException exp = FExceptionUtils.getRightException(e);
		    if (exp instanceof FException) {
		    	addFException((FException)exp, appname);
	        } else { 
	        	addFException(new FApplicationException("[FFboAppBean: getFboSize:] " + "fboName=" + name + " " + exp.getMessage()), appname);
            }
            return 0;
        }
    }



 /**
  * Moves the set's cursor to the given position. Failures are recorded with the same rule as in
  * getFboSetSize: FExceptions as they are, anything else wrapped.
  */
 public synchronized void moveTo(String appname, String name, int cursor) {
	 if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	 }
	 FThreadUtils.setThreadName(appname);

	 try {
		 getSessionEjb().getFboApp(appname).getFboSet(name).moveTo(cursor);
     }
     catch (RemoteException e) {
        FDEBUG.exception(e, " fboName=" + name + " " + e);
 	   	RemoteException exp = FExceptionUtils.getRightException(e);
        if (exp instanceof FException){
        		addFException((FException)exp, appname);
        } else {
    		addFException(new FApplicationException("[FFboAppBean: moveTo:] " + "fboName=" + name + " " +  exp.getMessage()), appname);
        }
    }
 }



	/**
	 * Calls setCursor on the set, which is a separate remote operation from moveTo.
	 */
	public synchronized void setCursor(String appname, String name, int cursor) {
	 	if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	 	}
		FThreadUtils.setThreadName(appname);

  	 	try {
		 	getSessionEjb().getFboApp(appname).getFboSet(name).setCursor(cursor);
     	}
     	catch (RemoteException e) {
        	FDEBUG.exception(e, " fboName=" + name + " " + e);
 	   		RemoteException exp = FExceptionUtils.getRightException(e);
        	if (exp instanceof FException) {
        		addFException((FException)exp, appname);
        	} else {
    			addFException(new FApplicationException("[FFboAppBean: setCursor:] " + "fboName=" + name + " " +  exp.getMessage()), appname);
        	}
    	}
	 }

	 /**
	  * Same as above, on an fbo set the caller already holds; errors are tagged with the bean's
	  * appname.
	  */
	 public synchronized void setCursor(FboSetRemote fbset, int cursor) {
		 FThreadUtils.setThreadName(appname);

	   	 try {
		 	fbset.setCursor(cursor);
          }
          catch (RemoteException e) {
        	FDEBUG.exception(e, e.getMessage() + " " + e);
 	   		RemoteException exp = FExceptionUtils.getRightException(e);
        	if (exp instanceof FException) {
        		addFException((FException)exp, appname);
        	} else {
    			addFException(new FApplicationException("[FFboAppBean: setCursor:] " + " " +  exp.getMessage()), appname);
        	}
    	}
	 }

	  /**
	   * Returns the set's current cursor, or -1 on failure.
	   */
	  public synchronized int getCursor(String appname, String name) {
	  	if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	  	}
	  	FThreadUtils.setThreadName(appname);
	  	  	
   	 	try {
		 	return getSessionEjb().getFboApp(appname).getFboSet(name).getCursor();
          }
          catch (RemoteException e) {
        	FDEBUG.exception(e, "fboName=" + name + " " + e.getMessage());
 	   		RemoteException exp = FExceptionUtils.getRightException(e);
        	if (exp instanceof FException) {
        		addFException((FException)exp, appname);
        	} else {
    			addFException(new FApplicationException("[FFboAppBean: getCursor:] " + "fboName=" + name + " " +  exp.getMessage()), appname);
        	}
        	return -1;
    	}
	 }

	 public synchronized int getCursor(FboSetRemote fbset) {
	  	 FThreadUtils.setThreadName(appname);
	  	  	
	  	 try {
	     return fbset.getCursor();
         }
		 catch (RemoteException e) {
           FDEBUG.exception(e, " " + e.getMessage());
	 	   	RemoteException exp = FExceptionUtils.getRightException(e);
           if (exp instanceof FException) {
           		addFException((FException)exp, appname);
           } else {
    	   		addFException(new FApplicationException("[FFboAppBean: getCursor:] " +  exp.getMessage()), appname);
           }
           return -1;
      }
	 }

  /**
   * Resolves the application and reads through getParameter(FboAppRemote, ...), which handles its
   * own failures. This catch covers failures while resolving the application and also returns "".
   */
  public synchronized String getParameter(String appname, String fboname, String name) {
	  
	 if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	 }
	 FThreadUtils.setThreadName(appname);
	 	 
  try {
          return this.getParameter(getSessionEjb().getFboApp(appname), fboname, name);
  }
          catch (Exception e) {
	      		FDEBUG.exception(e, " fboName=" + fboname + " Attribute name=" + name + " " + e.getMessage());
	      		Exception exp = FExceptionUtils.getRightException(e);
	      		if (exp instanceof FException) {
		      		addFException((FException)exp, appname);
	      		} else {
		      		addFException(new FApplicationException("[FFboAppBean: getParameter:] " + "fboName=" + fboname + " Attribute name=" + name + " " + exp.getMessage()), appname);
	      		}

			return "";
          }
  }

  /**
   * Writes one attribute value through the application. With no session the call does nothing and
   * records nothing.
   */
  public synchronized void setParameter(String appname, String fboname, String name, String value) {
	  if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
	  }
	  FThreadUtils.setThreadName(appname);
	  	  	
	  if (getSessionEjb() != null) {
	      try {
			getSessionEjb().getFboApp(appname).setValue(fboname, name, value);
		}
		catch (Exception e) {
			FDEBUG.exception(e, " fboName=" + fboname + " Attribute name=" + name + " value=" + value + " " + e.getMessage());
			Exception exp = FExceptionUtils.getRightException(e);
			if (exp instanceof FException) {
	      		addFException((FException)exp, appname);
      		} else {
	      		addFException(new FApplicationException("[FFboAppBean: setParameter:] " + "fboName=" + fboname + " Attribute name=" + name + " value=" + value + " " + exp.getMessage()), appname);
      		}

		}
	  }
  }



/**
 * A null set is ignored and nothing is recorded; otherwise the value is written straight to the
 * given set.
 */
public synchronized void setParameter(FboSetRemote fbset, String name, String value) {
	FThreadUtils.setThreadName(appname);
    if (fbset != null) {
          try {
		  	fbset.setValue(name, value);
		  }
		  catch (Exception e) {
		  	FDEBUG.exception(e, " fboSet=" + fbset + " Attribute name=" + name + " value=" + value + " " + e.getMessage());
		  	Exception exp = FExceptionUtils.getRightException(e);
		  	if (exp instanceof FException){ 
		  		addFException((FException)exp, appname);
		    } else {
		    	addFException(new FApplicationException("[FFboAppBean: setParameter:] " + "fboSet=" + fbset + " Attribute name=" + name + " value=" + value + " " + exp.getMessage()), appname);
			}
		  }
    }
}

/**
 * Sends an action to the fboset; an action of the form "fbo.action"
 * overrides the target fbo.
 *
 * @return false if the action failed
 */
public synchronized boolean sendAction(
        String appname,
        String fboname,
        String actionfbo,
        String action) {
	 // Only a null or empty appname is replaced here; "*" is passed on and resolved by getFboSet.
	 if (appname == null || appname.length() == 0) {
		    appname = this.appname;
	 }
    FThreadUtils.setThreadName(appname);

    // A missing action, or the literal text "null", counts as success without contacting the set.
    if (action == null || action.equalsIgnoreCase("null"))
        return true;


    // When the split gives more than one part, the first replaces actionfbo and the second becomes
    // the action; later parts are not used. For "orders.save" the target is "orders" and the
    // action "save", which is sent as "SAVE".
    String[] actionarr = FTools.splitIt(action, ".");

    if (actionarr.length > 1) {
        actionfbo = actionarr[0];
        action = actionarr[1];
    }

    try {
        // getFboSet returns null when there is no session or its lookup failed. That null fails at
        // doAction and lands in the catch below. The action is sent upper-cased with an empty
        // parameter vector.
        FboSetRemote fboset = this.getFboSet(appname, fboname);
        fboset.doAction(actionfbo, action.toUpperCase(),  new FNamedVector());

    }
    catch (Exception e) {
        Exception exp = FExceptionUtils.getRightException(e);

        // Tagging the exception with the action, app and fbo names lets isException and
        // getException find it by those names. The stored action is the split part, not the
        // upper-cased one.
        if (exp instanceof FException) {
            ((FException)exp).setActionname(action);
	        ((FException)exp).setAppname(appname);
            ((FException)exp).setFboname(fboname);

            String err = exp.getMessage();

            if (err == null)
            	err = ((FException)exp).getErrormessage();
            
            FDEBUG.log(" Action: " + action + " problem: " + err);
            
    	    // A stack trace is printed only for a cause that is not itself an FException.
    	    if (exp.getCause() != null && !(exp.getCause() instanceof FException))
			{
	        	exp.getCause().printStackTrace();
            }
	    } else {
			FDEBUG.error(" Action: " + action + " problem: " + exp.getMessage());
			exp.printStackTrace();
	    }
	    // addException stores the exception without stamping the appname again. Non-FException
	    // errors stay untagged, so lookups by name never match them.
	    addException(exp);
        return false;
    }

    return true;
}

/**
 * Null appname, fboname or actionname match any value.
 */
public boolean isException(String appname, String fboname, String actionname) {
 	// The appname is filled in from the field before matching, so it acts as a wildcard only when
 	// the bean's own appname is null as well.
 	if (appname == null || appname.length() == 0 ){
	      appname = this.appname;
    }
    FThreadUtils.setThreadName(appname);
    	
    // Only FException entries are checked. A name matches when the argument is null or equals the
    // stored name ignoring case; a non-null argument never matches a stored null. Example: an
    // entry tagged ("shop", "orders", "save") matches ("SHOP", "orders", null) but not ("shop",
    // "items", null).
    Enumeration enm = exceptions.elements();

    while (enm.hasMoreElements()) {
	    Exception exp = (Exception)enm.nextElement();
        if (exp instanceof FException) {
           if ((appname == null || ((FException)exp).getAppname() == null && appname == null || ((FException)exp).getAppname() != null && appname.equalsIgnoreCase(((FException)exp).getAppname())) &&
               (fboname == null || ((FException)exp).getFboname() == null && fboname == null || ((FException)exp).getFboname() != null && fboname.equalsIgnoreCase(((FException)exp).getFboname())) &&
               (actionname == null || ((FException)exp).getActionname() == null  && actionname == null || ((FException)exp).getActionname() != null && actionname.equalsIgnoreCase(((FException)exp).getActionname())))
                return true;
        }
    }
    return false;
}

/**
 * Uses the same matching as isException and returns the first matching FException in insertion
 * order, or null.
 */
public Exception getException(String appname, String fboname, String actionname) {
	 	if (appname == null || appname.length() == 0 ){
		      appname = this.appname;
    	}
	    FThreadUtils.setThreadName(appname);
	    	
	    Enumeration enm = exceptions.elements();

	    while (enm.hasMoreElements()) {
		    Exception exp = (Exception)enm.nextElement();
	        if (exp instanceof FException) {
	           if ((appname == null || ((FException)exp).getAppname() == null && appname == null || ((FException)exp).getAppname() != null && appname.equalsIgnoreCase(((FException)exp).getAppname())) &&
	               (fboname == null || ((FException)exp).getFboname() == null && fboname == null || ((FException)exp).getFboname() != null && fboname.equalsIgnoreCase(((FException)exp).getFboname())) &&
	               (actionname == null || ((FException)exp).getActionname() == null  && actionname == null || ((FException)exp).getActionname() != null && actionname.equalsIgnoreCase(((FException)exp).getActionname())))
	                return (FException)exp;
	        }
	    }
	    return null;
}

/**
 * Removes every entry that isException's rule would match, not just the first.
 */
public void dropException(String appname, String fboname, String actionname) {	
	 	if (appname == null || appname.length() == 0 ){
		      appname = this.appname;
    	}
	    FThreadUtils.setThreadName(appname);
	    	
	    // Walking from the end keeps the indexes valid, because removing entry i only shifts
	    // entries already visited. With three entries where 0 and 2 match, index 2 is removed,
	    // then index 0, leaving the old entry 1.
	    for (int i = exceptions.size() - 1; i >= 0; i--) {
		    Exception exp = (Exception)exceptions.get(i);
	        if (exp instanceof FException) {
	           if ((appname == null || ((FException)exp).getAppname() == null && appname == null || ((FException)exp).getAppname() != null && appname.equalsIgnoreCase(((FException)exp).getAppname())) &&
	               (fboname == null || ((FException)exp).getFboname() == null && fboname == null || ((FException)exp).getFboname() != null && fboname.equalsIgnoreCase(((FException)exp).getFboname())) &&
	               (actionname == null || ((FException)exp).getActionname() == null  && actionname == null || ((FException)exp).getActionname() != null && actionname.equalsIgnoreCase(((FException)exp).getActionname())))
	                exceptions.remove(i);
	        }
	    }
}

	/**
	 * Writes through an application the caller already resolved, yet still needs a session and
	 * does nothing without one. The exception is not passed through getRightException, so anything
	 * that is not itself an FException is recorded as an FApplicationException carrying its
	 * message.
	 */
	public synchronized void setParameter(FboAppRemote fboapp, String fboname, String name,
			String value) {
        FThreadUtils.setThreadName(appname);
        	
		      if (getSessionEjb() != null) {
		          try {
                	fboapp.setValue(fboname, name, value);

		          }
		          catch (Exception e) {
			      		FDEBUG.exception(e, " fboName=" + fboname + " Attribute name=" + name + " value=" + value + " " + e.getMessage());

				      	if (e instanceof FException) {
		      				addFException((FException)e, appname);
		      			} else {
		      				addFException(new FApplicationException("[FFboAppBean: setParameter:] " + "fboName=" + fboname + " Attribute name=" + name + " value=" + value + " " + e.getMessage()), appname);
		      			}
				    }
		      }
   }

	/**
	 * Applies the "attr_" parameters to their fbo attributes.
	 */
	public synchronized void update(String appname, String fboname, FNamedVector parameters) {
		if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
		}
		FThreadUtils.setThreadName(appname);
        // appname2 names the application that fboapp currently points at, so getFboApp is called
        // again only when an entry switches to another application.
        String appname2 = appname;
		try {
			FboAppRemote fboapp = getSessionEjb().getFboApp(appname2);
			Enumeration enm = parameters.elements();
						
			while (enm.hasMoreElements()) {
			  FNamedValue val = (FNamedValue)enm.nextElement();
			  // Entries without the "attr_" prefix are skipped. The others are parsed by
			  // FJspFboAttributeValue, whose getters give the app, fbo, attribute, action and
			  // value parts.
			  if (val.getName().startsWith("attr_"))
			  {
			  	// parse it
				FJspFboAttributeValue attr = new FJspFboAttributeValue(val.getName(), (String)val.getValue());

				// in case the attribute has no appname use the requested one
				String attrappname = attr.getAppname();
				
				if (attrappname == null || attrappname.length() == 0)
				{
				  attrappname = appname;
				}
				
                // if appname changes, we need to request remote appobject
				if (!appname2.equals(attrappname))
				{
					fboapp = getSessionEjb().getFboApp(attrappname);
				}
				appname2 = attrappname;

				// Only plain attribute entries are written; entries with an action, or without an
				// fbo or attribute name, are left out. setParameter catches its own failures, so
				// one bad entry does not stop the loop. The fboname argument appears only in log
				// and error text.
				if (attr.getFboname() != null && attr.getAttributename() != null && attr.getAction() == null)
				{
				  setParameter(fboapp, attr.getFboname(), attr.getAttributename(), attr.getValue());
				}

			  }

			} // while (enm.hasMoreElements())

		} catch(Exception ex)
		{
		  	// A failure while resolving an application ends the loop, and values written before it
		  	// stay written.
		  	FDEBUG.exception(ex, " fboName=" + fboname + " " + ex.getMessage());

	      	if (ex instanceof FException){
	   	      addFException((FException)ex, appname);
	        } else {
	        	addFException(new FApplicationException("[FFboAppBean: update:] " + "fboName=" + fboname + " " + ex.getMessage()), appname);
			}
		}
	}


	/**
	 * Returns true if any parameter of the given fbo differs from its current value.
	 */
	public synchronized boolean isModified(String appname, String fboname, FNamedVector parameters) {
		if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
		}
		FThreadUtils.setThreadName(appname);
		try {
			FboAppRemote fboapp = getSessionEjb().getFboApp(appname);
			Enumeration enm = parameters.elements();
			while (enm.hasMoreElements()) {
			  FNamedValue val = (FNamedValue)enm.nextElement();
			  // Unlike update, every entry is parsed, whether or not it has the "attr_" prefix.
			  FJspFboAttributeValue attr = new FJspFboAttributeValue(val.getName(), (String)val.getValue());
			  // Fbo names are compared case-sensitively. The current value comes from
			  // getParameter, which turns null or Null into "". So submitting "" for an unset
			  // attribute counts as unchanged, while a null submitted value always counts as
			  // modified.
			  if (fboname.equals(attr.getFboname())) {
			    String oldvalue = getParameter(fboapp, fboname, attr.getAttributename());
				if( !oldvalue.equals(attr.getValue()))
				   return true;
			  }
			} // while (enm.hasMoreElements())
		} catch(Exception ex)
		{
		  	// Any failure records the error and returns false, which reads as not modified.
		  	FDEBUG.exception(ex, " fboName=" + fboname + " " + ex);
	      	if (ex instanceof FException) {
	        	addFException((FException)ex, appname);

	        	return false;
			} else {
	        	addFException(new FApplicationException("[FFboAppBean: update:] " + "fboName=" + fboname + " " + ex.getMessage()), appname);
	        	return false;
	    	}
		}

		return false;
	}


 public FFboAppBean() {
 }

  public void setEjbname(String ejbname) {
    this.ejbname = ejbname;
  }

  public synchronized void setSessionEjb(FFboSessionEjbLocalInterface ejb) {
    this.sessionEjb = ejb;
  }

  public void setHost(String shost) {
    this.host = shost;
  }

  public void setUser(String suser) {
    this.user = suser;
  }

  public void setPassword(String spassword) {
    this.password = spassword;
  }

  public void setPort(String sport) {
    this.port = sport;
  }

	public void setExceptions(FNamedVector exceptions) {
		this.exceptions = exceptions;
	}

	public void setWithwarinigs(boolean withwarinigs) {
		this.withwarinigs = withwarinigs;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}
	
	public void setScope(int scope)
	{
		this.scope = scope;
	}


	public void setModule(String module)
	{
		this.module = module;
	} 

	public void setLocalMode(boolean localMode)
	{
		this.localMode = localMode;
	}     
	public void setLanguage(String language)
	{
		this.language = language;
	}   

  public String getEjbname() {
    return this.ejbname;
  }

  public synchronized FFboSessionEjbLocalInterface getSessionEjb() {
    return this.sessionEjb;
  }

  public String getHost() {
    return this.host;
  }

  public String getUser() {
    return this.user;
  }

  public String getPassword() {
    return this.password;
  }

  public String getPort() {
    return this.port;
  }

	/**
	 * Returns the live vector, so changes a caller makes to it affect this bean's error checks.
	 */
	public FNamedVector getExceptions() {
		return this.exceptions;
	}

	public boolean isWithwarinigs() {
		return this.withwarinigs;
	}

	public String getConfig() {
		return this.config;
	}

	public String getName() {
		return this.name;
	}

	public String getAppname() {
		return this.appname;
	}

	public int getScope() {
		return this.scope;
	}


	public String getModule() {
		return this.module;
	}

	public boolean isLocalMode() {
		return this.localMode;
	}
	public String getLanguage() {
		return this.language;
	}

 /**
  * Returns the session bean: looked up remotely, or created in memory in local mode.
  */
 public synchronized FFboSessionEjbLocalInterface getEjb(String name) {
    
    // A null name gives null in both modes. Nothing is cached here: the caller stores the result,
    // and in local mode each call builds a new FFboSimpleBean.
    FThreadUtils.setThreadName(appname);
 	 
	FDEBUG.trace("localMode=" + localMode  +  ", ejbname="  + name);

 if (name != null) {
	 if (! localMode) {
	   try {
	     // The service locator is built from host, port, user, password and module. The reference
	     // it finds is narrowed to the home interface before create is called.
	     final Object ref = new FServiceLocatorHelper(host, port, user, password, module).getService(name);

	     FFboSessionEjbHome home = (FFboSessionEjbHome)PortableRemoteObject.narrow(ref, FFboSessionEjbHome.class);
	     FFboSessionEjbLocalInterface session = home.create();

	     return  session;
	   }
	   catch (Exception ex) {
	    	// Lookup failures are recorded and null is returned, so callers are left without a
	    	// session.
	    	FDEBUG.exception(ex, "" + ex.getMessage());
	    	
	    	if (ex instanceof FException)
	        	addFException((FException)ex, appname);
	    	else
	    		addFException(new FApplicationException("[FJspFboBean: getEjb:] " + ex.getMessage()), appname);

	   }
	   return null;
	 } else {
	    FFboSimpleBean ffbosimple = new FFboSimpleBean();
	    try {
	       // A failure in createAppSet is only logged, and the bean is returned anyway.
	       ffbosimple.createAppSet();	
		} catch (Exception e)
		{
	       FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[]{appname, e.getMessage()}));
		}
				
	    return ffbosimple;
	 }
 }
 return null;
 }

    /**
     * Returns null without recording anything when there is no session. A failed lookup is
     * recorded as an FSystemException, unless it already is an FException.
     */
    public synchronized FboSetRemote getFboSet(String appname, String fboname) {
	     if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
		 }
		 FThreadUtils.setThreadName(appname);
     try {
			 if (sessionEjb != null) {
			    FboAppRemote remote = sessionEjb.getFboApp(appname);
           		return remote.getFboSet(fboname);
           } else {
            	return null;
           }
            
        } catch (Exception e) {
			FDEBUG.exception(e, " " + e.getMessage());
			if (e instanceof FException) {
				addFException((FException)e, appname);		
			} else {
            	addFException(new FSystemException("[FFboAppBean: getFboSet:] "+ e.getMessage()), appname);
            } 
            return null;
        }
    }

  /**
   * Delegates with the bean's own ejbname.
   */
  public synchronized boolean addFboSet(
              String appname,
              String fboname,
              String where,
              String orderby,
              String parentfbo,
              String recordpersistence,
              boolean initfboset) {
 	    if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
		}
		FThreadUtils.setThreadName(appname);
	    FDEBUG.trace(" fboname=" + fboname );
        return addFboSet(ejbname, appname, fboname, where, orderby, parentfbo, recordpersistence, initfboset);
  }
  
 
  /**
   * Any failure, including a missing session, gives false and records nothing.
   */
  public synchronized boolean isFboMarkedDeleted(String appname, String fboname) {
	  if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
		}
		FThreadUtils.setThreadName(appname);
		
		try {
			// flag 1 marks the fbo as deleted
			return sessionEjb.getFboApp(appname).getFboSet(fboname).getFbo().isFlag(1L);
		}catch(Exception ex) {
		  return false;
		}
  }

  public synchronized boolean addFboSet(String ejbname, String appname, String name, 
            String where,
            String orderby,
            String parentfbo, String recordpersistence, boolean initfboset) {
 	    if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
		}
		FThreadUtils.setThreadName(appname);

        if (ejbname == null)
            ejbname = this.ejbname;

     try {
        try {
      	    // A session that reports itself removed, or whose removal check throws, is dropped so
      	    // that a new one is obtained below.
      	    if (sessionEjb != null && sessionEjb.isRemoved()) {
				sessionEjb = null;
	        }
        }
	    catch (Exception e) {
           	sessionEjb = null;
	    }

	    // If getEjb returns null, the method still returns true without registering anything. In
	    // remote mode the lookup failure is then found only in exceptions.
	    if (sessionEjb == null )
		sessionEjb = getEjb(ejbname);

	   if (sessionEjb != null) {
	       FboAppSetRemote appset = sessionEjb.getFboAppSet();
		       // A new application is registered with config and gets the bean's language; an
		       // existing one is left untouched.
		       if ( ! appset.isApp(appname)) {
		          appset.addApp(appname, this.config);
			  FboAppRemote app  = appset.getApp(appname);
			  app.setLanguage(this.getLanguage());
		   	}
	
		   FboAppRemote app = sessionEjb.getFboApp(appname);
           // where, orderby, parentfbo and recordpersistence take effect only when the fbo set is
           // first added, and initfboset is honoured only then; an existing set is left as it is.
           if (! app.isFbo(name)) {
	     	  app.addFboSet(name, where, orderby, parentfbo, recordpersistence);
	    	  if (initfboset)
		        app.initFboSet(name);
    	   }
	   	    return true;
          }
	      return true;
		}
	    catch (Exception e) {
			FDEBUG.exception(e, "" + e.getMessage());
			if (e instanceof FException) {
				addFException((FException)e, appname);
			} else {
				addFException(new FApplicationException("[FFboAppBean: addFboSet:] "+ e.getMessage()), appname);
			}

			return false;

	    }

  }


 /**
  * Like addFboSet, but without the removed-session check, and it only initializes a set that
  * already exists; an unknown fbo name does nothing and still returns true.
  */
 public synchronized boolean initFboSet(String ejbname, String appname, String name) {
 	    if (appname == null || appname.length() == 0  || appname.equalsIgnoreCase("*")) {
		    appname = this.appname;
		}
		FThreadUtils.setThreadName(appname);

        if (ejbname == null)
            ejbname = this.ejbname;

     try {
       if (sessionEjb == null )
     		sessionEjb = getEjb(ejbname);
       	     
       if (sessionEjb != null) {
	     FboAppSetRemote appset = sessionEjb.getFboAppSet();

		  	    if ( ! appset.isApp(appname)){
		         	appset.addApp(appname, this.config);
	                 FboAppRemote app  = appset.getApp(appname);
	                 app.setLanguage(this.getLanguage());

           	    }
           
           	    FboAppRemote app = sessionEjb.getFboApp(appname);
        
           	    if (app.isFbo(name)) {
	        	  app.initFboSet(name);
    	    	}  	
	   	   	    return true;
          }
	      return true;
	   }
	   catch (Exception e) {
	      FDEBUG.exception(e, "" + e.getMessage());
	      if (e instanceof FException) {
	              	addFException((FException)e, appname);
          } else {
      	        addFException(new FApplicationException("[FFboAppBean: addFboSet:] "+ e.getMessage()), appname);
          }

	      return false;
	   }
    }

  /**
   * Returns null for an index at or past the end instead of failing.
   */
  public Exception getException(int i) {
    return (i < exceptions.size()) ? (Exception)exceptions.get(i) : null;
  }

 	public FException getFException(int i) {
    	return (FException)exceptions.get(i);
	}

  /**
   * Stores the exception as given; sendAction relies on this to keep the names it set.
   */
  public void addException(Exception exp) {
		exceptions.add(exp);
  }

 	/**
 	 * Stamps the appname over whatever the exception carried, so the app filter in isException
 	 * sees the name resolved by the call.
 	 */
 	public void addFException(FException exp, String appname) {
		exp.setAppname(appname);
 		exceptions.add(exp);
 	}

	public void cleanExceptions() {
	  exceptions.removeAllElements();
	}

  /**
   * Indexes at or past the end are ignored.
   */
  public void removeException(int i) {
	if (i < exceptions.size())
		exceptions.remove(i);
  }

    /**
     * True if any recorded entry is an FApplicationWarning.
     */
    public boolean isWarnings() {
      int size = getExceptions().size();

      for (int i = 0; i < size; i++) {
          if (getException(i) instanceof FApplicationWarning)
              return true;
      }
      return false;
    }

    /**
     * True if any entry is an FApplicationException; other recorded types count only if they
     * extend it.
     */
    public boolean isExceptions() {
        int size = getExceptions().size();

        for (int i = 0; i < size; i++) {
            if (getException(i) instanceof FApplicationException)
                return true;
        }
        return false;
    }

 /**
  * Lists the configuration fields and the identity hash, and leaves out the password, the session
  * and the exceptions.
  */
 public String toString() {
	 StringBuffer buffer=new StringBuffer(getClass().getName());
	 buffer.append(": ");
	 buffer.append("ejbname=" + ejbname);
	 buffer.append(": ");
	 buffer.append("host=" + host);
	 buffer.append(": ");
	 buffer.append("port=" + port);
	 buffer.append(": ");
	 buffer.append("user=" + user);
	 buffer.append(": ");
	 buffer.append("module=" + module);
	 buffer.append(": ");
	 buffer.append("withwarinigs=" + withwarinigs);
	 buffer.append(": ");
	 buffer.append("config=" + config);
	 buffer.append(": ");
	 buffer.append("name=" + name);
	 buffer.append(": ");
	 buffer.append("appname=" + appname);
	 buffer.append(": ");
	 buffer.append("scope=" + scope);
	 buffer.append(": ");
	 buffer.append("localMode=" + localMode);
	 buffer.append(": ");
	 buffer.append("language=" + language);
	 buffer.append(": ");
	 buffer.append("hashCode=" + hashCode());
	 return buffer.toString();
 }
}
