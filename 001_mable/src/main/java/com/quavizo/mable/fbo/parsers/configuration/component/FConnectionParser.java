/*
 * Holds one database connection entry read from configuration: name, connection string, user,
 * password, driver, a limit and a default flag, each with a plain getter and setter.
 * FConnectionSet stores these entries and returns the first one whose default flag is set.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FConnectionParser implements FNameInterface, Serializable, Cloneable, FCloneInterface {

    private String name, connectionstring, user, password, driver;
    /**
     * Stays 0 unless setLimit is called; any int is accepted.
     */
    private int limit;
    /**
     * Read by FConnectionSet.getDefaultConnection. Several entries may be true, and only the first
     * in collection order is returned.
     */
    private boolean defaultConnection = false;

    /**
     * Shallow copy through Object.clone, which does not throw because the class implements
     * Cloneable. All fields are strings or primitives, so a setter on the copy leaves the original
     * unchanged.
     */
    public Object clone() {
        FDEBUG.trace("[FConnectionParser: clone:]");
        Object object = null;
        try {
            object = super.clone();
        } catch (Exception e) { }
        return object;
    }

    public void setName(String value) {
        this.name = value;
    }
    
    public void setLimit(int value) {
        this.limit = value;
    }
    
    public void setConnectionstring(String value) {
        this.connectionstring = value;
    }
    
    public void setUser(String value) {
        this.user = value;
    }
    
    public void setPassword(String value) {
        this.password = value;
    }
    
    public void setDriver(String value) {
        this.driver = value;
    }
    
    public void setDefaultConnection(boolean value) {
        this.defaultConnection = value;
    }
    
    public String getName() {
        return this.name;
    }
    
    public int getLimit() {
        return this.limit;
    }
    
    public String getConnectionstring() {
        return this.connectionstring;
    }
    
    public String getUser() {
        return this.user;
    }
    
    public String getPassword() {
        return this.password;
    }

    public String getDriver() {
        return driver;
    }
    
    public boolean isDefaultConnection() {
        return this.defaultConnection;
    }
}
