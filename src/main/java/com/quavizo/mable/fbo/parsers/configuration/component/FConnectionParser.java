/*
 * Holds one named connection's settings as plain properties, each set and read back one to one
 * with no check or conversion. clone returns a shallow copy after logging a trace line.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

/**
 * Connections parser
 */
public class FConnectionParser implements	FNameInterface
								 			,Serializable
                                            ,Cloneable
    										,FCloneInterface{
    private String name;
    /**
     * An int with no initializer, so it reads 0 until setLimit is called; any value, negative
     * included, is accepted.
     */
    private int limit;
    private String connectionstring;
    private String user;
    private String password;
    private String driver;
    /**
     * Nothing here stops several connections from all being flagged default.
     */
    private boolean defaultConnection=false;

    /**
     * Parser constructor 
     */
    public FConnectionParser() {
    }

    /**
     * Copy connection parser object. It does not create a copy of all nested objects.
     */
     public Object clone(){
         FDEBUG.trace("[FConnectionParser: clone:]");
         Object result=null;
         try{
            // Object.clone succeeds because the class implements Cloneable and copies each field;
            // the strings are shared, which is harmless as they are immutable.
            result = super.clone();
         }
         catch(Exception ex){
             //ignore
         }
        // Null only if super.clone threw, which the empty catch hides.
        return result;
     }
    
    /**
     * Setter: connection name
     * @param name Connection name
     * @see FNameInterface
     */
    public void setName(String name) {
        this.name = name;
    }
  
    /**
     * Setter: connection limit 
     * @param limit Connection limit 
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
  
    /**
     * The parameter is camel-cased, but by getter and setter name the property is
     * connectionstring.
     */
    public void setConnectionstring(String connectionString) {
        this.connectionstring = connectionString;
    }
  
    public void setUser(String user) {
        this.user = user;
    }
  
    public void setPassword(String password) {
        // Kept and returned exactly as given, in plain text.
        this.password = password;
    }
  
    public void setDriver(String driver) {
        this.driver = driver;
    }
  
    public void setDefaultConnection(boolean defaultConnection) {
        this.defaultConnection = defaultConnection;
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
        return this.driver;
    }
  
   public boolean isDefaultConnection() {
       return this.defaultConnection;
   }

}
