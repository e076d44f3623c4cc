package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.beans.interfaces.FJspTableGridBeanInterface;
import com.quavizo.mable.jsp.util.FAppBeanLocator;
import com.quavizo.mable.util.FNamedVector;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Classe base per i tag JSP
 */
public class FJspTagSupport extends BodyTagSupport implements FJspTableGridBeanInterface, javax.servlet.jsp.tagext.IterationTag {
    /**
     * variabile di allineamento
     */
    protected java.lang.String align;
    /**
     * la posizione Top
     */
    protected int top;
    /**
     * la posizione Left
     */
    protected int left;
    /**
     * altezza riga se in una grid
     */
    protected int rowheight;
    /**
     * la larghezza in px
     */
    protected int width;
    /**
     * la spaziatura fra le celle orizzontale
     */
    protected int hspacing;
    /**
     * la spaziatura fra le celle verticale
     */
    protected int vspacing;
    /**
     * il cell spacing
     */
    protected java.lang.Integer cellspacing;
    /**
     * il cell padding
     */
    protected java.lang.Integer cellpadding;
    /**
     * una stringa con la dimensione di ogni colonna separate da , 100,200,33 ecc
     */
    protected String colWidths;
    /**
     * la height del tag
     */
    protected int height;
    /**
     * il border
     */
    protected int border;
    /**
     * il bordercolor
     */
    protected java.lang.String bordercolor;
    /**
     * la classe html associata
     */
    protected java.lang.String htmlclass;
    /**
     * la form associata se se ne utilizza una
     */
    protected java.lang.String form;
    /**
     * l'info associata e' un info tooltip
     */
    protected java.lang.String title;
    /**
     * l'allineamento del title
     */
    protected java.lang.String titlealign;
    /**
     * lo stile associato
     */
    protected java.lang.String style;
    /**
     * la posizione associata
     */
    protected java.lang.String position;
    /**
     * tutti gli elementi del contesto in un vettore
     */
    protected FNamedVector elements;
    /**
     * variabile che memorizza la colonna a cui appartiene l'elemento di una grid
     */
    protected int col;
    /**
     * variabile che memorizza la riga a cui appartiene l'elemento di una grid
     */
    protected int row;
    /**
     * il writer intanto che costruisco l'html
     */
    protected StringBuffer writer;
    
    /**
     * il writer intanto che costruisco l'htm interno al tag, cioe il body
     */
    protected StringBuffer writerBody;
    /**
     * il componente deve essere reso read-only?
     */
    protected boolean disabled;
    /**
     * il bean associata al TAG usato in tag nidificati per recuperare la FboBean associata
     * richiede che la fbobeanname passata nel tag sia uguale a quella del bean passato
     */
    protected FFboAppBean fboAppBean;
    /**
     * il name della fboappbean usata in tag innestati
     */    
    protected String fbobeanname;
    /**
     * l'id del menu associato al bean
     */
    protected java.lang.String menu;
    /**
     * commento o altro da loggare
     */
    protected java.lang.String remark;
    /**
     * se devo disegnare i bordi del contenitore delle componenti
     */
    protected int divborder = 0;

    /**
     * azzero tutte le variabili di istanza utilizzate in questo momento <BR>
     * 
     * @see javax.servlet.jsp.tagext.TagSupport#release()
     */
    public void release() {
        // super.release runs first, then init, so the attribute fields go back to their defaults
        // before the container reuses or drops the instance. init leaves writer, elements and
        // remark as they are, so those keep their last values until something reassigns them.
        super.release();
        init();
        return;
    }//release

    /**
     * azzero tutte le variabili di istanza utilizzate in questo momento <BR>
     */
    public void init() {
        // Puts every attribute field back to its Java default (null, 0 or false), so a reused
        // instance does not carry attributes from its previous use. The text tags below also call
        // this at the end of doEndTag.
        align = null;
        col = 0;
        row = 0;
        top = 0;
        left = 0;
        rowheight = 0;
        width = 0;
        hspacing = 0;
        vspacing = 0;
        height = 0;
        colWidths = null;
        border = 0;
        divborder = 0;
        htmlclass = null;
        form = null;
        title = null;
        titlealign = null;
        style = null;
        position = null;
        disabled = false;
        fboAppBean = null;
        fbobeanname = null;
        bordercolor = null;
        cellspacing = null;
        cellpadding = null;
        menu = null;
        // writerBody is cleared here, but writer, elements and remark are not.
        writerBody = null;
        return;
    }//init
    
    
    /**
     * scrivo quello che ha preparato il tag
     * <p>
     * se il componente ha come parent una grid <code>FJspGridTag</code>
     * <p>
     * lo metto dentro la lista degli elementi della grid, altrimenti lo scrivo subito
     * 
     */
    public void doOutPut() {
        JspWriter out = super.pageContext.getOut();
        try {
        	//faccio uno smistamento fra i tags che metto in coda
        	//ed i tags che pongo invece in screen nel momento di chiusura di tag
        	//in pratica quelli che hanno una grid come parent li metto sempre nella lista
			Object ggg = getGrid();
			// Markup goes straight to the page when no enclosing grid exists or when the direct
			// parent is an FJspGridHtmlTag. Otherwise it is queued as an FJspTextBean with this
			// tag's col, row and align, and the grid emits it later.
			if (!(ggg instanceof FJspGridTag) || getParent() instanceof FJspGridHtmlTag) {
			    // writer must hold the complete markup by now. It is not flushed, so later tags can
			    // still set headers and cookies.
			    out.write(writer.toString());
			} else {
			    //quando devo scrivere un testo JSP lo memorizzo negli elementi della grid
                ((FJspGridTag) ggg).getElements().add(new com.quavizo.mable.jsp.beans.FJspTextBean(getCol(), getRow(), getWriter(), getAlign()));
			}
        } catch (java.lang.Exception e) {
            // A failure while writing or queueing is only printed. The caller sees no exception
            // and the page goes on rendering.
            e.printStackTrace();
        }
        return;
    }//doOutPut

    /**
     * restituisco al child il tag genitore grid
     * <p>
     * se non lo trovo vado a prendere il parent
     */
    public Object getGrid() {
    	// Walks up the parent chain from this tag and returns the first FJspGridTag ancestor, at
    	// any depth. Each ancestor passed on the way must be a TagSupport, because every step
    	// casts before calling getParent.
    	Tag gParent = this;
        do {
            gParent = ((TagSupport) gParent).getParent();		
            if (gParent instanceof FJspGridTag) {
				return gParent;
			}
        } while (gParent != null && !(gParent instanceof FJspGridTag));
        // Reached only when there is no grid ancestor. The direct parent is returned instead,
        // which is null for a top-level tag. For example, text inside a table inside a grid gets
        // the grid, while text inside a table with no grid gets the table tag.
        return getParent();
    }//getGrid

    /**
     * restituisco l'oggetto PageContext
     * 
     * @return l'oggetto che mi porta al contesto della JSP
     */
    public PageContext getPage() {
        return super.pageContext;
    }//getPage

    /**
     * restituisco la posizione Top
     * 
     * @return int
     */
    public int getTop() {
        return top;
    }//getTop

    /**
     * restituisco la posizione Left
     * 
     * @return int
     */
    public int getLeft() {
        return left;
    }//getLeft

    /**
     * restituisco la rowheight
     * 
     * @return int
     */
    public int getRowheight() {
        return rowheight;
    }//getRowheight

    /**
     * restituisco la width
     * 
     * @return int
     */
    public int getWidth() {
        return width;
    }//getWidth

    /**
     * restituisco la colWidth
     * 
     * @return java.lang.String
     */
    public String getColWidths() {
        return colWidths;
    }//getColWidths

    /**
     * restituisco la form
     * 
     * @return java.lang.String
     */
    public java.lang.String getForm() {
        return form;
    }//getForm

    /**
     * restituisco la height
     * 
     * @return int
     */
    public int getHeight() {
        return height;
    }//getHeight

    /**
     * restituisco l' hspacing
     * 
     * @return int
     */
    public int getHspacing() {
        return hspacing;
    }//getHspacing

    /**
     * restituisco la position
     * 
     * @return java.lang.String
     */
    public java.lang.String getPosition() {
        return position;
    }//getPosition

    /**
     * restituisco la style
     * 
     * @return java.lang.String
     */
    public java.lang.String getStyle() {
        return style;
    }//getStyle

    /**
     * restituisco la title
     * 
     * @return java.lang.String
     */
    public java.lang.String getTitle() {
        return title;
    }//getTitle

    /**
     * restituisco la title align
     * 
     * @return java.lang.String
     */
    public java.lang.String getTitlealign() {
        return titlealign;
    }//getTitlealign

    /**
     * restituisco la vspacing
     * 
     * @return int
     */
    public int getVspacing() {
        return vspacing;
    }//getVspacing

    /**
     * restituisco l'htmlclass
     * 
     * @return java.lang.String
     */
    public java.lang.String getHtmlclass() {
        return htmlclass;
    }//getHtmlclass

    /**
     * Imposto la posizione Top <br>
     * 
     * @param newTop la posizione top da impostare
     */
    public void setTop(int newTop) {
        top = newTop;
    }//setTop

    /**
     * Imposto la posizione Left <br>
     * 
     * @param newLeft la posizione left da impostare
     */
    public void setLeft(int newLeft) {
        left = newLeft;
    }//setLeft

    /**
     * Imposto la rowheight <br>
     * 
     * @param newRowheight l'altezza riga da impostare
     */
    public void setRowheight(int newRowheight) {
        rowheight = newRowheight;
    }//setRowheight

    /**
     * Imposto la width in px <br>
     * 
     * @param newWidth la width da impostare
     */
    public void setWidth(int newWidth) {
        width = newWidth;
    }//setWidth

    /**
     * Imposto i colWidths della grid multi colonna, stringa della dimensione di ogni colonna separate da ,
     * @param newColWidths la width da impostare
     */
    public void setColWidths(String newColWidths) {
        colWidths = newColWidths;
    }//setColWidths

    /**
     * Imposto la form <br>
     * 
     * @param newForm la form da impostare
     */
    public void setForm(java.lang.String newForm) {
        form = newForm;
    }//setForm

    /**
     * Imposto l'altezza del tag <br>
     * 
     * @param newHeight l'altezza da impostare
     */
    public void setHeight(int newHeight) {
        height = newHeight;
    }//setHeight

    /**
     * Imposto l'hspacing fra le celle <br>
     * 
     * @param newHspacing il parametro da impostare
     */
    public void setHspacing(int newHspacing) {
        hspacing = newHspacing;
    }//setHspacing

    /**
     * Imposto la position <br>
     * 
     * @param newPosition la position da impostare
     */
    public void setPosition(java.lang.String newPosition) {
        position = newPosition;
    }//setPosition

    /**
     * Imposto la style <br>
     * 
     * @param newStyle la style da impostare
     */
    public void setStyle(java.lang.String newStyle) {
        style = newStyle;
    }//setStyle

    /**
     * setto il title
     * <p>
     * l'informazione che viene visualizzata come tooltip nei browser quando il mouse si posiziona sul tag associato
     * 
     * @param newTitle il title da impostare
     */
    public void setTitle(java.lang.String newTitle) {
        title = newTitle;
    }//setTitle

    /**
     * setto il titlealign
     * 
     * @param newTitlealign l'allineamento del title
     */
    public void setTitlealign(java.lang.String newTitlealign) {
        titlealign = newTitlealign;
    }//setTitlealign

    /**
     * Imposto il parametro vspacing <br>
     * 
     * @param newVspacing la spaziatura verticale fra le celle
     */
    public void setVspacing(int newVspacing) {
        vspacing = newVspacing;
    }//setVspacing

    /**
     * Imposto l'htmlclass, la classe html associata al tag per fare i collegamenti
     * <p>
     * nei fogli di stile <code>css</code>
     * <p>
     * 
     * @param newHtmlclass la classe da impostare
     */
    public void setHtmlclass(java.lang.String newHtmlclass) {
        htmlclass = newHtmlclass;
    }//setHtmlclass

    /**
     * restituisco gli elementi
     * 
     * @return FNamedVector
     */
    public com.quavizo.mable.util.FNamedVector getElements() {
        return elements;
    }//getElements

    /**
     * restituisco la colonna del componente
     * 
     * @return int
     */
    public int getCol() {
        return col;
    }//getCol

    /**
     * restituisco la row del componente
     * 
     * @return int
     */
    public int getRow() {
        return row;
    }//getRow

    /**
     * restituisco il writer
     * 
     * @return StringBuffer
     */
    public StringBuffer getWriter() {
        return writer;
    }//getWriter

    /**
     * recupero l'attributo border
     * 
     * @return border
     */
    public int getBorder() {
        return this.border;
    }//getBorder

    /**
     * recupero se il componente deve essere abilitato o meno
     * 
     * @return boolean
     */
    public boolean isDisabled() {
        return (this.disabled);
    }//isDisabled

    /**
     * restituisco la risposta di FBO associata
     * 
     * @return FFboAppBean la fboappbean della componente
     */
    public FFboAppBean getFboAppBean() {
        return fboAppBean;
    }//getFboAppBean

    /**
     * restituisco il nome della fbobean da usare forzatamente
     * 
     * @return String il nome del bean associato
     */
    public String getFbobeanname() {
        return this.fbobeanname;
    }//getFbobeanname

    /**
     * restituisco il bordercolor
     * 
     * @return java.lang.String il codice colore del bordo della tabella
     */
    public java.lang.String getBordercolor() {
        return bordercolor;
    }//getBordercolor

    /**
     * restituisco il cellpadding
     * 
     * @return java.lang.Integer il cellpadding della tabella
     */
    public java.lang.Integer getCellpadding() {
        return cellpadding;
    }//getCellpadding

    /**
     * restituisco il cellspacing
     * 
     * @return java.lang.Integer il cellspacing della tabella
     */
    public java.lang.Integer getCellspacing() {
        return cellspacing;
    }//getCellspacing

    /**
     * restituisco il menu
     */
    public String getMenu() {
        return menu;
    }//getMenu

    /**
     * restituisco lo StringBuffer del body del componente nidificato
     */
    public StringBuffer getWriterBody() {
        return writerBody;
    }//getWriterBody

    /**
     * restituisco l'align del componente
     */
    public java.lang.String getAlign() {
        return align;
    }//getAlign

    /**
     * restituisco il remark del componente
     */
    public java.lang.String getRemark() {
        return remark;
    }//getRemark

    /**
     * restituisco divborder
     */
    public int getDivborder() {
        return divborder;
    }//getDivborder
    
    /**
     * imposto tutti gli elementi
     * @param newElements FNamedVector
     */
    public void setElements(FNamedVector newElements) {
        elements = newElements;
    }//setElements

    /**
     * imposto la variabile di classe relativa alla colonna
     * <p>
     * memorizzo la colonna dove e' il componente, serve per sapere
     * <p>
     * dove va messo nella grid tag padre
     * 
     * @param col int
     */
    public void setCol(int col) {
        this.col = col;
    }//setCol

    /**
     * imposto la variabile di classe relativa alla riga
     * <p>
     * memorizzo la riga dove e' il componente, serve per sapere
     * <p>
     * dove va messo nella grid tag padre
     * 
     * @param row int
     */
    public void setRow(int row) {
        this.row = row;
    }//setRow

    /**
     * imposto il writer
     * 
     * @param newWriter StringBuffer
     */
    public void setWriter(StringBuffer newWriter) {
        writer = newWriter;
    }//setWriter

    /**
     * imposto il border
     * 
     * @param border il border
     */
    public void setBorder(int border) {
        this.border = border;
    }//setBorder

    /**
     * dico se il componente deve essere sola lettura o meno <BR>
     * 
     * @param disabled true se il componente e' disabilitato
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }//setDisabled

    /**
     * imposto la risposta fbo associata se il tag e' usato all'interno di altri tag
     * 
     * @param newFboAppBean il FFboAppBean da utilizzare
     */
    public void setFboAppBean(FFboAppBean newFboAppBean) {
        this.fboAppBean = newFboAppBean;
    }//setFboAppBean

    /**
     * imposto il nome della fbobeanname
     * 
     * @param newFbobeanname String il nome del bean
     */
    public void setFbobeanname(String newFbobeanname) {
        this.fbobeanname = newFbobeanname;
    }// setFbobeanname

    /**
     * imposto il bordercolor
     * 
     * @param newBordercolor il codice colore del bordo della tabella
     */
    public void setBordercolor(java.lang.String newBordercolor) {
        this.bordercolor = newBordercolor;
    }//setBordercolor

    /**
     * imposto il cellpadding
     * 
     * @param newCellPadding il cellpadding della tabella
     */
    public void setCellpadding(java.lang.Integer newCellPadding) {
        this.cellpadding = newCellPadding;
    }//setCellpadding

    /**
     * imposto il cellspacing
     * 
     * @param newCellSpacing il cellspacing della tabella
     */
    public void setCellspacing(java.lang.Integer newCellSpacing) {
        this.cellspacing = newCellSpacing;
    }//setCellspacing

    /**
     * setto l'id del menu
     */
    public void setMenu(java.lang.String newMenu) {
        this.menu = newMenu;
    }//setMenu

    /**
     * setto il writerbody e' utilizzato nei componenti che contengono altri componenti html-bean
     */
    public void setWriterBody(StringBuffer newWriterBody){
        this.writerBody = newWriterBody;
    }//setWriterBody

    /**
     * setto l'align
     */
    public void setAlign(java.lang.String newAlign){
        this.align = newAlign;
    }//setAlign

    /**
     * setto il remark
     */
    public void setRemark(java.lang.String newRemark){
        this.remark = newRemark;
    }//setRemark

    /**
     * setto divborder
     */
    public void setDivborder(int newDivborder){
        this.divborder = newDivborder;
    }//setDivborder
    
    
    /**
     * recupero un bean fbo, nel name viene passato il name del bean
     * <p>
     * solitamente la usano i component assiociati ad un FBO, per recuperare la
     * <p>
     * risposta fbo associata, ovvero il bean <b><code>com.quavizo.mable.fbo.beans.FFboAppBean</code></b>
     * 
     * @param name String il nome del bean
     * @return Object l'oggetto che ho cercato, se null vuol dire che non esiste
     */
    public Object getBean(String name) {
        // Uses this tag's page context, so it works only after the container has set the page
        // context.
        return (FAppBeanLocator.getFboBean(super.pageContext, name));
    }//getBean

    /**
     * restituisco il fbobean
     * <p>
     * lo recupero, ma controllo anche il name con quello del padre se esiste
     * <p>
     * serve perche i component possono essere all'interno di altri ed ereditare
     * <p>
     * la fbobeanname
     * 
     * @return com.quavizo.mable.fbo.beans.FFboAppBean
     */
    public com.quavizo.mable.fbo.beans.FFboAppBean getFboBean() {
        // Lookup order: first the bean this tag already holds, if its name equals fbobeanname.
        // Next the parent's bean, if its name matches. Last a lookup by fbobeanname through
        // getBean. Whatever is found, null included, is stored in fboAppBean, so later calls start
        // from it.
        FFboAppBean fboappbean = (FFboAppBean) this.fboAppBean;
        // A null fbobeanname never matches, because equals(null) is false. With no name set, every
        // call falls through to a lookup of null.
        if ((fboappbean == null)
            || fboappbean.getName() == null
            || !fboappbean.getName().equals(getFbobeanname())) {
            Tag backElement = this.getParent();
            // Only the direct parent is checked, and only when it extends FJspTagSupport. A
            // grandparent's bean is reached only if the parent already holds it in fboAppBean.
            if (backElement != null && backElement instanceof FJspTagSupport) {
                fboappbean =
                    (FFboAppBean) (((FJspTagSupport) backElement).getFboAppBean());
                if (fboappbean != null
                    && fboappbean.getName() != null
                    && fboappbean.getName().equals(this.getFbobeanname())) {
                    //il padre ha quello del giusto name, lo uso
                    setFboAppBean(fboappbean);
                    // The parent's bean object is now referenced by both tags, so a change made
                    // through either one is visible to both.
                    return fboappbean;
                } else {
                    //vuol dire che non esiste uno del giusto name
                    fboappbean =
                        (FFboAppBean) this.getBean(this.getFbobeanname());
                    this.fboAppBean = fboappbean;
                }
            } else {
                //vuol dire che non esiste uno del giusto name
                fboappbean = (FFboAppBean) this.getBean(this.getFbobeanname());
                this.fboAppBean = fboappbean;
            }
        } else {
            this.fboAppBean = fboappbean;
        }
        return fboappbean;
    }//getFboBean
}//FJspTagSupport
