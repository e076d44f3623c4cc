package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.helpers.FJspClientDynamicEventHelper;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Serve per ottenere un input di testo su piu righe
 * <p>
 * e' un porting del <b>textinput</b> con l'aggiunta dei parametri
 * 
 * <ul>
 * <li>cols</li>
 * <li>rows</li>
 * </ul>
 */
public class FJspTextAreaInputTag extends FJspTextInputTag{

	/**
	 * le colonne
	 */
	protected  java.lang.String cols;
	/**
	 * le righe
	 */
	protected  java.lang.String rows;


	/**
	 * costruttore della classe con il settaggio corretto delle variabili <br>
	 * 
	 */
	public FJspTextAreaInputTag() {
		// super() has already run the text input setup. setTagtype then replaces "textinput" with
		// "textarea".
		super();
		setTagtype("textarea");
		if (this.getOnevent()==null)
			this.setOnevent("onchange");
	}//FJspTextAreaInputTag


	/**
	 * scrivo in html il campo di input
	 */
	public int doEndTag() throws javax.servlet.jsp.JspException {
		//setto il nome del thread per fare il debug
		FThreadUtils.setThreadName(appname);
		long flags = 0;
		String attribute = getAttributeName();
		boolean isroFl = false;
		boolean ishiddenFl = false;
		int codiceTransaz = 0;
		int tipoOperat = 0;
		if (getFboBean()!=null) {
			String dataPara = (getFboBean()).getParameter(getAppname(),getFboname(),getId());
			flags = (getFboBean()).getFlags(getAppname(),getFboname(),getId());
			// A value of -1 from getFlags means this field has no flags, so readonly, hidden,
			// required and highlight keep their declared values. The required and highlight flags
			// can only switch these options on, never off.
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
		String cellparings = "";
		if (isLabelontop())
			cellparings = " cellpadding=\"0\" cellspacing=\"0\"";
		//se e' nascosto lo metto nascosto anche via style
		//stampo il div che lo contiene
		if (ishiddenFl || isHidden())
			writer.append("<DIV id=\"div_"+attribute+"\" style=\"visibility:hidden\">");
		else	
			writer.append("<DIV id=\"div_"+attribute+"\">");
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
		if (getValue()==null)
			setValue("");
		//parti generali 
		String disabled = "";
		if (!isEditable())
			disabled = " READONLY";
		// Later checks win. DISABLED overrides READONLY, and an FBO marked deleted disables the
		// field whatever the attributes say.
		if (isReadonly() || isroFl)
			disabled = " DISABLED";
		//se l'fbo e' marcata come cancellata disabilito il campo
		if (getFboBean()!=null && fboname!=null && getFboBean().isFboMarkedDeleted(getAppname(),fboname))
			disabled = " DISABLED";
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
		String value = "";
		if (getValue()!=null)
			value = getValue();
		writer.append("<p"+classk+" type=\"prompt\" align=\""+align+"\">");
		//imposto il canfocus
		String canfocus = "";
		if (!isCanfocus())
			canfocus = " READONLY ";
		String style = "";
		if (isHighlight())
			stileapp=" style=\""+(getStyle()!=null ? getStyle() : "text-align:"+align)+";background-color:blue;color:white\"";
		writer.append("<TEXTAREA name=\""+attribute+"\" id=\""+attribute+"\" rows=\""+rows+"\" cols=\""+cols+"\""+style+stileapp+disabled+type+titlek+size+canfocus+FJspClientDynamicEventHelper.onEventsToServer(attribute,this,isValidate())+">");
		// The value is written between the tags, not in an attribute, so it is escaped as element
		// content.
		if (value!=null)
			writer.append(escapeHtml(value));
		writer.append("</TEXTAREA>");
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
			// The validation script is emitted only for a visible field. It goes inside the DIV,
			// after the table is closed.
			if (isValidate()) {
				HttpServletRequest hsreq = (HttpServletRequest)super.pageContext.getRequest();
				//emetto lo script di validazione
				FJspClientDynamicEventHelper.doValidate(writer, hsreq,attribute,this);
			}	
		} else {
			writer.append("</td>");
			writer.append("</tr>");
			writer.append("</table>");
		} 
		//chiudo la div del componente
		writer.append("</DIV>");
		//scrivo l'html preparato
		doOutPut();           
		//metto sempre il value associato a fboname
		FJspFboAttributeValue attr = new FJspFboAttributeValue(attribute,getValue());
		// The flags are read again for the attribute record, this time through the appname and
		// fboname fields directly.
		if (getFboBean()!=null) 
			attr.setFlags(getFboBean().getFlags(appname,fboname,getId()));
		//aggiungo l'attributo
		synchBean.addAttribute(attr);
		//azzero le variabili del tag
		init();
		// init runs after the attribute has been registered, so the getValue call above still
		// returns this tag's value.
		return EVAL_PAGE; // continuo la valutazione della pagina
	} // doEndTag

	/**
	 * mi setto le colonne
	 * <p>
	 * @param newCols le colonne da impostare
	 */
	public void setCols(java.lang.String newCols) {
		this.cols = newCols;
	} // setCols

	/**
	 * mi setto le rows
	 * <p>
	 * @param newRows le righe da impostare
	 */
	public void setRows(java.lang.String newRows) {
		this.rows = newRows;
	} // setRows

	/**
	 * restituisco le colonne
	 * @return java.lang.String le colonne
	 */
	public java.lang.String getCols() {
		return this.cols;
	} // getCols

	/**
	 * restituisco le righe
	 * @return java.lang.String le righe
	 */
	public java.lang.String getRows() {
		return this.rows;
	} // getRows

	/**
	 * codifico il testo per l'inserimento in html
	 */
	private static String escapeHtml(String s) {
		// s must not be null. For example, Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;.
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
	} // escapeHtml

} // FJspTextAreaInputTag
