/*
 * Opens and tracks one JDBC connection described by an FConnectionParser, either built from
 * separate arguments or passed in as is. connect loads the driver class, opens the connection
 * through DriverManager, wraps it in FJdbcConnection and turns off auto-commit, so work stays
 * pending until commit or rollback is called. The connected flag records a successful connect and
 * gates close.
 */
package com.quavizo.mable.jdbc.helpers;

import com.quavizo.mable.fbo.parsers.configuration.component.FConnectionParser;
import com.quavizo.mable.jdbc.parsers.FJdbcConnection;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;

import java.sql.DriverManager;

public class FJdbcConnectionHelper {

	FConnectionParser connectionInfoParser;
	private FJdbcConnection   connection; 
	private boolean           connected = false;

	public FJdbcConnectionHelper(String driver,
							   int limit,
							   String connectionstring,
							   String user,
							   String password){
		
		FDEBUG.trace(" driver="+driver);
		// The arguments are copied into a new parser so connect reads them the same way as with
		// the other constructor.
		connectionInfoParser = new FConnectionParser();
		connectionInfoParser.setDriver(driver);
		connectionInfoParser.setConnectionstring(connectionstring);
		connectionInfoParser.setLimit(limit);
		connectionInfoParser.setUser(user);
		connectionInfoParser.setPassword(password);			
	}

	public FJdbcConnectionHelper(FConnectionParser connectionInfo){
		// The parser is stored by reference, so later changes to it affect the next connect.
		this.connectionInfoParser = connectionInfo;		
	}
	
	public FJdbcConnection connect(){
		FDEBUG.trace();
		try{
			// Loading and instantiating the driver class lets it register with DriverManager,
			// which getConnection needs to match the connection string.
			Class.forName(connectionInfoParser.getDriver()).newInstance();									
			connection = new FJdbcConnection(
				DriverManager.getConnection(
					connectionInfoParser.getConnectionstring(), 
					connectionInfoParser.getUser(), 
					connectionInfoParser.getPassword()),
					connectionInfoParser);
			// With auto-commit off, every statement joins one transaction that only commit or
			// rollback ends.
			connection.getConnection().setAutoCommit(false);
		    connected =true;
		}catch(Exception e){
			// the password is masked so it never reaches the log
			FDEBUG.exception(e, FMessageUtils.getMessage("exception", 
					new String[] {connectionInfoParser.getConnectionstring(),
								  connectionInfoParser.getUser(),
								  "****",
								  e.getMessage()}));
			// Any failure returns null and leaves connected false; a connection opened before the
			// failure (e.g. setAutoCommit threw) is closed here.
			if (connection != null && !connected){
				connection.close();
			}
			return null;	
		}
		return this.connection;

	}
	
	public void close(){
		FDEBUG.trace();
		// Only a connection from a successful connect, or one flagged through setConnected(true),
		// is closed here; connected is not cleared afterwards.
		if (connected){
			try{
				if ((connection.getConnection()!= null)&&(!connection.getConnection().isClosed())){
					connection.getConnection().close();
				}
			}catch(Exception e){
				FDEBUG.exception(e);
			}
		}
	}
	
	public void commit(){
		FDEBUG.trace();
		// When no connection has been assigned yet, commit does nothing; the wrapper itself skips
		// a closed connection and logs its own failures.
		if (connection != null){
			try{
				connection.commit();
			}catch(Exception e){
				FDEBUG.exception(e);
				throw new RuntimeException(e);
			}
		}
	}
	
	public void rollback(){
		FDEBUG.trace();
		if (connection != null){
			try{
				connection.rollback();
			}catch(Exception e){
				FDEBUG.exception(e);
			}
		}
	}

	//getters and setters
	public FJdbcConnection getConnection(){
		return this.connection;
	}
	
	public boolean isConnected(){
		return this.connected;
	}
	
	public FConnectionParser getConnectionInfoParser(){
		return this.connectionInfoParser;
	}
	
	public void setConnection(FJdbcConnection connection){
		this.connection = connection;
	}
	
	public void setConnected(boolean state){
		this.connected = state;
	}
	
	public void setConnectionInfoParser(FConnectionParser parser){
		this.connectionInfoParser = parser;
	}

}
