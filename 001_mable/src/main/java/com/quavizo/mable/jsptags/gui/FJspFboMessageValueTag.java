package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
 * Sends messages of a business object to the output stream.
 */
public class FJspFboMessageValueTag extends FJspFboValueTag{

  /**
   * When true, each message that is read is also removed from the business object.
   */
  private boolean pull=false;
  private String order=null;

  
/**
 * Gets a message (or all messages, depending on 'order') of the business object found
 * from the session and sends it, HTML-escaped, to the output stream of HTTP response
 * 
 * @return int constant that represents EVAL_PAGE.
 * @throws javax.servlet.jsp.JspException
 */

  public int doEndTag() throws JspException{
    FThreadUtils.setThreadName(appname);
    boolean flag=false;
    if(getFboBean()!=null){
      String s="";
      try
      {
        // A null order, an empty order and 'named' all read the single message for id.
        if(order!=null&&order.length()!=0&&!order.equalsIgnoreCase("named"))
        {
          if(order!=null&&order.equalsIgnoreCase("last"))
          {
            s=getFboBean().getFboSet(getAppname(),getFboname()).getFbo().getLastMessage();
          }
          else
          if(order!=null&&order.equalsIgnoreCase("first"))
          {
            s=getFboBean().getFboSet(getAppname(),getFboname()).getFbo().getFirstMessage();
          }
          else
          if(order!=null&&order.equalsIgnoreCase("all"))
          {
              // In the 'all' case every message is preceded by "\n". In pull mode, if successive calls
              // return "a", "b" and then "", s becomes "\na\nb\n". Without pull, or without an id that
              // removeMessage accepts, the stored message stays in place, so it is read only once:
              // "a" gives "\na".
              String ss="";
              do
              {
               //DoNOT CALL CLEAR MESSAGE
               ss=getFboBean().getFboSet(getAppname(),getFboname()).getFbo().getMessage(id);
               s=s+"\n"+ss;
               if(pull&&ss.length()>0)
               {
                 getFboBean().getFboSet(getAppname(),getFboname()).getFbo().removeMessage(id);
               }
              } while(pull&&id!=null&&id.length()>0&&ss!=null&&ss.length()>0);
              // The 'all' loop has already removed each message, so flag stops the removal below
              // from running again.
              flag=true;
          }
        }
        else
        {
        s=getFboBean().getFboSet(getAppname(),getFboname()).getFbo().getMessage(id);
        }
        if(pull && !flag)
        getFboBean().getFboSet(getAppname(),getFboname()).getFbo().removeMessage(id);
      }
      catch (Exception e)
      {
        // The error is only logged; whatever s holds so far is still written out.
        FDEBUG.exception(e,"[FJspFboMessageValueTag: doStartTag:] Tag 'getmessage' was unable to get bean "+
                        fbobeanname+" from the session for the business object - '"+this.fboname+"'");
      }

      if(s==null)
       s="";
      // The message is HTML-escaped before it is written.
      writer.append(FJspHTMLEncoder.escape(s));
      doOutPut();
    }
    // init() also runs when no bean is found, so the attributes are reset in every case.
    init();
    return EVAL_PAGE;
  }


  public void init(){
    super.init();
    pull=false;
    order=null;
  }


  public void setPull(boolean pull)
  {
    this.pull=pull;
  }

  /** possible values:
      - named
      - last
      - first
      - all
      - null or 0 lenght
  */
  public void setOrder(String order)
  {
    this.order=order;
  }

  public boolean isPull()
  {
   return pull;
  }

  public String getOrder()
  {
   return order;
  }

}
