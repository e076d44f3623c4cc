package com.quavizo.mable.fbo.interfaces;

/**
 * Represent interceptors in actions call, all actions are interceptable
 * 
 * FBO-DESCRIPTER actions "read only"
 * 
 *
 */
public interface FboInterceptersInterface {
	/**
	 *fi target == '*' then all are intercept-able 
	 */
	String FBO_STATE							= "FBO-STATE" ;	
	/**
	 * tergets for actions
	 */
	String REMOVE								= "REMOVE" ;
	/**
	 * tergets for actions
	 */
	String PERSIST								= "PERSIST" ;
	/**
	 * tergets for actions
	 */
	String ADD									= "ADD" ;
	/**
	 * tergets for actions
	 */
	String DATA_EVENTS							= "DATA-EVENTS" ;
	/**
	 * tergets for actions
	 */
	String SUBMIT								= "SUBMIT" ;
	/**
	 * tergets for actions
	 */
	String UNDELETE								= "UNDELETE" ;
	/**
	 * tergets for actions
	 */
	String DELETE								= "DELETE" ;
	/**
	 * tergets for actions
	 */
	String NEW									= "NEW" ;
	/**
	 * tergets for actions
	 */
	String DUPLICATE							= "DUPLICATE" ;
	/**
	 * tergets for actions
	 */
	String NEXT  								= "NEXT" ;
	/**
	 * tergets for actions
	 */
	String PREVIOUS  							= "PREVIOUS" ;
	/**
	 * tergets for actions
	 */
	String LAST  								= "LAST" ;
	/**
	 * tergets for actions
	 */
	String FIRST  								= "FIRST" ;
	/**
	 * tergets for actions
	 */
	String REFRESH  							= "REFRESH" ;
	/**
	 * tergets for actions
	 */
	String UPDATE   							= "UPDATE" ;
	/**
	 * tergets for actions
	 */
	String SAVE                   				= "SAVE" ;
	/**
	 * tergets for actions
	 */
	String SAVEALL                				= "SAVEALL" ;
	/**
	 * tergets for actions
	 */
	String SORT									= "SORT" ;
	/**
	 * tergets for actions
	 */
	String ROLLBACK								= "ROLLBACK" ; 
	/** 
	 * worh only as source interceptors 
	 */
	String FBO_SET_FLAGS						= "FBO-SET-FLAGS" ;
	/** 
	 * worh only as source interceptors 
	 */
	String FBO_FINALIZE							= "FBO-FINALIZE" ;
	/** 
	 * worh only as source interceptors 
	 */
	String FBO_DESCRIPTER						= "FBO-DESCRIPTER" ;
	/** 
	 * worh only as source interceptors, return all attributes profiles
	 */
	String ATTRIBUTES							= "ATTRIBUTES" ;
	/** 
	 * before cretae instance 
	 */
	String BEFORE_CREATE						= "BEFORE-CREATE" ;
	/** 
	 * after cretae instance
	 */
	String AFTER_CREATE							= "AFTER-CREATE" ;
	/** 
	 * target onebasic acton
	 */
	String CREATE								= "CREATE" ;		// target onebasic acton
	/** 
	 * call in addFbo
	 */
	String BEFORE_ADDFBO						= "BEFORE-ADDFBO" ;		// call in addFbo
	/** 
	 * call in addFbo
	 */
	String AFTER_ADDFBO							= "AFTER-ADDFBO" ;		// call in addFbo
	/** 
	 * call in refresh
	 */
	String BEFORE_REFRESH						= "BEFORE-REFRESH" ; 	// call in refresh
	/** 
	 * call in refresh
	 */
	String AFTER_REFRESH						= "AFTER-REFRESH" ;	// call in refresh
	/** 
	 * call in next
	 */
	String BEFORE_NEXT							= "BEFORE-NEXT" ;		// call in next
	/** 
	 * call in next
	 */
	String AFTER_NEXT							= "AFTER-NEXT" ;		// call in next
	/** 
	 * call in newrecord
	 */
	String BEFORE_NEWRECORD						= "BEFORE-NEWRECORD" ; 	// call in NEWRecord
	/** 
	 * call in newrecord
	 */
	String AFTER_NEWRECORD						= "AFTER-NEWRECORD" ;	//call in NEWRecord
	/** 
	 * call in  moveTo
	 */
	String BEFORE_MOVETO						= "BEFORE-MOVETO" ; 	//call in  moveTo
	/** 
	 * call in  moveTo
	 */
	String AFTER_MOVETO							= "AFTER-MOVETO" ;		//call in  moveTo
	/** 
	 * call in previous
	 */
	String BEFORE_PREVIOUS						= "BEFORE-PREVIOUS" ; 	//call in previous
	/** 
	 * call in previous
	 */
	String AFTER_PREVIOUS  						= "AFTER-PREVIOUS" ; 	//call in previous
	/** 
	 * call in last
	 */
	String BEFORE_LAST							= "BEFORE-LAST" ; 		// call in last
	/** 
	 * call in last
	 */
	String AFTER_LAST   						= "AFTER-LAST" ; 		// call in last
	/** 
	 * call in first
	 */
	String BEFORE_FIRST							= "BEFORE-FIRST" ; 		// call in first
	/** 
	 * call in first
	 */
	String AFTER_FIRST 							= "AFTER-FIRST" ; 		// call in first
	/** 
	 * call in duplicate
	 */
	String BEFORE_DUPLICATE						= "BEFORE-DUPLICATE" ;	// call in duplicate
	/** 
	 * call in duplicate
	 */
	String AFTER_DUPLICATE    					= "AFTER-DUPLICATE" ;	// call in duplicate
	/** 
	 * call in remove
	 */
	String BEFORE_REMOVE  						= "BEFORE-REMOVE" ;		// call in remove 
	/** 
	 * call in remove
	 */
	String AFTER_REMOVE							= "AFTER-REMOVE" ;		// call in remove 
	/** 
	 * call in save
	 */
	String BEFORE_SAVE  						= "BEFORE-SAVE" ;			// call in save
	/** 
	 * call in save
	 */
	String AFTER_SAVE							= "AFTER-SAVE" ;			// call in save
	/** 
	 * call in saveall
	 */
	String BEFORE_ALLSAVE						= "BEFORE-ALLSAVE" ;		// call in saveall
	/** 
	 * call in saveall
	 */
	String AFTER_ALLSAVE						= "AFTER-ALLSAVE" ;		// call in saveall
	/** 
	 * call in delete
	 */
	String BEFORE_DELETE						= "BEFORE-DELETE" ;		// call in delete
	/** 
	 * call in delete
	 */
	String AFTER_DELETE							= "AFTER-DELETE" ;		// call in delete
	/** 
	 * call in undelete
	 */
	String BEFORE_UNDELETE						= "BEFORE-UNDELETE" ;	// call in undelete
	/** 
	 * call in undelete
	 */
	String AFTER_UNDELETE						= "AFTER-UNDELETE" ;	// call in undelete
	/** 
	 * call in setValue
	 */
	String BEFORE_SETVALUE						= "BEFORE-SETVALUE" ;	// call in setValue
	/** 
	 * call in setValue
	 */
	String AFTER_SETVALUE						= "AFTER-SETVALUE" ;	// call in setValue
}
