/*
 * Holds the settings of one named mail account for sending and fetching mail, as plain properties
 * with defaults for protocols, ports and retry count. Every setter overwrites its field as given,
 * null included, and no value is checked or converted. clone returns a shallow copy after a trace
 * line, so the copy shares its strings with the original.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

/**
 * Named mail accounts parser
 */
public class FMailParser implements	 FNameInterface
                                ,Serializable
                                ,Cloneable
                                ,FCloneInterface {
    /**
     * Protocols are plain strings with defaults "smtp" (the name JavaMail knows) and "POP3".
     * Nothing here checks them.
     */
    private String sendprotocol = "smtp";
    /**
     * Upper-case default, unlike the lower-case send default; nothing here normalises case, so
     * readers see the strings exactly as stored.
     */
    private String getprotocol = "POP3";
    private String sendserver;
    private String getserver;
    private String user;
    private String address;
    private String reply;
    private String account;
    private String password;
    private String signature;
    /**
     * Ports are kept as strings, so readers must parse them; the defaults 25, 110 and 143 are the
     * standard SMTP, POP3 and IMAP ports.
     */
    private String smtpport = "25";
    private String popport = "110";
    private String imapport = "143";
    private String name;
    /**
     * Default of three; setAttempts accepts any int, zero or negative included.
     */
    private int attempts = 3;
    /**
     * False until set; several accounts may all carry the flag, as nothing here compares them.
     */
    private boolean defaultConnection=false;

    /**
     * Parser constructor 
     */
    public FMailParser() {
    }

    /**
     * Copy mail client settings parser object. It does not create a copy of all nested objects.
     */
    public Object clone(){
    	FDEBUG.trace("FMailParser: clone:");
    	Object result=null;
    	try{
           // Works because the class implements Cloneable; fields are copied, not the strings they
           // point to.
           result = super.clone();
    	}
    	catch(Exception ex){
            //ignore
    	}
        // Null only if super.clone threw, which the empty catch swallows.
        return result;
    }
    
    /**
     * Passing null replaces the smtp default with null rather than restoring it.
     */
    public void setSendprotocol(String sendprotocol) {
        this.sendprotocol = sendprotocol;
    }
  
    public void setGetprotocol(String getprotocol) {
        this.getprotocol = getprotocol;
    }
  
    public void setSendserver(String sendserver) {
        this.sendserver = sendserver;
    }
  
    public void setGetserver(String getserver) {
        this.getserver = getserver;
    }
  
    public void setUser(String user) {
        this.user = user;
    }
  
    public void setAddress(String address) {
        this.address = address;
    }
  
    public void setReply(String reply) {
        this.reply = reply;
    }
  
    public void setAccount(String account) {
        this.account = account;
    }
  
    /**
     * Kept and returned in plain text, as given.
     */
    public void setPassword(String password) {
        this.password = password;
    }
  
    public void setSignature(String signature) {
        this.signature = signature;
    }
  
    /**
     * No check that the value is a number; a non-numeric port is stored as is.
     */
    public void setSmtpport(String smtpport) {
        this.smtpport = smtpport;
    }
  
    public void setPopport(String popport) {
        this.popport = popport;
    }
  
    public void setImapport(String imapport) {
        this.imapport = imapport;
    }
  
    public void setName(String name) {
        this.name = name;
    }
  
    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }
 
    public void setDefaultConnection(boolean defaultConnection){
        this.defaultConnection=defaultConnection;
    }
    
    public String getSendprotocol() {
        return this.sendprotocol;
    }
  
    public String getGetprotocol() {
        return this.getprotocol;
    }
  
    public String getSendserver() {
        return this.sendserver;
    }
  
    public String getGetserver() {
        return this.getserver;
    }
  
    public String getUser() {
        return this.user;
    }
  
    public String getAddress() {
        return this.address;
    }
  
    public String getReply() {
        return this.reply;
    }
  
    public String getAccount() {
        return this.account;
    }
  
    public String getPassword() {
        return this.password;
    }
  
    public String getSignature() {
        return this.signature;
    }
  
    public String getSmtpport() {
        return this.smtpport;
    }
  
    public String getPopport() {
        return this.popport;
    }
  
    public String getImapport() {
        return this.imapport;
    }
  
    public String getName() {
        return this.name;
    }
  
    public int getAttempts() {
        return this.attempts;
    }
    
   public boolean isDefaultConnection() {
       return this.defaultConnection;
   }

}
