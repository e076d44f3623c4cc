/*
 * Copies JavaBean-style properties between two objects by reflection. For every set-prefixed
 * method on the destination, it looks for a matching get- or is-prefixed method on the source,
 * reads that value and passes it to the setter. The static and instance setBean/getBean forms all
 * go through copyProperties and differ only in which object is read and which is written. Read
 * failures skip the property silently, while write failures are logged and copying goes on.
 */
package com.quavizo.mable.jsp.util;

import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FInvocator;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * This object copies properties from a source bean to a target bean.
 */

public class FBeanSetter{

   private Object bean;
   private Object source;
  
   public FBeanSetter(Object bean,Object source) {
	   this.source=source;
	   this.bean=bean;
   }

   public FBeanSetter() {
 }
   
   public static Object setBean(Object bean,Object source) {
        return copyProperties(bean, source,bean);
    }
    
    public Object setBean() {
        return copyProperties(bean, source,bean);
    }

    /**
     * Runs in the opposite direction to setBean(): it reads bean's getters, writes into source and
     * returns source.
     */
    public Object getBean() {
        return copyProperties(source, bean,bean);
    }

    public static Object getBean(Object bean, Object destination) {
        return copyProperties(destination, bean,bean);
    }


    private static Object copyProperties(Object destination, Object source,Object bean) {
        Vector<Method> methods = FInvocator.getMethods(destination, "set");
        Vector gets = FInvocator.getMethods(source,    "get");
        Vector is   = FInvocator.getMethods(source,    "is");

        for(int i=0, s=methods.size(); i<s; i++){
        	Method met = (Method)methods.elementAt(i);
        	//lookup getter:
        	Method getter = FInvocator.getMethod(gets, "g" + met.getName().substring(1) );
        	// With no get-prefixed match, an is-prefixed getter is tried, so setActive looks for
        	// isActive.
        	if(getter==null)
        		getter = FInvocator.getMethod(is, "is" + met.getName().substring(3) );
        	Object value = null;
        	Object[] params = new Object[] { };
        	try{
        		// If the getter call throws, this setter is skipped, so the destination keeps its
        		// current value for that property.
        		value = FInvocator.invoke(source, getter, params);
        	}catch(Exception ex){
        		//silently ignore exception (no getter, NPE etc.)
        		continue;
        	}
           
            try{
            	//invoke setter:
            	Object[] psq = new Object[]{ value };
            	FInvocator.invoke(destination, met, psq);
            }catch(Exception ex){
                // Logs the failed setter together with the value's class (or null), then moves on
                // to the next setter.
                FDEBUG.exception(ex,"Unable to parse bean properties from '"+source.getClass().getName()+"' " +
                			"to bean '"+destination.getClass().getName()+"' setter:"+met.getName()+" value type: "
                											+(value==null ? "null" : value.getClass().getName())+" value: "+value);
                    }
       	}
        
       

        return destination;

    }

    /**
     * propertyName is appended as given, so "Name" targets setName. A failed call is only logged,
     * and the same bean is returned either way.
     */
    public static Object setProperty(Object bean, String propertyName, Object value) {
        Vector setters = FInvocator.getMethods(bean, "set");
        Method set = FInvocator.lookUpMethod(setters, "set"+propertyName);
        Object[] valueparam = new Object[]{ value };
        try{
            FInvocator.invoke(bean, set, valueparam);
        }catch(Exception ex){
            FDEBUG.exception(ex,"Unable to set bean's property '"+propertyName+"' with the value '"+value+"'");
        }
        return bean;
    }

     /**
      * Returns null when the getter call throws.
      */
     public static Object getProperty(Object bean, String propertyName) {
        Vector setters = FInvocator.getMethods(bean, "get");
        Method m = FInvocator.lookUpMethod(setters, "get"+propertyName);
        Object[] params = new Object[] { };
         Object result=null;
        try{
            result = FInvocator.invoke(bean, m, params);
        }catch(Exception ex){
            FDEBUG.exception(ex,"Unable to get property '"+propertyName+"'");
        }
        return result;
    }


    


}
