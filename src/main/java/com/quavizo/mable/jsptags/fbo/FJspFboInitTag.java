package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.util.FDEBUG;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 Initializes (drops and creates) business object(s) and notifies that the application control moves to another business object.
 Syntax: <mable:initfbo fbobeanname="name"  fboname="BUSINESS-OBJECT" fbotoinit="fbo1,fbi2,fbo3" action="next" ifexception="true/false" url="samt.jsp" keepexception="true/false"/>.
 */

public class FJspFboInitTag extends FJspActionTag {

	protected String  fbotoinit;

	/**
	* Initializes (drops and creates) business object(s) and notifies that the application control moves to another business object.
	* @return Tag.EVAL_BODY_INCLUDE, or Tag.SKIP_BODY when the page is skipped outside of an ifelse block.
	* @exception javax.servlet.jsp.JspException
	*/
	public int doStartTag() throws JspException {

		int returnCode = Tag.EVAL_BODY_INCLUDE;

		skip_page = false;

		try {

			bean = getFboBean();
		} catch (Exception ex) {
			FDEBUG.exception(ex, " Was not able to get bean " + fbobeanname + " from the session for fbo=" + fboname );
			throw new JspException("[FJspFboInitTag: doStartTag:]"+ " Was not able to get bean " + fbobeanname + " from the session for fbo=" + fboname );
		}


		if(action != null && action.length() > 0 ){

			// Sends the action to fboname in its "DATA-EVENTS" data set.
			bean.sendAction(appname,fboname,"DATA-EVENTS",action);


			boolean exception = bean.isException(appname, fboname, action);

			// A true result means the action raised no exception. Nested if/else tags read this
			// result.
			setResult(!exception);


			// ifexception chooses which outcome leads to the redirect or skip: a clean action when
			// false, an exception when true.
			if( (!exception && !ifexception) || (exception && ifexception)){

				// fbotoinit is initialised before the redirect or skip, as in the other branches.
				if(fbotoinit != null && fbotoinit.length() > 0){

				    bean.initFboSet(fbobeanname,appname,fbotoinit);

				}

				try {
					if(url != null && url.length() > 0){
						((HttpServletResponse) this.pageContext.getResponse()).sendRedirect(url);

					}
					else{
						// With no url, the rest of the page is skipped instead.
						skip_page = true;
						returnCode = Tag.SKIP_BODY;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}


			} else if(fbotoinit != null && fbotoinit.length() > 0){

				bean.initFboSet(fbobeanname,appname,fbotoinit);

			}

		} else if(fbotoinit != null && fbotoinit.length() > 0){

			bean.initFboSet(fbobeanname,appname,fbotoinit);

		}


		// Clears this action's exceptions unless keepexception is set. This also runs when no
		// action was given.
		if (!keepexception)  {

			bean.dropException(appname,fboname,action );
		}

		// Cleared after each use, so a reused handler whose tag omits fbotoinit initialises
		// nothing.
		fbotoinit = null;


		// Inside an ifelse block the body is always evaluated and the page is not skipped.
		if(isIfelse()) {
			returnCode = Tag.EVAL_BODY_INCLUDE;
			skip_page = false;
		}



      return returnCode;
	}

  public String getFbotoinit()  { return fbotoinit;  }
  public void setFbotoinit(String fbotoinit) {
   this.fbotoinit = fbotoinit;
  }
}
