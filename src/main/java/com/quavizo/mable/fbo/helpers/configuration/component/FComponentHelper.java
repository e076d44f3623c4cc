/*
 * Builds an FComponent from one component element's XML text. getComponent copies the element's
 * attributes onto a new FComponent and turns persistent, runnable and maxsize into typed values.
 * addSources then walks the nested SOURCE elements, handing each one's text to an FSourceHelper
 * with the same prefix and this component as parent. The XML text and prefix are fixed at
 * construction and shared by both methods.
 */
package com.quavizo.mable.fbo.helpers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponent;
import com.quavizo.mable.util.FConfigurationParserUtils;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * Helper for FComponent class. 
 */
public class FComponentHelper {
    private String xml;
    private String prefix;
    /** Constructor 
     * @param xml FXML text to be parsed.
     * @param prefix FXML prefix for tags or null if there is none. */
    public FComponentHelper(String xml,String prefix) {
        this.xml=xml;
        this.prefix=prefix;
        // A null prefix becomes an empty string, so tag names built later read "SOURCE" rather
        // than "nullSOURCE".
        if(this.prefix==null){this.prefix="";}
    }
    /**
     * Get an FComponent from an XML.
     * @param parentparser The parser containing components.
     * @return FComponent
     * @exception java.rmi.RemoteException
     * @exception com.quavizo.mable.exceptions.FException
     */    
    public FComponent getComponent(Object parentparser) throws RemoteException, FException {
        FDEBUG.trace();
        FComponent tempcomponent=new FComponent();
        tempcomponent.setParentParser(parentparser);
        tempcomponent.setName(FXMLTools.getValueOfXMLTagParameter(xml,"name"));
        tempcomponent.setTransaction(FXMLTools.getValueOfXMLTagParameter(xml, "transaction"));        
        tempcomponent.setType(FXMLTools.getValueOfXMLTagParameter(xml,"type"));
        tempcomponent.setHandler(FConfigurationParserUtils.getHandlerClass(tempcomponent,FXMLTools.getValueOfXMLTagParameter(xml,"handler")));
        // Persistent defaults to true when the attribute is missing or empty. When present,
        // Boolean.valueOf gives true only for "true" in any letter case, so "yes" yields false.
        boolean persistent=true;
        String s=FXMLTools.getValueOfXMLTagParameter(xml,"persistent");
        try{
            if(s!=null&&s.length()>0){
                persistent=Boolean.valueOf(s);
            }
        }
        catch(Exception e){
            persistent=true;            
        }        
        tempcomponent.setPersistent(persistent);
        
        String runnable=FXMLTools.getValueOfXMLTagParameter(xml,"runnable");
        if(runnable!=null&&runnable.length()>0) {
            tempcomponent.setRunnable(new Boolean(runnable));
        }
        
        // Max size stays -1 when the attribute is missing, empty or not an integer; for example
        // "abc" makes parseInt throw and the catch resets it to -1.
        int maxsize=-1;
        s=FXMLTools.getValueOfXMLTagParameter(xml,"maxsize");
        try{
            if(s!=null&&s.length()>0){
                maxsize=Integer.parseInt(s);
            }
        }
        catch(Exception e){
            maxsize=-1;            
        }
        tempcomponent.setMaxsize(maxsize);
        tempcomponent.setGoif(FXMLTools.getValueOfXMLTagParameter(xml, "goif"));
        tempcomponent.setGoifnot(FXMLTools.getValueOfXMLTagParameter(xml,"goifnot"));                
        addSources(tempcomponent);
        return tempcomponent;
    }
    //add sources to the given FComponent object    
    private void addSources(FComponent component) throws RemoteException, FException {
        FDEBUG.trace();
        String componentbody=FXMLTools.getXMLTagBodyValue(xml);
        // The tag count is taken over the whole XML while each element is fetched from the body,
        // with indices starting at 1, so a count of 3 fetches indices 1, 2 and 3.
        int numbertags=FXMLTools.getNumberOfTags(xml,prefix+"SOURCE");
        for(int i=1;i<numbertags+1;i++){
            String source=FXMLTools.getXMLTagElementBody(componentbody,prefix+"SOURCE",i);
            component.addSource(new FSourceHelper(source,prefix).getSource(component));
        }
    }
}
