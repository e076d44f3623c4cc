package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.controllers.transactions.FFboTransaction;
import com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser;
import com.quavizo.mable.fbo.parsers.configuration.FFboParser;
import com.quavizo.mable.fbo.parsers.configuration.component.FConnectionParser;
import com.quavizo.mable.util.FMultiVector;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface that represented Client Set of Fbos
 */

public interface FboSetRemote extends Remote {

  /**
   * Initializes this FboSet
   * @param name name of this FboSet
   * @param key key for set
   * @param parentname parent's name
   * @param parentFboSet parent FboSet
   * @param where where clause
   * @param appInfo FAppInfoParser of associated application
   * @param fboApp associated FboApp
   * @throws RemoteException
   * @throws FException
   */
  public void init(String name, String key, String parentname, FboSet parentFboSet, String where, FAppInfoParser appInfo, FboApp fboApp) throws RemoteException, FException;

  /**
   * Gets FFboApp this Fbo associated with
   * @return FboApp
   * @throws RemoteException
   */
  public FboAppRemote getFboApp()  throws RemoteException, FException;

  /**
   * Gets this Fbo's modification state
   * @return this Fbo's modification state
   * @throws RemoteException
   */
  public boolean isModified()  throws RemoteException;

  /**
   * Sets this Fbo's modification state
   * @param modified modification state
   * @throws RemoteException
   */
  public void setModified(boolean modified)  throws RemoteException;

  /**
   * Gets default connection info
   * @return default connection info
   * @throws RemoteException
   */
  public FConnectionParser getDefaultConnectInfo() throws RemoteException;

  /**
   * Sets FFboApp
   * @param FboApp
   * @throws RemoteException
   */
  public void setFboApp(FboApp fboApp) throws RemoteException;

  /**
   * Gets FAppInfoParser of associated application
   * @return FAppInfoParser of associated application
   * @throws RemoteException
   */
  public FAppInfoParser getAppInfo() throws RemoteException;

   /**
   * Sets FAppInfoParser of associated application
   * @param appInfo FAppInfoParser of associated application
   * @throws RemoteException
   */
  public void setAppInfo(FAppInfoParser appInfo) throws RemoteException;

  /**
   * Gets Fbo's information
   * @return Fbo's information
   * @throws RemoteException
   */
  public FFboParser getFboInfo()  throws RemoteException;

  /**
   * Sets Fbo's information
   * @param fboInfo Fbo's information
   * @throws RemoteException
   */
  public void setFboInfo(FFboParser fboInfo)  throws RemoteException;

  /**
   * Gets FboRemote located in current position
   * @return FboRemote located in current position
   * @throws RemoteException
   */
  public FboRemote getFbo()  throws RemoteException, FException;

  /**
   * Gets FboRemote located in given position
   * @param index location of FboRemote
   * @return FboRemote located in current position
   * @throws RemoteException
   */
  public FboRemote getFbo(int index)  throws RemoteException, FException;

  /**
   * Sets Fbo located in current position
   * @param fbo Fbo to set
   * @throws RemoteException
   */
  public void setFbo(Fbo fbo)  throws RemoteException, FException;

  /**
   * Sets FboRemote located in given position
   * @param index location of FboRemote
   * @throws RemoteException
   */
  public void setFbo(Fbo fbo, int index)  throws RemoteException, FException;


  /**
   * Gets FboSet's owner Fbo
   * @return owner Fbo
   * @throws RemoteException
   */
  public FboRemote getOwner()  throws RemoteException, FException;

  /**
   * Sets FboSet's parent Fbo
   * @param parentFbo parent Fbo
   * @throws RemoteException
   */
  public void setParentFbo(FboSet parentFbo) throws RemoteException;

  /**
   * Gets acting Fbo FboRemote
   * Differs from getFbo: If this is Master-Detail Set, acting Fbo is current Detail Fbo,
   * when getFbo is Detail container's current Fbo.
   * @return FboRemote the acting Fbo
   * @throws RemoteException
   */
  public FboRemote getFboInstance() throws RemoteException, FException;

  /**
   * Gets FNamedVector of all child FBO's
   * @return FNamedVector of all child FBO's
   * @throws RemoteException
   */
  public FNamedVector getChildFbos()  throws RemoteException, FException;

  /**
   * Sets FNamedVector of all child FBO's
   * @param childFbos FNamedVector of all child FBO's
   * @throws RemoteException
   */
  public void setChildFbos(FNamedVector childFbos)  throws RemoteException;

  /**
   * Gets FboSetRemote parent Fbo
   * @return parent Fbo
   * @throws RemoteException
   */
  public FboSetRemote getParentFbo() throws RemoteException, FException;

  /**
   * Sets default connection info
   * @throws RemoteException
   */
  public void setDefaultConnectInfo(FConnectionParser connectInfo) throws RemoteException;

  /**
   * remove current fbo from container
   * @throws RemoteException
   */
  public void remove() throws RemoteException, FException;

  /**
   * add current fbo from container
   * @throws RemoteException
   */
  public void addFbo() throws RemoteException, FException;

  /**
   * Gets zombie Fbo's RemoteFbo
   * @return zombie Fbo
   * @throws RemoteException
   */
  public FboRemote getZombieFbo() throws RemoteException;

  /**
   * Gets name of this FboSet
   * @return name of this FboSet
   * @throws RemoteException
   */
  public String getName() throws RemoteException, FException;

  /**
   * Sets name of this FboSet
       * @param name name of this FboSet
       * @throws RemoteException
       */
  public void setName(String name) throws RemoteException, FException;

  /**
   * Gets current record location
   * @return current record location
   * @throws RemoteException
   * @throws FException current location < 0 or > count
   */
  public int getCursor() throws RemoteException, FException;

  /**
   * Sets current record location, throw exception if cursor == -1
   * @param cursor new cursor
   * @throws RemoteException
   * @throws FException current location < 0 or > count
   */
  public void setCursor(int cursor) throws RemoteException, FException;

  /**
   *Gets FmultiVector that acting as internal records container
   *@return FmultiVector FmultiVector that acting as internal records container
   *@throws RemoteException
   */
  public FMultiVector getFboVector() throws RemoteException, FException;

  /**
   *Performs create action on all childrens FboSets and on this set itself
   *@throws FException
   *@see com.quavizo.mable.fbo.FFboConstants
       *@see #create()
   */
  public void create() throws RemoteException, FException;

  /**
   * Refreshes this FboSet
   * @param needUpdateCurrentFbo true if current Fbo will be updated, false otherwise
   * @throws RemoteException
   * @throws FException
   */
  public void refresh(boolean needUpdateCurrentFbo) throws RemoteException, FException;

  /**
   * Sorts FboSet
   * @param sortValue value on witch sorting will be performed
   * @param fromStart true if sorting need to be start from first Fbo, false otherwise
   * @throws RemoteException
   * @throws FException Fbo by sortValue can't be found
   */
  public void sort(String sortValue, boolean fromStart) throws RemoteException, FException;

  /**
   * Sets string value of flags for given valueName<br>
   * @param valueName name of value to set isModified
   * @throws RemoteException
   * @throws FException Fbo by valueName can't be found
   */
  public void setFarValue(String valueName, Object value, boolean setModule) throws RemoteException, FException;

  /**
   * Sets FboSet's clause, by witch set have to be populated with Fbo's
   * @throws RemoteException
   * @throws FException Can't sets Fbo's clause
   */
  public void setClause(String clause) throws RemoteException, FException;

  /**
   * Gets FboSet's last previous clause, by witch set have been populated with Fbo's
   * @throws RemoteException
   * @throws FException Can't gets Fbo's clause
   */
  public String getClause() throws RemoteException, FException;;

  /**
   * Gets FboSet's where clause
   * @return where clause
   * @throws RemoteException
   */
  public String getWhere() throws RemoteException;

  /**
   * Sets FboSet's where clause
   * @param where where clause
   * @throws RemoteException
   */
  public void setWhere(String where) throws RemoteException;

  /**
   *Performs create action on all childrens FboSets and on this set itself
   * @param key based on witch Fbo will be created
   * @throws FException
   * @throws RemoteException
   * @see com.quavizo.mable.fbo.FFboConstants
   */
  public void create(String key) throws RemoteException, FException;;

  /**
   * Recreates chilrens Fbo's if they is dirty (Is had bin changed)
   *@throws FException
   *@see com.quavizo.mable.fbo.FFboConstants
   *@see #create()
   */
  public void recreateChildrens() throws RemoteException, FException;

 /**
   * Save all Fbo's in set
   * @throws FException
   * @throws RemoteException
   * @see com.quavizo.mable.fbo.FFboConstants
   */
  public void save() throws RemoteException, FException;

  /**
   * Moves to end of rowset
   * @param needUpdateCurrentFbo true if current Fbo will be updated, false otherwise
   * @throws RemoteException
   */
  public void last(boolean needUpdateCurrentFbo) throws RemoteException, FException;

  /**
   * Moves to begin of rowset
   * @param needUpdateCurrentFbo true if current Fbo will be updated, false otherwise
   * @throws RemoteException
   */
  public void first(boolean needUpdateCurrentFbo) throws RemoteException, FException;

  /**
   * Moves one record down the rowset
   * @param needUpdateCurrentFbo true if current Fbo will be updated, false otherwise
   * @throws RemoteException
   */
  public void next(boolean needUpdateCurrentFbo) throws RemoteException, FException;

  /**
   * Moves one record up the rowset
   * @param needUpdateCurrentFbo true if current Fbo will be updated, false otherwise
   * @throws RemoteException
   */
  public void previous(boolean needUpdateCurrentFbo) throws RemoteException, FException;

  /**
   * Add new Fbo with correct status
   * @param needUpdateCurrentFbo true if current Fbo will be updated, false otherwise
   * @throws RemoteException
   */
  public void newrecord(boolean needUpdateCurrentFbo) throws RemoteException, FException;

  /**
   * Add duplicate of current Fbo with correct status
   * @param needUpdateCurrentFbo true if current Fbo will be updated, false otherwise
   * @throws RemoteException
   */
  public void duplicate(boolean needUpdateCurrentFbo) throws RemoteException, FException;

  /**
   * Duplicate fbo by given index. That if index == -1 - no need for check it
   * @param index index of fbo to be duplicated
   * @throws FException
   * @throws RemoteException
   */
  public void duplicate(int index, boolean needUpdateCurrentFbo) throws RemoteException, FException;

  /**
   * Moves position to given rowset index
   * @param index position
   * @param needUpdateCurrentFbo true if current Fbo will be updated, false otherwise
   * @throws RemoteException
   */
  public void moveTo(int index, boolean needUpdateCurrentFbo) throws RemoteException, FException;

  /**
   * Sets persistence of all records for current Set
   * @param persSetting true - fbo's will be mark deleted, false otherwise
   * @throws RemoteException
   */
  public void setRecordpersistence(boolean persSetting) throws RemoteException;

  /**
   * Gets Record persistence for current set
   * @throws RemoteException
   */
  public boolean isRecordpersistence() throws RemoteException;

  /**
   * Removes all fbo's from container
   * @throws RemoteException
   * @throws FException
   */
  public void removeAllFbo() throws RemoteException, FException;

  /**
   * Removes fbo by given index from container.
   * Is not perform any index checking
   * @throws RemoteException
   * @throws FException
   */
  public void remove(int index) throws RemoteException, FException;;

  /**
   * Sets system variable to Fbo
   * @param variableName name of system variable to set
   * @param valueForSetting value for setting
   * @throws RemoteException
   */
  public void setSystemParameter(String variableName, String valueForSetting) throws RemoteException;;

  /**
   * Gets system variable to Fbo by given name
   * @param variableName name of system variable to set
   * @return valueForSetting value for setting
   * @throws RemoteException
   */
  public String getSystemParameter(String variableName) throws RemoteException;

  /**
   * Gets FboSetRemote by given key
   * @param key key of FboSet
   * @return FboSetRemote
   * @throws RemoteException
   */
  public FboSetRemote getFboSet(String key) throws RemoteException, Exception;

  /**
   * Gets FboRemote that located in key position
   * @param key FFboConstant's key
   * @return FboRemote  that located in key position
   * @see com.quavizo.mable.fbo.FFboConstants
   * @throws RemoteException
   */
  public FboRemote getFbo(String key)  throws RemoteException, FException;

  /**
   * Gets count of fbo's in set
   * @return count of fbo's in set
   * @throws RemoteException
   */
  public int getCount()  throws RemoteException;

  /**
   * Gets count of childs in set
   * @return count of childs in set
   * @throws RemoteException
   */
  public int getChildCount() throws RemoteException;

  /**
   * Gets parent FboSetRemote
   * @return parent FboSetRemote
   * @throws RemoteException
   */
  public FboSetRemote getParentFboSet() throws RemoteException, FException;

  /**
   * Sets parent FboSet
   * @param parentFboSet parent FboSetRemote
   * @throws RemoteException
   */
  public void setParentFboSet(FboSet parentFboSet) throws RemoteException, FException;

  /**
   * Sets key for set (entity identification for client)
   * @param key key for set
   * @throws RemoteException
   */
  public void setKey(String key) throws RemoteException;;

  /**
   * Gets key for set (entity identification for client)
   * @throws RemoteException
   */
  public String getKey() throws RemoteException;

  /**
   * Sets parent's name (entity identification for client)
   * @param parentname parent's name to set
   * @throws RemoteException
   */
  public void setParentname(String parentname) throws RemoteException;

  /**
   * Gets parent's name (entity identification for client)
   * @return parent's name
   * @throws RemoteException
   */
  public String getParentname() throws RemoteException;

  /**
   * Gets created state (is record creates on back end)
   * @return created state (is record creates on back end)
   * @throws RemoteException
   */
  public boolean isCreated() throws RemoteException;

  /**
   * Sets created state (is record creates on back end)
   * Dont check if record is exists
   * @param created created state (is record creates on back end)
   * @throws RemoteException
   */
  public void setCreated(boolean created) throws RemoteException;

  /**
   * Marks Fbo by given index as deleted on back end
   * @param index index that permorms marking as deleted
   * @throws RemoteException
   */
  public void markdeleted(int index) throws RemoteException, FException;

  /**
   * Marks Fbo by given index as undeleted on back end
   * @param index index that permorms marking as undeleted
   * @throws RemoteException
   */
  public void unmarkdeleted(int index) throws RemoteException, FException;

  /**
   * Set all Fbo's in container as marked as deleted
   * @throws RemoteException
   */
  public void markdeleted() throws RemoteException, FException;

  /**
   * Sets all Fbo's in container as unmarked as deleted
   * @throws RemoteException
   */
  public void unmarkdeleted() throws RemoteException, FException;;

  /**
   * Perform any action with fbo after checking module, queue, action, form etc
   * @param action name of action
   * @param masterName name of master client application
   * @param params additional params
   * @return user returned value
   * @throws RemoteException
   * @throws FException
   */
  public Object doAction(String action, String masterName, FNamedVector params)  throws RemoteException, FException;

  /**
   * Gets current Fbo's layout statuses
   * @return FNamedVector current Fbo's layout statuses
   * @throws RemoteException
   * @throws FException
   */
  public FNamedVector getFboValStatuses() throws RemoteException, FException;

  /**
   * Sets custom variable
   * @param name name of variable
   * @param value variable value
   * @throws RemoteException
   * @throws FException
   */
    public void setCustomVariable(String name, Object value)  throws RemoteException, FException;

  /**
   * Gets custom variable
   * @param name name of variable
   * @return custom variable value
   * @throws RemoteException
   * @throws FException
   */
    public Object getCustomVariable(String name) throws RemoteException, FException;

  /**
   * Gets current field's flags (field layout flags)
   * @param name name of FboValue
   * @return flags of current FboValue
   * @throws RemoteException
   * @throws FException
   */
  public long getValueFlags(String name) throws RemoteException, FException;

  /**
   * Reports if given flag are set for given FboValue
   * @param valueName name of THIS FboValue
   * @param flag FFboValueBuffer.FFLD_*
   * @return true if given flag are set close, false otherwise
   * @throws RemoteException
   * @throws FException
   */
   public boolean isValueFlag(String valueName, long flag) throws RemoteException, FException;

   /**
    * Gets FFboValueBuffer.FFLD_*
    * @param globalDataDefineName name of global data define
    * @return FFboValueBuffer.FFLD_*
    * @throws RemoteException
    * @throws FException
    */
  public long getGlobalValueFlags(String globalDataDefineName) throws RemoteException, FException;

  /**
  * Reports if given flag are set for given global data define
  * @param globalDataDefineName name of THIS FboValue
  * @param flag FFboValueBuffer.FFLD_*
  * @return true if given flag are set close, false otherwise
  * @throws RemoteException
  * @throws FException
  */
  public boolean isGlobalValueFlags(String globalDataDefineName, long flag)  throws RemoteException, FException;

  /**
   * Gets system variable's names
   * @return system variable's names
   * @throws RemoteException
   * @throws FException
   */
  public String getSystemVariablesNamesAsString() throws RemoteException, FException;

  /**
   * Performs creation action on all values of container
   * @throws RemoteException
   * @throws FException
   */
  public void createGlobalStatuses() throws RemoteException, FException;

     /**
   * Gets Fbo set code (for change control)
   * @return Fbo set code
   * @throws RemoteException
   * @throws FException
   */
  public long getFboSetCode() throws RemoteException, FException;

     /**
   * Gets creation time (for change control)
   * @return creation time
   * @throws RemoteException
   * @throws FException
   */
  public long getCreationtime() throws RemoteException, FException;

     /**
   * Sets creation time (for change control)
   * @param creationtime creation time
   * @throws RemoteException
   * @throws FException
   */
  public void setCreationtime(long creationtime)  throws RemoteException, FException;

  /**
   * Gets sort by name
   * @return sorting column
   * @throws RemoteException
   */
  public String getSortedby() throws RemoteException;

  /**
   * Sets new sort by name
   * @param sortedby new sort by name
   * @throws RemoteException
   */
  public void setSortedby(String sortedby) throws RemoteException;

  /**
   * Sets new sort order
   * @param sortorder sort order
   * @throws RemoteException
   */
  public void setSortorder(boolean sortorder) throws RemoteException;

  /**
   * Gets sort order
   * @return boolean sort order
   * @throws RemoteException
   */
  public boolean isSortorder() throws RemoteException;

  /**
   * Rollbacks all Fbo's in set and children
   * @throws RemoteException
   * @throws FException
   */
  public void rollbackAll() throws RemoteException, FException;

  /**
   * Rollbacks values in given row to given action
   * @param index index of row
   * @param action specified action
   * @throws RemoteException
   * @throws FException
   */
  public void rollback(int index, String action) throws RemoteException, FException;

  /**
   * Rollbacks all FboValue's in set
   * @throws RemoteException
   * @throws FException
   */
  public void rollback() throws RemoteException, FException;

  /**
   * Rollbacks all FboValue's in set to given action
   * @param action specified action
   * @throws RemoteException
   * @throws FException
   */
  public void rollback(String action) throws RemoteException, FException;

  /**
   * Rollbacks all FboValue's in set to given action
   * @param action specified action @see FFboConstants
   * @throws FException
   */
  public void rollbackToStart(String action)  throws RemoteException, FException;


  public void rollbackToStart() throws RemoteException, FException;

  /**
   * Rebacks all values to start in given row. If index = -1 then do nothing
   * @param additionalIndexOfItem index that need to be rollback
   * @param action
   * @throws RemoteException
   * @throws FException
   */
  public void rollbackToStart(int additionalIndexOfItem, String action)  throws RemoteException, FException;


  /**
   * commits all the values data in sets to a certain error
   */
  public void commit()  throws RemoteException, FException;

  /**
  * commits all the values data in sets and children to a certain error
  */
  public void commitAll()  throws RemoteException, FException;


  /**
   * commits all the values data in set
   */
  public void commitThis() throws RemoteException, FException;

  /**
   * Set FboValues attributes
   * @param nameOfFboValue
   * @param sqlException
   * @throws RemoteException
   * @throws FException
   */
  public void setAttribute(String nameOfFboValue, String sqlException) throws RemoteException, FException;

  /**
   * Set FboValues attributes
   * @param nameOfFboValue
   * @param sqlException
   * @param actTran
   * @throws RemoteException
   * @throws FException
   */
  public void setAttribute(String nameOfFboValue, String sqlException, FFboTransaction actTran) throws RemoteException, FException;

  /**
   * Gets value of FboRemote by name
   * @param name FboRemote name
   * @return value of FboRemote
   * @throws RemoteException
   * @throws FException
   */
  public String getValue(String name)  throws RemoteException, FException;

  /**
   * Sets value of FboRemote by name
   * @param name FboRemote name
   * @param value value of FboRemote
   * @throws RemoteException
   * @throws FException
   */
  public void setValue(String name, Object value)  throws RemoteException, FException;

  /**
   * Sets value of FboRemote by name
   * @param name FboRemote name
   * @param value value of FboRemote
   * @param shouldSaved need to save it in a database?
   * @throws RemoteException
   * @throws FException
   */
  public void setValue(String name, Object value, boolean shouldSaved) throws RemoteException, FException;

  /**
   * Sets FboSet's language (used for multi language applications mechanism)
   * @param lang
   * @throws RemoteException
   * @throws FException
   */
  public void setLanguage(String lang) throws RemoteException, FException;

  /**
   * Gets FboSet's language
   * @return FboSet's language
   * @throws RemoteException
   * @throws FException
   */
  public String getLanguage() throws RemoteException, FException;

  /**
   * Gets localized message by id
   * @param id message id
   * @param lang language of message
   * @return
   * @throws RemoteException
   * @throws FException
   */
  public String getLocalizedMessage(String id, String lang) throws RemoteException, FException;

  /**
   * Gets localized message by id, using FboInstance's locale
   * @param id
   * @return
   */
  public String getLocalizedMessage(String id) throws RemoteException, FException;

  /**
   * Saves current FbSet
   *
   * @throws RemoteException
   * @throws FException
   */
  public void saveThis() throws RemoteException, FException;

  /**
   * Saves current Fbo
   *
   * @param index location of Fbo
   * @throws RemoteException
   * @throws FException
   */
  public void save(int index) throws RemoteException, FException;

  /**
   * Saves all FboSet Fbo's include children
   *
   * @throws RemoteException
   * @throws FException
   */
  public void saveAll() throws RemoteException, FException;


  public void addFbo(Fbo newInstanceOfFbo) throws RemoteException, FException;



  /**
   * Performs duplicate action
   * @throws RemoteException
   * @throws FException
   * @see com.quavizo.mable.fbo.FFboConstants
   */
  public void duplicate() throws RemoteException, FException;

  /**
   * performs duplicate ation for the given index if index<0 the do nothing
   * @param index index of Fbo that will be duplicated
   * @throws RemoteException
   * @throws FException
   */
  public void duplicate(int index)  throws RemoteException, FException;

  /**
   * Gets FboSetRemote of container
  * @param key key of fozen container
   * @throws RemoteException
   * @throws FException
   * @see com.quavizo.mable.fbo.FFboConstants
   */
  public FboSetRemote getChildFboSet(String key)  throws RemoteException, FException;

  /**
   * Sets FboSetRemote as FboSet's container
   * @param childFboSet FboSetRemote of container
   * @throws RemoteException
   */
  public void setChildFboSet(FboSet childFboSet)  throws RemoteException, FException;

  /**
   * Add new set of Fbo
   * @param childFboSet FboSet of container
   * @return true if added, false otherwise
   * @throws RemoteException
   */
  public boolean addChildFboSet(FboSet childFboSet)  throws RemoteException, FException;

  /**
   * Moves current position to given position and update current Fbo
   * @param index position
   * @throws RemoteException
   * @throws FException
   */
  public void moveTo(int index) throws RemoteException, FException;


}
