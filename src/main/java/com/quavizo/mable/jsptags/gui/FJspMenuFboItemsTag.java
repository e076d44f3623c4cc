/*
 * Turns the rows of a business-object set into menu items at page time. doStartTag finds the bean
 * and walks every row of the set named by fboname. From each row it reads the link, caption, item
 * type and id, taking them from the columns whose names are given by validateurl, label, menutype
 * and id. It then builds one redirect, action or URL child tag per usable row. Each child runs its
 * whole tag lifecycle at once, with this tag's parent as its parent, and this tag's body is never
 * evaluated. After the loop the cursor goes back to the first row, and doEndTag clears the
 * attributes for the next use.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class FJspMenuFboItemsTag extends FJspMenuActionTag
{
	
	/**
	 * Name of the column that holds each row's item type, not a type itself.
	 */
	private String menutype = null;
	/**
	 * Each "as" attribute names a column; for a menuacion row, the value in that column is copied
	 * into the matching property of the built action tag, and a null or empty name leaves that
	 * property null.
	 */
	private String asfboname = null;
	private String asappname = null;
	private String asfbobeanname = null;
	protected String asifselector = null;
	protected String asifexception = null;
	
	
	public FJspMenuFboItemsTag()
	{
		type = "menufboitems";
		setTagtype("menufboitems");
	}

	
    public int doStartTag() throws JspException 
    {
		FThreadUtils.setThreadName(appname);
		// With no fbobeanname set, the bean name comes from the parent tag, a menu or a combo box.
		if( getFbobeanname() == null )
		{
			// The parent must be an FJspTagSupport, otherwise this cast throws ClassCastException.
			FJspTagSupport p = (FJspTagSupport)getParent();
			setFbobeanname(p.getFbobeanname());
		}
			
		//-- get the correct Fbo bean
		FFboAppBean fbo_bean = getFboBean();
	    
		//-- get size of menu items
		int size = fbo_bean.getFboSetSize(appname, fboname);		
	    
	    // A size of zero or below writes nothing and leaves the cursor where it was.
	    if( size>0 )
	    {
			FboSetRemote fbo_set = fbo_bean.getFboSet(appname, fboname);
	    	for(int i=0; i<size; i++)
	    	{
				// Moves the cursor to row i so that the getParameter calls below read that row's
				// columns.
				fbo_bean.setCursor (fbo_set, i);
	    		String url = fbo_bean.getParameter(fbo_set, getValidateurl());
				String caption = fbo_bean.getParameter(fbo_set, getLabel());
				String item_type = fbo_bean.getParameter(fbo_set, getMenutype());
				// A row is skipped when its link, caption or type is empty, except that a
				// menuacion row passes even with an empty link or caption; it gets its own check
				// below. Example: url "", caption "Home", type "menuurl" is skipped, but the same
				// row typed "menuacion" goes on.
				if( ( url.length()==0 || caption.length()==0 || item_type.length()==0 ) && item_type.equals("menuacion")==false )
				{
					System.out.println("Error: menufboitem: skiping menu item "+i+" because it is not fully defined !");
					continue;
				}
				if( item_type.length()==0 )
					item_type = getMenutype();
				String id = fbo_bean.getParameter(fbo_set, getId());
			
				FJspTextTagSupport ct = null;
		    	// Only menuredirect, menuacion and menuurl build a tag; any other value leaves ct
		    	// null, and the row adds nothing.
		    	if( item_type!=null && item_type.equals("menuredirect") )
		    	{
		    		ct = new FJspMenuRedirectTag();
		    		((FJspMenuRedirectTag)ct).setId(id);
		    		((FJspMenuRedirectTag)ct).setValidateurl(url);
		    		((FJspMenuRedirectTag)ct).setLabel(caption);
		    	}
		    	else if( item_type!=null && item_type.equals("menuacion") )
		    	{
		   			// Each property below is read from the row only when its column name is set;
		   			// otherwise it stays null.
		   			String item_appname = null;
					if( getAsappname()!=null && getAsappname().length()>0 )		//--NOTE appname
		   				item_appname = fbo_bean.getParameter(fbo_set, getAsappname());
		   							   			
					String item_fbobeanname = null;
					if( getAsfbobeanname()!=null && getAsfbobeanname().length()>0 )		//--NOTE fbobeanname
		   				item_fbobeanname = fbo_bean.getParameter(fbo_set, getAsfbobeanname());
							   			
					String item_fboname = null;
					if( getAsfboname()!=null && getAsfboname().length()>0 )		//--NOTE fboname
		   				item_fboname = fbo_bean.getParameter(fbo_set, getAsfboname());
		   							   			
					// The action attribute is used as a column name here, so the action comes from
					// the row, not from the attribute itself.
					String item_action = null;
					if( getAction()!=null && getAction().length()>0 )		//--NOTE action
		   				item_action = fbo_bean.getParameter(fbo_set, getAction());
                              
                    String item_ifselector = null;
                    if( getAsifselector()!=null && getAsifselector().length()>0 )		//--NOTE IfSelector
		   				item_ifselector = fbo_bean.getParameter(fbo_set, getAsifselector());
                              
                    String item_ifexception = null;
                    if( getAsifexception()!=null && getAsifexception().length()>0 )		//--NOTE IfException
		   				item_ifexception = fbo_bean.getParameter(fbo_set, getAsifexception());
                              
                              
					// An action row whose action column is empty is skipped, even though it passed
					// the first check.
					if( item_action==null || item_action.length()==0  )
					{
						System.out.println("Error: menufboitem: skiping menu item "+i+" type=menuacion because it is not fully defined !");
		    			continue;
					}
		    		// The action tag gets the row's own appname, fbobeanname and fboname, so each
		    		// item can point at a different business object.
		    		ct = new FJspMenuActionTag();
		    		((FJspMenuActionTag)ct).setAction(item_action);
		    		((FJspMenuActionTag)ct).setAppname(item_appname);
		    		((FJspMenuActionTag)ct).setFbobeanname(item_fbobeanname);
		    		((FJspMenuActionTag)ct).setFboname(item_fboname);
		    		((FJspMenuActionTag)ct).setIfselector(item_ifselector);
		    		((FJspMenuActionTag)ct).setIfexception(item_ifexception);
		    		((FJspMenuActionTag)ct).setId(id);
		    		((FJspMenuActionTag)ct).setValidateurl(url);
		    		((FJspMenuActionTag)ct).setLabel(caption);
		    	}
		    	else if( item_type!=null && item_type.equals("menuurl") )
		    	{
		    		ct = new FJspMenuUrlTag();
		    		((FJspMenuUrlTag)ct).setId(id);
		    		((FJspMenuUrlTag)ct).setValidateurl(url);
		    		((FJspMenuUrlTag)ct).setLabel(caption);
		    	}
		    	
		    	if( ct!=null )
		    		addTag(ct);
	    	}
			// Leaves the cursor on the first row for whatever reads the set next.
			fbo_bean.setCursor (fbo_set, 0);	
	    }
	    
        // The body is never evaluated; all output comes from the child tags.
        return(SKIP_BODY);
    }

    
	public void init()
	{
		super.init();
		menutype = null;
		asfboname = null;
		asappname = null;
		asfbobeanname = null;
		asifselector = null;
		asifexception = null;
	}
	
	/*======================================================================*/  
	//                                                                      
	//  Add tag help method.                                                
	//                                                                      
	/*======================================================================*/
	private void addTag(Tag tag)
						throws JspException
	{
		// The child gets this tag's parent rather than this tag, so it sees the enclosing tag as
		// if it had been written directly inside it; start, end and release then run in that
		// order.
		tag.setPageContext(pageContext);
		tag.setParent(getParent());
		tag.doStartTag();
		tag.doEndTag();
		tag.release();	
	}
    
    
    /*======================================================================*/  
    //                                                                      
    //  Doend Tag method.                                                   
    //                                                                      
    /*======================================================================*/  
	public int doEndTag()
					throws JspException
	{
		// Clears this tag's attributes and, through super.init, the inherited ones, so a reused
		// handler starts without the previous values.
		init();
        return EVAL_PAGE;
	}
	
	public void setMenutype(String menutype)			{	this.menutype = menutype;	 	}	
	public void setAsfboname(String asfboname)			{	this.asfboname = asfboname;		}	
	public void setAsappname(String asappname)			{	this.asappname = asappname;		}
	public void setAsfbobeanname(String s)				{	this.asfbobeanname = s;			}
	public void setAsifexception(String asifexception)	{	this.asifexception = asifexception;		}
	public void setAsifselector(String asifselector)	{	this.asifselector = asifselector;		}

	public String getMenutype()			{	return menutype;	}
	public String getAsfboname()		{	return asfboname;	}
	public String getAsappname()		{	return asappname;	}
	public String getAsfbobeanname()	{	return asfbobeanname;	}
	public String getAsifexception()	{	return asifexception;	}
	public String getAsifselector()		{	return asifselector;	}
	
}
