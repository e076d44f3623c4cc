/*
 * Runs SQL text against the java.sql.Connection inside an FJdbcConnection, using plain Statements.
 * doQuery executes any statement and, when the statement yields a result set, flattens every row
 * into one string using a caller-chosen field separator and line terminator. doInsertUpdate
 * executes a statement and discards its outcome. Each failure is logged with a message built from
 * the query, the configured connection string and the cause, and is then rethrown as
 * FSystemException after the statement is closed; closeQuietly does those closes so that a close
 * error cannot hide the original one. Neither method commits, so transaction handling is left to
 * whoever owns the connection.
 */
package com.quavizo.mable.jdbc.helpers;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.jdbc.parsers.FJdbcConnection;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/*
 * Cette classe contient toutes les opérations nécessaires pour le traitement des requêtes qui peuvent être utilisés par les
 * FBO. Chaque méthode de cette classe doit être une méthode statique et elle doit toujours avoir une carte JDBC en
 * argument.
 */
public final class FJdbcOperationHelper
{

    public static String doQuery(String query, FJdbcConnection connection) throws RemoteException, FException
    {
        // An empty separator and terminator concatenate every value with nothing between them, so
        // rows (a,b) and (c,d) come back as abcd.
        return FJdbcOperationHelper.doQuery(query, connection, "", "");
    }

    /**
     * lineCature ends each row, and linearFormat is written before every value and once more after
     * a row's last value; the result is empty for statements that return no result set.
     */
    public static String doQuery(String query,
                                 FJdbcConnection connection,
                                 String lineCature,
                                 String linearFormat) throws RemoteException, FException
    {

        FDEBUG.trace(" query=" + query);

        String errorMessage = "";
        Statement stmt = null;

        StringBuffer resultBuffer = new StringBuffer();

        try
        {
            // A failure to create the statement is reported before the main try, so there is no
            // statement to close.
            stmt = connection.getConnection().createStatement();
        }
        catch (Exception e)
        {
            String errorMessage1 = "";

            errorMessage1 = FMessageUtils.getMessage("exception",
                                                     new String[] {query, connection.getConnectionInfo().getConnectionstring(), e.getMessage()});

            FDEBUG.exception(e, errorMessage1);

            throw new FSystemException(errorMessage1, e);
        }

        try
        {

            // Variables du ResultSet s'il y a lieu
            ResultSet rs = null;
            ResultSetMetaData rsmd = null;

            boolean isResultSet = false;
            int rowCount = 0;
            int updateCount = 0;

            try
            {
                // execute accepts any SQL; true means the first result is a ResultSet, while false
                // means an update count or no result, in which case no text is produced.
                isResultSet = stmt.execute(query);
            }
            catch (NullPointerException e)
            {
                // A failure closes the statement before wrapping; if that close itself throws, the
                // SQLException leaves this catch and is handled by the outer SQLException catch.
                stmt.close();

                errorMessage = FMessageUtils.getMessage("exception",
                                                        new String[] {query, connection.getConnectionInfo().getConnectionstring(), e.getMessage()});

                FDEBUG.exception(e, errorMessage);

                throw new FSystemException(errorMessage, e);
            }
            catch (Exception e)
            {
                stmt.close();

                errorMessage = FMessageUtils.getMessage("exception",
                                                        new String[] {query, connection.getConnectionInfo().getConnectionstring(), e.getMessage()});

                FDEBUG.exception(e, errorMessage);

                throw new FSystemException(errorMessage, e);
            }

            if (isResultSet)
            {
                // Le statement renvoi un ResultSet
                rowCount++;

                try
                {
                    rs = stmt.getResultSet();
                }
                catch (Exception e)
                {
                    stmt.close();

                    errorMessage = FMessageUtils.getMessage("exception",
                                                            new String[] {query, connection.getConnectionInfo().getConnectionstring(), e.getMessage()});

                    FDEBUG.exception(e, errorMessage);

                    throw new FSystemException(errorMessage, e);
                }

                try
                {
                    // If reading the metadata fails, the result set is closed as well before the
                    // statement.
                    rsmd = rs.getMetaData();
                }
                catch (Exception e)
                {
                    if (rs != null)
                        rs.close();

                    stmt.close();

                    errorMessage = FMessageUtils.getMessage("exception",
                                                            new String[] {query, connection.getConnectionInfo().getConnectionstring(), e.getMessage()});

                    FDEBUG.exception(e, errorMessage);

                    throw new FSystemException(errorMessage, e);
                }

                // The column count is read once and reused for every row; JDBC columns are
                // numbered from 1.
                int columnCount = rsmd.getColumnCount();
                String value = "";

                rowCount = 1;

                // loop through the resultset
                while (rs.next())
                {

                    // Boucle à travers les colonnes
                    for (int i = 1; i <= columnCount; i++)
                    {
                        // A column that cannot be read as a string is written as empty instead of
                        // aborting the whole query.
                        try
                        {
                            // Obtenir la valeur
                            value = rs.getString(i);

                        }
                        catch (NullPointerException npe)
                        {
                            // On envoie la valeur par défaut
                            value = "";
                        }
                        catch (Exception exception)
                        {
                            FDEBUG.printStackTrace(exception);
                            // J'enregistre l'information et j'envoi la valeur par défaut
                            value = "";

                        }

                        // SQL NULL also becomes an empty field, so it cannot be told apart from an
                        // empty string in the output.
                        if (value == null)
                            value = "";

                        resultBuffer.append(linearFormat);
                        resultBuffer.append(value);

                    }

                    // Checks the whole buffer, not the current row: with separator | and a newline
                    // terminator, row (1, null) becomes |1|| followed by a newline; the trailing
                    // separator is skipped only while nothing at all has been written.
                    if (resultBuffer.length() > 0)
                        resultBuffer.append(linearFormat);

                    resultBuffer.append(lineCature);

                    rowCount++;
                }

                // Fermer le ResultSet
                try
                {
                    // Errors while closing the result set are only logged; the rows already
                    // collected are still returned.
                    if (rs != null)
                        rs.close();
                }
                catch (Exception e)
                {
                    // Gérer les exceptions
                    FDEBUG.exception(e, FMessageUtils.getMessage("exception",
                                                                 new String[] {query, connection.getConnectionInfo().getConnectionstring(), e.getMessage()}));
                }
            }

            try
            {
                // Moving to the next result also closes the current result set under JDBC rules; a
                // failure here discards the collected text.
                stmt.getMoreResults();
                updateCount = rowCount - 1;
            }
            catch (Exception e)
            {
                stmt.close();

                errorMessage = FMessageUtils.getMessage("exception",
                                                        new String[] {query, connection.getConnectionInfo().getConnectionstring(), e.getMessage()});

                FDEBUG.exception(e, errorMessage);

                throw new FSystemException(errorMessage, e);
            }
        }
        catch (SQLException sqle)
        {
            closeQuietly(stmt);

            errorMessage = FMessageUtils.getMessage("exception",
                                                    new String[] {query, connection.getConnectionInfo().getConnectionstring(), sqle.getMessage()});

            FDEBUG.exception(sqle, errorMessage);

            throw new FSystemException(errorMessage, sqle);
        }
        catch (NullPointerException e)
        {
            closeQuietly(stmt);

            errorMessage = FMessageUtils.getMessage("exception",
                                                    new String[] {query, connection.getConnectionInfo().getConnectionstring(), e.getMessage()});

            FDEBUG.exception(e, errorMessage);

            throw new FSystemException(errorMessage, e);
        }
        catch (Exception e)
        {
            closeQuietly(stmt);

            errorMessage = FMessageUtils.getMessage("exception",
                                                    new String[] {query, connection.getConnectionInfo().getConnectionstring(), e.getMessage()});

            FDEBUG.exception(e, errorMessage);

            throw new FSystemException(errorMessage, e);
        }
        try
        {
            // Reached only on the success path; a failure to close turns an otherwise complete
            // query into an FSystemException.
            stmt.close();
        }
        catch (SQLException sqle2)
        {
            errorMessage = FMessageUtils.getMessage("exception",
                                                    new String[] {query, connection.getConnectionInfo().getConnectionstring(), sqle2.getMessage()});
            FDEBUG.exception(sqle2, errorMessage);
            throw new FSystemException(errorMessage, sqle2);
        }

        return resultBuffer.toString();
    }

    public static void doInsertUpdate(String query, FJdbcConnection connection) throws RemoteException, FException
    {

        FDEBUG.trace(" query=" + query);

        Statement stmt = null;
        String errorMessage = "";

        // Null or blank SQL returns without creating a statement or touching the connection.
        if (query == null || query.trim().length() == 0)
            return;

        try
        {
            stmt = connection.getConnection().createStatement();
        }
        catch (Exception e)
        {
            errorMessage = FMessageUtils.getMessage("exception",
                                                    new String[] {query, connection.getConnectionInfo().getConnectionstring(), e.getMessage()});
            FDEBUG.exception(e, errorMessage + "\r\n");
            throw new FSystemException(errorMessage, e);
        }

        try
        {
            // The boolean result and any update count are ignored, so zero affected rows is not
            // reported.
            stmt.execute(query);

        }
        catch (NullPointerException npe)
        {
            // Only NullPointerException and SQLException from execute are wrapped here.
            closeQuietly(stmt);

            errorMessage = FMessageUtils.getMessage("exception",
                                                    new String[] {query, connection.getConnectionInfo().getConnectionstring(), npe.getMessage()});
            FDEBUG.exception(npe, errorMessage);

            throw new FSystemException(errorMessage, npe);
        }
        catch (SQLException sqle1)
        {
            closeQuietly(stmt);

            errorMessage = FMessageUtils.getMessage("exception",
                                                    new String[] {query, connection.getConnectionInfo().getConnectionstring(), sqle1.getMessage()});
            FDEBUG.exception(sqle1, errorMessage + "\r\n");
            throw new FSystemException(errorMessage, sqle1);
        }

        try
        {
            // As in doQuery, a failed close is reported as an error even though the statement has
            // already run.
            stmt.close();
        }
        catch (SQLException sqle2)
        {
            errorMessage = FMessageUtils.getMessage("exception",
                                                    new String[] {query, connection.getConnectionInfo().getConnectionstring(), sqle2.getMessage()});
            FDEBUG.exception(sqle2, errorMessage + "\r\n");
            throw new FSystemException(errorMessage, sqle2);
        }
    }

    /**
     * Null-safe close used on the error paths; a failure to close is printed and swallowed, so the
     * exception the caller sees is the original one.
     */
    private static void closeQuietly(Statement stmt)
    {
        try
        {
            if (stmt != null)
                stmt.close();
        }
        catch (SQLException e)
        {
            FDEBUG.printStackTrace(e);
        }
    }
}
