package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTableGridBean;
import com.quavizo.mable.jsp.helpers.FJspClientDynamicEventHelper;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * Serve per ottenere un costrutto di input per testi
 * <p>
 * a seconda del type scrive un campo input, una label (span) oppure un link
 * <p>
 * Puo' essere utilizzato direttamente in modo dichiarativo assegnandoli i parametri
 * oppure internamente ad altri tag come ad esempio il tag grid
 * <p>
 * questa componente si lega al <b>FBo bean</b> sia in ingresso che in output
 */
public class FJspTextInputTag extends FJspTextTagSupport {

   /**
    * costruttore della classe con il settaggio corretto delle variabili <br>
    * 
    */
   public FJspTextInputTag() {
      // init runs right after super(), so the fields start from their defaults before the tag type
      // and the default onchange event are set.
      super();
      init();
      setTagtype("textinput");
      if (getOnevent() == null)
         setOnevent("onchange");
   }//FJspTextInputTag

   /**
    * chiamo il doStartTag della classe padre
    * <p>
    * e memorizzo il writer
    * 
    * @return int constant EVAL_BODY_INCLUDE
    */
   public int doStartTag() throws javax.servlet.jsp.JspException {
      //setto il nome del thread per fare il debug
      FThreadUtils.setThreadName(appname);
      //allocco il writer intanto che costruisco l'HTML
      writer = new StringBuffer();
      //allocco il vettore degli elementi
      elements = new FNamedVector();
      // writer and elements are allocated before super.doStartTag, so they exist for the whole
      // tag, body included. EVAL_BODY_INCLUDE passes the body straight to the page instead of
      // buffering it.
      super.doStartTag();
      return EVAL_BODY_INCLUDE;

   }//doStartTag

   /**
    * scrivo in html il campo di input
    */
   public int doEndTag() throws javax.servlet.jsp.JspException {
      com.quavizo.mable.util.FDEBUG.trace(" "+this.getId());
      HttpServletRequest hsreq = (HttpServletRequest)super.pageContext.getRequest();
      long flags = 0;
      String attribute = getAttributeName();
      boolean isroFl = false;
      boolean ishiddenFl = false;
      int codiceTransaz = 0;
      int tipoOperat = 0;
      if (getFboBean()!=null) {
         String dataPara = (getFboBean()).getParameter(getAppname(),getFboname(),getId());
         flags = (getFboBean()).getFlags(getAppname(),getFboname(),getId());
         // A value of -1 means this field has no flags. The required and highlight flags only add
         // to the declared settings and never clear them.
         if (flags!=-1) {
            //LEGGO IL READONLY
            isroFl = com.quavizo.mable.util.FTools.isFlag(flags,getReadonlyflag());
            //LEGGO L'HIDDEN
            ishiddenFl = com.quavizo.mable.util.FTools.isFlag(flags,getHiddenflag());
            boolean requiredFl = com.quavizo.mable.util.FTools.isFlag(flags,getRequiredflag());
            //se e' gia stato impostato in modo dichiarativo lo tengo, altrimenti lo leggo dai flag
            if (!isRequired())
               setRequired(requiredFl);
            boolean isHighlightFl = com.quavizo.mable.util.FTools.isFlag(flags,getHighlightflag());
            if (!isHighlight())
               setHighlight(isHighlightFl);
         }
         // The value comes from the FBO parameter first, then from the value attribute, and is
         // otherwise the empty string.
         if (dataPara==null)
            dataPara = getValue();
         if (dataPara==null)
            dataPara = "";
         setValue(dataPara);
      }
      String align = "left";
      if (getAlign()!=null)
         align = getAlign();
      //se e' nascosto lo metto nascosto anche via style
      //stampo il div che lo contiene
      if (ishiddenFl || isHidden())
         writer.append("<DIV id=\"div_"+attribute+"\" style=\"visibility:hidden\">");
      else	
         writer.append("<DIV id=\"div_"+attribute+"\">");
      // Type checks ignore case, and a null type counts as a plain input, because
      // equalsIgnoreCase(null) is false. A link gets a one-cell table with no label. Every other
      // type gets a label cell, on a row of its own when labelontop is set.
      if (!"link".equalsIgnoreCase(getType())) {
         String cellparings = "";
         if (isLabelontop())
            cellparings = " cellpadding=\"0\" cellspacing=\"0\"";
         writer.append("<table align=\""+align+"\""+cellparings+">");
         writer.append("<tr>");
         writer.append("<td>");
         //se richiesto stampo la label
         putLabel(writer,isLabelontop(),"class=\""+getLabelclass()+"\"","type=\""+getLabeltype()+"\"",isRequired());
         writer.append("</td>");
         //se la label e' sulla linea di sopra
         if (isLabelontop()) {
            writer.append("</tr>");
            writer.append("<tr>");
         }
         writer.append("<td>");
      }
      if ("link".equalsIgnoreCase(getType())) {
         writer.append("<table align=\""+align+"\">");
         writer.append("<tr>");
         writer.append("<td>");            	
      }
      if (getValue()==null)
         setValue("");
      //parti generali 
      String disabled = "";
      if (!isEditable())
         disabled = " READONLY";
      // DISABLED overrides READONLY, and an FBO marked deleted forces DISABLED.
      if (isReadonly() || isroFl)
         disabled = " DISABLED";
      //se l'fbo e' marcata come cancellata disabilito il campo
      if (getFboBean()!=null && fboname!=null && getFboBean().isFboMarkedDeleted(getAppname(),fboname))
         disabled = " DISABLED";
      // Setting hidden replaces whatever type was given.
      String type = " type=\"text\"";
      if (getType()!=null)
         type = " type=\""+getType()+"\"";
      //se e' impostato hidden lo faccio scomparire 
      if (isHidden())
         type=" type=\"hidden\"";
      String classk = "";
      if (getHtmlclass()!=null)
         classk=" class=\""+getHtmlclass()+"\"";
      else 
         classk = " class=\"prompt\"";
      String stileapp = "";
      if (getStyle()!=null)
         stileapp=" style=\""+getStyle()+"\"";
      else
         stileapp = " style=\"text-align:"+align+"\"";
      String titlek = "";
      if (getTitle()!=null)
         titlek=" title=\""+getTitle()+"\"";
      //scrivo la size
      String size = " size=\"10\"";
      if (getSize()!=null)
         size = " size=\""+getSize()+"\"";
      // The value is escaped, so a quote in it cannot end the attribute.
      String value = "";
      if (getValue()!=null)
         value = " value=\""+escapeHtml(getValue())+"\"";
      writer.append("<p"+classk+stileapp+" type=\"prompt\" align=\""+align+"\">");
      //imposto il canfocus
      String canfocus = "";
      if (!isCanfocus())
         canfocus = " DISABLED";
      String style = "";
      if (isHighlight())
         style=" style=\"background-color:blue;color:white\"";
      // There are three renderings. Any type other than label or link gets an input. A label gets
      // a span holding the escaped value. A link gets an anchor whose href is the escaped value
      // and whose text is the label.
      if (!"label".equalsIgnoreCase(getType()) && !"link".equalsIgnoreCase(getType()))
         writer.append("<input name=\""+attribute+"\" id=\""+attribute+"\""+value+disabled+type+titlek+size+canfocus+style+FJspClientDynamicEventHelper.onEventsToServer(attribute,this,isValidate())+">");
      else if ("label".equalsIgnoreCase(getType())) {
    	 //deve avere id
         writer.append("<span name=\""+attribute+"\" id=\""+attribute+"\">");
         if (getValue()!=null)
            writer.append(escapeHtml(getValue()));	
         writer.append("</span>");
      } else if ("link".equalsIgnoreCase(getType())) {
         if (getValue()!=null)
            writer.append("<a name=\""+attribute+"\" id=\""+attribute+"\" href=\""+escapeHtml(getValue())+"\">"+getLabel()+"</a>");
         else 
            writer.append("<a name=\""+attribute+"\" id=\""+attribute+"\" href=\"\">"+getLabel()+"</a>");
      }
      writer.append("</p>");
      if (!isHidden()) {
         writer.append("</td>");
         if (getWriterBody()!=null && getWriterBody().length() > 0) {
            //aggiungo il body del componente
            writer.append("<td>");
            writer.append(getWriterBody());
            writer.append("</td>");			
         }
         writer.append("</tr>");
         writer.append("</table>");
      } else {
         writer.append("</td>");
         writer.append("</tr>");
         writer.append("</table>");
      } 
      //chiudo la div del componente
      writer.append("</DIV>");
      // The validation script is written after the closing DIV, and hidden fields get it too.
      if (isValidate())
         //emetto lo script di validazione
         FJspClientDynamicEventHelper.doValidate(writer, hsreq,attribute,this);
      //scrivo l'html preparato
      doOutPut();        
      //metto sempre il value associato a fboname
      FJspFboAttributeValue attr = new FJspFboAttributeValue(attribute,getValue());
      if (getFboBean()!=null) 
         attr.setFlags(getFboBean().getFlags(appname,fboname,getId()));
      //aggiungo l'attributo
      synchBean.addAttribute(attr);
      //azzero le variabili del tag
      init();
      // init clears the attributes only after the value has been written out and registered with
      // synchBean.
      return EVAL_PAGE; // continuo la valutazione della pagina
   } // doEndTag

   /**
    * recupero il tag grid padre in versione bean
    * <p>
    * 
    * @return com.quavizo.mable.jsp.beans.FJspTableGridBean
    */
   public com.quavizo.mable.jsp.beans.FJspTableGridBean getParentBean() {
      // The bean is looked up in page scope under the parent grid's id, and only when the direct
      // parent is an FJspGridTag. Once found it is cached. If nothing is stored under that id the
      // field stays null and the lookup repeats on the next call.
      if (parentBean == null && this.getParent() instanceof FJspGridTag) {
         java.lang.String idTag = ((FJspGridTag) this.getParent()).getId();
         parentBean =
            (FJspTableGridBean) super.pageContext.getAttribute(
               idTag,
               PageContext.PAGE_SCOPE);
      }
      return (parentBean);
      
   }//getParentBean

   /**
    * codifico il testo per l'inserimento in html
    */
   private static String escapeHtml(String s) {
      // s must not be null. The five characters &, <, >, " and ' are replaced, so a<b becomes
      // a&lt;b.
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }//escapeHtml
	
} // FJspTextInputTag
