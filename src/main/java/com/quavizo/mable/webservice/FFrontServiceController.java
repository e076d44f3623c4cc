/*
 * Exposes a flat, string-keyed API over one FFboAppBean, addressing each business object by an
 * application name and an object name. Many calls trace their arguments through FDEBUG and then
 * delegate to the bean. The synchronized methods share this controller's lock, so their bean calls
 * from different threads run one at a time. Boolean setters and action methods report success by
 * asking the bean afterwards whether it holds any exception. Exception accessors then read the
 * details either by action key or by list position, until cleanExceptions or removeException drops
 * them. Connection and configuration properties pass straight through to the bean.
 */
package com.quavizo.mable.webservice;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.util.FDEBUG;

import java.io.Serializable;

public class FFrontServiceController implements Serializable {

	/**
	 * The one bean behind every call; its state, including collected exceptions and connection
	 * settings, is shared by all callers of this controller.
	 */
	FFboAppBean appBean = new FFboAppBean();
	
	/**
	 * Hands all arguments to the bean unchanged; unlike addFboSet, an empty parent string is not
	 * turned into null here.
	 */
	public synchronized void init(String appname, String fboname, String where, String create, String parent, String recordpersistence, boolean isRecCurrencyCheck) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" where="+where+" create="+isRecCurrencyCheck+" recordpersistence="+recordpersistence);
		appBean.init(appname, fboname, where, create, parent, recordpersistence, isRecCurrencyCheck);
	}

			
	public synchronized String getSystemParameter(String appname, String fboname, String parName) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" name="+parName);
		return appBean.getSystemParameter(appname, fboname, parName); 
	}
			
	/**
	 * Returns false if the bean holds any exception after the call, which also covers an exception
	 * left from an earlier call that was never cleared, so false alone does not prove this write
	 * failed.
	 */
	public synchronized boolean setSystemParameter(String appname, String fboname, String parName, String parValue) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" name="+parName+" value="+parValue);
		appBean.setSystemParameter(appname, fboname, parName, parValue);
		if (isExceptions())
			return false;
		return true;
	}
			
	/**
	 * Passes the switch string to the bean, whereas the two-argument setDebug configures FDEBUG
	 * directly.
	 */
	public synchronized void setDebug(String appname, String fboname, String on) { 
		appBean.setDebug(appname, fboname, on);
	} 
			
	public synchronized long getFboSetCode(String appname, String fboname) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname);
		return appBean.getFboSetCode(appname, fboname); 
	}
			
	public synchronized long getParameterFlags(String appname, String fboname, String name) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" name="+name);
		return appBean.getParameterFlags(appname, fboname, name);
	}

			
	public synchronized long getParameterGlobalFlags(String appname, String fboname, String name) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" name="+name);
		return appBean.getParameterGlobalFlags(appname, fboname, name); 
	}  
			
	public synchronized long getFlags(String appname, String fboname, String name) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" name="+name);
		return appBean.getFlags(appname, fboname, name); 
	}  
			
	public String systemVariablesNamesAsString(String appname, String fboname) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname);
		return appBean.systemVariablesNamesAsString(appname, fboname); 
	}  
			
	public synchronized long getFboStatus(String appname, String fboname) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname);
		return appBean.getFboStatus(appname, fboname); 
	}
			
	public synchronized boolean setFboStatus(String appname, String fboname, long status) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" status="+status);
		appBean.setFboStatus(appname, fboname, status);		
		if (isExceptions())
			return false;
		return true;		
	}

	public synchronized int getFboSetSize(String appname, String fboname) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname);
		return appBean.getFboSetSize(appname, fboname);
	}
			
	public synchronized int getFboSize(String appname, String fboname) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname);
		return appBean.getFboSize(appname, fboname); 
	}  
			
	/**
	 * Returns nothing, so callers must check isExceptions themselves; setCursor performs that
	 * check for them.
	 */
	public synchronized void moveTo(String appname, String fboname, int row) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" cursor="+row);
		appBean.moveTo(appname, fboname, row); 
	}
			
	public synchronized boolean setCursor(String appname, String fboname, int cursor) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" cursor="+cursor);
		appBean.setCursor(appname, fboname, cursor);
		if (isExceptions())
				return false;
		return true;
	}
			
	public synchronized int getCursor(String appname, String fboname) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname);
		return appBean.getCursor(appname, fboname); 
	}
			
	public synchronized String getParameter(String appname, String fboname, String parName) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" name="+parName);
		return appBean.getParameter(appname, fboname, parName); 
	}
			
	/**
	 * Alias of getParameter; the arguments are traced twice, once here and once inside
	 * getParameter.
	 */
	public synchronized String getValue(String appname, String fboname, String parName) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" name="+parName);
		return getParameter(appname, fboname, parName);
	}
			
	public synchronized boolean setParameter(String appname, String fboname, String parName, String parValue) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" name="+parName+" value='"+parValue+"'");
		appBean.setParameter(appname, fboname, parName, parValue);
		if (isExceptions()) {
		 return false;}
	
		return true;
	}
			
	/**
	 * Alias of setParameter, with the same success test.
	 */
	public synchronized boolean setValue(String appname, String fboname, String parName, String parValue) {
		return setParameter(appname, fboname, parName, parValue);
	}
			
	public synchronized boolean sendAction(String appname, String fboname, String rowId, String action) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" action="+action);
		appBean.sendAction(appname, fboname, rowId, action);				

		if (isExceptions())
			return false;
		return true;
	}

	/**
	 * Routes the rule name through the bean's sendAction, so a rule runs by the same path as an
	 * action and reports success the same way.
	 */
	public synchronized boolean executeRule(String appname, String fboname, String rowId, String rule) {
	    	appBean.sendAction(appname, fboname, rowId, rule);				
		
		if (isExceptions())
			return false;
		return true;
	}

	/**
	 * Exceptions here are keyed by app name, object name and action; getException,
	 * getExceptionMessage, getExceptionType and dropException use the same key.
	 */
	public boolean isException(String appname, String fboname, String action) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" action="+action);
		return appBean.isException(appname, fboname, action);
	}
			
	public Exception getException(String appname, String fboname, String action) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" action="+action);
		return appBean.getException(appname, fboname, action); 
	}  
			
	/**
	 * Picks a message: for an FException, its getMessage, falling back to getErrormessage when
	 * that is null or empty; for any other exception, its getMessage; null when the bean has none
	 * for the key. For example, an FException with message "" and error message "bad row" yields
	 * "bad row".
	 */
	public String getExceptionMessage(String appname, String fboname, String action) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" action="+action);
		String retString = null;

		Exception e = appBean.getException(appname, fboname, action); 

		if ((e != null) && (e instanceof FException)) {
			retString = e.getMessage();
			if ((retString == null) || (retString.length()==0))
				retString = ((FException)e).getErrormessage();
		}
		else if ((e != null) && !(e instanceof FException))
			retString = e.getMessage();

		return retString;
	}  
			
	/**
	 * Returns the exception's fully qualified class name, letting callers tell FException from
	 * other types without receiving the object itself.
	 */
	public String getExceptionType(String appname, String fboname, String action) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" action="+action);
		Exception e = appBean.getException(appname, fboname, action); 
		if (e != null)
			return(e.getClass().getName());
		return null;
	}
				
	public void dropException(String appname, String fboname, String action) {
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" action="+action);
		appBean.dropException(appname, fboname, action); 
	}  
		
			
	public synchronized boolean isFboMarkedDeleted(String appname, String fboname) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname);
		return appBean.isFboMarkedDeleted(appname, fboname); 
	}
			
	/**
	 * An empty parent is normalized to null before delegation, so "" and null both reach the bean
	 * as no parent; the bean's boolean result is returned as is.
	 */
	public synchronized boolean addFboSet(String ejbname, String appname, String fboset, String where, String create, String parent, String recordpersistence, boolean isRecCurrencyCheck) {
		FDEBUG.trace("appname="+appname+" fboname="+fboset+" where="+where+" create="+isRecCurrencyCheck+" recordpersistence="+recordpersistence);
		if (parent != null && parent.length() == 0)
			parent = null;	
		
		return (appBean.addFboSet(ejbname, appname, fboset, where, create, parent, recordpersistence, isRecCurrencyCheck));
	}

	/**
	 * The config is stored on the shared bean before the set is added, so it stays in force for
	 * later calls, not just this one.
	 */
	public synchronized boolean addFboSet(String ejbname, String appname, String fboset, String where, String create, String parent, String recordpersistence, boolean isRecCurrencyCheck, String config) {
		FDEBUG.trace("ejbname="+ejbname+" appname="+appname+" fboname="+fboset+" where="+where+" create="+isRecCurrencyCheck+" recordpersistence="+recordpersistence+" config="+config);
		appBean.setConfig(config);
		if (parent != null && parent.length() == 0)
			parent = null;	

		return (appBean.addFboSet(ejbname, appname, fboset, where, create, parent, recordpersistence, isRecCurrencyCheck));
	}

	
	/**
	 * Configures FDEBUG from the app and object names instead of going through the bean.
	 */
	public synchronized void setDebug(String appname, String fboname) {
		FDEBUG.setConfig(appname, fboname);
	}

	public synchronized boolean initFboSet(String ejbname, String appname, String fboname) { 
		FDEBUG.trace("appname="+appname+" fboname="+fboname+" ejbname="+ejbname);
		return appBean.initFboSet(ejbname, appname, fboname); 
	} 



	// daca isExceptions returneaza true se pot aduce detaliile cu urmatoarele metode
	public  FException getFException(int position){
		// The position is passed to the bean without any range check here.
		FDEBUG.trace(" position = "+position);
		return appBean.getFException(position);
	}
			
	/**
	 * Same message choice as getExceptionMessage, but the exception is picked by list position
	 * instead of by action key.
	 */
	public String getFExceptionMessage(int position){
		FDEBUG.trace(" position = "+position);
		String retString = null;

		Exception e = appBean.getException(position); 

		if ((e != null) && (e instanceof FException)) {
			retString = e.getMessage();
			if ((retString == null) || (retString.length()==0))
				retString = ((FException)e).getErrormessage();
		}
		else if ((e != null) && !(e instanceof FException))
			retString = e.getMessage();

		return retString;

	}
			
	/**
	 * Only an FException carries an app name; any other exception type, or none at the position,
	 * gives null. The action and object-name accessors below follow the same rule.
	 */
	public String getFExceptionApp(int position){
		FDEBUG.trace(" position = "+position);
		String appname = null;

		Exception e = appBean.getException(position); 

		if ((e != null) && (e instanceof FException))	
				appname = ((FException)e).getAppname();

		return appname;

	}
			
	public String getFExceptionAction(int position){
		FDEBUG.trace(" position = "+position);
		String action = null;

		Exception e = appBean.getException(position); 

		if ((e != null) && (e instanceof FException))	
				action = ((FException)e).getActionname();

		return action;

	}
			
	public String getFExceptionObjectName(int position){
		FDEBUG.trace(" position = "+position);
		String fboname = null;

		Exception e = appBean.getException(position); 

		if ((e != null) && (e instanceof FException))	
				fboname = ((FException)e).getFboname();

		return fboname;

	}
			
	/**
	 * Class name of the exception at the position, or null when the bean returns none.
	 */
	public String getFExceptionType(int position){
		FDEBUG.trace(" position = "+position);
		Exception e = appBean.getException(position); 
		if (e != null)
			return(e.getClass().getName());
		return null;
	}
            
	// metoda distruge TOATE exceptiile dupa care isExceptions returneaza false
	public void cleanExceptions(){
		FDEBUG.trace();
		appBean.cleanExceptions();
	}

	// metoda sterge DOAR exceptia de pe pozitia respectiva
	public void removeException(int position){
		FDEBUG.trace(" position = "+position);
		appBean.removeException(position);
	}
			
	/**
	 * The success tests in this class consult only isExceptions, so warnings alone never make them
	 * return false.
	 */
	public boolean isWarnings(){
		FDEBUG.trace();
		return appBean.isWarnings();
	}
			
	/**
	 * Called after the bean call by setSystemParameter, setFboStatus, setCursor, setParameter,
	 * sendAction and executeRule; it takes no key, so it reflects every exception the bean holds.
	 */
	public boolean isExceptions(){
		FDEBUG.trace();
		return appBean.isExceptions();
	}


	
	/**
	 * The connection properties below are written into the bean and read back from it, so the
	 * controller itself stores none of them.
	 */
	public void setEjbname(String ejbName){
		FDEBUG.trace(" ejbname="+ejbName);
		appBean.setEjbname(ejbName);
	}
	
	public void setHost(String host){
		FDEBUG.trace(" host="+host);
		appBean.setHost(host);
	}
	
	public void setUser(String user){
		FDEBUG.trace(" user="+user);
		appBean.setUser(user);
	}
	
	public void setPasswd(String passwd){
		appBean.setPassword(passwd);
	}
	
	public void setPort(String port){
		FDEBUG.trace(" port="+port);
		appBean.setPort(port);
	}
	
	public void setLocal(boolean local){
		FDEBUG.trace(" localMode="+local);
		appBean.setLocalMode(local);
	}

	public void setWithwarinigs(boolean value){
		appBean.setWithwarinigs(value);
	}
	
	public void setConfig(String config){
		FDEBUG.trace(" config="+config);
		appBean.setConfig(config);
	}
	
	public void setName(String name){		
		appBean.setName(name);
	}
	
	public void setAppname(String appname){
		appBean.setAppname(appname);
	}
	
	public void setScope(int scope){
		appBean.setScope(scope);
	}
	
	public void setModule(String module){
		appBean.setModule(module);
	}
	
	
	public String getEjbname(){
		return appBean.getEjbname();
	}
	
	public String getHost(){
		return appBean.getHost();
	}
	
	public String getUser(){
		return appBean.getUser();
	}
	
	public String getPasswd(){
		return appBean.getPassword();
	}
	
	public String getPort(){
		return appBean.getPort();
	}
	
	public boolean isWithwarinigs(){
		return appBean.isWithwarinigs();
	}
	

	public String getConfig(){
		return appBean.getConfig();
				
	}
	
	public String getName(){
		return appBean.getName();
	}
	
	public String getAppname(){
		return appBean.getAppname();
	}
	
	public int getScope() {
		return appBean.getScope();
	}
		
	public String getModule() {
		return appBean.getModule();
	}

}
