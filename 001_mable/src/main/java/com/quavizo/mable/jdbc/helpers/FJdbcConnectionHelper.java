/*
 * Opens and holds one JDBC connection described by an FConnectionParser, which is either passed in
 * or built from a driver, limit, URL, user and password. connect() loads the driver class, opens
 * the connection through DriverManager, wraps it in an FJdbcConnection and turns auto-commit off.
 * Work done on it therefore stays pending until commit() or rollback() is called on this helper.
 * The connected flag is set only after all of those steps succeed, and it gates close(); commit()
 * and rollback() check only that a wrapper exists.
 */
package com.quavizo.mable.jdbc.helpers;

import com.quavizo.mable.fbo.parsers.configuration.component.FConnectionParser;
import com.quavizo.mable.jdbc.parsers.FJdbcConnection;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;

import java.sql.DriverManager;

public class FJdbcConnectionHelper
{
    private FJdbcConnection connection = null;
    /**
     * Set true by connect() only after auto-commit has been turned off; close() does nothing while
     * it is false, and close() does not reset it.
     */
    private boolean connected = false;
    FConnectionParser connectionInfoParser = null;


    public FJdbcConnectionHelper(String driver,
                                 int limit,
                                 String connectionString,
                                 String user,
                                 String password)
    {
        FDEBUG.trace(" driver=" + driver);

        // Copies the five arguments into a new parser so that connect() reads the same getters
        // whichever constructor was used.
        connectionInfoParser = new FConnectionParser();

        connectionInfoParser.setDriver(driver);
        connectionInfoParser.setConnectionstring(connectionString);
        connectionInfoParser.setLimit(limit);
        connectionInfoParser.setUser(user);
        connectionInfoParser.setPassword(password);
    }

    public FJdbcConnectionHelper(FConnectionParser connectionInfoParser)
    {
        this.connectionInfoParser = connectionInfoParser ;
    }



    public FJdbcConnection connect()
    {
        FDEBUG.trace();
        try
        {
            // Loading and instantiating the driver class lets it register with DriverManager
            // before getConnection looks for a driver that accepts the URL.
            Class.forName(connectionInfoParser.getDriver()).newInstance();

            connection = new FJdbcConnection(DriverManager.getConnection(connectionInfoParser.getConnectionstring(),connectionInfoParser.getUser(),connectionInfoParser.getPassword()),connectionInfoParser);

            // With auto-commit off, statements run through this connection are not persisted until
            // commit() is called.
            connection.getConnection().setAutoCommit(false);
            connected = true;
        }
        catch (Exception e)
        {
          // The password is masked in the log message
          final String message = FMessageUtils.getMessage("exception", new String[] {
              connectionInfoParser.getConnectionstring(), connectionInfoParser.getUser(), "********", e.getMessage()
          });
          FDEBUG.exception(e, message);
          // Any exception from the steps above ends in a null return; the close attempt runs only
          // when a wrapper exists while connected is still false, and a failure to close is just
          // logged.
          if (connection != null && !connected && connection.getConnection() != null)
            try
            {
              connection.getConnection().close();
            }
            catch (Exception ce)
            {
              FDEBUG.exception(ce) ;
            }
            // Callers must check for null, since the failure has already been logged rather than
            // thrown.
            return null;
        }

        return connection;
    }

    public void close()
    {
        FDEBUG.trace() ;
      // Closes only after a successful connect() and skips a connection that is already closed;
      // errors are logged, not thrown.
      if ( connected )
        try
        {
          if (connection.getConnection() != null && !connection.getConnection().isClosed())
              connection.getConnection().close();
        }
        catch (Exception e)
        {
          FDEBUG.exception(e) ;
        }
    }

    public void commit()
    {
       FDEBUG.trace();

       // Does nothing when there is no connection. Errors are logged and rethrown.
       if ( connection != null )
         try
          {
            connection.commit();
          }
        catch (Exception e)
          {
          FDEBUG.exception(e) ;
          // Wrapped in an unchecked exception so callers see the failure without needing a throws
          // clause.
          throw new RuntimeException(e);
        }
    }

    public void rollback()
    {
       FDEBUG.trace();

       // Unlike commit(), a failed rollback is only logged and never reaches the caller.
       if ( connection != null )
         try
          {
            connection.rollback();
          }
        catch (Exception e)
          {
          FDEBUG.exception(e) ;
        }
    }

    public FJdbcConnection getConnection()
    {
        return connection;
    }

  /**
   * @return the connected
   */
  public boolean isConnected()
  {
    return connected;
  }

  /**
   * @return the connectionInfoParser
   */
  public FConnectionParser getConnectionInfoParser()
  {
    return connectionInfoParser;
  }

  /**
   * @param connection
   *          the connection to set
   */
  public void setConnection(FJdbcConnection connection)
  {
    // Replaces the wrapper without touching connected, so isConnected() and close() may no longer
    // match this connection unless setConnected is also called.
    this.connection = connection;
  }

  /**
   * @param connected
   *          the connected to set
   */
  public void setConnected(boolean connected)
  {
    this.connected = connected;
  }

  /**
   * @param connectionInfoParser
   *          the connectionInfoParser to set
   */
  public void setConnectionInfoParser(FConnectionParser connectionInfoParser)
  {
    this.connectionInfoParser = connectionInfoParser;
  }


}
