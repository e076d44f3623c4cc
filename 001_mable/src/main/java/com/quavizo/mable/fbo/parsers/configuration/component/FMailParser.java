/*
 * Holds one mail account entry from configuration: protocols, servers, ports, credentials, address
 * fields, a retry count and a default flag, each with a getter and setter, plus a shallow clone.
 * FMailSet stores these entries and returns the first one flagged as default. Ports are kept as
 * strings, so a caller that needs a number has to convert them.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FMailParser implements FNameInterface, Serializable, Cloneable, FCloneInterface {

    /**
     * Defaults to "SMTP", and the get protocol below to "POP3". The setters replace them with any
     * string, with no check against a fixed list.
     */
    private String sendprotocol = "SMTP";
    private String getprotocol = "POP3";
    /**
     * Server, user, address, reply, account, password and signature have no default and stay null
     * until their setters are called.
     */
    private String sendserver;
    private String getserver;
    private String user;
    private String address;
    private String reply;
    private String account;
    private String password;
    private String signature;
    /**
     * Ports default to the standard numbers for SMTP 25, POP3 110 and IMAP 143, held as text. A
     * setter can store any string here, including one that is not a number.
     */
    private String smtpport = "25";
    private String popport = "110";
    private String imapport = "143";
    private String name;
    /**
     * Defaults to 3; setAttempts accepts any int, including zero or a negative value, without
     * checking.
     */
    private int attempts = 3;
    /**
     * Read by FMailSet.getDefaultConnection, which returns the first entry in collection order
     * with this flag set.
     */
    private boolean defaultConnection = false;

    /**
     * Shallow copy through Object.clone, which does not throw because the class implements
     * Cloneable. Every field is a string or primitive, so a setter on the copy leaves the original
     * unchanged.
     */
    public Object clone() {
        FDEBUG.trace("FMailParser: clone:");
        Object object = null;
        try {
            object = super.clone();
        } catch (Exception e) { }
        return object;
    }

    public void setSendprotocol(String value) {
        this.sendprotocol = value;
    }

    public void setGetprotocol(String value) {
        this.getprotocol = value;
    }

    public void setSendserver(String value) {
        this.sendserver = value;
    }

    public void setGetserver(String value) {
        this.getserver = value;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public void setReply(String value) {
        this.reply = value;
    }

    public void setAccount(String value) {
        this.account = value;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public void setSignature(String value) {
        this.signature = value;
    }

    /**
     * Stored as given; nothing here parses or validates the value.
     */
    public void setSmtpport(String value) {
        this.smtpport = value;
    }

    public void setPopport(String value) {
        this.popport = value;
    }

    public void setImapport(String value) {
        this.imapport = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * No range check: 0 or a negative count is stored as is.
     */
    public void setAttempts(int value) {
        this.attempts = value;
    }

    public void setDefaultConnection(boolean value) {
        this.defaultConnection = value;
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
