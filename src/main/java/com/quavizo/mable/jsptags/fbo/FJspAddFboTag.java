/*
 * A JSP tag that, when the page starts it, looks up a business-object application bean by the name
 * in fbobeanname through FAppBeanLocator. It registers a new object set on that bean, built from
 * the tag's attributes. It then applies the request's user environment to the bean for appname and
 * fboname. The container assigns the attributes through the setters before doStartTag runs, and
 * the tag's body is never evaluated.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.util.FAppBeanLocator;
import com.quavizo.mable.jsp.util.FJspSetUserEnvironmentToFbo;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class FJspAddFboTag extends BodyTagSupport  {
	private String fbobeanname;	
	protected FFboAppBean bean;
	protected String ejbname;
	protected String fboname;
	protected String key;
	protected String where;	
	protected String parentfbo;
	protected String recordpersistence;
	private String appname;
	/**
	 * Defaults to true, so addFboSet receives true unless the page sets the create attribute.
	 */
	private boolean create = true;

	public int doStartTag() throws JspException{				
		try {
			// getFboBean also renames the thread and stores the result in the bean field, so this
			// assignment only repeats it.
			bean = getFboBean();
		} catch (Exception e) {
			FDEBUG.exception(e, "Unable to get bean '" + fbobeanname + "' from the session for the business object '"+ fboname + "'");
			// The lookup failure is logged with its exception but rethrown as a JspException that
			// carries only the message, which stops the page.
			throw new JspException ("[FJspAddFboTag:] Unable to get bean '" + fbobeanname + "' from the session for the business object '"+ fboname + "'");
		}	

		// If the bean or fboname is null, no set is added, yet setEnv below still runs with the
		// same bean, appname and fboname, including a null bean.
		if (bean != null && fboname != null){

			//populate the fbo bean
			bean.addFboSet(ejbname, appname, fboname, //name of the bean 
					where, //sql where clause
					key,
					parentfbo, recordpersistence, create);
		}//end if fbo is set
		//populate the user environment to the new bean just created            
		FJspSetUserEnvironmentToFbo.setEnv((HttpServletRequest)pageContext.getRequest(), bean, appname, fboname);

		// The body is always skipped; the tag only acts through its side effects on the bean.
		return SKIP_BODY;
	}



	//#########################################
	//set section
	public void setFbobeanname(String fbobn){
		this.fbobeanname = fbobn;
	}

	public void setEjbname(String ejb_n){
		ejbname = ejb_n;
	}

	public void setFboname(String fbo_n){
		fboname = fbo_n;
	}

	public void setKey(String k){
		key = k;
	}

	public void setWhere(String w){
		where = w;
	}

	public void setParentfbo(String pfbo){
		parentfbo = pfbo;
	}

	public void setRecordpersistence(String rp){
		recordpersistence = rp;
	}

	public void setAppname(String aname){
		appname = aname;
	}

	public void setCreate(boolean c){
		create = c;
	}

	//#########################################
	//get section

	public String getFbobeanname(){
		return fbobeanname;
	}

	public String getEjbname(){
		return ejbname;
	}

	public String getFboname(){
		return fboname;
	}

	public String getKey(){
		return key;
	}

	public String getWhere(){
		return where;
	}

	public String getParentfbo(){
		return parentfbo;
	}

	public String getRecordpersistence(){
		return recordpersistence;
	}

	public String getAppname(){
		return appname;
	}

	public boolean isCreate(){
		return create;
	}

	/**
	 * get the fbo bean instance
	 */
	public FFboAppBean getFboBean(){

		// Reads appname, so that attribute must be assigned before the lookup; doStartTag relies
		// on the container having called the setters first.
		FThreadUtils.setThreadName(appname);
		// The located bean is kept in the field as well as returned.
		bean=  FAppBeanLocator.getFboBean(pageContext, fbobeanname);
		return bean;
	}

}
