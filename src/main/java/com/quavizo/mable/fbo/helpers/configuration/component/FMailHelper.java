/*
 * Turns one mail element's XML into an FMailParser. The name and default flag come from the
 * element's own attributes. Each setting, such as protocols, servers, ports, address and account,
 * comes from the value attribute of the first matching child element, with the construction-time
 * prefix put before each tag name. Settings whose child is missing or empty are not set, so the
 * parser keeps whatever values it starts with.
 */
package com.quavizo.mable.fbo.helpers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FMailParser;
import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * Helper for FMailParser class. 
 */
public class FMailHelper {
    private String xml;
    private String prefix;
    /** Constructor 
     * @param xml FXML text to be parsed.
     * @param prefix FXML prefix for tags or null if there is none.*/
    public FMailHelper(String xml,String prefix) {
        this.xml=xml;
        this.prefix=prefix;
        if(this.prefix==null) this.prefix="";
    }
    //build a mail parser from the XML, or null if there is no XML
    public FMailParser getConnection() throws RemoteException, FException {
        if(xml==null) return null;
        FMailParser tempmail=new FMailParser();
        tempmail.setName(FXMLTools.getValueOfXMLTagParameter(xml,"name"));
        String s=FXMLTools.getValueOfXMLParameter(xml,prefix+"SENDPROTOCOL",0,"value");
        if(s!=null&&s.length()>0) tempmail.setSendprotocol(s);
        s=FXMLTools.getValueOfXMLParameter(xml,prefix+"GETPROTOCOL",0,"value");
        if(s!=null&&s.length()>0) tempmail.setGetprotocol(s);
        s=FXMLTools.getValueOfXMLParameter(xml,prefix+"SENDSERVER",0,"value");
        if(s!=null&&s.length()>0) tempmail.setSendserver(s);
        s=FXMLTools.getValueOfXMLParameter(xml,prefix+"GETSERVER",0,"value");
        if(s!=null&&s.length()>0) tempmail.setGetserver(s);
        s=FXMLTools.getValueOfXMLParameter(xml,prefix+"ADDRESS",0,"value");
        if(s!=null&&s.length()>0) tempmail.setAddress(s);
        s=FXMLTools.getValueOfXMLParameter(xml,prefix+"REPLY",0,"value");
        if(s!=null&&s.length()>0) tempmail.setReply(s);
        s=FXMLTools.getValueOfXMLParameter(xml,prefix+"ACCOUNT",0,"value");
        if(s!=null&&s.length()>0) tempmail.setAccount(s);
        s=FXMLTools.getValueOfXMLParameter(xml,prefix+"SMTPPORT",0,"value");
        if(s!=null&&s.length()>0) tempmail.setSmtpport(s);
        s=FXMLTools.getValueOfXMLParameter(xml,prefix+"POPPORT",0,"value");
        if(s!=null&&s.length()>0) tempmail.setPopport(s);
        s=FXMLTools.getValueOfXMLParameter(xml,prefix+"IMAPPORT",0,"value");
        if(s!=null&&s.length()>0) tempmail.setImapport(s);
        s=FXMLTools.getValueOfXMLParameter(xml,prefix+"ATTEMPTS",0,"value");
        // A present attempts value that is not an integer leaves the count at 3, while a missing
        // one leaves the parser's own attempts untouched.
        if(s!=null&&s.length()>0) {
            int i=3;
            try{
                i=Integer.parseInt(s);
            }
            catch(Exception e){}
            tempmail.setAttempts(i);
        }
        // User, password and signature are set unconditionally, without the empty-check used
        // above, after passing through unescapeUnicode.
        tempmail.setUser(FJspHTMLEncoder.unescapeUnicode(FXMLTools.getValueOfXMLParameter(xml,prefix+"USER",0,"value")));
        tempmail.setPassword(FJspHTMLEncoder.unescapeUnicode(FXMLTools.getValueOfXMLParameter(xml,prefix+"PASSWORD",0,"value")));	
        // The signature is taken from the body text of the SIGNATURE element at index 0 rather
        // than from a value attribute.
        tempmail.setSignature(FJspHTMLEncoder.unescapeUnicode(FXMLTools.getXMLTagBodyValue(FXMLTools.getXMLTagElementBody(xml,prefix+"SIGNATURE", 0))));
        String defcon=FXMLTools.getValueOfXMLTagParameter(xml,"default");
        // The default flag is only set when the attribute has text; Boolean.valueOf then yields
        // true only for "true" in any letter case.
        if(defcon!=null&&defcon.length()>0){
            tempmail.setDefaultConnection(Boolean.valueOf(defcon));
        }
        return tempmail;
    }      
}
