package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
* This class implements the menufboitems tag. It iterates the menu items fbo set
* and generates a menuredirect, menuacion or menuurl tag for each fully defined row.
*
*/

public class FJspMenuFboItemsTag extends FJspMenuActionTag
{
  // Attribute that holds attribut name of fbo set item type
  private String  menutype;
  // Attributes holding column names of the iterated fbo set
  private String  asfboname;
  private String  asappname;
  private String  asfbobeanname;

  protected String asifselector;
  protected String asifexception;
  public FJspMenuFboItemsTag()
  {
    super();
    type = "menufboitems";
    setTagtype("menufboitems");
  }

 /*******************************************************************
  * Method doStartTag performs JSP processing
  * at starting time of the FJspMenuFbo tag- used
  * to generate a menu tag for each row of the fbo set.
  *
  * @exception DoStartTag method performs JSP processing
  * when the tag is being started.
  * @return status code int, which tells the container
  * what to do with this tag on this invocation
  */

 public int doStartTag() throws JspException
 {
   FThreadUtils.setThreadName(appname);
   // With no bean name, it is taken from the parent tag, a menu or a combo box.
   if (this.getFbobeanname() == null)
   {
     // Take fbobeanname from the container
     setFbobeanname(((FJspTagSupport)getParent()).getFbobeanname());
   }
   FFboAppBean fboappbean = getFboBean();
   // With a size of zero, no tags are generated and the cursor is left untouched.
   int size = fboappbean.getFboSetSize(appname , fboname);
   FboSetRemote fboSet = null;
   if (size > 0 )
   {
     fboSet = fboappbean.getFboSet(appname , fboname);
     for (int i = 0; i < size; i++)
     {
        // getParameter reads the current row, so the cursor is moved before each read.
        fboappbean.setCursor(fboSet, i);
        String currentvurl   = fboappbean.getParameter(fboSet, this.getValidateurl());
        String currentlabel  = fboappbean.getParameter(fboSet, this.getLabel());
        String currenttype   = fboappbean.getParameter(fboSet, this.getMenutype());

        // getParameter must return non-null values here, since length() is called unchecked. A row
        // is skipped when url, label or type is empty. Only type "menuacion" may have an empty url
        // or label, so an empty type is always skipped.
        if ((currentvurl.length() == 0  || currentlabel.length() == 0 ||
             currenttype.length() == 0) && 
           !currenttype.equals("menuacion"))
        {
            System.out.println("Error: menufboitem: skiping menu item " +
             i +  " because it is not fully defined !");
        }
        else
        {
          if (currenttype.length() == 0)
            currenttype = getMenutype(); 
          // The tag's id names a column. The generated item takes its id from that column.
          String id = fboappbean.getParameter(fboSet, this.getId());
             
          // The menu item type decides which tag is created and which attributes are set
          FJspTextTagSupport tag = null;
          // The row type picks the generated tag. Unknown types produce no tag and no message.
          if (currenttype != null && currenttype.equals("menuredirect"))
          {
            tag = new FJspMenuRedirectTag();     

            ((FJspMenuRedirectTag)tag).setId(id);
            ((FJspMenuRedirectTag)tag).setValidateurl(currentvurl);
            ((FJspMenuRedirectTag)tag).setLabel(currentlabel);

          }
          else if (currenttype != null && currenttype.equals("menuacion"))
          {
              String currentappname    = null;
              String currentfbobeanname    = null;
              String currentfboname    = null;
              String currentifselect   = null;
              String currentifexception   = null;
              String currentaction = null;
              
              // Each "as" attribute names a column. When one is unset, the generated tag gets null
              // for that value.
              if (this.getAsappname() != null &&
                  this.getAsappname().length() > 0)
                  currentappname  = fboappbean.getParameter(fboSet, this.getAsappname());
              
              if (this.getAsfbobeanname() != null &&
                  this.getAsfbobeanname().length() > 0)
                  currentfbobeanname  = fboappbean.getParameter(fboSet, this.getAsfbobeanname());
              
              if (this.getAsfboname() != null &&
                  this.getAsfboname().length() > 0)
                  currentfboname  = fboappbean.getParameter(fboSet, this.getAsfboname());

              // The action attribute here also names a column, not an action.
              if (this.getAction() != null &&
                  this.getAction().length() > 0)
                  currentaction  = fboappbean.getParameter(fboSet, this.getAction());

              if (this.getAsifselector() != null &&
                  this.getAsifselector().length() > 0)
                  currentifselect  = fboappbean.getParameter(fboSet, this.getAsifselector());

              if (this.getAsifexception() != null &&
                  this.getAsifexception().length() > 0)
                  currentifexception  = fboappbean.getParameter(fboSet, this.getAsifexception());

              // A menuacion row needs a non-empty action, otherwise it is skipped.
              if ( currentaction   == null ||
                   currentaction.length() == 0)
              {
                  System.out.println("Error: menufboitem: skiping menu item " +
                   i +  " type=menuacion because it is not fully defined !");
              }
              else
              {
                tag = new FJspMenuActionTag();     

                ((FJspMenuActionTag)tag).setAction(currentaction);

                ((FJspMenuActionTag)tag).setAppname(currentappname);
                ((FJspMenuActionTag)tag).setFbobeanname(currentfbobeanname);
                ((FJspMenuActionTag)tag).setFboname(currentfboname);

                ((FJspMenuActionTag)tag).setIfselector(currentifselect);
                ((FJspMenuActionTag)tag).setIfexception(currentifexception);

                ((FJspMenuActionTag)tag).setId(id);
                ((FJspMenuActionTag)tag).setValidateurl(currentvurl);
                ((FJspMenuActionTag)tag).setLabel(currentlabel);
            }


         }              
         else if (currenttype != null && currenttype.equals("menuurl"))
         {
            tag = new FJspMenuUrlTag();     
            ((FJspMenuUrlTag)tag).setId(id);
            ((FJspMenuUrlTag)tag).setValidateurl(currentvurl);
            ((FJspMenuUrlTag)tag).setLabel(currentlabel);
          }
      
         // Each generated tag runs immediately, in row order.
         if (tag != null)
           runTag(tag);
          
        }
     }
     // Reset bean cursor
     fboappbean.setCursor(fboSet, 0);
     
   }
   // The body is skipped. All output comes from the generated tags.
   return SKIP_BODY;
 }
 public void init()
 {
   super.init();
   menutype  = null;
   asfboname = null;  
   asappname = null;  
   asfbobeanname = null;  
   asifselector = null;
   asifexception = null;
 }  
 /************************************************************************************************************
 * Method runTag performs all actions on stubs
 * as they are tags, avoiding issue of setting up
 * all properties of each tag individually
 *
 * @param stub tag for initializnig stub
 */
  private  void runTag(Tag stub) throws JspException
  {
      // The stub gets this page context and this tag's parent, so its doStartTag registers with
      // the enclosing menu rather than with this tag.
      stub.setPageContext(this.pageContext);
      stub.setParent(this.getParent());
      stub.doStartTag();
      stub.doEndTag();
      // Each stub is used once and then released.
      stub.release();
  } 

  
  /********************************************************************************************************
  * Method doEndTag performs JSP processing
  * at ending time of the FJspMenuFboItems- resets the tag state.
  *
  * @exception DoEndTag method performs JSP processing
  * when the tag is being ended.
  * @return status code int, which tells the container
  * what to do with this tag on this invocation
  */
public int doEndTag() throws JspException
{
  // super.doEndTag() is not called, so this tag writes no hidden field of its own.
  init();
  return EVAL_PAGE;
}
  public void setMenutype(String menutype)
  {
    this.menutype = menutype;
  }
  public void setAsfboname(String asfboname)
  {
    this.asfboname = asfboname;
  }
  public void setAsappname(String asappname)
  {
    this.asappname = asappname;
  }
  public void setAsfbobeanname(String asfbobeanname)
  {
    this.asfbobeanname = asfbobeanname;
  }
  public void setAsifexception(String asifexception)
  {
    this.asifexception = asifexception;
  }
  public void setAsifselector(String asifselector)
  {
    this.asifselector = asifselector;
  }
  public String getMenutype()
  {
    return menutype;
  }
  public String getAsfboname()
  {
    return asfboname;
  }
  public String getAsappname()
  {
    return asappname;
  }
  public String getAsfbobeanname()
  {
    return asfbobeanname;
  }
  public String getAsifexception()
  {
    return asifexception;
  }
  public String getAsifselector()
  {
    return asifselector;
  }
}
