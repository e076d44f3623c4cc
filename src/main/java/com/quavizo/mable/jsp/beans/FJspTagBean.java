/*
 * Collects the attributes a JSP tag can be given as mutable properties with plain getters and
 * setters: table layout, input placement, label and title styling, state flags, binding names and
 * an output buffer. Setters store values unchanged with no validation, and getters return exactly
 * what was stored, so the writer and elements objects are shared with whoever set them. Most
 * fields are protected so subclasses can read them directly, but attribute and underline are
 * private and reachable only through their accessors. Fields that are never set keep Java
 * defaults, except sortable, which starts true.
 */
package com.quavizo.mable.jsp.beans;

import com.quavizo.mable.util.FNamedVector;

public class FJspTagBean
{

  // beans 
  //--------------------
  //Output
  protected StringBuffer writer;

  //-------------------------------------------------------

  //Table
  protected String src;
  /**
   * Cell spacing and padding are Integer rather than int, so an unset value reads as null and can
   * be told apart from an explicit 0. Width, border and rowheight are int and read as 0 when
   * unset.
   */
  protected Integer cellspacing;
  protected Integer cellpadding;
  protected int width;
  protected String align;
  protected int border;
  protected String bordercolor;
  protected String htmlclass;
  protected int rowheight;
  /**
   * Column widths are kept as one String, and nothing here splits or parses it, so its format
   * depends on the code that reads it.
   */
  protected String colWidths;
    // Fyrir text splittara
    protected int hspacing;
    protected int vspacing;
  
  //Dependencee og EVENT
  protected String dependences;
  protected String onevent;

  protected String id;
  
  //Input-area
  //Size er inntakssvæðið en widht/height eru utanlega í border "spacinginu"
  protected int col;
  /**
   * These input-area coordinates and sizes are ints that default to 0, and no setter rejects
   * negative values.
   */
  protected int row;
  protected int top;
  protected int left;
  protected int height;

  //ADVANCED inputMethods
  protected String form; //Setjum formid fyrir parameterizeradvanced leitarefni
  
  //Label vinstrimegin við field
  protected String label;
  /**
   * As with cellspacing, labelcellspacing and labelcellpadding are Integer and stay null until
   * set. Label borders are held as a String, while border itself is an int.
   */
  protected String labelalign;
  protected String labelstyle;
  protected String labelclass;
  protected String labeltype;
  protected String labelborder;
  protected String labelbordercolor;
  protected Integer labelcellspacing;
  protected Integer labelcellpadding;
  //Label ofaná field?
  protected boolean labelontop;
  //Force the Cursor to text input if true
  protected boolean canfocus;

    //Title fyrir ofan á heila #include skránna
    protected String title;
    protected String titlealign;
    // span or div
    protected String style;
    // relative or absolute location on page
    protected String position;

 protected String fbobeanname;
 protected String value;

 protected String type;
 /**
  * Size is held as a String, whereas width and height are ints, and no conversion happens in this
  * class.
  */
 protected String size;
 protected String fboname;
 
  /**
   * All of these state booleans are false when the bean is created.
   */
  protected boolean disabled;
  protected boolean hidden;
  protected boolean readonly;
  protected boolean required;
  protected boolean validate;
  protected boolean resetvalue;
  protected boolean highlight;

  /**
   * Each flag is a distinct power of two, so several can be combined into one int with bitwise OR;
   * for example, readonly plus required gives 1 | 4 = 5, and a mask can be tested with (mask &
   * requiredflag) != 0. Nothing in this class builds or reads such a mask. The flags are neither
   * static nor final, so a subclass could change them, and they are separate from the readonly,
   * hidden, required and highlight booleans above.
   */
  protected int readonlyflag=1;
  protected int hiddenflag=2;
  protected int requiredflag=4;
  protected int highlightflag=8;

  protected String appname;
  protected String validateurl;
  protected String action;
  protected String tagtype;

  //Nota radio takkar
  protected boolean radio;
  
  // Elements
  protected FNamedVector elements;

  /**
   * Attribute and underline are private, unlike the protected fields above, so subclasses must go
   * through their getters and setters.
   */
  private String attribute; // Set this attribute inside the tag
  private boolean underline;

  public void setUnderline(boolean underline) {
    this.underline = underline;
  }
  public void setAttribute(String attribute) {
    this.attribute = attribute;
  }
  /**
   * Radio is false until setRadio is called.
   */
  public boolean isRadio() {
    return radio;
  }

  public String getAttribute() {
    return attribute;
  }

  public boolean isUnderline() {
    return underline;
  }

  /**
   * Sortable is the only boolean with an explicit initializer, so a new bean reports isSortable()
   * as true until setSortable(false) is called.
   */
  protected boolean sortable = true;

  /**
   * getters
   */
  public String getAction() {
    return action;
  }

  public String getAlign() {
    return align;
  }

  public String getAppname() {
    return appname;
  }

  public int getBorder() {
    return border;
  }

  public String getBordercolor() {
    return bordercolor;
  }
  
  public boolean isCanfocus() {
    return canfocus;
  }

  public Integer getCellpadding() {
    return cellpadding;
  }

  public Integer getCellspacing() {
    return cellspacing;
  }

  public int getCol() {
    return col;
  }

  public String getColWidths() {
    return colWidths;
  }

  public String getDependences() {
    return dependences;
  }

  public boolean isDisabled() {
    return disabled;
  }

  /**
   * Returns the stored vector itself, or null if setElements was never called, so changes made
   * through it affect this bean's elements.
   */
  public FNamedVector getElements() {
    return elements;
  }

  public String getFbobeanname() {
    return fbobeanname;
  }

  public String getFboname() {
    return fboname;
  }

  public String getForm() {
    return form;
  }

  public int getHeight() {
    return height;
  }

  public boolean isHidden() {
    return hidden;
  }

  public int getHspacing() {
    return hspacing;
  }

  public String getHtmlclass() {
    return htmlclass;
  }

  public String getLabel() {
    return label;
  }

  public String getLabelalign() {
    return labelalign;
  }

  public String getLabelclass() {
    return labelclass;
  }

  public boolean isLabelontop() {
    return labelontop;
  }

  public String getLabelstyle() {
    return labelstyle;
  }

  public String getLabeltype() {
    return labeltype;
  }

  public int getLeft() {
    return left;
  }

  public String getPosition() {
    return position;
  }

  public boolean isReadonly() {
    return readonly;
  }

  public int getRow() {
    return row;
  }

  public int getRowheight() {
    return rowheight;
  }

  public String getSize() {
    return size;
  }

  public String getSrc() {
    return src;
  }

  public String getStyle() {
    return style;
  }

  public String getTagtype() {
    return tagtype;
  }

  public String getTitle() {
    return title;
  }

  public String getTitlealign() {
    return titlealign;
  }

  public int getTop() {
    return top;
  }

  public String getType() {
    return type;
  }

  public boolean isValidate() {
    return validate;
  }

  public String getValidateurl() {
    return validateurl;
  }

  public String getValue() {
    return value;
  }

  public int getVspacing() {
    return vspacing;
  }

  public int getWidth() {
    return width;
  }

  /**
   * Returns null until setWriter is called, since writer has no initializer here. The returned
   * buffer is the object the caller supplied, so text appended to it is visible to everyone
   * holding that reference.
   */
  public StringBuffer getWriter() {
    return writer;
  }

  public String getId() {
    return id;
  }

  public boolean isHighlight() {
    return highlight;
  }

  public String getOnevent() {
    return onevent;
  }

  public boolean isRequired() {
    return required;
  }

  public boolean isResetvalue() {
    return resetvalue;
  }

  public String getLabelborder() {
    return labelborder;
  }

  public String getLabelbordercolor() {
    return labelbordercolor;
  }

  public Integer getLabelcellpadding() {
    return labelcellpadding;
  }

  public Integer getLabelcellspacing() {
    return labelcellspacing;
  }

  
  /**
   * setters
   */
  public void setAction(String action) {
    this.action = action;
  }

  public void setAlign(String align) {
    this.align = align;
  }

  public void setAppname(String appname) {
    this.appname = appname;
  }

  public void setBorder(int border) {
    this.border = border;
  }

  public void setBordercolor(String bordercolor) {
    this.bordercolor = bordercolor;
  }
  
  public void setCanfocus(boolean canfocus) {
    this.canfocus = canfocus;
  }

  /**
   * Accepts null, which makes getCellpadding return null again as it did before any call.
   */
  public void setCellpadding(Integer cellpadding) {
    this.cellpadding = cellpadding;
  }

  public void setCellspacing(Integer cellspacing) {
    this.cellspacing = cellspacing;
  }

  public void setCol(int col) {
    this.col = col;
  }

  public void setColWidths(String colWidths) {
    this.colWidths = colWidths;
  }

  public void setDependences(String dependences) {
    this.dependences = dependences;
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  /**
   * Keeps the given reference rather than a copy, so later changes the caller makes to the vector
   * show through getElements.
   */
  public void setElements(FNamedVector elements) {
    this.elements = elements;
  }

  public void setFbobeanname(String fbobeanname) {
    this.fbobeanname = fbobeanname;
  }

  public void setFboname(String fboname) {
    this.fboname = fboname;
  }

  public void setForm(String form) {
    this.form = form;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public void setHspacing(int hspacing) {
    this.hspacing = hspacing;
  }

  public void setHtmlclass(String htmlclass) {
    this.htmlclass = htmlclass;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setLabelalign(String labelalign) {
    this.labelalign = labelalign;
  }

  public void setLabelclass(String labelclass) {
    this.labelclass = labelclass;
  }

  public void setLabelontop(boolean labelontop) {
    this.labelontop = labelontop;
  }

  public void setLabelstyle(String labelstyle) {
    this.labelstyle = labelstyle;
  }

  public void setLabeltype(String labeltype) {
    this.labeltype = labeltype;
  }

  public void setLeft(int left) {
    this.left = left;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  /**
   * Sets only the boolean and leaves readonlyflag untouched, so the two stay independent.
   */
  public void setReadonly(boolean readonly) {
    this.readonly = readonly;
  }

  public void setRow(int row) {
    this.row = row;
  }

  public void setRowheight(int rowheight) {
    this.rowheight = rowheight;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public void setSrc(String src) {
    this.src = src;
  }

  public void setStyle(String style) {
    this. style = style;
  }

  public void setTagtype(String tagtype) {
    this.tagtype = tagtype;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTitlealign(String titlealign) {
    this.titlealign = titlealign;
  }

  public void setTop(int top) {
    this.top = top;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setValidate(boolean validate) {
    this.validate = validate;
  }

  public void setValidateurl(String validateurl) {
    this.validateurl = validateurl;
  }

  /**
   * The value is stored as given, including null or an empty string; nothing here trims it or
   * checks it against type.
   */
  public void setValue(String value) {
    this.value = value;
  }

  public void setVspacing(int vspacing) {
    this.vspacing = vspacing;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  /**
   * Stores the buffer reference as it is, and passing null puts the bean back into its initial
   * no-writer state.
   */
  public void setWriter(StringBuffer writer) {
    this.writer = writer;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setHighlight(boolean highlight) {
    this.highlight = highlight;
  }

  public void setOnevent(String onevent) {
    this.onevent = onevent;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public void setResetvalue(boolean resetvalue) {
    this.resetvalue = resetvalue;
  }

  public void setLabelborder(String labelborder) {
    this.labelborder = labelborder;
  }

  public void setLabelbordercolor(String labelbordercolor) {
    this.labelbordercolor = labelbordercolor;
  }

  public void setLabelcellpadding(Integer labelcellpadding) {
    this.labelcellpadding = labelcellpadding;
  }

  public void setLabelcellspacing(Integer labelcellspacing) {
    this.labelcellspacing = labelcellspacing;
  }

  public void setRadio(boolean radio) {
    this.radio = radio;
  }

  /**
   * Overwrites the default of true; calling setSortable(true) is the only way to restore it.
   */
  public void setSortable(boolean flag){
    sortable = flag;
  }

  public boolean isSortable(){
    return sortable;
  }
}
