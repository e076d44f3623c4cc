package com.quavizo.mable.jsp.beans;

import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * Holds named FJspFboAttributeValue entries. getName and setName handle this bean's own name, not
 * an attribute's.
 */
public class FJspAttrSynchBean implements FNameInterface,Cloneable,Serializable {
  private FNamedVector attributes = new FNamedVector();
  private String name;

  public FJspAttrSynchBean() {
  }
  
  //Ekki setelement þar sem þá eyðis sjálfkrafa almenn element
  public void addAttribute(FJspFboAttributeValue val)  {
    // When the name already exists, the new value is inserted at that position ahead of the old
    // one, so both stay in the vector. A failed lookup counts as not found.
    int id = -1;
    try {
      id = attributes.ifNamedElement(val.getName());
    } catch(Exception e) {
    }
    if(id==-1)
      attributes.add(val);
    else 
      attributes.add(id,val);
  }//addAttribute
  /**
   * Any exception from the lookup gives false.
   */
  public boolean isAttribute(String name) {
    boolean istrue=false;
    try {
      return attributes.isNamedElement(name);
    } catch(Exception e) {
    }
    return istrue;
  }//issattribute
  /**
   * Replaces the entry in place when its name exists, otherwise appends it through addAttribute.
   */
  public void setAttribute(FJspFboAttributeValue val) {
    //set ef ekki ennþá inni...
    int id = -1;
    try {
      id = attributes.ifNamedElement(val.getName());
      if(id==-1) {
        addAttribute(val);
      }
      else {
        attributes.set(id,val);
      }
    } catch(Exception e) {
      FDEBUG.exception(e);
    }
    
   }
  /**
   * Any exception is logged and gives null.
   */
  public FJspFboAttributeValue getAttribute(int id) {
    try {
      return (FJspFboAttributeValue) attributes.get(id);
    } catch(Exception e) {
      FDEBUG.exception(e);
    }
    return null;
  }
  public FJspFboAttributeValue getAttribute(String name) {
    try {
      return (FJspFboAttributeValue) attributes.getNamed(name);
    } catch(Exception e) {
      FDEBUG.exception(e);
    }
    return null;
  }
  public void setAttributes(FNamedVector attributes) {
    this.attributes = attributes;
  }
  public void setName(String name) {
    this.name = name;
  }

  public FNamedVector getAttributes() {
    return attributes;
  }

  public String getName() {
    return name;
  }
  //To get a clean container
  public void resetAttributes() {
    // Clears the stored vector itself, so a vector handed to setAttributes is emptied too.
    attributes.clear();
  }
  /**
   * The name is "SynchBean_" plus everything before the first ".jsp" of the request URL.
   * Without ".jsp" the whole URL is used.
   */
  public static String getMakeName(PageContext pc) {
    HttpServletRequest hsr = (HttpServletRequest) pc.getRequest();
    String url = hsr.getRequestURL().toString();
    int jsp = url.indexOf(".jsp");
    return "SynchBean_"+ (jsp != -1 ? url.substring(0,jsp) : url);
  }
  public static String getPageName(PageContext pc) {
    HttpServletRequest hsr = (HttpServletRequest) pc.getRequest();
    String ret;
    String url = hsr.getRequestURL().toString();
    if (url.indexOf(".jsp") != -1) {
      ret = url.substring(0,url.indexOf(".jsp"));
    }
    else {
       ret = hsr.getRequestURI();
    }
    // '/' and ':' become '_', e.g. a URI of "/app/list" gives "_app_list".
    return ret.replace('/','_').replace(':','_');
  }
  
  
  /************************************************************
    * Klónnum öll standard values
    * og klónum undirvectorinn
    ************************************************************/
    public Object clone() {
    // Returns null instead of throwing if super.clone fails. The copy gets attributes.clone()
    // instead of sharing this bean's vector.
    FJspAttrSynchBean val = null;
    try {
      val = (FJspAttrSynchBean) super.clone();
    } catch (Exception e) {
      //Ekki nota exceptions viš verðum aš halda áfram
      return null;
    }
    //Ef viš klónum þá erum viš svona sem næst ArrayList.clone
    FNamedVector attrs = (FNamedVector)this.attributes.clone();
    val.setAttributes(attrs);
    return val;
  }//clone
}
