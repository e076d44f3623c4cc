/*
 * Turns one source element's XML into an FSourceParser with the given parent. Handler, custom
 * handler and exception names are resolved through FConfigurationParserUtils.getHandlerClass, and
 * the type name becomes an index via getType. Optional flags and the first CLAUSE element's body
 * are set only when present. getType is static and can also map a type name on its own.
 */
package com.quavizo.mable.fbo.helpers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.interfaces.FboConstantsInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.FSourceParser;
import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.util.FConfigurationParserUtils;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * Helper for FSource class. 
 */
public class FSourceHelper {
    private String xml;
    private String prefix;
    
    /** Constructor 
     * @param xml FXML text to be parsed.
     * @param prefix FXML prefix for tags or null if there is none.*/
    public FSourceHelper(String xml,String prefix) {
        this.xml=xml;
        this.prefix=prefix;
        if(this.prefix==null) this.prefix="";
    }

    public FSourceParser getSource(Object parentparser) throws RemoteException, FException {
        FSourceParser tempsource=new FSourceParser();
        tempsource.setParentParser(parentparser);
        tempsource.setHandler(FConfigurationParserUtils.getHandlerClass(tempsource,FXMLTools.getValueOfXMLTagParameter(xml, "handler")));
        tempsource.setCustomhandler(FConfigurationParserUtils.getHandlerClass(tempsource,FXMLTools.getValueOfXMLTagParameter(xml, "customhandler")));
        tempsource.setException(FConfigurationParserUtils.getHandlerClass(tempsource,FXMLTools.getValueOfXMLTagParameter(xml, "exception")));
        tempsource.setMessage(FJspHTMLEncoder.unescapeUnicode(FXMLTools.getValueOfXMLTagParameter(xml, "message")));
        tempsource.setGoif(FXMLTools.getValueOfXMLTagParameter(xml, "goif"));
        tempsource.setGoifnot(FXMLTools.getValueOfXMLTagParameter(xml, "goifnot"));
        String s=FXMLTools.getValueOfXMLTagParameter(xml,"type");
        // An unknown or missing type becomes -1 here, while the raw string is still kept for the
        // name fallback below.
        tempsource.setType(getType(s));
        String sn=FXMLTools.getValueOfXMLTagParameter(xml,"name");
        // The name falls back to the raw type string only when the name lookup returns null, so a
        // source with a type but no name is named after its type.
        if(sn!=null){
            tempsource.setName(sn);
        }
        else{
            tempsource.setName(s);
        }
        tempsource.setConnection(FXMLTools.getValueOfXMLTagParameter(xml,"connection"));
        sn=FXMLTools.getValueOfXMLTagParameter(xml,"smartbind");
        // Each flag is set only when its attribute has text, and new Boolean gives true only for
        // "true" in any letter case.
        if(sn!=null&&sn.length()>0) {
            tempsource.setSmartbind(new Boolean(sn));
        }
        sn=FXMLTools.getValueOfXMLTagParameter(xml,"runnable");        
        if(sn!=null&&sn.length()>0) {
            tempsource.setRunnable(new Boolean(sn));
        }
        sn=FXMLTools.getValueOfXMLTagParameter(xml,"cache");
        if(sn!=null&&sn.length()>0) {
            tempsource.setCache(new Boolean(sn));
        }
        sn=FXMLTools.getValueOfXMLTagParameter(xml,"thisactionname");
        if(sn!=null&&sn.length()>0) {
            tempsource.setThisactionname(new Boolean(sn));
        }
        tempsource.setTransaction(FXMLTools.getValueOfXMLTagParameter(xml, "transaction"));
        tempsource.setNotaction(FXMLTools.getValueOfXMLTagParameter(xml, "notaction"));
        // Only the CLAUSE element at index 1 is used; an empty result leaves the clause unset.
        String clause=FXMLTools.getXMLTagElementBody(xml,prefix+"CLAUSE",1);
        if(clause.length()>0){
            tempsource.setClause(FJspHTMLEncoder.unescapeUnicode(FXMLTools.getXMLTagBodyValue(clause)));
        }        
        return tempsource;
    }  
    
    //index of the type name in source_TypeNames, or -1 if unknown
    public static int getType(String s){
        // Matching ignores case and returns the first hit. A null name matches nothing, since
        // equalsIgnoreCase returns false for null, so it yields -1.
        for(int i=0;i<FboConstantsInterface.source_TypeNames.length;i++){
            if(FboConstantsInterface.source_TypeNames[i].equalsIgnoreCase(s)) return i;
        }
        return -1;
    }    
   
}
