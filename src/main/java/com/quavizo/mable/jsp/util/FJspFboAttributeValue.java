/*
 * Holds one attribute value of a named object together with the bean, application, object and
 * attribute names and a type, which can be parsed from or encoded into a single
 * underscore-separated form field name. The name-taking constructor splits such a name into the
 * fields, and getName rebuilds that form when no explicit name was set. The remaining fields
 * (flags, set code, dependent names) are carried only through their accessors.
 */
package com.quavizo.mable.jsp.util;

import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FJspFboAttributeValue implements FNameInterface, Serializable, Cloneable
{

	/// Constructor(s)
	public FJspFboAttributeValue()
	{
	}

	public FJspFboAttributeValue(String name)
	{
		this(name, null);
	}

  public FJspFboAttributeValue(String name, String value)
  {
    this.name = name;
    // The prefix is searched anywhere in the name, and "attr_" is checked first unless another
    // prefix occurs before it. Parts 1 to 4 are bean, app, fbo and attribute name, and part 5 is the type.
    if(name != null && name.indexOf("attr_") != -1 && !precedes(name, "action_", "attr_") && !precedes(name, "selector_", "attr_"))
    {
      try
      {
        // For "attr_bean_app_fbo_title_text" the parts are "attr", "bean", "app", "fbo", "title",
        // "text". The parse error is swallowed, so a shorter name keeps the fields set before the
        // missing part; value is set only after the four names are read.
        String as[] = FTools.splitIt(name, "_");
        fbobeanname = as[1];
        appname = as[2];
        fboname = as[3];
        attributename  = as[4];
        this.value = value;
        type = as[5];
      } catch(Exception exception) {}
    } else if(name != null && name.indexOf("action_") != -1)
    {
      try
      {
        // Action names carry one more part: part 5 is the action and part 6 the type, as in
        // "action_bean_app_fbo_title_save_text".
        String as1[] = FTools.splitIt(name, "_");
        fbobeanname = as1[1];
        appname = as1[2];
        fboname = as1[3];
        attributename = as1[4];
        this.value = value;
        action = as1[5];
        type = as1[6];
      } catch(Exception exception1){}
    } else if(name != null && name.indexOf("selector_") != -1)
    {
      try
      {
        // Selector names are laid out like action names, with part 5 stored as the action.
        String as2[] = FTools.splitIt(name, "_");
        fbobeanname = as2[1];
        appname = as2[2];
        fboname = as2[3];
        attributename = as2[4];
        this.value = value;
        action = as2[5];
        type = as2[6];
      } catch(Exception exception2) {}
    }
  }

	public FJspFboAttributeValue(String fbobeanname, String appname, String fboname, String attrname, String attrtype, String attrvalue)
	{
		this.fbobeanname = fbobeanname;
		this.attributename = attrname;
		this.fboname = fboname;
		this.appname = appname;
		this.value = attrvalue;
		this.type = attrtype;
	}




	private static boolean precedes(String name, String other, String prefix)
	{
		int i = name.indexOf(other);
		// False when other does not occur; when prefix is absent its index is -1, so the result is
		// also false.
		return i != -1 && i < name.indexOf(prefix);
	}

	/// public methods

	public String getName()
	{
		if(this.name!=null)
		{
			return this.name;
		} else
		{
			// Null fields become empty strings. A non-empty action switches the prefix to
			// "action_" and adds its own part, giving "action_bean_app_fbo_title_save_text"
			// instead of "attr_bean_app_fbo_title_text". The "selector_" form is never produced
			// here.
			String s = "attr_";
			String attrname = getAttributename();
			if(attrname == null) attrname = "";
			String beanname = getFbobeanname();
			if(beanname == null) beanname = "";
			String an = getAppname();
			if(an == null) an = "";
			String fn = getFboname();
			if(fn == null) fn = "";
			String attrtype = getType();
			if(attrtype == null) attrtype = "";
			String act = getAction();
			if(act == null || act.length() == 0) act = ""; else
			{
				act = "_" + act;
				s = "action_";
			}
			return s + beanname + "_" + an + "_" + fn + "_" + attrname + act+ "_" + attrtype;
		}

	}

  public void setFbobeanname(String fbobeanname)
  {
    this.fbobeanname = fbobeanname;
  }

  public void setFboname(String fboname)
  {
    this.fboname = fboname;
  }

  public void setAttributename(String attributename)
  {
    this.attributename = attributename;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setAppname(String appname)
  {
    this.appname = appname;
  }

  public void setName(String name)
  {
    this.name = name;
  }

 public void setFlags(long flags){this.flags = flags;}

	public void setFboSetCode(long fboSetCode){this.fboSetCode = fboSetCode;}

	public void setDependedFboName(String depfboname) { dependedFboName = depfboname; }

	public void setDependedAppName(String depappname) { dependedAppName = depappname; }

	public void setAction(String act){action = act; }

  /// Accessor methods

	public String getFbobeanname(){	return fbobeanname; }

	public String getFboname(){	return fboname; }

	public String getAttributename(){	return attributename; }

	public String getValue(){	return value; }

	public String getType(){	return type; }

	public String getAppname(){	return appname; }

  public long getFlags(){	return flags;}

	public long getFboSetCode(){	return fboSetCode; }

	public String getDependedFboName(){return dependedFboName; }

	public String getDependedAppName(){	return dependedAppName; }

	public String getAction(){return action; }


  public Object clone(){
    Object copy = null;
    try {
      // A shallow field copy; the method returns null if cloning throws.
      copy = super.clone();
    } catch( Exception e ){
      System.out.println( "FJspFboAttributeValue: clone: "+e.getMessage() );
      e.printStackTrace();
    }
    return copy;
  }


	/// variables

  protected String name;
  protected String appname;
  protected String fbobeanname;
  protected String fboname;
  protected String attributename;
  protected String type;
  protected String value;
  private long flags;
  private long fboSetCode;
	private String dependedFboName;
	private String dependedAppName;
  private String action;

}
