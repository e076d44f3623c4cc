/*
 * Runs one named user action against a record set that the bean looks up by appname and fboname.
 * act upper-cases the name and dispatches: submit, delete and undelete, new and duplicate, record
 * navigation, refresh, update, save, sort and rollback each call the matching set operation, and
 * any other name is stored as a "$"-prefixed system parameter and fired as a DATA-EVENTS action.
 * Most branches first push the parameters into the bean with update and reset the bean's
 * exceptions and warning flag. value serves both as the force switch and as the sort key or
 * parameter value.
 */
package com.quavizo.mable.jsp.actions;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FExceptionUtils;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FAction implements FNameInterface,Serializable {

    /**
     * Must be set, by constructor or setBean, before act runs, since act dereferences it in every
     * branch.
     */
    private FFboAppBean bean;
    private String name;
    private String id;
    private String fbobeanname;
    private String fboname;
    private FNamedVector parameters;
    /**
     * Read as the force switch by isForce, as the sort key for SORT, and as the parameter value
     * for unrecognised action names.
     */
    private String value;
    private String appname;
    private String selector;
    
    public FAction(){
    	
    }
    
    public FAction(String id, 
                   String name,
                   String fbobeanname,
                   String appname, 
                   String fboname){
    	FDEBUG.trace(new StringBuffer().append(" fboname=").append(fboname).append(" action=").append(name));			
        this.name = name;
        this.id = id;
        this.fbobeanname = fbobeanname;
        this.fboname = fboname;
        this.appname  = appname;
    }

    public FAction(String id, 
                   String name,
                   String fbobeanname,
                   String appname, 
                   String fboname,
                   FNamedVector parameters){
        this(id,name,fbobeanname,appname,fboname);
        this.parameters = parameters;        
    }

    public FAction(String id,
                   String name,
                   String fbobeanname,
                   String appname, 
                   String fboname,
                   FNamedVector parameters,
                   FFboAppBean bean){
        this(id,name,fbobeanname,appname,fboname, parameters);
        this.bean = bean;
    }

    /**
     * Each constructor delegates to the next shorter one and adds one field, so all of them end in
     * the five-argument version that logs and stores the identifiers.
     */
    public FAction(String id,
                   String name,
                   String fbobeanname,
                   String appname, 
                   String fboname,
                   String selector,
                   FNamedVector parameters,
                   FFboAppBean bean){
        this(id,name,fbobeanname,appname,fboname,parameters,bean);
        this.selector = selector;
    }
    
    
    /**
     * Being synchronized, concurrent act calls on one FAction run one at a time. name, appname and
     * fboname must be non-null; name is upper-cased again for each comparison.
     */
    public synchronized void act() throws RemoteException, FException{    
		FDEBUG.trace("action = "+this.name);
		
        // The set is fetched once up front and reused by every branch.
        FboSetRemote fboSet = bean.getFboSet(appname,fboname);
        if (name.toUpperCase().equals("SUBMIT"))    {
            
            // Exceptions are cleared before the update and the DATA-EVENTS call, so anything those
            // record afterwards is kept.
            this.bean.cleanExceptions(); 
        	this.bean.setWithwarinigs(false);
            bean.update(appname, fboname, parameters);
            try{
                fboSet.doAction("DATA-EVENTS", name.toUpperCase(),new FNamedVector());
            }catch(FException e){
            	throw e;            	
            }
        }else if (name.toUpperCase().equals("UNDELETE")){
        	this.bean.cleanExceptions(); 
        	this.bean.setWithwarinigs(false);
           // UNDELETE does not call update, so pending parameters are not applied before the mark
           // is removed.
           fboSet.unmarkdeleted();
        }else if (name.toUpperCase().equals("DELETE"))    {
            // DELETE applies the parameters before clearing exceptions, so anything the update
            // records is discarded.
            bean.update(appname, fboname, parameters);
            this.bean.cleanExceptions(); 
            this.bean.setWithwarinigs(false);
            fboSet.markdeleted();
            
        }else if (name.toUpperCase().equals("NEW"))    {
            bean.update(appname, fboname, parameters);            
            // For NEW, earlier exceptions are kept only when the set is record-persistent and the
            // action is not forced; clearing happens before newrecord, so what newrecord records
            // survives.
            if (!fboSet.isRecordpersistence()){
                this.bean.cleanExceptions(); 
                this.bean.setWithwarinigs(false);
            }else if  (this.isForce()){
                // if it is force we remove all exception previously generated                
                this.bean.cleanExceptions(); 
            	this.bean.setWithwarinigs(false);                
            }
            fboSet.newrecord(this.isForce());          
        }else if (name.toUpperCase().equals("DUPLICATE"))    {            
            bean.update(appname, fboname, parameters);            
            if (!fboSet.isRecordpersistence()){
                this.bean.cleanExceptions(); 
                this.bean.setWithwarinigs(false);
            }                
            // Unlike NEW, the forced clear for DUPLICATE runs after duplicate, so exceptions
            // recorded by the duplicate itself are dropped when forced.
            fboSet.duplicate(this.isForce());
            if (this.isForce()){
                // if it is force we remove all exception previously generated                
                this.bean.cleanExceptions(); 
            	this.bean.setWithwarinigs(false);                
            } 
        }else if (name.toUpperCase().equals("NEXT"))    {            
            bean.update(appname, fboname, parameters);            
            // When the set is not record-persistent, the current record is saved before moving;
            // PREVIOUS and FIRST do the same, while LAST and REFRESH move without saving.
            if (!fboSet.isRecordpersistence()){
                bean.getFboSet(appname,fboname).save();
                this.bean.cleanExceptions(); 
                this.bean.setWithwarinigs(false);
            }                
            fboSet.next(this.isForce());
            if (this.isForce()){
                // if it is force we remove all exception previously generated                
                this.bean.cleanExceptions(); 
            	this.bean.setWithwarinigs(false);                
            } 
        } else if (name.toUpperCase().equals("PREVIOUS"))    {            
            bean.update(appname, fboname, parameters);            
            if (!fboSet.isRecordpersistence()){
                fboSet.save();
                this.bean.cleanExceptions(); 
                this.bean.setWithwarinigs(false);
            }                
            fboSet.previous(this.isForce());
            if (this.isForce()){
                // if it is force we remove all exception previously generated                
                this.bean.cleanExceptions(); 
            	this.bean.setWithwarinigs(false);                
            }        
        } else if (name.toUpperCase().equals("LAST"))    {            
            bean.update(appname, fboname, parameters);            
            fboSet.last(this.isForce());
            if (this.isForce()){
                // if it is force we remove all exception previously generated                
                this.bean.cleanExceptions(); 
            	this.bean.setWithwarinigs(false);                
            }
        } else if (name.toUpperCase().equals("FIRST"))    {            
            bean.update(appname, fboname, parameters);            
            if (!fboSet.isRecordpersistence()){
                fboSet.save();
                this.bean.cleanExceptions(); 
                this.bean.setWithwarinigs(false);
            }                
            fboSet.first(this.isForce());
            if (this.isForce()){
                // if it is force we remove all exception previously generated                
                this.bean.cleanExceptions(); 
            	this.bean.setWithwarinigs(false);                
            }                 
        }else if (name.toUpperCase().equals("REFRESH"))    {            
            bean.update(appname, fboname, parameters);            
            
            fboSet.refresh(this.isForce());
            if (this.isForce()){
                // if it is force we remove all exception previously generated                
                this.bean.cleanExceptions(); 
            	this.bean.setWithwarinigs(false);                
            }            
        }else if (name.toUpperCase().equals("UPDATE"))    {            
        	// UPDATE clears before applying the parameters, whereas SAVE and SAVEALL clear only
        	// after saving.
        	bean.cleanExceptions(); 
        	bean.setWithwarinigs(false);
        	bean.update(appname, fboname, parameters);
        }else if (name.toUpperCase().equals("SAVE"))    {            
            bean.update(appname, fboname, parameters);            
            fboSet.save();
            bean.cleanExceptions(); 
            bean.setWithwarinigs(false);
        }else if (name.toUpperCase().equals("SAVEALL"))    {            
            bean.update(appname, fboname, parameters);            
            fboSet.saveAll();
            bean.cleanExceptions(); 
            bean.setWithwarinigs(false);
        }else if (name.toUpperCase().equals("SORT"))    {            
			// SORT skips update. Example: with isSortorder true and getSortedby "name", value
			// "name" gives false, reversing the order; value "date" gives true; with no sort key
			// yet the current flag is simply inverted.
			boolean sort = !fboSet.isSortorder();
			if (fboSet.getSortedby()!=null){
				if (!fboSet.getSortedby().equals(value)){
					sort = true;
				}
			}
			fboSet.sort(value,sort);
            bean.cleanExceptions(); 
            bean.setWithwarinigs(false);            
        }else if (name.toUpperCase().equals("ROLLBACK"))    {            
        	bean.cleanExceptions(); 
        	bean.setWithwarinigs(false);
        	// When the current fbo has flag 2 set, the set's remove is called instead of rollback;
        	// otherwise the set is rolled back and flag 4 is cleared.
        	if (fboSet.getFbo().isFlag(2L)){
	    		fboSet.remove();
			}else{
				fboSet.rollback();
				fboSet.getFbo().setFlag(4L,false);
			}            
        }else{
            bean.update(appname, fboname, parameters);            
            bean.cleanExceptions(); 
        	bean.setWithwarinigs(false);
            try{
            	// Example: name "approve" sets "$APPROVE" to value and fires "APPROVE"; name
            	// "$approve" sets and fires "$APPROVE".
            	if (name.charAt(0)!= '$'){
            		fboSet.setSystemParameter("$"+name.toUpperCase(), value);	
            	}else{
            		fboSet.setSystemParameter(name.toUpperCase(), value);
            	}                
                fboSet.doAction("DATA-EVENTS", name.toUpperCase(),new FNamedVector());
            }catch(FException e){
            	throw e;
            }catch(Exception e){
                FDEBUG.exception(e," name="+name+" value="+value+" "+e.getMessage() );
            	throw  FExceptionUtils.getRightException(e);
            }        	
        }
    }

    /**
     * The match is case-insensitive, and a null value means not forced.
     */
    private boolean isForce(){
        if (value != null){
            return value.equalsIgnoreCase("force");
        }
        return false;
    }
    
    
    public void setName(String name){     
        this.name = name;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setFbobeanname(String fbobeanname){
        this.fbobeanname = fbobeanname;
    }

    public void setFboname(String fboname){
        this.fboname = fboname;
    }

    public void setParameters(FNamedVector parameters){     
        this.parameters = parameters;
    }
    
    public void setBean(FFboAppBean bean){
        this.bean = bean;
    }
 
    public void setValue(String value){
        this.value = value;
    }

    public void setAppname(String appname){
        this.appname = appname;
    }
    
    public void setSelector(String selector){
        this.selector = selector;
    }
    
    public String getName(){
        return this.name;
    }

    public String getId(){
        return this.id;
    }

    public String getFbobeanname(){
        return this.fbobeanname;
    }

    public String  getFboname(){
        return this.fboname;
    }

    public FNamedVector getParameters(){        
        return this.parameters;
    }
    
    public FFboAppBean getBean(){
        return this.bean;
    }
   
    public String getValue(){
        return this.value;
    }
    
    public String getAppname(){
        return this.appname;
    }
    
    public String getSelector(){
        return this.selector;
    }
}
