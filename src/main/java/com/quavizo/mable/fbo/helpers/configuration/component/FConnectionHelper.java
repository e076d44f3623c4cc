/*
 * Turns one connection element's XML into an FConnectionParser. The name, default and limit
 * attributes come from the element's own tag. Server, user, password and driver come from the
 * value attribute of the first matching child element, each tag name carrying the prefix fixed at
 * construction.
 */
package com.quavizo.mable.fbo.helpers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FConnectionParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * Helper for FConnection class. 
 */
public class FConnectionHelper {
    private String xml;
    private String prefix;
    /** Constructor 
     * @param xml FXML text to be parsed.
     * @param prefix FXML prefix for tags or null if there is none.*/
    public FConnectionHelper(String xml,String prefix) {
        this.xml=xml;
        this.prefix=prefix;
        if(this.prefix==null) this.prefix="";
    }
    //build a connection parser from the XML, or null if there is no XML
    public FConnectionParser getConnection() throws RemoteException, FException {
        FDEBUG.trace();
        // A null XML gives a null result instead of an empty parser, so callers must check for
        // null.
        if(xml==null) return null;
        FConnectionParser tempconnection=new FConnectionParser();
        String conname=FXMLTools.getValueOfXMLTagParameter(xml,"name");
        String defcon=FXMLTools.getValueOfXMLTagParameter(xml,"default");
        String ss=FXMLTools.getValueOfXMLTagParameter(xml,"limit");
        // The limit falls back to 10 whenever parsing fails, including a missing attribute, since
        // Integer.parseInt throws on null as well as on text like "ten".
        int intlimit;
        try{
            intlimit=Integer.parseInt(ss);
        }
        catch(Exception e){
            intlimit=10;
        }
        String server=FXMLTools.getValueOfXMLParameter(xml,prefix+"SERVER",0,"value");
        String user=FXMLTools.getValueOfXMLParameter(xml,prefix+"USER",0,"value");
        String password=FXMLTools.getValueOfXMLParameter(xml,prefix+"PASSWORD",0,"value");
        String driver=FXMLTools.getValueOfXMLParameter(xml,prefix+"DRIVER",0,"value");                        
        tempconnection.setName(conname);
        tempconnection.setPassword(password);
        tempconnection.setConnectionstring(server);
        tempconnection.setUser(user);
        tempconnection.setLimit(intlimit);
        tempconnection.setDriver(driver);
        // The default flag is set only when the attribute has text; otherwise the parser keeps its
        // own value.
        if(defcon!=null&&defcon.length()>0){
            tempconnection.setDefaultConnection(Boolean.valueOf(defcon));
        }            
        return tempconnection;        
    }    
}
