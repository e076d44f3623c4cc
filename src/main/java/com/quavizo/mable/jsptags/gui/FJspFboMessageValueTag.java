package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
 * Writes messages of the business object, HTML-escaped; order chooses which message or messages.
 */
public class FJspFboMessageValueTag extends FJspFboValueTag {
	
	private boolean pull;
	private String order;

	public FJspFboMessageValueTag() {
		super();
	}

	public int doEndTag() throws JspException 
	{
		FThreadUtils.setThreadName(appname);
		
		if(getFboBean()!=null)
		{
			boolean removeAfterRead=true;
			String returnValue="";
			try 
			{

				// A null, empty or "named" order reads the message stored under id. An
				// unrecognised order leaves the output empty.
				if(order==null || order.length()==0 || order.equalsIgnoreCase("named"))
				{
					returnValue=getFboBean().getFboSet(getAppname(),getFboname()).getFbo().getMessage(id);
				}
				else	if(order!=null && order.equalsIgnoreCase("last"))
				{
					returnValue=getFboBean().getFboSet(getAppname(),getFboname()).getFbo().getLastMessage();
				}
				else	if(order!=null && order.equalsIgnoreCase("first"))
				{
					returnValue=getFboBean().getFboSet(getAppname(),getFboname()).getFbo().getFirstMessage();
				}
				else	if(order!=null && order.equalsIgnoreCase("all"))
				{
					String message=null;
					// read messages until an empty one is returned; without pull, or without an id
					// that removeMessage accepts, the stored message stays in place, so it is read
					// only once
					do
					{
						message = getFboBean().getFboSet(getAppname(),getFboname()).getFbo().getMessage(id);
						// In pull mode each message is prefixed with a newline, including the empty
						// one that ends the loop: "a" then "" give "\na\n". Without pull the message
						// is read once: "a" gives "\na".
						returnValue+="\n"+message;
						if(pull && message.length() > 0)									
							getFboBean().getFboSet(getAppname(),getFboname()).getFbo().removeMessage(id);
					}
					while(pull && id!=null && id.length()>0 && message!=null && message.length() > 0);
					// In "all" mode removal already happens inside the loop, so the shared removal
					// below is skipped.
					removeAfterRead=false;
				}
				//if pull mode remove the message
				if(pull && removeAfterRead)
					getFboBean().getFboSet(getAppname(),getFboname()).getFbo().removeMessage(id);
			}	
			catch(Exception e)
			{
				// Failures are only logged, and whatever was read before the failure is still
				// written.
				FDEBUG.exception(e,"[FJspFboMessageValueTag: doStartTag:] Tag 'getmessage' was unable to get bean " + fbobeanname + " from the session for the business object - '" + fboname + "'");
			}
			if(returnValue==null)
				returnValue="";
			writer.append(FJspHTMLEncoder.escape(returnValue));
			doOutPut();
		}
		init();
		return EVAL_PAGE;
	}
	
	public void init() 
	{
		super.init();
		pull=false;
		order=null;
	}
	
	public void setPull(boolean Pull) {
		pull = Pull;
	}
	
	public void setOrder(String Order) {
		order = Order;
	}

	public boolean	isPull()
	{
		return pull;
	}
	
	public String	getOrder()
	{
		return order;
	}

}
