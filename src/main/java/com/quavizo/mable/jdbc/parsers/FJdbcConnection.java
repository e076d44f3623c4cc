/*
 * Pairs a java.sql.Connection with the FConnectionParser it was opened from and copies the
 * parser's name for log messages. commit, rollback and close each act only on a non-null, open
 * connection and log failures with that name instead of throwing, since every Exception is caught
 * inside them.
 */
package com.quavizo.mable.jdbc.parsers;

import com.quavizo.mable.fbo.parsers.configuration.component.FConnectionParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.sql.Connection;

public class FJdbcConnection implements FNameInterface, Serializable{

	private Connection connection;
	private FConnectionParser connectionInfo;
	private String name;
	
	public FJdbcConnection(Connection connection, FConnectionParser infoParser){
		this.connection =connection;
		this.connectionInfo= infoParser;
		// infoParser must not be null, since its name is read here; a later setConnectionInfo does
		// not refresh name.
		this.name = infoParser.getName();		
	}

	public void commit(){
    	FDEBUG.trace();
        try{
        	// The outer catch covers isClosed, which can itself throw SQLException; the inner one
        	// covers the commit call.
        	if ((this.connection != null) && !this.connection.isClosed()){
        		try{
        			this.connection.commit();
        		}catch(Exception e){
        			FDEBUG.exception(e, " name="+this.name);
        		}
        	}                
        }catch(Exception e){
            FDEBUG.exception(e," name="+this.name);
        }
    }

    public void rollback(){
    	FDEBUG.trace();
        try{
            if ((this.connection != null) && !this.connection.isClosed()){
            	try{
            		this.connection.rollback();
            	}catch(Exception e){
            		FDEBUG.exception(e,  " name="+this.name);
            	}                
            }
        }catch(Exception e){
            FDEBUG.exception(e, " name="+this.name);
        }
    }

    public void close(){
    	FDEBUG.trace();
        try{
            if ((this.connection != null) && !this.connection.isClosed()){
            	try{
            		this.connection.close();
            	}catch(Exception e){
            		FDEBUG.exception(e, " name="+this.name);
            	}                
            }
        }catch(Exception e){
            FDEBUG.exception(e, " name="+this.name);
        }
    }

    public Connection getConnection(){
    	return this.connection;
    }
    
    public FConnectionParser getConnectionInfo(){
    	return this.connectionInfo;
    }
    
    public String getName(){
    	return this.name;
    }
    
    /**
     * Replacing the connection leaves connectionInfo and name unchanged.
     */
    public void setConnection(Connection connection){
    	this.connection = connection;
    }
    
    public void setConnectionInfo(FConnectionParser connectionInfo){
    	this.connectionInfo = connectionInfo;
    }
    
    public void setName(String name){
    	this.name =name;
    }
}
