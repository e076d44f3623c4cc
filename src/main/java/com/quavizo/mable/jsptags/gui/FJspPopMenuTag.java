/*
 * Writes a JavaScript popup menu for the item elements collected while the body runs. doStartTag
 * lets the body run. doEndTag first lets the superclass finish, then emits a script that creates a
 * Menu object named by the tag id and adds one panel item for each collected element of type
 * menuurl, menuacion or menuredirect. A second script defines showMenu_<id>(e), which places the
 * panel at the mouse position, and showMenuIn_<id>(x,y), which places it at given coordinates. In
 * asdirect mode with a single item, showMenuIn_<id> follows that item at once instead. Every label
 * and link passes through jsEscape before it goes into a script string.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTagBean;

import java.util.Enumeration;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class FJspPopMenuTag extends FJspMenuTag
{
	/**
	 * Empty, so apart from the explicit "\n" the scripts come out on one line.
	 */
	private static String lineEnd = "";
	
	/**
	 * When true and the menu has exactly one element, showMenuIn_<id> runs that item instead of
	 * opening the panel.
	 */
	protected boolean asdirect = false;
	
	public FJspPopMenuTag()
	{
		type = "popmenu";
	}
	
	public int doStartTag()
				  throws JspException
	{
		super.doStartTag();
		// The body is included so that nested item tags run before doEndTag builds the script.
		return(EVAL_BODY_INCLUDE);
	}
	
    /*======================================================================*/  
	//                                                                      
	//  Generate the menu and popup scripts.           
	//                                                                      
	/*======================================================================*/  
    public int doEndTag() throws JspException 
    {
    	super.doEndTag();
        JspWriter writer = super.pageContext.getOut();
        try
        {
        	writer.write("<script language=\"JavaScript\">" + lineEnd);
        	writer.write("var " + getId() + "=new Menu();" + lineEnd);
			// Each element goes to all three writers; each writes only if the type matches, so one
			// element gives at most one AddItem.
			Enumeration iter = getElements().elements();
			while( iter.hasMoreElements() )
			{
				FJspTagBean element = (FJspTagBean)iter.nextElement();
				writeUrlItem( writer, element );
				writeActionItem( writer, element );
				writeRedirectItem( writer, element );
			}
        	writer.write("\n" + getId() + ".BuildColor('white');" + lineEnd);
			writer.write("</script>" + lineEnd);
        }
        catch(Exception e)
        {
        	// An I/O failure ends the tag here, so the popup script is not written.
        	throw new JspException(e.toString());
        }
        // The popup script is written only after the menu script was written completely.
        writePopupScript( writer );
        // Resets the attributes, asdirect included, once all output is done.
        init();
        return(EVAL_PAGE);
    }

	
	public void init()
	{
		super.init();
		asdirect = false;
	}
	
    /*======================================================================*/  
	//                                                                      
	//  The popup script.                                                   
	//                                                                      
	/*======================================================================*/  
	private void writePopupScript( JspWriter writer )
	{
		try
		{
			writer.write("<script language=\"JavaScript\">" + lineEnd);
			writer.write("function showMenu_" + getId() + "(e)" + lineEnd);
			writer.write("{" + lineEnd);
        	writer.write("MenuPopup=" + getId() + ";" + lineEnd);
        
        	// Concatenating with '' turns a missing e.x or e.y into the string 'undefined', which
        	// the test below checks; in that case pageX and pageY are used with no scroll offset
        	// added.
        	writer.write("var x1=''+e.x;" + lineEnd);
			writer.write("var y1=''+e.y;" + lineEnd);
			
			writer.write("if(x1!='undefined'&&y1!='undefined')" + lineEnd);
			writer.write("{" + lineEnd);
			writer.write(getId() + ".Panel.left=e.x+document.body.scrollLeft;" + lineEnd);
			writer.write(getId() + ".Panel.top=e.y+document.body.scrollTop;" + lineEnd);
			writer.write("}" + lineEnd);
			writer.write("else" + lineEnd);
			writer.write("{" + lineEnd);
			writer.write(getId() + ".Panel.left=e.pageX;" + lineEnd);
			writer.write(getId() + ".Panel.top=e.pageY;" + lineEnd);
			writer.write("}" + lineEnd);
			
			writer.write(getId() + ".Panel.ShowIn(" + getId() + ".Panel.left," + getId() + ".Panel.top);" + lineEnd);
			writer.write("}" + lineEnd);
			
			writer.write("function showMenuIn_" + getId() + "(x,y)" + lineEnd);
			writer.write("{" + lineEnd);
			// If asdirect is set but the single element has a type other than the three, the
			// function body stays empty.
			if( getElements().size()==1 && asdirect )
			{
				FJspTagBean el = (FJspTagBean)getElements().get(0);
				if( el.getType().equals("menuurl") )
					writer.write("document.location='"+jsEscape(el.getValidateurl())+"';" + lineEnd);
				else if( el.getType().equals("menuacion") )
					writer.write("DoMenuActionItem('"+jsEscape(el.getValidateurl())+"');" + lineEnd);
				else if( el.getType().equals("menuredirect") )
					writer.write("DoMenuRedirectItem('"+jsEscape(el.getValidateurl())+"');" + lineEnd);
			}
			else
			{
				writer.write("MenuPopup=" + getId() + ";" + lineEnd);
				writer.write(getId() + ".Panel.left=x;" + lineEnd);
				writer.write(getId() + ".Panel.top=y;" + lineEnd);
				writer.write(getId() + ".Panel.ShowIn(" + getId() + ".Panel.left," + getId() + ".Panel.top);" + lineEnd);
			}
			writer.write("}" + lineEnd);
			
			writer.write("</script>" + lineEnd);
		}
		catch(Exception e)
		{
			// Failures here only print a stack trace, and the page continues with whatever part of
			// the script was written.
			e.printStackTrace();
		}
	}

	
    /*======================================================================*/  
	//                                                                      
	//  Private helper methods writing the menu items                       
	//                                                                      
	/*======================================================================*/  
	private void writeUrlItem( JspWriter writer, FJspTagBean bean )
	{
		if( bean.getType().equals("menuurl") )
		{
			try
			{
				writer.write("\n" +
								getId() + ".Panel.AddItem(\""+
								jsEscape(bean.getLabel()) + "\",\""+
								jsEscape(bean.getValidateurl())+"\");");
			}
			catch(Exception e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	private void writeActionItem( JspWriter writer, FJspTagBean bean )
	{
		if( bean.getType().equals("menuacion") )
		{
			try
			{
				writer.write("\n" +
								getId() + ".Panel.AddItem(\""+
								jsEscape(bean.getLabel()) + "\",\"" +
								jsEscape("javascript:DoMenuActionItem('"+jsEscape(bean.getValidateurl())+"')")+"\");");
			}
			catch(Exception e)
			{
				throw new RuntimeException(e);
			}
		}
	}
	
	private void writeRedirectItem( JspWriter writer, FJspTagBean bean )
	{
		if( bean.getType().equals("menuredirect") )
		{
			try
			{
				// Same two escape layers as the action item, with DoMenuRedirectItem as the called
				// function.
				writer.write("\n" +
								getId() + ".Panel.AddItem(\""+
								jsEscape(bean.getLabel()) + "\",\"" +
								jsEscape("javascript:DoMenuRedirectItem('"+jsEscape(bean.getValidateurl())+"')")+"\");");
			}
			catch(Exception e)
			{
				throw new RuntimeException(e);
			}
		}
	}
	
	
	/*======================================================================*/  
	//                                                                      
	//  Getter/setter.                                                      
	//                                                                      
	/*======================================================================*/  
	private static String jsEscape(String s)
	{
		// A null label or link stays null here, so the concatenation writes "null".
		if( s==null )
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for( int i=0; i<s.length(); i++ )
		{
			char c = s.charAt(i);
			if( c=='\\' || c=='"' || c=='\'' || c=='<' || c=='>' || c=='&' || c<0x20 || c==0x2028 || c==0x2029 )
			{
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for( int j=hex.length(); j<4; j++ )
					sb.append('0');
				sb.append(hex);
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}

	public void setAsdirect(boolean po) { asdirect = po; }
	public boolean isAsdirect() { return asdirect; }
	
}
