package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.fbo.beans.FFboAppBean;

import com.quavizo.mable.util.FDEBUG;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * <b>tag name</b> - <code>mapfbotoparameter</code><br/>
 * <b>Description:</b> JSP tag used to maps a plain HTML paramter from bussines object.
 *
 */
public class FJspFboToParameterMapperTag extends FJspParameterToFboMapperTag
{
    /**
     * 'checkbox' and 'combobox' are matched ignoring case; any other value, or null, sets the
     * element's value.
     */
    private String type;

    protected String astrue;
    protected String asfalse;

    public FJspFboToParameterMapperTag()
    {
      super();
    }

  /**
   * Execution of this tag start with this method. Here the bean is found from the session
   * and the parameter value of the business object is read. A script that sets that value
   * to the HTML parameter is then written to the output stream of HTTP response.
   */
    public int doStartTag() throws JspException
    {
        FFboAppBean bean=null;
        try
        {
            bean=getFboBean();
        }
        catch (Exception e)
        {
            FDEBUG.exception(e,"[FJspFboToParameterMapperTag:] 'mapfbotoparameter' "+
                            "Unable to get bean "+fbobeanname+" from the session for the "+
                            "busness obejct - '"+this.fboname+"' and HTML parameter "+parameter);
            throw new JspException ("FJspFboToParameterMapperTag: 'mapfbotoparameter' Unable to get bean "+fbobeanname+" "+
                            "from the session for the business object '"+
                            this.fboname+"' and HTML parameter "+parameter);
        }
        // A null parameter becomes "". The value is escaped once for a double-quoted JavaScript
        // literal before it goes into the script.
        String s=escapeJavaScript(bean.getParameter(appname,fboname,id));
        JspWriter jspwriter=super.pageContext.getOut();
        try
        {
            jspwriter.write("<script language=\"JavaScript\">");
              //varaible declaration
              jspwriter.write("var oParameter"+parameter+"=document.getElementById(\""+parameter+"\");");
              // Nothing is set when the page has no element with this id.
              jspwriter.write("if(oParameter"+parameter+"!=null)");
              jspwriter.write("{");
                if(type!=null&&type.equalsIgnoreCase("checkbox"))
                {
                    // The checkbox is checked only on an exact match with astrue; asfalse is not
                    // consulted. A null astrue always leaves the box unchecked.
                    if(s.equals(astrue))
                    {
                        jspwriter.write("oParameter"+parameter+".checked=true;");
                    }
                    else
                    {
                        jspwriter.write("oParameter"+parameter+".checked=false;");
                    }

                }
                else
                if(type!=null&&type.equalsIgnoreCase("combobox"))
                {
                    jspwriter.write("selectListItem_"+parameter+"(\""+parameter+"\",\""+s+"\");");
                }
                else
                {
                    // unescape() also decodes %xx sequences in the value after the literal has
                    // been parsed.
                    jspwriter.write("oParameter"+parameter+".value=unescape(\""+s+"\");");
                }
              jspwriter.write("}");
              jspwriter.write("function selectListItem_"+parameter+"(list,value)");
              jspwriter.write("{");
                jspwriter.write("var oList=document.getElementById(list);");
                // An empty value leaves the current selection. If several options match, the last
                // one wins; if none match, nothing changes.
                jspwriter.write("if(value!=\"\")");
                jspwriter.write("for(var i=0;i<oList.options.length;i++)");
                jspwriter.write("if(oList.options[i].value==value)");
                jspwriter.write("oList.selectedIndex=i;");
              jspwriter.write("}");
            jspwriter.write("</script>");
        }catch(Exception ex){ex.printStackTrace();}
        return SKIP_BODY;
    }

   /**
    * Encodes a value for use inside a double quoted JavaScript string literal.
    */
   private static String escapeJavaScript(String value)
   {
    if(value==null)
     return "";
    StringBuffer sb=new StringBuffer(value.length());
    for(int i=0;i<value.length();i++)
    {
     char c=value.charAt(i);
     if(c=='\\'||c=='"'||c=='\''||c=='<'||c=='>'||c=='&'||c=='/'||c<0x20||c==0x2028||c==0x2029)
     {
      String hex=Integer.toHexString(c);
      sb.append("\\u");
      for(int j=hex.length();j<4;j++)
       sb.append('0');
      sb.append(hex);
     }
     else
      sb.append(c);
    }
    return sb.toString();
   }

   public void setType(String type)
   {
    this.type=type;
   }

   /**
    * Used in cheakbox
    *
    * @param asfalse
    */
   public void setAsfalse(String asfalse)
   {
    this.asfalse=asfalse;
   }

   /**
    * Used in cheakbox
    *
    * @param astrue
    */
   public void setAstrue(String astrue)
   {
    this.astrue=astrue;
   }

   public String getType()
   {
    return this.type;
   }

   public String getAsfalse()
   {
    return this.asfalse;
   }

   public String getAstrue()
   {
    return this.astrue;
   }

}
