package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FApplicationWarning;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FIgnoreException;
import com.quavizo.mable.exceptions.FInterruptComponentException;
import com.quavizo.mable.exceptions.FInterruptSourceException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.cache.FboSharedCache;
import com.quavizo.mable.fbo.controllers.actions.FFboActionController;
import com.quavizo.mable.fbo.controllers.actions.FFboActionSortController;
import com.quavizo.mable.fbo.controllers.actions.FFboPersistenceController;
import com.quavizo.mable.fbo.controllers.transactions.FFboTransaction;
import com.quavizo.mable.fbo.helpers.format.FSqlFormatHelper;
import com.quavizo.mable.fbo.helpers.value.FFboAttributeHelper;
import com.quavizo.mable.fbo.interfaces.FboConstantsInterface;
import com.quavizo.mable.fbo.parsers.FFboSetContanerParser;
import com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser;
import com.quavizo.mable.fbo.parsers.configuration.FFboParser;
import com.quavizo.mable.fbo.parsers.configuration.component.FConnectionParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FInstanceConstructer;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FMultiVector;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Enumeration;

/**
 * A remote set of records with one cursor. Sets form a parent and child tree, and a child follows
 * the cursor of its parent. State actions run as named hooks through the action controller.
 */
public class FboSet extends UnicastRemoteObject implements FboSetRemote,FboConstantsInterface,FNameInterface,Serializable,Cloneable,FCloneInterface {
  private String debugPrefix = " Object Set =";
  private String where = null;

  private FMultiVector fboVector = new FMultiVector();
  private FNamedVector fboValStatuses = new FNamedVector();
  private FNamedVector fboSetNamedVariables = new FNamedVector();
  private Fbo zombieFbo = null;
  private int cursor = -1;
  private String name;
  private FboSet parentFboSet = null;
  private boolean created;
  private FNamedVector childFbos = new FNamedVector();
  private boolean modified;
  private String key;
  private String parentname;
  private boolean recordpersistence;
  protected FAppInfoParser appInfo;
  protected FFboParser fboInfo;
  private FboApp fboApp;
  private FFboTransaction transaction;
  protected FConnectionParser defaultConnectInfo;
  private String clause;
  private long creationtime;

  private String sortedby;
  private boolean sortorder;

  public FboSet() throws RemoteException,FException{
  }

  public FboSet(String name,String where,String key,FboSet parent,String recordpersistence,FAppInfoParser fAppInfoParser,FboApp fboApp) throws RemoteException,FException{
    FDEBUG.trace(" name="+name+
                 " where="+where+
                 " key="+key+
                 " recordpersistence="+recordpersistence+
                 " parent="+parent);
  	this.init(name,where,key,parent,recordpersistence,fAppInfoParser,fboApp);
  }

  /**
   * Order matters: the name selects the fbo configuration, and that configuration selects the
   * default connection. where and key are resolved after both.
   */
  public void init(String name,String where,String key,FboSet parent,String recordpersistence,FAppInfoParser fAppInfoParser,FboApp fboApp) throws RemoteException,FException{
    FDEBUG.trace();
    this.setName(name);
    this.setCreationtime( new Date().getTime());
    this.setAppInfo(fAppInfoParser);
    this.setFboInfo(fAppInfoParser.getFbos().getFbo(name));
    this.setDefaultConnectInfo(fAppInfoParser.getConnections().getConnection(this.getFboInfo().getConnection()));

    // An empty where or key falls back to the configured default.
    if (where == null || where.length()==0){
      where=this.fboInfo.getWhere();
    }
    if (key == null || key.length() == 0){
      key=this.fboInfo.getKeys();
    }
    this.setWhere(where);
    this.setKey(key);
    this.fboApp=fboApp;

    // A configured parent is looked up through the application only when no parent was passed and
    // fboApp is set.
    if (parent == null && this.fboInfo.getParent()!=null && this.fboInfo.getParent().length()>0 && fboApp!=null){
  	  parent =(FboSet)fboApp.getFboSet(this.fboInfo.getParent());
  	}

    if (parent != null){
      this.setParentFboSet(parent);
  	  parent.addChildFboSet(this);
    }

    // A child shares its parent's transaction unless its configuration says transaction "true". A
    // set without a parent always gets its own.
    if (parent !=null && (this.getFboInfo().getTransaction() ==null|| !this.getFboInfo().getTransaction().equalsIgnoreCase("true")) ){
      this.transaction= parent.getTransaction();
    }else{
      this.transaction=new FFboTransaction(this,this.getName(),null);
    }

  	if (recordpersistence !=null && recordpersistence.length() > 0 ){
      // Any value other than "true" (in any case) turns record persistence off. An empty value
      // uses the configured setting.
      this.setRecordpersistence(new Boolean(recordpersistence).booleanValue());
  	}else{
  	  this.setRecordpersistence(this.getFboInfo().isRecordpersistence());
  	}
  }

 /**
  * to close fbo when pick up by garbage collector
  */
 public void finalize() throws Throwable {
    // Errors from the FBO-FINALIZE action are logged, so the set's own transaction (not one shared
    // with the parent) is still closed and the vector unsubscribed.
    FDEBUG.trace(name);
    try{
      this.doAction("FBO-STATE","FBO-FINALIZE",null);
    }catch(Exception e){
      FDEBUG.exception(e , FMessageUtils.getMessage("exception", new String[] {name,"FBO-FINALIZE"}));
    }

    if (this.transaction !=null && (this.parentFboSet ==null || this.parentFboSet.getTransaction() !=this.transaction)){
      this.transaction.close();
    }
    if (this.getFboVector().getParent() !=null){
      this.getFboVector().getParent().unsubscribeVector(this.getFboVector());
    }
    super.finalize();
  }

  /**
   * set fbo instance to cursor
   * @param fbo fbo instance
   * @throws RemoteException
   * @throws FException
   */
  public void setFbo(Fbo fbo) throws RemoteException,FException{
    FDEBUG.trace(fbo.getName()+" at current: "+this.cursor);
    // With no current record this does nothing. Unlike setFbo(fbo, index), the record's name is
    // left as it is.
    if (this.cursor != -1){
      this.fboVector.set(this.cursor,fbo);
    }
  }

  /**
   * set fbo instance
   * @param fbo fbo instance
   * @param index the position to be set
   * @throws RemoteException
   * @throws FException
   */
  public void setFbo(Fbo fbo , int index) throws RemoteException,FException{
    FDEBUG.trace(" "+fbo.getName()+ " at "+index);
    this.fboVector.set(index,fbo);
    // Records always carry the set's name; setName renames them all again.
    fbo.setName(this.getName());
  }

  /**
  * add fbo instance to fbo vector
  * @param fbo fbo instance
  * @throws RemoteException
  * @throws FException
  */
  public void addFbo(Fbo fbo) throws RemoteException,FException{
    FDEBUG.trace(" "+fbo.getName());
    this.fboVector.add(fbo);
    fbo.setName(this.getName());
  }

  /**
  * get fbo instance currently pointed by cursor
  * @return
  * @throws RemoteException
  * @throws FException
  */
  public FboRemote getFbo() throws RemoteException,FException{
    FDEBUG.trace(this.debugPrefix);
    try{
      // The first access to a non-empty set selects row 0 and marks the set as created.
      if (this.cursor == -1 && this.getFboVector().size() > 0 ){
        this.setCursor(0);
        this.setCreated(true);
      }
      return this.getFbo(this.cursor);
    }catch(FApplicationException e){
      // Failures are rethrown with the set's name.
      String xMessage= FMessageUtils.getMessage("exception", new String[] {this.getName()});
      throw new FApplicationException(xMessage,e);
    }
  }
  /**
  * get fbo based on cursor position
  * @param cursor select the fbo
  * @return
  * @throws RemoteException
  * @throws FException
  */
  public FboRemote getFbo(int cursor) throws RemoteException,FException{
    FDEBUG.trace(this.debugPrefix+" cursor="+cursor);
    // Cursor -1 or an empty slot is reported as an application exception, never as null.
    if (cursor != -1){
      Object fbo=null;
      fbo=this.fboVector.getNamed(cursor);
      if (fbo != null) return (FboRemote)fbo;
    }
    String xMessage = FMessageUtils.getMessage("getFbo2","exception",new String[] {""+cursor,this.getName()});
    throw new FApplicationException(xMessage);
  }

  /**
   * Get the fbo based in name
   * @param name
   * @return
   * @throws RemoteException
   * @throws FException
   */
  public FboRemote getFbo(String name) throws RemoteException,FException{
    FDEBUG.trace(this.debugPrefix+" name="+name);
      Object fbo=null;
      // Looks a record up by name. A missing name throws rather than returning null.
      fbo=this.fboVector.getNamed(name);

      if (fbo != null) return (FboRemote)fbo;
    String xMessage = FMessageUtils.getMessage("getFbo3","exception",new String[] {name,this.getName()});
    throw new FApplicationException(xMessage);
  }

  /**
   * get the total of fbo's recuperados
   * @return
   * @throws RemoteException
   */
  public int getCount() throws RemoteException{
    FDEBUG.trace(this.debugPrefix);
    return this.fboVector.size();
  }

  /**
   * get the total of Childrens
   * @return
   * @throws RemoteException
   */
  public int getChildCount() throws RemoteException{
    FDEBUG.trace(this.debugPrefix);
    return this.childFbos.size();
  }
  /**
   * Get the 'SQL-Sentence' to be processed by fbo set
   * @return
   * @throws RemoteException
   */
  public String getWhere() throws RemoteException{
    FDEBUG.trace(this.debugPrefix);
    return this.where;
  }

 /**
  * Set the 'SQL-Sentence' to be used by this fbo set.
  * @param where
  * @throws RemoteException
  */
  public void setWhere(String where) throws RemoteException{
    FDEBUG.trace(this.debugPrefix);
    this.where=where;
  }

  /**
   * To retrieve the vector containing fbo's
   * @return
   * @throws RemoteException
   * @throws FException
   */
 public FMultiVector getFboVector() throws RemoteException,FException{
    return this.fboVector;
 }
 /**
  * to set fbo vector externaly
  * @param fboVector
  */
  public void setFboVector(FMultiVector fboVector){
    this.fboVector=fboVector;
  }
 /**
  * get the cursor postion this point on collection
  * @return
  * @throws RemoteException
  * @throws FException
  */
  public int getCursor() throws RemoteException,FException{
   return cursor;
  }

  /**
   * run an action of the given category through the action controller.
   * @param category
   * @param cmd
   * @param parms
   * @throws RemoteException
   * @throws FException
   */
  public Object doAction(String category,String cmd,FNamedVector parms)throws RemoteException,FException{
    FDEBUG.trace(this.debugPrefix+cmd+" of "+category);
    // CREATE skips the action controller and the snapshot: it clears the created flag and reloads
    // through create().
    if (cmd.equalsIgnoreCase("CREATE")){
      this.created=false;
      this.create();
      return null;
    }
    FFboActionController actionController = new FFboActionController(this);
    FFboTransaction currentTransaction= this.transaction;
    // Snapshot of the state that a failed action rolls back. It covers named variables, value
    // statuses, where, key and the current record's status. Cursor, records and children are not
    // part of it.
    FNamedVector oldnamedvalues= (FNamedVector)this.fboSetNamedVariables.clone();
    FNamedVector oldfboValStatuses=(FNamedVector)this.fboValStatuses.clone();
    String oldWhere=this.where;
    String oldKey=this.key;
    long currentflag=0;
    // A failing status read is only logged, and currentflag then stays 0; that 0 is what the
    // restore below writes back to the current record.
    try{
      if (this.cursor >-1) currentflag =this.getFbo().getStatus();
    }catch(Exception e){
      FDEBUG.exception(e);
    }

    // A caller can run a single action in another transaction by putting an FFboTransaction at
    // index 3 of parms. The set's own transaction field is not changed.
    if (parms !=null && parms.size()>3){
      if (parms.get(3) instanceof FFboTransaction){
        FDEBUG.info(FMessageUtils.getMessage("info", new String[]{category,cmd}));
        currentTransaction =(FFboTransaction)parms.get(3);
      }
    }

    Object outVar=null;
    try {
      FTools.countIt(category);
      outVar = actionController.doDataSet(this,parms,category,cmd,currentTransaction);
    }catch(FException fe){
       // don't reset anything if exception is interrupt components error or ignorable error
      if (!(fe instanceof FIgnoreException) && !(fe instanceof FInterruptComponentException)&& !(fe instanceof FInterruptSourceException)){
    		this.fboSetNamedVariables=oldnamedvalues;
    		this.fboValStatuses=oldfboValStatuses;
        this.where=oldWhere;
        this.key=oldKey;
        try{
          if (this.cursor >-1)this.getFbo().setStatus(currentflag);
        }catch(Exception e){
          FDEBUG.exception(e);
        }
      }
      throw fe;
    }
    return outVar;
  }
  /**
   * set the cursor position of this object
   * @param cursor
   * @throws RemoteException
   * @throws FException
   */
  public void setCursor(int cursor) throws RemoteException,FException{
    FDEBUG.trace(this.debugPrefix+" cursor="+cursor);
    this.cursor=cursor;
  }

 /**
  * move cursor position to ...
  * @param pos
  * @throws RemoteException
  * @throws FException
  */
  public void moveTo(int pos)  throws RemoteException,FException{
    FDEBUG.trace(this.debugPrefix+" cursor="+pos);
    if (this.cursor==pos){
      return;
    }
    // The cursor is moved before the children are recreated. If a child warning is thrown, the
    // cursor stays on the new row.
    if (this.getCursor()!=pos){
    	this.setCursor(pos);
      this.recreateChildrens();
    }
  }
  /**
   * get name of this fbo set
   * @return
   * @throws RemoteException
   */
  public String getName() throws RemoteException{
  	return this.name;
  }
  /**
   * set the name of this fbo set
   * @param name
   * @throws RemoteException
   */
  public void setName(String name) throws RemoteException{
    this.name=name;
    // debugPrefix only serves trace output. Example: the name ORDERS after the initial value gives
    // " Object Set =ORDERS ".
    this.debugPrefix+=name+" ";

    Enumeration elements= this.fboVector.elements();
    while(elements.hasMoreElements()){
      Fbo currentFbo=(Fbo)elements.nextElement();
      currentFbo.setName(name);
    }
  }

  /**
   * to get parent 'Fbo Set'
   * @return
   * @throws RemoteException
   * @throws FException
   */
  public FboSetRemote getParentFboSet() throws RemoteException,FException{
    return this.parentFboSet;
  }
  /**
   * check if this fboset has been created.
   * @return
   * @throws RemoteException
   */
   public boolean isCreated() throws RemoteException{
     return this.created;
   }
  /**
   * get the datas from variables ,properties or functions from wrapper.
   * @param field
   * @return
   * @throws RemoteException
   */
  public String getSystemParameter(String field) throws RemoteException{
    if (field.equalsIgnoreCase("$WHERE")){
      return this.getWhere();
    }
    if (field.equalsIgnoreCase("$SEQUENCE")){
      return this.getFboInfo().getSequence();
    }

    if (field.equalsIgnoreCase("$COUNT")){
      return ""+(this.getCount());
    }
    if (field.equalsIgnoreCase("$CHILDCOUNT")){
      return ""+(this.getChildCount());
    }
    if (field.equalsIgnoreCase("$NAME")){
      return this.getName();
    }
    if (field.equalsIgnoreCase("$OWNERNAME")){
      return this.getParentname();
    }
    if (field.equalsIgnoreCase("$APPNAME")){
      return this.appInfo.getName();
    }
    if (field.equalsIgnoreCase("$CLAUSE")){
      return this.getClause();
    }
    if (field.equalsIgnoreCase("$CURSOR")){
      return (""+this.getCursor());
    }
    if (field.equalsIgnoreCase("$CREATED")){
      return (""+this.isCreated());
    }
   if (field.equalsIgnoreCase("$SETMODIFIED")){
      return (""+this.isModified());
    }
    // $MODIFIED and the record flags below are read from the current record through getFbo(),
    // which throws on an empty set. $SETMODIFIED reports the whole set.
    if (field.equalsIgnoreCase("$MODIFIED")){
      return (""+this.getFbo().isModified());
    }
   if (field.equalsIgnoreCase("$STATUS")){
      return (""+this.getFbo().getStatus());
    }
    if (field.equalsIgnoreCase("$ISNEW")){
      return (""+this.getFbo().isNew());
    }
   if (field.equalsIgnoreCase("$ISUPDATED")){
      return (""+this.getFbo().isUpdated());
    }
   if (field.equalsIgnoreCase("$ISDELETED")){
      return (""+this.getFbo().isDeleted());
    }
    if (field.equalsIgnoreCase("$RECORDPERSISTANCE")){
      return (""+this.isRecordpersistence());
    }
    if (field.equalsIgnoreCase("$KEY")){
      return (""+this.getKey());
    }

    if (field.equalsIgnoreCase("$CREATIONTIME")){
      return (""+this.getCreationtime());
    }
    if (field.equalsIgnoreCase("$THRESHOLD")){
      return (""+this.getFboInfo().getThreshold());
    }
    if (field.equalsIgnoreCase("$APPLANGUAGE")){
      return (""+this.fboApp.getLanguage());
    }
    // Names not listed above are read from the custom variables and cast to String. A custom
    // variable holding another type raises ClassCastException.
    return (String )this.getCustomVariable(field);
 	}

  public void setSystemParameter(String key,String value)  throws RemoteException{
    if (key.equalsIgnoreCase("$WHERE")){
      this.setWhere(value);
    }else if (key.equalsIgnoreCase("$SEQUENCE")){
      this.getFboInfo().setSequence(value);
    }else if (key.equalsIgnoreCase("$NAME")){
       this.setName(value);
    }else if (key.equalsIgnoreCase("$CLAUSE")){
       this.setClause(value);
    }else if (key.equalsIgnoreCase("$CURSOR")){
      int oldValue = this.cursor;
      int newVal=oldValue;
      try{
        // Text that is not a number keeps the current cursor. Going through moveTo means a real
        // change also recreates the children.
        newVal=Integer.parseInt(value);
      }catch(Exception e){
        newVal=this.cursor;
      }
      this.moveTo(newVal);
    }else if (key.equalsIgnoreCase("$CREATED")){
      boolean oldValue = this.created;
      boolean newVal=oldValue;
      try{
        // Boolean.valueOf never throws. Any text other than "true" (in any case) gives false, so
        // the fallback to the old value is not reached for boolean keys.
        newVal=Boolean.valueOf(value).booleanValue();
      }catch(Exception e){
        newVal=oldValue;
      }
      this.setCreated(newVal);
    }else if (key.equalsIgnoreCase("$SETMODIFIED")){
      boolean oldValue = this.modified;
      boolean newVal = oldValue;
      try{
        newVal=Boolean.valueOf(value).booleanValue();
      }catch(Exception e){
        newVal=oldValue;
      }
      this.setModified(newVal);
     }else if (key.equalsIgnoreCase("$STATUS")){
      long oldValue = this.getFbo().getStatus();
      long newVal =oldValue;
      try{
        newVal=Long.parseLong(value);
      }catch(Exception e){
        newVal=this.getFbo().getStatus();
      }
      this.getFbo().setStatus(newVal);
     }else if (key.equalsIgnoreCase("$CREATIONTIME")){
      long oldValue = this.getCreationtime();
      long newVal=oldValue;
      try{
        newVal=Long.parseLong(value);
      }catch(Exception e){
        newVal=this.getCreationtime();
      }
      this.setCreationtime(newVal);
    }else if (key.equalsIgnoreCase("$ISNEW")){
      boolean oldValue = this.getFbo().isNew();
      boolean newVal =oldValue;
      try{
        newVal=Boolean.valueOf(value).booleanValue();
      }catch(Exception e){
        newVal=this.getFbo().isNew();
      }
     // $ISNEW maps to record flag 2, $ISUPDATED to 4 and $ISDELETED to 1. The same numbers are
     // used by addFbo, duplicate and markdeleted.
     this.getFbo().setFlag(2L,newVal);
    }else if (key.equalsIgnoreCase("$ISUPDATED")){
      boolean oldValue = this.getFbo().isUpdated();
      boolean newVal =oldValue;
      try{
        newVal=Boolean.valueOf(value).booleanValue();
      }catch(Exception e){
        newVal=this.getFbo().isUpdated();
      }
      this.getFbo().setFlag(4L,newVal);
    }else if (key.equalsIgnoreCase("$ISDELETED")){
      boolean oldValue = this.getFbo().isDeleted();
      boolean newVal = oldValue;
      try{
        newVal=Boolean.valueOf(value).booleanValue();
      }catch(Exception e){
        newVal=this.getFbo().isDeleted();
      }
      this.getFbo().setFlag(1L,newVal);
    }else if (key.equalsIgnoreCase("$RECORDPERSISTANCE")){
      boolean oldValue = this.isRecordpersistence();
      boolean newVal = oldValue;
      try{
        newVal=Boolean.valueOf(value).booleanValue();
      }catch(Exception e){
        newVal=this.isRecordpersistence();
      }
      this.setRecordpersistence(newVal);
    }else if (key.equalsIgnoreCase("$KEY")){
      this.setKey(value);
    }else if (key.equalsIgnoreCase("$OWNERNAME")){
      this.setParentname(value);
    }else if (key.equalsIgnoreCase("$THRESHOLD")){
      int oldValue = this.getFboInfo().getThreshold();
      int newVal = oldValue;
      try{
        newVal=Integer.parseInt(value);
      }catch(Exception e){
        newVal=this.getFboInfo().getThreshold();
      }
      this.getFboInfo().setThreshold(newVal);
    }else if (key.equalsIgnoreCase("$APPLANGUAGE")){
      this.fboApp.setLanguage(value);
    }else{
      this.setCustomVariable(key,value);
    }
 }

 /**
  * get the current status
  * @return
  * @throws RemoteException
  */
 public boolean isModified() throws RemoteException{
   FDEBUG.trace(this.debugPrefix);
   // The set-level flag wins. Otherwise the set counts as modified when any one record is.
   if(this.modified)
   {
   	 return this.modified;
   }
   Enumeration elements= this.fboVector.elements();
   while(elements.hasMoreElements()){
   	Fbo currentFbo = (Fbo)elements.nextElement();
   	if (currentFbo.isModified()) return true;
   }
   return false;
 }

 public String getKey() throws RemoteException{
   return this.key;
 }

 public String getParentname() throws RemoteException{
   return this.parentname;
 }

 public boolean isRecordpersistence() throws RemoteException{
   return this.recordpersistence;
 }

 public FAppInfoParser getAppInfo() throws RemoteException{
   return this.appInfo;
 }

 public FFboParser getFboInfo() throws RemoteException{
   return this.fboInfo;
 }

 public FboAppRemote getFboApp() throws RemoteException,FException{
   return this.fboApp;
 }
 /**
  * get a collection of childs fboset
  * @return The childFbos object retrieved from the fboset
  * @throws RemoteException
  * @throws FException
  */
 public FNamedVector getChildFbos()  throws RemoteException,FException{
      return this.childFbos;
 }

 /**
  * get the empty fbo for using as a fbo witch can handle a new record.
  * @return
  * @throws RemoteException
  */
 public FboRemote getZombieFbo() throws RemoteException{
  FDEBUG.trace(this.debugPrefix);
  FNamedVector NamedValues = new FNamedVector();
  NamedValues.add(null);
  NamedValues.add(new Boolean(false));

  // The controller builds a blank record from the attribute description. It runs through doAction,
  // so a failure restores the set state, and every call replaces the cached zombieFbo.
  this.zombieFbo = (Fbo)this.doAction("FBO-DESCRIPTER","ATTRIBUTES",NamedValues);
  return this.zombieFbo;
 }

 public FboRemote getFboInstance() throws RemoteException,FException{
   FInstanceConstructer instance = null;
   Fbo fbo =null;
   // An empty handler or the base class name gives a plain Fbo.
   if (this.fboInfo.getHandler()==null ||
       this.fboInfo.getHandler().length()==0 ||
       this.fboInfo.getHandler().equals("com.quavizo.mable.fbo.Fbo")
      ){
      fbo = new Fbo(this.getName());
   } else {
     instance=new FInstanceConstructer();
     Object[] params={this.getName()};
     Class[] types={String.class};
     try{
       fbo=(Fbo)(instance.getInstance(this.fboInfo.getHandler(),params,types));
     }catch(Exception e){
       String errorMsg= FMessageUtils.getMessage("exception",new String[] {this.fboInfo.getHandler()});
       FDEBUG.exception(e,errorMsg);
       throw new FSystemException(errorMsg,e);
     }
  }
  return fbo;
 }
 /**
  * get the connectioninfo
  * @return
  * @throws RemoteException
  */
 public FConnectionParser getDefaultConnectInfo()  throws RemoteException{
  return this.defaultConnectInfo;
 }

 /**
  * get the clause parameter , witch determine some actions
  * @return
  * @throws RemoteException
  * @throws FException
  */
 public String getClause()throws RemoteException,FException{
  return this.clause;
 }

 /**
  * retrieve the unique transaction object assigne to this set.
  * all fboset and fbo that have the same transaction will
  * have only one transaction in common
  * @return
  */

 public FFboTransaction getTransaction(){
   return this.transaction;
 }

 /**
  * get creation time of this object
  * @return
  * @throws RemoteException
  * @throws FException
  */
 public long getCreationtime() throws RemoteException,FException{
  return this.creationtime;
 }

 /**
  * return attribute used for sorting
  * @return
  * @throws RemoteException
  */
 public String getSortedby() throws RemoteException{
   return this.sortedby;
 }
 /**
  * return statuses attributes used in fbo
  * @return
  * @throws RemoteException
  * @throws FException
  */
 public FNamedVector getFboValStatuses() throws RemoteException,FException{
   return this.fboValStatuses;
 }

 public FNamedVector getFboSetNamedVariables(){
   return this.fboSetNamedVariables;
 }

 /**
  * return order of sorted object
  * @return
  * @throws RemoteException
  */
 public boolean isSortorder() throws RemoteException{
   return this.sortorder;
 }

 /**
  * return parent first of all
  * @return
  * @throws RemoteException
  * @throws FException
  */
  public FboSetRemote getParentFbo() throws RemoteException,FException{
    return this.parentFboSet;
  }
 /**
  * internal , to set the parent reference of the fboset
  * @param parentFboSet
  */
  public void setParentFboSet(FboSet parentFboSet)throws RemoteException,FException{
    FDEBUG.trace(this.debugPrefix);
     // setParentFbo below changes only the reference. This one also updates parentname.
     this.parentFboSet =parentFboSet;
     if (parentFboSet !=null){
       this.setParentname(parentFboSet.getName());
     }
  }

 /**
  * set 'created' flag .if true , the data has already readed from tablefrw
   * @param created The created to set
   */
  public void setCreated(boolean created)throws RemoteException{
    FDEBUG.trace(this.debugPrefix+" created="+created);
  	this.created = created;
  }

 /**
  * set 'modified' flag . object that has been modified has true value
  * @param modified The modified to set
  */
  public void setModified(boolean modified)throws RemoteException{
  	FDEBUG.trace(this.debugPrefix+" modified="+modified);
    this.modified = modified;
  }

 /**
  * set the key
  * @param key The key to set
  */
 public void setKey(String key)throws RemoteException{
  this.key = key;
 }

 /**
  * set the name of the parent fbo set
  * @param parentname The parentname to set
  * @throws RemoteException
  */
 public void setParentname(String parentname)throws RemoteException{
  this.parentname = parentname;
 }

 /**
  * set persistence storage level.
  * true only the current fbo is stored , false all fbo are stored
  * @param recordpersistence The recordpersistence to set
  */
 public void setRecordpersistence(boolean recordpersistence) throws RemoteException{
  this.recordpersistence = recordpersistence;
 }

 public void setAppInfo(FAppInfoParser appInfo) throws RemoteException{
  this.appInfo = appInfo;
 }

 public void setFboInfo(FFboParser fboInfo) throws RemoteException{
  this.fboInfo = fboInfo;
 }
 /**
  * set fbo pointing to his owner
  * @param parentFbo The parentFbo to set
  */
 public void setParentFbo(FboSet parentFbo)throws RemoteException{
   this.parentFboSet = parentFbo;
 }

public void setFboApp(FboApp fboApp) throws RemoteException{
   this.fboApp=fboApp;
 }
 /**
  * set collections of childs fboset of this fboset
  * @param childFbos The childFbos to set
  */
 public void setChildFbos(FNamedVector childFbos)throws RemoteException{
  this.childFbos = childFbos;
 }

 /**
  * set the default connection info from AppInfo
  * @param defaultConnectInfo The defaultConnectInfo to set
  */
public void setDefaultConnectInfo(FConnectionParser defaultConnectInfo)throws RemoteException{
  this.defaultConnectInfo=defaultConnectInfo;
 }

 /**
  * internal clause
  * @param clause
  */
 public void setClause(String clause) throws RemoteException,FException{
   this.clause = clause;
 }

 /**
  * set an external transaction control
  * @param transaction
  */

 public void setTransaction(FFboTransaction transaction){
   this.transaction=transaction;
 }

 /**
  * set creation time
  * @param creationtime
  * @throws RemoteException
  */
 public void setCreationtime(long creationtime) throws RemoteException,FException{
   this.creationtime=creationtime;
 }

/**
 * set sortedby
 * @param sortedby
 * @throws RemoteException
 */
 public void setSortedby(String sortedby)throws RemoteException{
   this.sortedby=sortedby;
 }

/**
 * set statuses vector
 * @param fboValStatuses
 */
 public void setFboValStatuses(FNamedVector fboValStatuses) {
   this.fboValStatuses=fboValStatuses;
 }

 /**
 * set the user variables vector
 * @param fboSetNamedVariables
 */

 public void setFboSetNamedVariables(FNamedVector fboSetNamedVariables){
  this.fboSetNamedVariables=fboSetNamedVariables;
 }

/**
 * set sortorder
 * @param sortorder
 * @throws RemoteException
 */
 public void setSortorder(boolean sortorder) throws RemoteException{
   this.sortorder=sortorder;
 }

 /**
  * Action to initialized data from querying database.
  * @throws RemoteException
  * @throws FException
  */
 public void create() throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);

   this.create(null);
 }

 public void create(String clause) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" clause="+clause);
   if (this.created) return ;

   // The BEFORE-CREATE hook runs before created is set to true. Inside it the set still reports as
   // not created.
   this.doAction("FBO-STATE","BEFORE-CREATE",null);
   // Set before loading, so any nested create() on this set returns at once instead of loading
   // twice.
   this.created=true;
   FboSet goldenFboSet = null;
   try{
     goldenFboSet = FboSharedCache.getInstance().getFboSet(this.getName());
   }catch(Exception e){
     // no shared instance available, data is loaded below
   }
   // When a shared copy of this set with rows exists, the set is shareable and it is not a clone
   // instance, no data is loaded here. Only an info message is logged.
   if (goldenFboSet !=null && goldenFboSet.getFboVector().size()>0 && this.getFboInfo().isShareable() && !this.getFboInfo().isCloneInstance()){
     FDEBUG.info(FMessageUtils.getMessage("info", new String[]{this.getName()}));
   }else{
     FNamedVector NamedValues = new FNamedVector();
     // This runs the controller directly rather than through doAction. A failure here is not
     // rolled back by the doAction snapshot, and created stays true.
     new FFboActionController(this).doDataSet(this,NamedValues,"FBO-STATE","CREATE");
   }
   // Custom variables are cleared after every load, including a load from refresh. Children are
   // recreated only when rows were loaded.
   this.fboSetNamedVariables=new FNamedVector();
   if (this.getFboVector().size()>0) this.recreateChildrens();
   this.doAction("FBO-STATE","AFTER-CREATE",null);
 }

 /**
  * @return comma separated names of the custom variables
  */
 public String getSystemVariablesNamesAsString() throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);
   String Variables="";
   Enumeration Elements = this.fboSetNamedVariables.elements();
   while(Elements.hasMoreElements()){
     FNamedValue element = (FNamedValue)Elements.nextElement();
     Variables=Variables+element.getName()+",";
   }
   // Drops the trailing comma. No variables give an empty string.
   if (Variables.length()>0 && Variables.charAt(Variables.length()-1)==',')Variables=Variables.substring(0,Variables.length()-1);
   return Variables;
 }

 /**
  * to add a record
  * @throws RemoteException
  * @throws FException
  */
 public void addFbo() throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);
   this.doAction("FBO-STATE","BEFORE-ADDFBO",null);
   Fbo zombieFbo = (Fbo)this.getZombieFbo();
   // The blank record is flagged new (2) before it is added. The cursor stays where it was.
   zombieFbo.setFlag(2L,true);
   this.addFbo(zombieFbo);
   this.doAction("FBO-STATE","AFTER-ADDFBO",null);
 }

 /**
  * @param forced
  * @throws RemoteException
  * @throws FException
  */
 public void refresh(boolean forced) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" forced="+forced);
   // Refreshing discards edits, so without forced a modified set with a modified current record
   // raises a warning instead.
   if (this.isModified() && this.getFbo().isModified() && !forced){
     String message = this.getLocalizedMessage("FBO_REFRESH");
     if (message ==null){
       message= FMessageUtils.getMessage("exception", new String[] {});
     }
     throw new FApplicationWarning(message,"refresh",this.getName());
   }
   this.doAction("FBO-STATE","BEFORE-REFRESH",null);
   // create() returns at once while created is true, so the flag is cleared first.
   this.setCreated(false);
   this.create();
   this.doAction("FBO-STATE","AFTER-REFRESH",null);
 }

  public void next(boolean forced) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" forced="+forced);
   this.doAction("FBO-STATE","BEFORE-NEXT",null);
   // Moving off a modified record needs forced when record persistence is on. Without forced a
   // warning is thrown and the cursor is left where it was.
   if (this.cursor > -1 && this.isRecordpersistence()&& this.getFbo().isModified() && !forced){
     String message = this.getLocalizedMessage("FBO_NEXT");
     if (message == null)  message= FMessageUtils.getMessage("exception", new String[] {});
     throw new FApplicationWarning(message,"next",this.getName());
   }
   if (forced && this.cursor > -1 && this.isRecordpersistence() && this.getFbo().isModified()){
     if (this.getFbo().isFlag(2L)){
      int removed = this.cursor;
      this.remove();
      this.cursor = removed - 1;
    }else{
      this.rollbackToStart();
      this.getFbo().setFlag(4L,false);
    }
   }
   // next stops on the last row and does not wrap.
   if (this.cursor< this.fboVector.size()-1) this.moveTo(this.cursor+1);
   this.doAction("FBO-STATE","AFTER-NEXT",null);
 }
/**
 * to add record and at the same time moved to this record.
 * @param forced true . the current data will be override false the current data are check if has been modified before move to next
 * @throws RemoteException
 * @throws FException
 */
 public void newrecord(boolean forced) throws RemoteException,FException{
    FDEBUG.trace(this.debugPrefix);
    this.doAction("FBO-STATE","BEFORE-NEWRECORD",null);
    if (this.cursor > -1 && this.isRecordpersistence()&& this.getFbo().isModified() && !forced){
      String message = this.getLocalizedMessage("FBO_NEWRECORD");
      if (message == null)  message= FMessageUtils.getMessage("exception", new String[] {});
      throw new FApplicationWarning(message,"new",this.getName());
    }
    // The new record is appended. Only once the set has been created does it move to the last row.
    // Otherwise the new record is the only row and becomes cursor 0, and global statuses are built
    // from it.
    this.addFbo();
    if (this.isCreated()){
      this.last(forced);
    }else {
      this.setCursor(0);
    }

    if (!this.isCreated()){
     this.setCreated(true);
     this.createGlobalStatuses();
    }
    this.doAction("FBO-STATE","AFTER-NEWRECORD",null);
 }

 public void moveTo(int pos,boolean forced) throws RemoteException,FException{
   // Moving to the current position does nothing, and no hooks fire.
   if (this.cursor ==pos) return;
   FDEBUG.trace(this.debugPrefix+ " cursor="+pos);
   this.doAction("FBO-STATE","BEFORE-MOVETO",null);
   if (this.cursor > -1 && this.isRecordpersistence() && this.getFbo().isModified() && !forced){
     String message = this.getLocalizedMessage("FBO_MOVETO");
     if (message == null)  message= FMessageUtils.getMessage("exception", new String[] {});
     throw new FApplicationWarning(message,"moveto",this.getName());
   }

   // A forced move throws away unsaved work on the current record. A record flagged new (2) is
   // removed. Any other record is rolled back to start and its updated flag (4) cleared.
   if (forced && this.cursor > -1 && this.isRecordpersistence() && this.getFbo().isModified()){
      if (this.getFbo().isFlag(2L)){
        // When a new record before the target is removed, every later row shifts down by one, so
        // the target shifts too. Example: cursor 2 holds a new record and pos is 5; after the
        // removal the wanted row is at 4.
        if (this.cursor <pos)pos--;
        this.remove();
      } else {
	      this.rollbackToStart();
	      this.getFbo().setFlag(4L,false);
      }
	}
   this.moveTo(pos);
   this.doAction("FBO-STATE","AFTER-MOVETO",null);
 }

 public void previous(boolean forced) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+ " forced="+forced);
   this.doAction("FBO-STATE","BEFORE-PREVIOUS",null);
   if (this.cursor > -1 && this.isRecordpersistence() && this.getFbo().isModified() && !forced){
     String message = this.getLocalizedMessage("FBO_PREVIOUS");
     if (message == null)  message= FMessageUtils.getMessage("exception", new String[] {});
     throw new FApplicationWarning(message,"previous",this.getName());
   }
   boolean removedRecord = false;
   if (forced && this.cursor > -1 && this.isRecordpersistence() && this.getFbo().isModified()){
     if (this.getFbo().isFlag(2L)){
      this.remove();
      removedRecord = true;
    }else{
      this.rollbackToStart();
      this.getFbo().setFlag(4L,false);
    }
   }
   // previous stops on row 0.
   if (this.cursor > 0 && !removedRecord) this.moveTo(this.cursor-1);
   this.doAction("FBO-STATE","AFTER-PREVIOUS",null);
 }

 public void last(boolean forced) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" forced="+forced);
   this.doAction("FBO-STATE","BEFORE-LAST",null);
   if (this.cursor > -1 && this.isRecordpersistence() && this.getFbo().isModified() && !forced){
     String message = this.getLocalizedMessage("FBO_LAST");
     if (message == null)  message= FMessageUtils.getMessage("exception", new String[] {});
     throw new FApplicationWarning(message,"last",this.getName());
   }
   if (forced && this.cursor > -1 && this.isRecordpersistence() && this.getFbo().isModified()){
     if (this.getFbo().isFlag(2L)){
      this.remove();
    }else{
      this.rollbackToStart();
      this.getFbo().setFlag(4L,false);
    }
   }
   // On an empty set this moves to -1.
   this.moveTo(this.fboVector.size()-1);
   this.doAction("FBO-STATE","AFTER-LAST",null);
 }

 public void recreateChildrens() throws RemoteException,FException{
   FDEBUG.trace(" fboset="+this.getName());
   if (this.cursor ==-1 && this.getFboVector().size() > 0 ){
     this.setCursor(0);
     this.setCreated(true);
   }
   // Children are recreated one by one in their stored order. A modified child raises a warning,
   // and the children before it have already been reloaded.
   Enumeration elements =this.getChildFbos().elements();
   while(elements.hasMoreElements()){
     FboSet child = (FboSet)elements.nextElement();
     if (child.isModified()){
       String message = this.getLocalizedMessage("FBO_CHILDREN_RECREATE");
       if (message == null) message= FMessageUtils.getMessage("exception", new String[] {});
       throw new FApplicationWarning(message,"refresh",child.getName());
     }
     child.setCreated(false);
     child.create();
   }
 }

 public void first(boolean forced) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" forced="+forced);
   this.doAction("FBO-STATE","BEFORE-FIRST",null);
   if (this.cursor > -1 && this.isRecordpersistence() && this.getFbo().isModified() && !forced){
     String message = this.getLocalizedMessage("FBO_FIRST");
     if (message == null)  message= FMessageUtils.getMessage("exception", new String[] {});
     throw new FApplicationWarning(message,"first",this.getName());
   }
   if (forced && this.cursor > -1 && this.isRecordpersistence() && this.getFbo().isModified()){
     if (this.getFbo().isFlag(2L)){
      this.remove();
    }else{
      this.rollbackToStart();
      this.getFbo().setFlag(4L,false);
    }
   }
   // Same forced handling as next; the move itself goes to row 0.
   moveTo(0);
   this.doAction("FBO-STATE","AFTER-FIRST",null);
 }

 public void duplicate(int pos) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" cursor="+pos);
   // The copy is appended at the end, flagged new (2), and the cursor does not move.
   Fbo oldfbo = (Fbo)this.getFbo(pos);
   Fbo newfbo = (Fbo)oldfbo.clone();
   newfbo.setFlag(2L,true);
   this.getFboVector().add(newfbo);
 }

 public void duplicate() throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" current is "+this.cursor);
   // With no current record there is nothing to copy, so this throws instead of copying row -1.
   if (this.cursor==-1) {
     String message = FMessageUtils.getMessage("exception", new String[] {this.getName()});
     throw new FApplicationException(message);
   }
   this.duplicate(this.cursor);
 }
 public void duplicate(boolean forced) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" current");
   this.doAction("FBO-STATE","BEFORE-DUPLICATE",null);
   if (this.cursor > -1 && this.isRecordpersistence() && this.getFbo().isModified() && !forced){
     String message = this.getLocalizedMessage("FBO_DUPLICATE");
     if (message == null)  message= FMessageUtils.getMessage("duplicate2", "exception", new String[] {});
     throw new FApplicationWarning(message,"duplicate",this.getName());
   }
   this.duplicate();
   // The copy is the last row, so last() leaves the cursor on it.
   this.last(forced);
   this.doAction("FBO-STATE","AFTER-DUPLICATE",null);
 }

  /**
  * to duplicate a fbo in the position , into fbo vector
  * @param pos
  * @param forced value to forced storage , threat current record
  * @throws Exception
  */

 public void duplicate(int pos,boolean forced) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" cursor="+pos);
   this.moveTo(pos);
   this.duplicate(forced);
 }

 /**
  * Remove all fbo instance from the map
  * @throws RemoteException
  * @throws FException
  */
 public void removeAllFbo() throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);
   // The cursor is reset before the rows are cleared, so it never points past the end.
   this.cursor=-1;
   this.fboVector.clear();
 }

 public void clean() throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);
   this.setCreationtime(new Date().getTime());
   this.setModified(false);
   this.fboValStatuses=new FNamedVector();
   this.fboSetNamedVariables=new FNamedVector();
   this.zombieFbo=null;
   this.setCreated(false);
   this.setSortedby(null);
   // The transaction is cleared along with the data. Actions run after clean() use no transaction
   // until one is set again.
   this.setTransaction(null);
   this.setSortorder(true);
   this.removeAllFbo();
 }

 /**
 * to remove fbo instance into selected position
 * @param pos selected cursor position
 * @throws RemoteException
 * @throws FException
 */
public void remove(int pos) throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix+" cursor="+this.cursor);
  this.doAction("FBO-STATE","BEFORE-REMOVE",null);
  this.fboVector.remove(pos);
  if ((this.cursor ==pos && this.cursor >0) || this.cursor >pos){
    this.cursor--;
    this.moveTo(this.cursor--);
  }else if (this.cursor ==pos && this.fboVector.size() ==0){
    this.cursor=-1;
  }
  this.doAction("FBO-STATE","AFTER-REMOVE",null);
}

 /**
 * to remove record at cursor position
 * @throws RemoteException
 * @throws FException
 */
public void remove() throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix+" current");
  this.remove(this.cursor);
}

/**
 * to save object into db based on cursor position
 * with recordpersistence only the current fbo is stored,
 * otherwise all fbo are stored
 * @throws Exception
 */

 public void save() throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" current");
   // With record persistence only the current record, its children and its commit are handled.
   // Otherwise every record is saved and committed.
   if (this.isRecordpersistence()){
     this.saveThis();
   }else{
     this.saveAll();
   }
 }

 /**
  * to save record at cursor position
  * @throws RemoteException
  * @throws FException
  */
public void saveThis() throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix+" current");
  this.doAction("FBO-STATE","BEFORE-SAVE",null);
  FFboPersistenceController controller = new FFboPersistenceController(this);
  controller.executeCurrent();
  // Children are saved after the current record and before AFTER-SAVE and the commit. Empty
  // children are skipped.
  Enumeration elements=this.getChildFbos().elements();
  while(elements.hasMoreElements()){
    FboSet child=(FboSet)elements.nextElement();
    if (child.getCount()>0 ){
      child.save();
    }
  }
  this.doAction("FBO-STATE","AFTER-SAVE",null);
  // commitThis only logs a failure, so save does not report it.
  this.commitThis();
}

/**
 * to save all fbo based on the current record
 * @throws Exception
 */

public void saveAll() throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix);
  this.doAction("FBO-STATE","BEFORE-ALLSAVE",null);
  // Called directly with record persistence on, only the hooks and commitAll run; nothing is
  // written.
  if (!this.isRecordpersistence()){
    FFboPersistenceController controller = new FFboPersistenceController(this);
    controller.executeAll();
    this.setModified(false);
   }
  this.doAction("FBO-STATE","AFTER-ALLSAVE",null);
  this.commitAll();
}

 /**
  * to save a particular object
  * @param pos
  * @throws RemoteException
  * @throws FException
  */

 public void save(int pos) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" cursor="+pos);
   // The cursor is restored after saving. Each move recreates the children.
   int tmpCursor = this.getCursor();
   this.moveTo(pos);
   this.save();
   this.moveTo(tmpCursor);
 }

 /**
  * to mark current record as deleted
  * @throws Exception
  */
 public void markdeleted()throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);
   this.doAction("FBO-STATE","BEFORE-DELETE",null);
   this.getFbo().setFlag(1L,true);
   this.doAction("FBO-STATE","AFTER-DELETE",null);
 }

 /**
  * to mark record into given position as deleted
  * @param pos
  * @throws RemoteException
  * @throws FException
  */
 public void markdeleted(int pos)throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" cursor="+pos);
   this.doAction("FBO-STATE","BEFORE-DELETE",null);
   this.getFbo(pos).setFlag(1L,true);
   this.doAction("FBO-STATE","AFTER-DELETE",null);
 }

 /**
  * to unmarked remove flag from current record
  * @throws RemoteException
  * @throws FException
  */
 public void unmarkdeleted()throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);
   this.doAction("FBO-STATE","BEFORE-UNDELETE",null);
   this.getFbo().setFlag(1L,false);
   this.doAction("FBO-STATE","AFTER-UNDELETE",null);
 }

 public void unmarkdeleted(int pos)throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" cursor="+pos);
   this.doAction("FBO-STATE","BEFORE-UNDELETE",null);
   this.getFbo(pos).setFlag(1L,false);
   this.doAction("FBO-STATE","AFTER-UNDELETE",null);
 }

 public void rollbackAll() throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);
   Enumeration Elements=this.fboVector.elements();
   while(Elements.hasMoreElements()){
     Fbo element = (Fbo)Elements.nextElement();
     element.rollback();
   }
 }

 public void commitAll() throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);
   Enumeration Elements=this.fboVector.elements();
   while(Elements.hasMoreElements()){
     Fbo element = (Fbo)Elements.nextElement();
     element.commit();
   }

 }

 public void commitThis() throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix);
  try{
    this.getFbo().commit();
  }catch(Exception e){
    FDEBUG.exception(e);
  }
 }

 public void commit() throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix);
    if (!this.recordpersistence){
      this.commitAll();
    }else{
      this.commitThis();
    }
 }

public void rollback(int pos,String attribute) throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix+" cursor="+pos+ " attribute="+attribute);
  Fbo element = (Fbo)this.fboVector.get(pos);
  element.rollback(attribute);
}

public void rollbackToStart(int pos,String attribute) throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix+" cursor="+pos+ " attribute="+attribute);
  Fbo element = (Fbo)this.fboVector.get(pos);
  element.rollbackToStart(attribute);
}
 /**
  * rollback all attributes to last commit data storage
  * @throws Exception
  */
public void rollback() throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix+" cursor="+this.cursor);
  FboRemote element = this.getFbo();
  element.rollback();
}

public void rollbackToStart() throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix+" cursor="+this.cursor);
  FboRemote element = this.getFbo();
  element.rollbackToStart();
}

public void rollback(String attribute) throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix+" attribute="+attribute);
  Fbo element = (Fbo)this.fboVector.get(this.cursor);
  element.rollback(attribute);
}

public void rollbackToStart(String attribute) throws RemoteException,FException{
  FDEBUG.trace(this.debugPrefix+" attribute="+attribute);
  Fbo element = (Fbo)this.fboVector.get(this.cursor);
  element.rollbackToStart(attribute);
}

 /**
  * clone the set including its fbo vector, statuses and variables
  */
 public Object clone() {
   FDEBUG.trace(this.debugPrefix);
   Object newFboSet =null;
   try{
     // Object.clone copies field references, so parent, children, transaction and configuration
     // stay shared with this set. Only the record vector, statuses and variables get their own
     // copies below.
     newFboSet = super.clone();
   }catch(Exception e) {
     FDEBUG.exception(e , FMessageUtils.getMessage("exception",new String[] {this.name}));
     return null;
   }
   FMultiVector fbos=(FMultiVector)this.fboVector.clone();
   ((FboSet)newFboSet).setFboVector(fbos);
   FNamedVector uValues=(FNamedVector)this.fboValStatuses.clone();
   ((FboSet)newFboSet).setFboValStatuses(uValues);
   FNamedVector nVariables=(FNamedVector)this.fboSetNamedVariables.clone();
   ((FboSet)newFboSet).setFboSetNamedVariables(nVariables);
   return newFboSet;
 }

 /**
  * simple clone of fbo , linked only to instance
  */
 public Object cloneOnlyInstance(){
   // Unlike clone(), the record vector stays shared with this set; only statuses and variables are
   // copied.
   FDEBUG.trace(this.debugPrefix);
   Object newFboSet =null;
   try{
     newFboSet = super.clone();
   }catch(Exception e) {
     FDEBUG.exception(e , FMessageUtils.getMessage("exception",new String[] {this.name}));
     return null;
   }
   FNamedVector uValues=(FNamedVector)this.fboValStatuses.clone();
   ((FboSet)newFboSet).setFboValStatuses(uValues);
   FNamedVector nVariables=(FNamedVector)this.fboSetNamedVariables.clone();
   ((FboSet)newFboSet).setFboSetNamedVariables(nVariables);
   return newFboSet;
 }

 /**
  * to get the parent of this fbo set
  * @return FboRemote
  * @throws RemoteException
  * @throws FException
  */
 public FboRemote getOwner() throws RemoteException,FException{
 	FDEBUG.trace(this.debugPrefix);
  // Returns the current record of the parent set. Without a parent this fails with a
  // NullPointerException.
  return this.getParentFboSet().getFbo();
 }

 /**
  * used by public client to interact with deep fboset
  * @param controllername
  * @return the fbo set of the application with the given name
  * @throws RemoteException
  * @throws FException
  */
 public FboSetRemote getFboSet(String controllername) throws RemoteException,FException{
   return this.getFboApp().getFboSet(controllername);
 }

 /**
  * get specific child of current fboset
  * @param name
  * @return the child fbo set with the given name
  * @throws RemoteException
  * @throws FException
  */
 public FboSetRemote getChildFboSet(String name) throws RemoteException,FException{
   FDEBUG.trace(name+" from "+this.debugPrefix);
   return (FboSetRemote)this.childFbos.getNamed(name);
 }

 public void setChildFboSet(FboSet fboSet) throws RemoteException,FException{
   FDEBUG.trace(fboSet.getName()+" in "+this.debugPrefix);
   this.childFbos.setNamed(fboSet,fboSet.getName());
 }

 /**
  * check if already exist ,putting object to lookup table
  * @param child
  * @return true if the child has been added
  * @throws RemoteException
  * @throws FException
  */
 public boolean addChildFboSet(FboSet child) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" child="+child.getName());
   // The name decides: a different set with a name already present is not added, and the call
   // returns false.
   int isexist = this.childFbos.ifNamedElement(child.getName());
   if (isexist ==-1){
     this.childFbos.add(child);
     return true;
   }
   return false;
 }

 /*who to override this method you must override too getSystemParameter*/
 public void setCustomVariable(String name,Object value) throws RemoteException,FException{
   int isexist =-1;
   // An existing variable is updated in place; a new name is appended.
   if ((isexist = this.fboSetNamedVariables.ifNamedElement(name) )==-1){
     FNamedValue namedValue= new FNamedValue(name,value);
     this.fboSetNamedVariables.add(namedValue);
   }else{
     ((FNamedValue)this.fboSetNamedVariables.get(isexist)).setValue(value);
   }
 }

 public void setLanguage(String language) throws RemoteException,FException{
   FDEBUG.trace();
   // $LOCALELANGUAGE is not a known system name, so it is kept as a custom variable. getLanguage
   // reads it back from there.
   this.setSystemParameter("$LOCALELANGUAGE",language);
 }

 /**
  * to get locale language of this fbo set if available.
  * if not available use, get function wrapper from application
  * @return
  * @throws RemoteException
  * @throws FException
  */
 public String getLanguage() throws RemoteException,FException{
   FDEBUG.trace();
   String language= this.getSystemParameter("$LOCALELANGUAGE");
   // An unset or empty set language falls back to the application language.
   if (language==null || language.length() ==0) {
     language=this.fboApp.getLanguage();
   }
   return language;
 }

 /**
  * to get the object variable
  * @param name
  * @throws RemoteException
  * @throws FException
  */
 public Object getCustomVariable(String name)throws RemoteException,FException{
   int isexist =-1;
   if ((isexist = this.fboSetNamedVariables.ifNamedElement(name) )!=-1){
     return ((FNamedValue)this.fboSetNamedVariables.get(isexist)).getValue();
   }
   return null;
 }

 public long getValueFlags(String key)  throws RemoteException,FException{
   if ( this.getCount() > 0 )
    return this.getFbo().getValueFlags(key);
   // -1 signals an empty set rather than a flag value.
   return -1;
 }

 public long getGlobalValueFlags(String key) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix+" name="+key);
   // The key must name an existing status, otherwise the null lookup fails on getFlags().
   return ((FboValue)this.fboValStatuses.getNamed(key)).getFlags();
 }

 public void createGlobalStatuses() throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);
   // Global statuses hold one entry per attribute with a null value and a reset status. The
   // attribute names come from the first record, or from a blank record when the set is empty.
   this.getFboValStatuses().clear();
   Fbo tempFbo=null;
   if (this.getCount() > 0 ){
     tempFbo = (Fbo)this.getFbo(0);
   }else{
     tempFbo=(Fbo)this.getZombieFbo();
   }

   Enumeration elements = tempFbo.getFboValues().elements();
   while(elements.hasMoreElements()){
     FboValue fboValue = new FboValue(((FboValue)elements.nextElement()).getName(),null);
     fboValue.resetStatus();
     this.getFboValStatuses().add(fboValue);
   }
   // The FBO-SET-FLAGS action runs after the statuses are rebuilt, so it sees the fresh list.
   this.doAction("FBO-STATE","FBO-SET-FLAGS",new FNamedVector());
 }

 public boolean isValueFlag(String key,long fieldflag) throws RemoteException,FException{
   return this.getFbo().isValueFlag(key,fieldflag);
 }
  public boolean isGlobalValueFlags(String key,long fieldflag) throws RemoteException,FException{
    return ((FboValue)this.fboValStatuses.getNamed(key)).isFlag(fieldflag);
  }

  /**
   * Sum of the record codes and the value status hashes, multiplied by the record count. Example:
   * record codes 3 and 5 with status hashes summing to 2 give (3+5+2)*2 = 20. An empty set always
   * gives 0, and long overflow wraps silently.
   */
  public long getFboSetCode() throws RemoteException,FException{
    long hashcode =0;
    Enumeration elements =this.fboVector.elements();
    while(elements.hasMoreElements()){
      hashcode +=((Fbo)elements.nextElement()).getFboCode();
    }
    elements =this.fboValStatuses.elements();
    while(elements.hasMoreElements()){
      hashcode +=((FboValue)elements.nextElement()).getFboValueHashCode();
    }
    return (hashcode *this.fboVector.size());
  }

  /**
   * farGetMask is resolved to another set and one of its attributes. With isFlagged false the
   * three-argument setValue runs and fires its hooks. With isFlagged true the plain setValue runs,
   * without hooks.
   */
  public void setFarValue(String farGetMask,Object value,boolean isFlagged) throws RemoteException,FException{
    FSqlFormatHelper helper = new FSqlFormatHelper(this);
    FFboSetContanerParser parser=helper.getFboSetContaner(farGetMask);
    FboSetRemote conteinerFboSet=parser.getContanerFboSet();
    String attributename=parser.getAttributeName();
    if (!isFlagged){
      conteinerFboSet.setValue(attributename,value,false);
    }else{
      conteinerFboSet.setValue(attributename,value);
    }
  }

  public void setAttribute(String attributeName,String value,FFboTransaction transaction) throws RemoteException,FException{
    FFboAttributeHelper attributeHelper=new FFboAttributeHelper(transaction);
    attributeHelper.setAttribute(this,attributeName,value);
  }

  public void setAttribute(String attributeName,String value) throws RemoteException,FException{
    this.setAttribute(attributeName,value,null);
  }

  public void sort(String fieldname,boolean sortorder) throws RemoteException,FException{
   FDEBUG.trace(this.debugPrefix);
   FFboActionSortController controller = new FFboActionSortController(this);
   controller.doIt(fieldname,sortorder);
  }
  public void setValue(String attributeName,Object value)throws RemoteException,FException{
    // Names starting with '$' go to the system parameters, and value must then be a String. All
    // other names go to the current record.
    if (attributeName !=null && attributeName.length()>0 && attributeName.charAt(0)=='$'){
      this.setSystemParameter(attributeName,(String)value);
    }else{
      this.getFbo().setValue(attributeName,value);
    }
  }

  public void setValue(String attributeName,Object value,boolean isFlagged) throws RemoteException,FException{
    // attributeName must not be null here, because the hook names are built from it first. The
    // general hook runs before the attribute-specific one, and the order is reversed after the
    // change.
    this.doAction("FBO-STATE","BEFORE-SETVALUE",null);
    this.doAction("FBO-STATE","BEFORE-SETVALUE-"+attributeName.toUpperCase(),null);
    if (attributeName !=null && attributeName.length()>0 && attributeName.charAt(0)=='$'){
      this.setSystemParameter(attributeName,(String)value);
    }else{
      this.getFbo().setValue(attributeName,value,isFlagged);
    }
    this.doAction("FBO-STATE","AFTER-SETVALUE-"+attributeName.toUpperCase(),null);
    this.doAction("FBO-STATE","AFTER-SETVALUE",null);
  }

  public String getValue(String attributeName)throws RemoteException,FException{
    if (attributeName !=null && attributeName.length()>0 && attributeName.charAt(0)=='$'){
      return this.getSystemParameter(attributeName);
    }else{
      return (String )this.getFbo().getValue(attributeName);
    }
  }

  public String getLocalizedMessage(String code)throws RemoteException,FException{
    // The current language is passed as the bundle name.
    return this.getLocalizedMessage(this.getLanguage(),code);
  }

  public String getLocalizedMessage(String bundle,String code) throws RemoteException,FException{
    // The fbo-level messages are tried first, then the application ones. Null when neither has the
    // code, and callers then fall back to a generic message.
    String message= this.fboInfo.getFboLocalizedMessage(bundle,code);
    if (message==null){
      message= this.appInfo.getAppLocalizedMessage(bundle,code);
    }
    return message;
  }

}
