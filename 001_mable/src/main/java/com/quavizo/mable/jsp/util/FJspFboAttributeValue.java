/*
 * Describes one attribute of a named object, with its bean name, app name, fbo name, attribute
 * name, type and optional action, along with its string value. It converts between those parts and
 * a single underscore-separated name. The one- and two-argument constructors decode such a name
 * into the fields, and getName() encodes the fields back using the prefix "attr_", or "action_"
 * when an action is set. A name passed to a constructor or to setName is kept and returned
 * verbatim, so it overrides the individual fields. Flags, the set code and the depended names
 * travel alongside but play no part in the name.
 */
package com.quavizo.mable.jsp.util;

import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FJspFboAttributeValue  implements FNameInterface, Serializable, Cloneable {

    protected String fbobeanname,fboname,attributename,value,type,appname;
    protected String name;
    private long flags;
    private long fboSetCode;
    private String dependedFboName;
    private String dependedAppName;
    private String action;


    public FJspFboAttributeValue() {
    }

    public FJspFboAttributeValue(String name){
        this(name, null);
    }

    public FJspFboAttributeValue(String name, String value) {

        this.name = name;

        // The prefix may appear anywhere in the name, and the first branch that matches wins; "attr_"
        // is skipped when "action_" or "selector_" occurs before it.
        // "attr_B_A_E_N_T" gives bean B, app A, fbo E, attribute N and type T.
        if(name!=null && name.indexOf("attr_")!=-1 && !precedes(name, "action_", "attr_") && !precedes(name, "selector_", "attr_")){ //if name then the names are strukturized
            try{
                    // The first piece is the prefix and is skipped. A part that itself contains
                    // '_' would shift every later field. With too few pieces, the fields assigned
                    // before the missing index stay set and the rest stay null. Because value is
                    // assigned only after attributename, a name with fewer than five pieces also
                    // loses the value.
                    String[] arr = FTools.splitIt( name, "_" );
                    fbobeanname=arr[1];
                    appname=arr[2];
                    fboname=arr[3];
                    attributename=arr[4];
                    this.value=value;
                    type=arr[5];
            }catch(Exception ex){
                    //bad params, ignore;
            }
        }else if(name!=null && name.indexOf("action_")!=-1){ //if name then the names are strukturized
	            try{
	                    // Action names carry one extra piece before the type: "action_B_A_E_N_X_T"
	                    // gives action X and type T. This is the layout getName() produces when an
	                    // action is set.
	                    String[] arr = FTools.splitIt( name, "_" );
	                    fbobeanname=arr[1];
	                    appname=arr[2];
	                    fboname=arr[3];
	                    attributename=arr[4];
	                    this.value=value;
	                    this.action=arr[5];
	                    type=arr[6];
	            }catch(Exception ex){
	                    //bad params, ignore;
	            }
	    }else if(name!=null && name.indexOf("selector_")!=-1){ //if name then the names are strukturized
		            try{
		                    // Selector names are parsed the same way as action names, with the
		                    // sixth piece stored as the action.
		                    String[] arr = FTools.splitIt( name, "_" );
		                    fbobeanname=arr[1];
		                    appname=arr[2];
		                    fboname=arr[3];
		                    attributename=arr[4];
		                    this.value=value;
		                    this.action=arr[5];
		                    type=arr[6];
		           }catch(Exception ex){
                        //bad params, ignore;
                   }
            }
    }

    /**
     * The arguments map, in order, to bean, app, fbo, attribute, type and value. name stays null,
     * so getName() builds the name from these parts.
     */
    public FJspFboAttributeValue(String Bname, String Aname, String Ename, String Vname, String Tname, String Lname) {
        fbobeanname = Bname;
        attributename = Vname;
        fboname = Ename;
        appname = Aname;
        value = Lname;
        type = Tname;
    }

    private static boolean precedes(String name, String other, String prefix) {
        // Returns true only when other occurs and its first occurrence comes before the first
        // prefix. For "action_x_attr_y", 0 < 9, so the attr_ branch is skipped. A missing prefix
        // gives -1, and nothing can precede that.
        int i = name.indexOf(other);
        return i!=-1 && i<name.indexOf(prefix);
    }

    //names are statement constructed in format: "attr_" +  fbobeanname + "_" + appname + "_" + fboname + "_" + attributename + "_" + type
    public String getName(){
	  
	 if(name!=null)
		 return name;
	    
        // Missing parts become empty strings, not "null". For example, setting only attributename
        // N gives "attr____N_".
        String aname="attr_";
        String attrName = this.getAttributename();
        if(attrName==null) attrName="";
        String fbeanName = this.getFbobeanname();
        if(fbeanName==null) fbeanName="";
        String appName = this.getAppname();
        if(appName==null) appName="";
        String fboName = this.getFboname();
        if(fboName==null) fboName="";
        String aType = this.getType();
        if(aType==null) aType="";
        String acType = this.getAction();
        // An empty action counts as no action, so the "attr_" prefix is kept.
        if(acType != null && acType.length() != 0){
        	acType = "_"+acType;
        	aname = "action_";
        }else{
        	acType = "";
        }

        aname = aname+fbeanName+"_"+appName+"_"+fboName+"_"+attrName+acType+"_"+aType;

        return aname;
    }

    //setters
    public void setFbobeanname(String fbeanname) {
        this.fbobeanname = fbeanname;
    }

    public void setFboname(String IFname) {
        this.fboname = IFname;
    }

    public void setAttributename(String attname) {
        this.attributename = attname;
    }

    public void setValue(String value) {
        this.value = value;
    }

    
    public void setType(String type) {
        this.type = type;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    /**
     * Once a non-null name is set, getName() ignores the part fields, and changing a part
     * afterwards does not change the name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public void setFboSetCode(long fboSetCode){
    	this.fboSetCode = fboSetCode;
    }

    public void setDependedFboName(String name) {
        dependedFboName = name;
    }

    public void setDependedAppName(String name){
        dependedAppName = name;
    }

    public void setAction(String action){
    	this.action = action;
    }

    //getters
    public String getFbobeanname() {
        return fbobeanname;
    }

    public String getFboname() {
        return fboname;
    }

    public String getAttributename() {
        return attributename;
    }

    public String getValue() {
        return value;
    }

    
    public String getType() {
        return type;
    }

    public String getAppname() {
        return appname;
    }

    public long getFlags() {
        return flags;
    }

    public long getFboSetCode(){
    	return this.fboSetCode;
    }
    
    public String getDependedFboName() {
        return dependedFboName;
    }

    public String getDependedAppName(){
        return dependedAppName;
    }

    public String getAction(){
    	return this.action;
    }
    /**
     * Makes a field-by-field copy. The clone keeps the same name, so it encodes to the same
     * string.
     */
    public Object clone(){
       Object clone=null;
       try{
            clone=super.clone();
       }catch(Exception ex){
             System.out.println("FJspFboAttributeValue: clone: "+ex.getMessage());
             ex.printStackTrace();
        }
        return clone;
    }
    

}
