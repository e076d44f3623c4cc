/*
 * Generates inline JavaScript that sends a text field's or action tag's current value and tag
 * settings to the server when a client event fires. doValidate and doAction each register the
 * shared script blocks, then append a function onChange_<HtmlId> with its own call counter;
 * onEventsToServer returns the event attributes that bind that function to the element's markup.
 * Each generated function builds a URL and a form-encoded params string and passes them, with the
 * objects returned by getHTMLXML, to the client function doValidate or doAction. When the tag
 * gives no validate URL, the current request URL is used, with jsString escaping it for a
 * single-quoted literal.
 */
package com.quavizo.mable.jsp.helpers;

import com.quavizo.mable.jsp.javascript.FJspActionScript;
import com.quavizo.mable.jsp.javascript.FJspCommonScript;
import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.jsptags.gui.FJspFboActionButtonTag;
import com.quavizo.mable.jsptags.gui.FJspTextTagSupport;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FTools;

import javax.servlet.http.HttpServletRequest;

public final class FJspClientDynamicEventHelper 
{

	/**
	 * Appended after every script statement; because it is empty, each script is emitted as one
	 * continuous line, so every statement needs its own terminator.
	 */
	static private String LINE_END = "";

	public static void doValidate(StringBuffer out,final HttpServletRequest request, final String HtmlId,final FJspTextTagSupport obj)
	{
		  FDEBUG.trace();
		  // Registering first places the shared blocks ahead of the function that calls their
		  // helpers; FJspCommonScript adds its block only once per request.
		  FJspCommonScript.registerScript(out,obj.getPage());
		  FJspActionScript.registerScript(out,obj.getPage());
		  out.append("<script language=\"JavaScript\">").append(LINE_END);
		  // Page-global counter for this element, incremented on each call and sent as _COUNT in
		  // both url and params.
		  out.append(("var count_"+HtmlId+"=0;")).append(LINE_END);
		  out.append(("function onChange_"+HtmlId+"()")).append(LINE_END);
		  out.append("{").append(LINE_END);
	      out.append("count_"+HtmlId+"++;").append(LINE_END);
		  out.append("var oAttr=document.getElementById('"+HtmlId+"');").append(LINE_END);
		  // The tag's own appname wins; the bean's appname is the fallback.
		  String APP = obj.getAppname();
		  if(APP==null)
		  {
		     APP = obj.getFboBean().getAppname();
		  }
		  out.append("var retParams=getHTMLXML();").append(LINE_END);
		  out.append("var ifrefreshless=retParams[1];").append(LINE_END);
		  out.append("var xmlhttp=retParams[0];").append(LINE_END);
          
		  String VALIDATEURL = obj.getValidateurl();
		  if(VALIDATEURL==null)
		  {
			 String addr = request.getRequestURL().toString();
			 if(addr.indexOf("?")!=-1)
		     {
		        VALIDATEURL = (addr+"&");
			 }
			 else
			 {
                VALIDATEURL = (addr+"?");
			 }
		  }
		    
          // Default action is "ONCHANGE-" plus the upper-cased tag id, e.g. id "zip" gives
          // "ONCHANGE-ZIP".
          String ACT = obj.getAction();
	      if(ACT==null)
		  {
	        ACT = "ONCHANGE-"+obj.getId().toUpperCase();
		  }
	
		  // Millisecond timestamp added as currTime so repeated requests with the same count still
		  // differ.
		  out.append("var currTime=new Date();").append(LINE_END);
		  out.append("var timeNow=currTime.getTime();").append(LINE_END);
		 
		  out.append("var attrValue=''+oAttr.value;").append(LINE_END);
	 	
		  // A JavaScript string replace changes only the first match, so the loop runs until no
		  // '+' is left, e.g. "a+b+c" becomes "a{_^_}b{_^_}c" before encoding.
		  out.append("while(attrValue.indexOf(\"+\")>-1)").append(LINE_END);
		  out.append("attrValue=attrValue.replace('+','{_^_}');").append(LINE_END);
		  out.append("attrValue=encodeURIComponent(attrValue);").append(LINE_END);
		  out.append("var url='"+jsString(VALIDATEURL)+"_COUNT='+count_"+HtmlId+"+'&currTime='+timeNow;").append(LINE_END);
	      // _ONCHANGE=TRUE marks the request as a change event; the tag values are inserted as
	      // they are, while the field value is added at run time.
	      out.append("var params='_ONCHANGE=TRUE&_ATTRIBUTE="+obj.getId()+"&_HTMLATTRIBUTE="+HtmlId+"&_TAGTYPE="+obj.getTagtype()+"&_VALUE='+attrValue+'&_FBONAME="+obj.getFboname()+"&_APPNAME="+APP+"&_ACTION="+ACT+"&_COUNT='+count_"+HtmlId+"+'&currTime='+timeNow;").append(LINE_END);
		  if(obj.getDependences()!=null)
		  {
	      out.append("params+='&_DEPENDENCES="+obj.getDependences()+"';").append(LINE_END);
		  }
		  // For "action_" attributes, the values of other attributes are gathered with the '!~~!'
		  // separator and sent encoded as _ATTRVALUES.
		  if(obj.getAttributeName().startsWith("action_"))
		  {
		  out.append("var attrs=getAttributeValues('!~~!');").append(LINE_END);
	      out.append("params+='&_ATTRVALUES='+encodeURIComponent(attrs);").append(LINE_END);
		  }
      
		  // isResetvalue is written as a bare JavaScript boolean literal, true or false.
		  out.append("doValidate(retParams,url,params,'"+HtmlId+"',"+obj.isResetvalue()+");").append(LINE_END);
		  out.append("}").append(LINE_END);
		  out.append("</script>").append(LINE_END);
	}

    /**
     * Binds every event in the tag's comma-separated onevent list to onChange_<HtmlId>(), e.g.
     * "onblur,onchange" with id "f1" gives ' onblur="onChange_f1()"  onchange="onChange_f1()" ';
     * returns an empty string when ONEVENT is false.
     */
    public static String onEventsToServer(String HtmlId, FJspTextTagSupport obj,boolean ONEVENT)
    {
    	String res=""; 
    	if(ONEVENT==false)
    		return res;
		String eventsC[]=FTools.splitIt(obj.getOnevent(),",");
    	for (int m=0;m<eventsC.length;m++)
    	{
		 res+=" "+eventsC[m]+"=\"onChange_"+HtmlId+"()\" ";
    	}
		return res;
    }

    /**
     * Follows the same steps as doValidate for action tags, but sends _ONACTION=TRUE and finishes
     * by calling the client doAction with a four-slot tag array.
     */
    public static void doAction(final StringBuffer out,final HttpServletRequest request, final String HtmlId,final FJspFboActionButtonTag obj)
	{
		  FDEBUG.trace();
		  FJspCommonScript.registerScript(out,obj.getPage());
		  FJspActionScript.registerScript(out,obj.getPage());
		  out.append("<script language=\"JavaScript\">").append(LINE_END);
		  out.append(("var count_"+HtmlId+"=0;")).append(LINE_END);
		  out.append(("function onChange_"+HtmlId+"()")).append(LINE_END);
		  out.append("{").append(LINE_END);
	      out.append("count_"+HtmlId+"++;").append(LINE_END);
		  out.append("var oAttr=document.getElementById('"+HtmlId+"');").append(LINE_END);
		  String APP = obj.getAppname();
		  if(APP==null)
		  {
		     APP = obj.getFboBean().getAppname();
		  }
		  out.append("var retParams=getHTMLXML();").append(LINE_END);
		  out.append("var ifrefreshless=retParams[1];").append(LINE_END);
		  out.append("var xmlhttp=retParams[0];").append(LINE_END);
		  String VALIDATEURL = obj.getValidateurl();
		  if(VALIDATEURL==null)
		  {
			 String addr = request.getRequestURL().toString();
			 if(addr.indexOf("?")!=-1)
		     {
		        VALIDATEURL = (addr+"&");
			 }
			 else
			 {
                VALIDATEURL = (addr+"?");
			 }
		  }
		  
          // Unlike doValidate, no default action is derived; a null action is written into params
          // as the text "null".
          String ACTION = obj.getAction();
		 
		  out.append("var currTime=new Date();").append(LINE_END);
		  out.append("var timeNow=currTime.getTime();").append(LINE_END);
		  
		  out.append("var attrValue=''+oAttr.value;").append(LINE_END);
		  // The value is encoded directly, without the '+' marker substitution that doValidate
		  // performs.
		  out.append("attrValue=encodeURIComponent(attrValue);").append(LINE_END);
		  out.append("var url='"+jsString(VALIDATEURL)+"_COUNT='+count_"+HtmlId+"+'&currTime='+timeNow;").append(LINE_END);
	      out.append("var params='_ONACTION=TRUE&_ATTRIBUTE="+obj.getId()+"&_HTMLATTRIBUTE="+HtmlId+"&_TAGTYPE="+obj.getTagtype()+"&_VALUE='+attrValue+'&_FBONAME="+obj.getFboname()+"&_APPNAME="+APP+"&_ACTION="+ACTION+"&_COUNT='+count_"+HtmlId+"+'&currTime='+timeNow;").append(LINE_END);
		  if(obj.getDependences()!=null)
		  {
	      out.append("params+='&_DEPENDENCES="+obj.getDependences()+"';").append(LINE_END);
		  }
		  // When getHTMLXML reports ifrefreshless as false, the script performs an ordinary click
		  // or form submit and returns before any request is sent.
		  if(obj.getAttributeName().startsWith("action_"))
		  {
		      out.append("if(ifrefreshless==false)").append(LINE_END);
			  out.append("{").append(LINE_END);
			  if(obj.getTagtype().equals("actionbutton"))
			  {
			  out.append("var oBut=document.getElementById(\'"+obj.getAttributeName()+"\');").append(LINE_END);
              out.append("oBut.click();").append(LINE_END);
			  }
			  // Images and links do nothing when DISABLED; an empty value takes the tag label,
			  // then the element's own form is submitted, or the named form when the tag sets one.
			  if(obj.getTagtype().equals("actionimage")||obj.getTagtype().equals("actionlink"))
			  {
			  out.append("var oBut=document.getElementById(\""+obj.getAttributeName()+"\");").append(LINE_END);
			  out.append("if(oBut.DISABLED==true)").append(LINE_END);
			  out.append("return;").append(LINE_END);
			  out.append("if(oBut.value==null||oBut.value=='')").append(LINE_END);
			  out.append("oBut.value=\""+obj.getLabel()+"\";").append(LINE_END);
			  if(obj.getForm()==null)
			  {
                 out.append("oBut.form.submit();").append(LINE_END);
			  }
			  else
			  {
				 out.append("document.forms[\""+obj.getForm()+"\"].submit();").append(LINE_END);
			  }
			  }
			  out.append("return;").append(LINE_END);
			  out.append("}").append(LINE_END);
		  out.append("var attrs=getAttributeValues('!~~!');").append(LINE_END);
		  out.append("params+='&_ATTRVALUES='+encodeURIComponent(attrs);").append(LINE_END);
		  }
          // Slots: [0] target URL or null, [1] the ifexception flag, [2] confirm text and [3]
          // question text, both HTML-escaped inside double quotes.
          out.append("var tag=new Array(4);").append(LINE_END);
		  if(obj.getUrl()!=null)
		  {
		  out.append("tag[0]='"+obj.getUrl()+"';").append(LINE_END);
		  }
		  else
		  {
		  out.append("tag[0]=null;").append(LINE_END);
		  }
		  out.append("tag[1]="+obj.isIfexception()+";").append(LINE_END);
		  out.append("tag[2]=\""+FJspHTMLEncoder.escape(obj.getConfirm())+"\";").append(LINE_END);
		  out.append("tag[3]=\""+FJspHTMLEncoder.escape(obj.getQuestion())+"\";").append(LINE_END);
		  out.append("doAction(tag,retParams,url,params,'"+HtmlId+"',"+obj.isResetvalue()+");").append(LINE_END);
		  out.append("}").append(LINE_END);
		  out.append("</script>").append(LINE_END);
          FJspActionScript.registerScript(out,obj.getPage());
	}

	private static String jsString(String s)
	{
		StringBuffer b = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c < 0x20 || c == 0x2028 || c == 0x2029)
			{
				String hex = Integer.toHexString(c);
				b.append("\\u");
				for (int k = hex.length(); k < 4; k++)
					b.append('0');
				b.append(hex);
			}
			else
			{
				b.append(c);
			}
		}
		return b.toString();
	}

}
