package com.quavizo.mable.fbo.helpers.jdbc;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.Fbo;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.FboValue;
import com.quavizo.mable.fbo.cache.FboLogicCache;
import com.quavizo.mable.fbo.controllers.transactions.FFboTransaction;
import com.quavizo.mable.fbo.helpers.format.FSqlFormatHelper;
import com.quavizo.mable.fbo.helpers.value.FFboAttributeHelper;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponent;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentSet;
import com.quavizo.mable.fbo.parsers.configuration.component.FDataSet;
import com.quavizo.mable.jdbc.helpers.FJdbcOperationHelper;
import com.quavizo.mable.jdbc.parsers.FJdbcConnection;
import com.quavizo.mable.util.FCache;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FTools;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * ziskat pomoci jdbc napojeni SQL selectu data
 * <br>
 * ulozi je do FboSet
 */
public class FFboJdbcHelper
{
    private FFboTransaction transaction = null;

    /**
     * 
     * @param diffTransaction transakcni rezim
     */
    public FFboJdbcHelper(final FFboTransaction diffTransaction)
    {
        this.transaction = diffTransaction;
    }

    /**
     * konstruktor
     */
    public FFboJdbcHelper()
    {};

    /**
     * background operace pro provedeni selectu do FboSet.
     * 
     * @param fboSet FboSet
     * @param databaseConnection - databazove napojeni
     * @param query - prikaz k provedeni
     * @param AliasFields at list sequence, oddelit carkou ","
     * @throws RemoteException transakcni vyjimka
     * @throws FException DAPP FBO vyjimka
     */
    public static void doFboSet(final FboSet fboSet, final FJdbcConnection databaseConnection,
                         final String query, String AliasFields) throws RemoteException, FException
    {
        FDEBUG.trace();
        FDEBUG.log(" query=" + query + " sequence=" + AliasFields + "\nconnection="
            + databaseConnection.getConnectionInfo().getName());
        String[] sequenceFields = null;
        if (AliasFields != null)
        {
            sequenceFields = FTools.splitIt(AliasFields, ",");
        }
        String fieldName = null;
        int rowCounter = 0;
        FDataSet dataSetParserFbo = null;
        FComponentSet component = null;
        FComponent componentRedifined = null;
         
        
        if(fboSet.getFboInfo()!=null)
        {
         try
         {
          dataSetParserFbo = fboSet.getFboInfo().getDataSet("FBO-DESCRIPTER");
          
         }
         catch(Exception e)
         {
             FDEBUG.exception(e,"query ="+query+"\r\n");
         }    
        }
        if (dataSetParserFbo != null)
        {
            try
            {
                component = (FComponentSet)dataSetParserFbo.getComponentSet("ATTRIBUTES");
            }
            catch (Exception e)
            {
                FDEBUG.exception(e, "[FFboJdbcHelper: doFboSet:] \r\n" + query + "\r\n");
            }
        }

        Statement statement = null;
        int nResultSets = 0;
        // vytvorim statement
        try
        {
            statement = (Statement)databaseConnection.getConnection().createStatement();
        }
        catch (Exception ex)
        {
            String s = FMessageUtils.getMessage("exception",
                new String[] { fboSet.getName(),
                	fboSet.getDefaultConnectInfo().getConnectionstring(), query,
                    ex.getMessage()
            });
            FDEBUG.exception(ex, s);
            throw new FSystemException(s, ex);
        }
        // nejprve provedu dotaz
        try
        {
            boolean result;

            try
            {
                result = statement.execute(query);

            }
            catch (NullPointerException ex)
            {

                statement.close();
                statement = null;
                String s = FMessageUtils.getMessage("exception",
                    new String[] { fboSet.getName(),
                    	fboSet.getDefaultConnectInfo().getConnectionstring(), query,
                        ex.getMessage()
                });
                FDEBUG.exception(ex, s);
                throw new FSystemException(s, ex);

            }
            catch (Exception ex)
            {

                statement.close();
                statement = null;
                String s = FMessageUtils.getMessage("exception",
                    new String[] { fboSet.getName(),
                    	fboSet.getDefaultConnectInfo().getConnectionstring(), query,
                        ex.getMessage()
                });
                FDEBUG.exception(ex, s);
                throw new FSystemException(s, ex);

            }
            // zpracuji vysledek dotazu, pokud je to result set
            if (result)
            {
                nResultSets++;

                // prochazim jeden resultset
                ResultSet resultSet = null;
                try
                {
                    resultSet = (ResultSet)statement.getResultSet();

                }
                catch (Exception ex)
                {
                    statement.close();
                    statement = null;
                    String s = FMessageUtils.getMessage("exception",
                        new String[] { fboSet.getName(),
                        	fboSet.getDefaultConnectInfo().getConnectionstring(),
                        	query, ex.getMessage()
                    });
                    FDEBUG.exception(ex, s);
                    throw new FSystemException(s, ex);
                }
                ResultSetMetaData md = null;
                try
                {
                    md = resultSet.getMetaData();

                }
                catch (Exception ex)
                {
                    if (resultSet != null)
                    {
                        resultSet.close();
                        resultSet = null;
                    }
                    statement.close();
                    statement = null;
                    String s = FMessageUtils.getMessage("exception",
                        new String[] { fboSet.getName(),
                        	fboSet.getDefaultConnectInfo().getConnectionstring(),
                        	query, ex.getMessage()
                    });
                    FDEBUG.exception(ex, s);
                    throw new FSystemException(s, ex);
                }
                int columnCount = md.getColumnCount();

                String s = "";
                nResultSets = 1;
                while (resultSet.next())
                {
                    rowCounter++;
                    if (fboSet.getFboInfo().getThreshold() > 0 && 
                        rowCounter>fboSet.getFboInfo().getThreshold())
                    {
                        String message = FMessageUtils.getMessage("warning", 
                            new String[]{fboSet.getName(), 
                            	fboSet.getDefaultConnectInfo().getConnectionstring(), query,
                                "" + fboSet.getFboInfo().getThreshold()});
                        System.out.println(message);
                        FDEBUG.error(message + "\r\n");
                    	break;
                    }
                	// vytvorim novy fbo a jeho hodnoty
                    Fbo fbo = (Fbo) fboSet.getFboInstance();
                    for (int j = 1; j <= columnCount; j++)
                    {
                        // ziskam hodnotu sloupce
                        String str ;
                        try
                        {
                            str = resultSet.getString(j);
                        }
                        catch (NullPointerException e)
                        {
                            str = null;
                        }
                        // ziskam jmeno sloupce
                        fieldName = md.getColumnName(j);
                        // pokud je zadana v project value property aliasedfield, pak mu dam toto jmeno
                        if (sequenceFields != null)
                            if (j <= sequenceFields.length)
                                if (sequenceFields[j - 1] != null)
                                    if (sequenceFields[j - 1].length() > 0)
                                    {
                                        // je aliasedfield
                                        fieldName = sequenceFields[j - 1];
                                    }
                        // vlozim do fbo muj vysledek
                        FboValue fboValue = new FboValue(fieldName, str, fbo);

                        fboValue.setType(md.getColumnType(j));
                        fboValue.setTypename(md.getColumnTypeName(j));
                        fboValue.setModified(false);
                        // to je hodnota, kterou dostanu z metadata. neni to nutne spravna vec
                        try
                        {
                            fboValue.setMaxsize(md.getColumnDisplaySize(j));
                        }
                        catch(Exception ex)
                        {
                            FDEBUG.printStackTrace(ex);
                        }    
                        // ale pokud jsem konfiguroval maximalni velikost atributu, tak pouziju tuto,
                        // tj attributes properties
                        if (component != null)
                        {
                            try
                            {
                                componentRedifined = component.getComponentFast(fieldName);

                            }
                            catch (Exception ignored)
                            {
                            }
                            if (componentRedifined != null)
                                if (componentRedifined.getMaxsize() != -1)
                                {
                                    fboValue.setMaxsize(componentRedifined.getMaxsize());
                                }
                        }
                        // pridam value do fbo
                        fbo.addFboValue(fboValue);
                    }
                    fboSet.setCursor(fboSet.getCursor() + 1);
                    // pridam fbo do fbo setu
                    fboSet.addFbo(fbo);
                    FNamedVector v = new FNamedVector();
                    v.add(fbo);
                    v.add(new Boolean(true));
                    fboSet.doAction("FBO-DESCRIPTER", "ATTRIBUTES", v);
                    // create global statuses
                    fboSet.doAction("FBO-STATE", "VALUE-FLAGS", v);
                    fbo.resetValueStatuses();
                    nResultSets++;
                }
                try
                {
                    if (resultSet != null)
                    {
                        resultSet.close();
                        resultSet = null;
                    }
                }
                catch (Exception ex)
                {
                    FDEBUG.exception(ex," 5: \r\n"+query+"\r\n");
                }
            }
            // prejdu na dalsi vysledek
            try
            {
                result = statement.getMoreResults();
                nResultSets--;
            }
            catch (Exception ex)
            {
                statement.close();
                statement = null;
                String s = FMessageUtils.getMessage("exception",
                    new String[] { fboSet.getName(),
                    	fboSet.getDefaultConnectInfo().getConnectionstring(), query,
                        ex.getMessage()
                });
                FDEBUG.exception(ex, s);
                throw new FSystemException(s, ex);
            }

        }
        catch(SQLException e)
        {
            String s = FMessageUtils.getMessage("exception",
                    new String[] { fboSet.getName(),
                    fboSet.getDefaultConnectInfo().getConnectionstring(), query,
                        e.getMessage()});
            FDEBUG.exception(e, s);
            throw new FSystemException(s, e);
        }
        catch (NullPointerException e)
        {
            FDEBUG.exception(e,FMessageUtils.getMessage("exception",
                new String[] { fboSet.getName(),
                	fboSet.getDefaultConnectInfo().getConnectionstring(), query,
                    e.getMessage()
            }));

        } 
        finally
        {
        // uzavru statement
        try
        {
            if (statement != null)
            {
                statement.close();
            }
            statement = null;
        }
        catch (SQLException e)
        {
            String s = FMessageUtils.getMessage("exception",
                new String[] { fboSet.getName(),
                	fboSet.getDefaultConnectInfo().getConnectionstring(), query, e.getMessage()
            });
            FDEBUG.exception(e, s);
        }
        }

        fboSet.createGlobalStatuses();
    }

    /**
     * provede sql prikaz select, insert, update, delete, etc
     * ze vsech moznych odruzku si vybere select, u kterychho se nastavuji hodnoty sloupcu do fbo, ostatni pouze provede
     * 
     * @param fboSet FboSet, ktery se dosadi na urcite mista v sql klauzuli pres FSqlFormatHelper
     * 
     * @param clause - sql klauzule pro insert, select, ...
     * @param databaseConnection jdbc pro provedeni selectu a updatu
     * @param bSmartBind True pro prohledavani a dosazovani FBO values
     * @return String jako vysledek selectu
     * @throws RemoteException transakcni vyjimka
     * @param bCache True pro cachovani select
     * @throws FException DAPP FBO vyjimka
     */
    public String doSql(final FboSet fboSet, final String clause,
                         final FJdbcConnection databaseConnection,
                         final boolean bSmartBind, final boolean bCache)
        throws RemoteException, FException
    {
        FDEBUG.trace();
        String clauseOriginal=clause;
        try
        {
            FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
            String s = "";
            if(clause.length()==0)
            {
                return null;
            }
            if (clause.trim().toLowerCase().startsWith("select") == false)
            {
                // pokud to neni select, tak to prevede jako insert/update bez result setu
                // nastavi a doplni do klauzule hodnoty z fbo setu
                s = sqlFormatHelper.formatSql(clause, bSmartBind);
                // provede dotaz
                FJdbcOperationHelper.doInsertUpdate(s, databaseConnection);
                FDEBUG.log(" smartbind=" + bSmartBind + " sql=" + s);
                return null;
            }
            // pokud jde o select
    
            // ziskam jmena secvenci fieldu a odstranim je z into v selectu
            String sequenceIntoFields = extractIntoColumns(clause);
            // formatString sql samotneho selectu
            s = removeIntoClause(clause);
            // nastavi a doplni do klauzule hodnoty z fbo setu
            s = sqlFormatHelper.formatSql(s, bSmartBind);
            FDEBUG.log(" sql="+s);
            String resultdata = null;
            FCache cache = null;
            int cachePos = -1;
            String key = s+sequenceIntoFields+fboSet.getName()+fboSet.getAppInfo().getName();
            if (bCache)
            {
                cache = FboLogicCache.getInstance();
                cachePos = cache.ifCache(key);
            }
            if (cachePos != -1)
            {
                // ziskam hodnotu z cache
                resultdata = (String)cache.getCache(cachePos).getValue();
            }
            else
            {
                if (sequenceIntoFields.length() == 0)
                {
                    // pokud nema field name v klauzuli, vysledek se neoddeluje
                    resultdata = FJdbcOperationHelper.doQuery(s,
                                                              databaseConnection, "", "");
                }
                else
                    // pokud ma into fieldy, tak jsou hodnoty oddeleny separatorem "!$!"
                {
                    resultdata = FJdbcOperationHelper.doQuery(s,
                                                              databaseConnection, "",
                                                              "!$!");
                }
            }
            if (bCache)
            {
                if (cachePos == -1)
                {
                    cache.setCache(new FNamedValue(key, resultdata));
                }
            }
    
            // pokud neni zadna sekvence fieldu
            if (sequenceIntoFields.length() == 0)
            {
                return resultdata;
            }
            // pokud nejsou result data
            if (resultdata == null)
            {
                return resultdata;
            }
            if (resultdata.trim().length() == 0)
            {
                return resultdata;
            }
            // odstranim mezery
            sequenceIntoFields = FTools.removeChars(sequenceIntoFields, (char)' ');
            sequenceIntoFields = sequenceIntoFields.toUpperCase();
            // z resultdata ze selectu nastavim v cyklu jednotlive atributy
            int fieldCount = FTools.getColumnCount(sequenceIntoFields, ",");
            FFboAttributeHelper attributeHelper = new FFboAttributeHelper(this.transaction);
            for (int i = 1; i <= fieldCount; i++)
            {
                String fieldValue = FTools.getField(sequenceIntoFields, i, ",");
                attributeHelper.setAttribute(fboSet, fieldValue.substring(1),
                                             FTools.getField(resultdata, i,
                    "!$!"));
            }
    
            return resultdata;
        }
        catch(Exception e)
        {
            FDEBUG.exception(e,"clause = "+clauseOriginal);
            throw new FSystemException("\nclause="+clauseOriginal+" : "+e.getMessage(),e);
        }
    }

    /**
     * ziska seznam sloupcu z into clause a vrati ho jako string, pokud tam vubec je
     * @param clause klauzule
     * @return String - seznam sloupcu
     */
    private final static String extractIntoColumns(String clause)
    {
        String sequenceIntoFields = ",";
        for (int i = 0; i < clause.length(); i++)
        {
            if (isTagAt(clause, "into", i))
            {
                i+=" into ".length();
                while (!isTagAt(clause, "from", i) && i < clause.length())
                {
                    sequenceIntoFields += clause.charAt(i);
                    i++;
                }
                sequenceIntoFields += ",";
            }
        }
        if (sequenceIntoFields.length() == 1)
        {
            sequenceIntoFields = "";
        }
        else
            sequenceIntoFields += ":\r\n";
        // odstranim mezery
        sequenceIntoFields = FTools.removeChars(sequenceIntoFields, (char)' ');
        // odstranim tabulatory
        sequenceIntoFields = FTools.removeChars(sequenceIntoFields, (char)'\t');
        // odstranim nove radky
        sequenceIntoFields = FTools.removeChars(sequenceIntoFields, (char)'\n');
        // odstranim konce radku
        sequenceIntoFields = FTools.removeChars(sequenceIntoFields, (char)'\r');
        return sequenceIntoFields;
    
    }

    /**
     * je na prave pozici v retezci konstantni slovo? vsechno je case insensitive
     * @param clause retezec
     * @param tag konstantni slovo
     * @param pos pozice v retezci
     * @return je to tak bool
     */
    protected static boolean isTagAt(String clause, String tag, int pos)
    {
        clause = clause.toLowerCase();// case insesitive
        if ( (validateClauseAt(clause, "\n" + tag + "	", pos)) ||
            (validateClauseAt(clause, "\r" + tag + " ", pos)) ||
            (validateClauseAt(clause, "\r" + tag + "\r", pos)) ||
            (validateClauseAt(clause, "\r" + tag + "\n", pos)) ||
            (validateClauseAt(clause, "\n" + tag + "\r", pos)) ||
            (validateClauseAt(clause, "	" + tag + "\n", pos)) ||
            (validateClauseAt(clause, "	" + tag + "	", pos)) ||
            (validateClauseAt(clause, ")" + tag + " ", pos)) ||
            (validateClauseAt(clause, " " + tag + "\n", pos)) ||
            (validateClauseAt(clause, "\n" + tag + " ", pos)) ||
            (validateClauseAt(clause, "\n" + tag + "\n", pos)) ||
            (validateClauseAt(clause, " " + tag + " ", pos)))
        {
            return true;
        }
        return false;
    }

    /**
     * je pozice v retezci?
     * 
     * @param whole String retezec
     * @param check String fraze na kontrolu
     * @param offset int kontroluje dale od pozice
     * @return true if to tak
     */
    protected final static boolean validateClauseAt(final String whole,
                                                    final String check,
                                                    final int offset)
    {
        int fieldCount = 0;
        try
        {
            for (int i = 0; i < check.length(); i++)
            {
                if (i + offset > whole.length() || whole.charAt(i + offset) != check.charAt(i))
                {
                    return false;
                }
            }
        }
        catch (StringIndexOutOfBoundsException ex)
        {
            return false;
        }
        return true;
    }

    /**
     * odstrani into clause z retezce
     * @param clause retezec
     * @return odstranene into
     */
    private final static String removeIntoClause(String clause)
    {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < clause.length(); i++)
        {
            if (isTagAt(clause, "into", i))
            {
                while (i < clause.length() && !isTagAt(clause, "from", i))
                {
                    i++;
                }
            }
            s.append(clause.charAt(i));
        }
        return s.toString();
    }

    /**
     * get FFboTransaction
     * 
     * @return FFboTransaction
     */
    public FFboTransaction getTransaction()
    {
        return transaction;
    }

    /**
     * set FFboTransaction
     * 
     * @param transaction FFboTransaction
     */
    public void setTransaction(FFboTransaction transaction)
    {
        this.transaction = transaction;
    }

}
