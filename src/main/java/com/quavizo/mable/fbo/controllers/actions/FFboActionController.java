package com.quavizo.mable.fbo.controllers.actions;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FCustomInterrupterException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FIgnoreException;
import com.quavizo.mable.exceptions.FInterruptComponentException;
import com.quavizo.mable.exceptions.FInterruptSourceException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.exceptions.interfaces.FExceptionInterface;
import com.quavizo.mable.fbo.Fbo;
import com.quavizo.mable.fbo.FboApp;
import com.quavizo.mable.fbo.FboRemote;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.FboSetFactory;
import com.quavizo.mable.fbo.cache.FboAppConfigCache;
import com.quavizo.mable.fbo.cache.FboSharedCache;
import com.quavizo.mable.fbo.controllers.actions.interfaces.FFboControllerInterface;
import com.quavizo.mable.fbo.controllers.transactions.FFboTransaction;
import com.quavizo.mable.fbo.handlers.custom.FCustomHandler;
import com.quavizo.mable.fbo.handlers.interfaces.FAbstractHandlerInterface;
import com.quavizo.mable.fbo.helpers.configuration.component.FSourceHelper;
import com.quavizo.mable.fbo.helpers.format.FSqlFormatHelper;
import com.quavizo.mable.fbo.helpers.jdbc.FFboJdbcHelper;
import com.quavizo.mable.fbo.interfaces.FboConstantsInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponent;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentSet;
import com.quavizo.mable.fbo.parsers.configuration.component.FDataSet;
import com.quavizo.mable.fbo.parsers.configuration.component.FSourceParser;
import com.quavizo.mable.jdbc.parsers.FJdbcConnection;
import com.quavizo.mable.util.FCache;
import com.quavizo.mable.util.FConfigurationParserUtils;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.FXMLTools;
import com.quavizo.mable.util.Null;

import java.rmi.RemoteException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Titolo: FFboActionController.java<br> 
 * Descrizione: The controller to execute the Fbo
 * action.
 * </p>
 */
public class FFboActionController implements FFboControllerInterface {

    /**
     * The set this controller acts for. The inner classes and doNotAction use this field for
     * handlers, transactions and messages, while most source handlers act on the parent object
     * passed to them instead.
     */
    private FboSet fboSet = null;
    
    /**
     * @param fboSet
     * @throws RemoteException
     */
    public FFboActionController(FboSet fboSet) throws RemoteException, FException {
        // The constructor only stores the set. setFboSet can replace it later, and every later
        // inline or threaded run then reads the new value.
        this.fboSet = fboSet;
    }

    /**
     * This function execute the dataset action.
     * 
     * @param fboSet the fbo set
     * @param arguments the pars
     * @param setName the data set name
     * @param compName the component set name
     * @param globalTransaction the main transaction
     * @return the Object result
     * @throws RemoteException
     * @throws FException
     */
    public Object doDataSet(FboSet fboSet, FNamedVector arguments, String setName, String compName, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        Object returnValue = null;
        FDEBUG.trace(" DataSet:" + setName + " ComponentSet:" + compName);
        // shouldCommit stays 0 unless doComponentSet returns normally, so any exception, including
        // a failed data set lookup, makes the finally block roll back.
        int shouldCommit = 0;
        FFboTransaction myTransaction = null;
        Object result = null;
        try {
            FDataSet ds = null;
            try {
                // A failed lookup is logged with the data set and FboSet names and rethrown
                // unchanged. The finally block then rolls back the transaction it was given.
                ds = fboSet.getFboInfo().getDataSet(setName);
            } catch (FException e1) {
                FDEBUG.exception(e1, FMessageUtils
                        .getMessage("exception", new String[]{setName, fboSet.getName()}));
                throw e1;
            }
            // A runnable component set returns as soon as its thread starts, so the commit below
            // runs without waiting for that thread, which ends its own transaction.
            returnValue = doComponentSet(ds, compName, arguments, globalTransaction);
            shouldCommit = 1;
        } finally {
            // The given transaction is committed or rolled back here but never closed in this
            // method.
            if (shouldCommit == 1) {
                globalTransaction.commit();
            } else {
                globalTransaction.rollback();
            }
        }
        return returnValue;
    }

    /**
     * This function execute the dataset action.
     * 
     * @param fboSet the fbo set
     * @param arguments the pars
     * @param setName the data set name
     * @param compName the component set name
     * @return the Object result
     * @throws RemoteException
     * @throws FException
     */
    public Object doDataSet(FboSet fboSet, FNamedVector arguments, String setName, String compName) throws RemoteException,
    FException {
        // This overload takes the FboSet's own transaction and passes it on, so the five-argument
        // form commits or rolls it back when it finishes.
        FDEBUG.trace(" DataSet:" + setName + " ComponentSet:" + compName);
        FFboTransaction myTransaction = fboSet.getTransaction();
        return doDataSet(fboSet, arguments, setName, compName, myTransaction);
    }

    /**
     * This function execute the component set action.
     * 
     * @param ds the ds
     * @param compName the component set name
     * @param arguments the pars
     * @param globalTransaction the main transaction
     * @return the object
     * @throws RemoteException
     * @throws FException
     */
    public Object doComponentSet(FDataSet ds, String compName, FNamedVector arguments, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace(" ComponentSet name " + compName);
        Object returnValue = null;
        FComponentSet comps = null;
        try {
            // Any failure to find the component set is not treated as an error. It is logged at
            // info level and the caller's arguments come back unchanged, with no transaction
            // opened.
            comps = ds.getComponentSet(compName);
        } catch (Exception e) {
            FDEBUG.info(FMessageUtils.getMessage("info", new String[]{compName, ds.getName(), fboSet.getName()}));
            return arguments;
        }
        FFboTransaction myTransaction = null;
        // Runnable sets run on a new thread carrying the caller's thread name, on a transaction of
        // their own that the thread ends, since the caller's may be committed while it runs. The
        // caller gets the arguments back immediately, and errors are only recorded as system
        // parameters.
        if (comps.isRunnable()) {
            // The child transaction is named after the data set, an underscore and the component
            // set, e.g. data set orders and component set save give orders_save, and it has the
            // global transaction as its parent.
            RunnableComponentSet rds = new RunnableComponentSet(fboSet, ds, compName, arguments,
                    new FFboTransaction(fboSet, ds.getName() + "_" + compName, globalTransaction));
            Thread d = new Thread(rds);
            d.setName(Thread.currentThread().getName());
            d.start();
        } else {
            // The inline path builds a RunnableComponentSet with only the set, so its other fields
            // stay null. Only its doComponentSet method is used, and it runs on the caller's
            // transaction.
            RunnableComponentSet rds = new RunnableComponentSet(fboSet);
            return rds.doComponentSet(ds, compName, arguments, globalTransaction);
        }
        return arguments;
    }

    /**
     * This function execute the component action.
     * 
     * @param comp the component
     * @param parent the parent object
     * @param componenthandler the handler parameter
     * @param globalTransaction the main transaction
     * @return the object
     * @throws RemoteException
     * @throws FException
     */
    public Object doComponent(FComponent comp, Object parent, String componenthandler,
            FFboTransaction globalTransaction) throws RemoteException, FException {
        FDEBUG.trace("Component Name = " + comp.getName());
        Object returnValue = null;
        // Runnable components run on a new thread, on a transaction of their own that the thread
        // ends, and the caller gets the parent back at once. Otherwise the component's own value
        // is returned.
        if (comp.isRunnable()) {
            // The thread's transaction is named after the global transaction plus the component
            // name, e.g. orders_save and component check give orders_save_check.
            RunnableComponent rc = new RunnableComponent(comp,parent, componenthandler,
                    new FFboTransaction(fboSet, globalTransaction.getName() + "_" + comp.getName(), globalTransaction));
            Thread c = new Thread(rc);
            c.setName(Thread.currentThread().getName());
            c.start();
        } else {
            // The no-argument RunnableComponent leaves its fields null. Its doComponent gets
            // everything from its parameters and from the outer fboSet field, and returns the
            // component's result straight to the caller.
            RunnableComponent rc = new RunnableComponent();
            return rc.doComponent(comp,parent, componenthandler,globalTransaction);
        }
        return parent;
    }

    /**
     * This function execute the source.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return the object
     * @throws RemoteException
     * @throws FException
     */
    public Object doFboSource(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        // Expands one template source into many. Each row of a repository FboSet supplies the
        // clause, type, connection, handlers and flags of a cloned source, and each clone is then
        // run through doSource.
        FDEBUG.trace();
        // The parent must be an FboSet, otherwise the cast throws ClassCastException.
        FboSet fset = (FboSet) parent;
        FFboTransaction myTransaction = null;
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fset);
        // shouldCommit records that this method opened its own transaction. shouldRollback is
        // cleared only after the whole row loop ends normally, so an exception from any row rolls
        // the own transaction back in the finally block.
        int shouldCommit = 0;
        int shouldRollback = 1;
        // result is a fresh Null marker and is what every normal exit returns. The values the
        // cloned sources produce are not collected.
        Null result = new Null();
        FTools.countIt(source.getName());
        try {
            // Only the text true, in any case, gives this source its own child transaction. Null
            // or any other value reuses the caller's transaction.
            if (source.getTransaction() != null && source.getTransaction().equalsIgnoreCase("true")) {
                myTransaction = new FFboTransaction(fset, globalTransaction.getName() + "_" + source.getName(), globalTransaction);
                shouldCommit = 1;
            } else {
                myTransaction = globalTransaction;
            }
            // A clause that is not a String skips all row work. The method then only ends an own
            // transaction and returns the marker.
            Object clause = source.getClause();
            FJdbcConnection con = null;
            if (clause instanceof String) {
                // The clause is read as tagged text. The repository, clause and type tags are
                // required, and a missing one raises FSystemException naming the repository and
                // the component set.
                String fbo = FXMLTools.getTagValue((String) clause, "repository", 0);
                String mclause = FXMLTools.getTagValue((String) clause, "clause", 0);
                String type = FXMLTools.getTagValue((String) clause, "type", 0);
                if (mclause == null || type == null || fbo == null) {
                    String msg = FMessageUtils.getMessage("exception", new String[]{fbo, this.getComponentSet(source).getName()});
                    throw new FSystemException(msg);
                }
                String cursor = FXMLTools.getTagValue((String) clause, "cursor", 0);
                // A missing tag reads as "", which must count as no cursor.
                if (cursor != null && cursor.length() == 0) {
                    cursor = null;
                }
                // The repository tag is formatted against the parent set before it is used as the
                // path of the child set.
                String fboName = sqlFormatHelper.format(fbo, false);
                // the repository holds one row per source to execute
                FboSet repository = (FboSet) fset.getFboSet(fboName);
                if (repository == null) {
                    String msg = FMessageUtils.getMessage("doFboSource2", "exception", new String[]{fboName, this.getComponentSet(
                            source).getName()});
                    throw new FSystemException(msg);
                }
                // condition and expression are alternative row filters, used only when no cursor
                // is given. When both are set, expression takes precedence and condition is
                // ignored.
                String condition = FXMLTools.getTagValue((String) clause, "condition", 0);
                String expression = FXMLTools.getTagValue((String) clause, "expression", 0);
                // The connection is taken by the source's configured connection name from the
                // transaction in use, which is the own one or the caller's.
                con = myTransaction.getConnection(source.getConnectionName(source));
                FFboJdbcHelper jdbcHelper = new FFboJdbcHelper(myTransaction);
                // The remaining tags do not hold values themselves. Each holds the name of a
                // repository column, is formatted, and is then read from the current row to fill
                // one property of the cloned source.
                String otabFbo = FXMLTools.getTagValue((String) clause, "fboname", 0);
                String conn = FXMLTools.getTagValue((String) clause, "connection", 0);
                String sbind = FXMLTools.getTagValue((String) clause, "smartbind", 0);
                String hand = FXMLTools.getTagValue((String) clause, "handler", 0);
                String custhand = FXMLTools.getTagValue((String) clause, "customhandler", 0);
                String exc = FXMLTools.getTagValue((String) clause, "message", 0);
                String nam = FXMLTools.getTagValue((String) clause, "name", 0);
                String not = FXMLTools.getTagValue((String) clause, "noaction", 0);
                String goif = FXMLTools.getTagValue((String) clause, "goif", 0);
                String goifnot = FXMLTools.getTagValue((String) clause, "goifnot", 0);
                String expr = FXMLTools.getTagValue((String) clause, "exception", 0);

                String option = null;
                String value = null;
                String regex = null;

                // regex, value and option are tags nested inside expression. For each row they go
                // to doRegularExpression, formatted against the repository.
                if (expression != null && expression.length() > 0) {
                    regex = FXMLTools.getTagValue(expression, "regex", 0);
                    value = FXMLTools.getTagValue(expression, "value", 0);
                    option = FXMLTools.getTagValue(expression, "option", 0);
                }
                // The row count is read once, so rows added to the repository during the loop are
                // not visited.
                int size = repository.getCount();
                for (int i = 0; i < size; i++) {
                    // A numeric cursor overrides the loop index before the first row. For example,
                    // cursor 3 sets i to 3, runs that row, and the return after doSource ends the
                    // loop after that one row. A cursor that is neither a number nor current
                    // returns the marker without running anything, and an empty repository runs
                    // nothing even when a cursor is given.
                    if (cursor != null && !cursor.equalsIgnoreCase("current")) {
                        try {
                            i = Integer.parseInt(cursor);
                        } catch (Exception e) {
                            return result;
                        }
                    }

                    Fbo ftab = null;
                    // With cursor current, the repository's no-argument getFbo supplies the row
                    // instead of an indexed lookup.
                    if (cursor != null && cursor.equalsIgnoreCase("current")) {
                        ftab = (Fbo) repository.getFbo();
                    } else {
                        ftab = (Fbo) repository.getFbo(i);
                    }
                    // The cloned source runs against the parent, unless the fboname tag names
                    // another set, which is resolved after formatting.
                    Object fboset = parent;
                    if (otabFbo != null && otabFbo.length() > 0) {
                        fboset = fset.getFboSet(sqlFormatHelper.format(otabFbo, false));
                    }
                    // Filters apply only when there is no cursor. A row is skipped with continue
                    // when it fails the regex, or when its condition SQL returns null or empty
                    // text.
                    if (cursor == null) {
                        if (expression != null && expression.length() > 0) {
                            if (!doRegularExpression(repository, regex, value, option)) {
                                continue;
                            }
                        } else if (condition != null && condition.length() > 0) {
                            // The condition is formatted by a helper bound to the repository
                            // rather than the parent. It then runs as SQL through the JDBC helper
                            // with the template's smartbind and cache flags.
                            String sqlselect =
                                jdbcHelper.doSql(repository, new FSqlFormatHelper(repository).format(
                                        condition, source.isSmartbind()), con, source.isSmartbind(), source.isCache());
                            if ((sqlselect == null) || sqlselect.length() == 0) {
                                continue;
                            }
                        }
                    }
                    // Each row gets its own clone, so this method does not change the template
                    // source. The clone's clause and type are read from the row columns named by
                    // the clause and type tags.
                    FSourceParser newsrc = (FSourceParser) source.clone();
                    String newClause = ftab.getValue(sqlFormatHelper.format(mclause, false));
                    String newType = ftab.getValue(sqlFormatHelper.format(type, false));
                    newsrc.setClause(newClause);
                    newsrc.setType(FSourceHelper.getType(newType));

                    // The connection column overrides the clone's connection only when the
                    // connection tag is set. Otherwise the clone keeps the template's connection.
                    String connName = sqlFormatHelper.format(conn, false);
                    if (connName != null && connName.length() > 0) {
                        newsrc.setConnection(ftab.getValue(connName));
                    }
                    boolean smartbind = true;
                    // smartbind comes from the row. new Boolean gives true only for "true" in any
                    // case and never throws. An empty value or no tag keeps the template's setting.
                    String s = sbind.length() > 0 ? ftab.getValue(sqlFormatHelper.format(sbind, false)) : null;
                    if (s != null && s.length() > 0) {
                        boolean b = true;
                        try {
                            b = (Boolean) new Boolean(s);
                        } catch (Exception e) {
                            b = true;
                        }
                        newsrc.setSmartbind(b);
                    }

                    // The handler, custom handler and exception class names are looked up from row
                    // values through getHandlerClass. When a tag is missing or empty, the clone's
                    // value is set to null instead of being inherited from the template.
                    s = sqlFormatHelper.format(hand, false);
                    if (s != null && s.length() > 0) {
                        newsrc.setHandler(FConfigurationParserUtils.getHandlerClass(fset, ftab.getValue(s)));
                    } else {
                        newsrc.setHandler(null);
                    }

                    s = sqlFormatHelper.format(custhand, false);
                    if (s != null && s.length() > 0) {
                        newsrc.setCustomhandler(FConfigurationParserUtils.getHandlerClass(fset, ftab.getValue(s)));
                    } else {
                        newsrc.setCustomhandler(null);
                    }

                    s = sqlFormatHelper.format(expr, false);
                    if (s != null && s.length() > 0) {
                        newsrc.setException(FConfigurationParserUtils.getHandlerClass(fset, ftab.getValue(s)));
                    } else {
                        newsrc.setException(null);
                    }

                    // message, name, noaction, goif and goifnot follow the same pattern but copy
                    // the row value as it is. A tag that is not set clears that property on the
                    // clone.
                    s = sqlFormatHelper.format(exc, false);
                    if (s != null && s.length() > 0) {
                        newsrc.setMessage(ftab.getValue(s));
                    } else {
                        newsrc.setMessage(null);
                    }

                    s = sqlFormatHelper.format(nam, false);
                    if (s != null && s.length() > 0) {
                        newsrc.setName(ftab.getValue(s));
                    } else {
                        newsrc.setName(null);
                    }

                    s = sqlFormatHelper.format(not, false);
                    if (s != null && s.length() > 0) {
                        newsrc.setNotaction(ftab.getValue(s));
                    } else {
                        newsrc.setNotaction(null);
                    }

                    s = sqlFormatHelper.format(goif, false);
                    if (s != null && s.length() > 0) {
                        newsrc.setGoif(ftab.getValue(s));
                    } else {
                        newsrc.setGoif(null);
                    }

                    s = sqlFormatHelper.format(goifnot, false);
                    if (s != null && s.length() > 0) {
                        newsrc.setGoifnot(ftab.getValue(s));
                    } else {
                        newsrc.setGoifnot(null);
                    }

                    // The clone runs through doSource on this method's transaction, inline, or on
                    // its own thread when the clone is runnable.
                    Object newObj = doSource(newsrc, fboset, myTransaction);
                    if (cursor != null) {
                        return result;
                    }
                }
            }
            // Reached only when the loop finishes without returning early or throwing.
            shouldRollback = 0;
        } finally {
            // Only a transaction opened by this method is committed or rolled back and then closed
            // here. The caller's transaction is left open.
            if (shouldCommit == 1) {
                if (shouldRollback == 0) {
                    myTransaction.commit();
                } else {
                    myTransaction.rollback();
                }
                myTransaction.close();
            }
        }
        return result;
    }

    /**
     * This function execute the single source instance.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return the object
     * @throws RemoteException
     * @throws FException
     */
    public Object doSource(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source type = " + source.getType());
        Object returnValue = null;
        // Runnable sources run on a new thread, on a transaction of their own that the thread
        // ends, and their result is lost. The caller gets the parent back.
        if (source.isRunnable()) {
            // The parent is cast to FboSet to build the child transaction, so a runnable source
            // needs an FboSet parent. The transaction name is the global one plus the source name.
            RunnableSource mysource = new RunnableSource(source, parent, new FFboTransaction((FboSet) parent,
                    globalTransaction.getName() + "_" + source.getName(), globalTransaction));
            Thread fsource = new Thread(mysource);
            fsource.setName(Thread.currentThread().getName());
            fsource.start();
        } else {
            // An inline source runs on the caller's transaction, and its result is returned
            // directly.
            RunnableSource mysource = new RunnableSource();
            return mysource.doSource(source, parent, globalTransaction);
        }

        return parent;
    }

    /**
     * This function execute the fbo message source.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @throws RemoteException
     * @throws FException
     */
    private static void doFboMessage(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace(source.getName() + " clause=" + source.getClause());
        // Works on one Fbo chosen by the optional fboname and index tags. The source type then
        // selects the message operation to apply to it.
        FboSet fset = (FboSet) parent;
        String sc = (String) source.getClause();
        FComponentSet cs = getComponentSet(source);
        FSqlFormatHelper fh = new FSqlFormatHelper(fset);
        // get attributes
        String fbo = FXMLTools.getTagValue(sc, "fboname", 0);
        fbo = fh.format(fbo, false);
        String index2 = FXMLTools.getTagValue(sc, "index", 0);
        // index starts at -1. An empty index keeps -1, and so does one that does not parse. With
        // -1 the no-argument getFbo is used, while a number picks that position, e.g. index 2
        // calls getFbo(2).
        int index = -1;
        index2 = fh.format(index2, false);
        if (index2 != null && index2.length() > 0) {
            try {
                index = Integer.parseInt(index2);
            } catch (Exception e) {
                index = -1;
            }
        }

        FboRemote f = null;
        if (index == -1) {
            // fboname first selects a child set through getFboSet. Without fboname, the parent set
            // supplies the Fbo itself.
            if (fbo != null && fbo.length() > 0) {
                f = fset.getFboSet(fbo).getFbo();
            } else {
                f = fset.getFbo();
            }
        } else {
            if (fbo != null && fbo.length() > 0) {
                f = fset.getFboSet(fbo).getFbo(index);
            } else {
                f = fset.getFbo(index);
            }
        }
        // name, attribute, message and replace are each formatted against the parent set. replace
        // is true only for the text true in any case.
        String name = FXMLTools.getTagValue(sc, "name", 0);
        String attribute = FXMLTools.getTagValue(sc, "attribute", 0);
        String message = FXMLTools.getTagValue(sc, "message", 0);
        String repl = FXMLTools.getTagValue(sc, "replace", 0);
        boolean replace = false;
        name = fh.format(name, false);
        attribute = fh.format(attribute, false);
        message = fh.format(message, false);
        repl = fh.format(repl, false);
        if (repl != null && repl.length() > 0) {
            try {
                replace = (Boolean) new Boolean(repl);
            } catch (Exception e) {
                replace = false;
            }
        }
        String msg;
        // Types 52 and 54 both add the message with the last flag false, and type 53 adds it with
        // true. In every case the replace flag decides the third argument.
        switch (source.getType()) {
            case 52:
                f.addMessage(name, message, replace, false);
                break;
            case 53:
                f.addMessage(name, message, replace, true);
                break;
            case 54:
                f.addMessage(name, message, replace, false);
                break;
            case 55:
                // Cases 55, 56, 59 and 63 need an attribute to write into. Without one they throw
                // FSystemException carrying the component set name, the set name and the raw
                // clause.
                if (attribute != null && attribute.length() != 0) {
                    f.setValue(attribute, f.getFirstMessage());
                } else {
                    msg = FMessageUtils.getMessage(
                            "doFboMessageRoutine",
                            "exception",
                            new String[]{cs.getName(), fset.getName(), sc});
                    throw new FSystemException(msg);
                }
                break;
            case 56:
                if (attribute != null && attribute.length() != 0) {
                    f.setValue(attribute, f.getLastMessage());
                } else {
                    msg = FMessageUtils.getMessage(
                            "doFboMessageRoutine_FBO_MESSAGE_GET_LAST",
                            "exception",
                            new String[]{cs.getName(), fset.getName(), sc});
                    throw new FSystemException(msg);
                }
                break;
            case 57:
                // The message is read before it is removed, so it can still be copied into the
                // attribute. In cases 57, 58 and 60 the attribute is optional, and without it the
                // message is simply dropped.
                String s = f.getFirstMessage();
                f.removeFirstMessage();
                if (attribute != null && attribute.length() > 0) {
                    f.setValue(attribute, s);
                }
                break;
            case 58:
                s = f.getLastMessage();
                f.removeLastMessage();
                if (attribute != null && attribute.length() > 0) {
                    f.setValue(attribute, s);
                }
                break;
            case 59:
                if (attribute != null && attribute.length() != 0) {
                    f.setValue(attribute, f.getMessage(name));
                } else {
                    msg = FMessageUtils.getMessage(
                            "doFboMessageRoutine_FBO_MESSAGE_GET",
                            "exception",
                            new String[]{cs.getName(), fset.getName(), sc});
                    throw new FSystemException(msg);
                }
                break;
            case 60:
                s = f.getMessage(name);
                f.removeMessage(name);
                if (attribute != null && attribute.length() > 0) {
                    f.setValue(attribute, s);
                }
                break;
            case 61:
                if (name != null && name.length() != 0) {
                    // Case 61 needs a name and fails without one. Case 62 removes every message
                    // without looking at any tag.
                    f.removeMessage(name);
                } else {
                    msg = FMessageUtils.getMessage(
                            "doFboMessageRoutine_FBO_MESSAGE_CLEAN",
                            "exception",
                            new String[]{cs.getName(), fset.getName(), sc});
                    throw new FSystemException(msg);
                }
                break;
            case 62:
                f.removeMessages();
                break;
            case 63:
                if (attribute != null && attribute.length() != 0) {
                    // The count is stored as text, e.g. three messages give "3".
                    f.setValue(attribute, "" + f.getMessagesCount());
                } else {
                    msg = FMessageUtils.getMessage(
                            "doFboMessageRoutine_FBO_MESSAGE_GET_COUNT",
                            "exception",
                            new String[]{cs.getName(), fset.getName(), sc});
                    throw new FSystemException(msg);
                }
                break;
            // Any other type code leaves the Fbo untouched.
            default:
                break;
        }
    }

    /**
     * This function commit the source.
     * 
     * @param source the source parser
     * @param fset the fbo set
     * @param globalTransaction the main transaction
     * @throws RemoteException
     * @throws FException
     */
    private static void commitSource(FSourceParser source, FboSet fset, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace(" source name = " + source.getName() + " clause=" + source.getClause());
        // Commits the transaction it is handed. Inside RunnableSource.doSource, that is the
        // source's own transaction when its transaction attribute is true, and the caller's
        // transaction otherwise.
        globalTransaction.commit();
    }

    /**
     * Ends the transaction of its own that a runnable set, component or source runs on: its thread
     * commits it when the work is done, else rolls it back, and then closes it.
     * 
     * @param transaction the thread's transaction
     * @param done whether the work ended without an exception
     */
    private static void endThreadTransaction(FFboTransaction transaction, boolean done) {
        // Any rollback failure is swallowed, so close is still reached on the failure path.
        if (done) {
            transaction.commit();
        } else {
            try {
                transaction.rollback();
            } catch (Exception e) {
            }
        }
        transaction.close();
    }

    /**
     * This function rollback the source.
     * 
     * @param source the source parser
     * @param fset the fbo set
     * @param globalTransaction the main transaction
     * @throws RemoteException
     * @throws FException
     */
    private static void rollbackSource(FSourceParser source, FboSet fset, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        // Rolls back the transaction it is handed. That is the source's own transaction when its
        // transaction attribute is true, and the caller's transaction otherwise.
        globalTransaction.rollback();
    }

    /**
     * This function clean a fbo set.
     * 
     * @param source the source parser
     * @param parent the parent object to clean
     * @param globalTransaction the main transaction
     * @throws RemoteException
     * @throws FException
     */
    private static void cleanFboSet(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        // A null or empty clause cleans the parent set. Otherwise the formatted clause is the path
        // of a child set, and that set is cleaned instead.
        FboSet fboSet = (FboSet) parent;
        String path = (String) source.getClause();
        if (path != null && path.length() > 0) {
            FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
            fboSet = (FboSet) fboSet.getFboSet(sqlFormatHelper.format(path, false));
        }
        fboSet.clean();
    }

    /**
     * This function sort a fbo set.
     * 
     * @param source the source parser
     * @param fboSet the fbo set to sort
     * @param globalTransaction the main transaction
     * @throws RemoteException
     * @throws FException
     */
    private static void sortFboSet(FSourceParser source, FboSet fboSet, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        // attribute names the sort key and direction gives a boolean. An empty direction defaults
        // to true, and any text other than true in any case gives false, e.g. desc gives false.
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
        String sc = (String) source.getClause();
        String a = FXMLTools.getTagValue(sc, "attribute", 0);
        String b = FXMLTools.getTagValue(sc, "direction", 0);
        a = sqlFormatHelper.format(a, false);
        b = sqlFormatHelper.format(b, false);
        if (b == null || b.length() == 0) {
            b = "true";
        }
        boolean c = true;
        try {
            c = (Boolean) new Boolean(b);
        } catch (Exception e) {
            c = true;
        }
        FFboActionSortController sc0 = new FFboActionSortController(fboSet);
        sc0.doIt(a, c);
    }

    /**
     * This function check if this fbo exists.
     * 
     * @param source the source parser
     * @param parent the parent object to check
     * @param globalTransaction the main transaction
     * @throws RemoteException
     * @throws FException
     */
    private void checkFbo(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name= " + source.getName() + " clause=" + source.getClause());
        // Existence is tested by calling getFboSet on the application with the raw, unformatted
        // clause. Any exception from that call counts as missing.
        FboSet fboSet = (FboSet) parent;
        FboApp fboApp = (FboApp) fboSet.getFboApp();
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
        boolean b = true;
        try {
            fboApp.getFboSet((String) source.getClause());
        } catch (Exception e) {
            b = false;
        }
        // When the set is missing and an exception class is configured, an instance is thrown
        // carrying the set, component set and application names. Without a class, a non-empty
        // noaction runs instead. With neither, the check passes silently.
        if (!b) {
            String expression = source.getException();

            FComponentSet cs = getComponentSet(source);
            if (expression != null && expression.length() > 0) {
                FExceptionInterface ex = null;
                try {
                    // If the configured class cannot be loaded or created, the error is logged and
                    // an FSystemException is filled in and thrown in its place.
                    ex = (FExceptionInterface) Class.forName(expression).newInstance();
                } catch (Exception e) {
                    FDEBUG.exception(
                            e,
                            FMessageUtils.getMessage("doCheckFbo", "exception", new String[]{expression, e.getMessage()}));
                    ex = new FSystemException();
                }
                ((FException) ex).setFboname(fboSet.getName());
                ((FException) ex).setActionname(cs.getName());
                // A configured message is formatted against the set. Otherwise a default text
                // names the clause and the application. Any [ERROR] marker is removed, because no
                // caught exception exists here to fill it, unlike in wrapException.
                String s = source.getMessage();
                if (s == null) {
                    s = FMessageUtils.getMessage(
                            "doCheckFbo2",
                            "exception",
                            new String[]{(String) source.getClause(), fboSet.getAppInfo().getName()});
                } else {
                    s = sqlFormatHelper.format(s, false);
                }
                s = FTools.replaceAll(s, "[ERROR]", "");
                ((FException) ex).setErrormessage(s);
                ((FException) ex).setAppname(fboSet.getAppInfo().getName());
                ((FException) ex).setTrace(false);
                throw (FException) ex;
            } else {
                if (source.getNotaction() != null && source.getNotaction().length() > 0) {
                    this.doNotAction(source, parent, globalTransaction, source.getNotaction());
                }
            }
        }
    }

    /**
     * This function check if this fbo exists in the shared cache.
     * 
     * @param source the source parser
     * @param parent the parent object to check
     * @param globalTransaction the main transaction
     * @throws RemoteException
     * @throws FException
     */
    private void checkFboShared(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        // Follows the same flow as checkFbo. The difference is that existence is asked of the
        // shared cache, obtained from a new FboSetFactory, and the default message comes from the
        // error category.
        FboSet fboSet = (FboSet) parent;
        FboApp fboApp = (FboApp) fboSet.getFboApp();
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
        FboSetFactory ff = new FboSetFactory(fboApp);
        FboSharedCache sharedCache = ff.getFboSharedCache();
        boolean fr = sharedCache.isFboSet((String) source.getClause());
        if (!fr) {
            String expression = source.getException();

            FComponentSet cs = getComponentSet(source);
            if (expression != null && expression.length() > 0) {
                FExceptionInterface ex = null;
                try {
                    ex = (FExceptionInterface) Class.forName(expression).newInstance();
                } catch (Exception e) {
                    FDEBUG.exception(e, FMessageUtils.getMessage(
                            "doFboShareCheck",
                            "exception",
                            new String[]{expression, e.getMessage()}));
                    ex = new FSystemException();
                }
                ((FException) ex).setFboname(fboSet.getName());
                ((FException) ex).setActionname(cs.getName());
                String s = source.getMessage();
                if (s == null) {
                    s = FMessageUtils.getMessage(
                            "doFboShareCheck2",
                            "error",
                            new String[]{(String) source.getClause(), fboSet.getAppInfo().getName()});
                } else {
                    s = sqlFormatHelper.format(s, false);
                }
                s = FTools.replaceAll(s, "[ERROR]", "");
                ((FException) ex).setErrormessage(s);
                ((FException) ex).setAppname(fboSet.getAppInfo().getName());
                ((FException) ex).setTrace(false);
                throw (FException) ex;
            } else {
                if (source.getNotaction() != null && source.getNotaction().length() > 0) {
                    doNotAction(source, parent, globalTransaction, source.getNotaction());
                }
            }
        }
    }

    /**
     * This function execute the source of type custom.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @param clause the value passed to the custom handler
     * @throws RemoteException
     * @throws FException
     */
    private Object doCustom(FSourceParser source, FboSet parent, FFboTransaction globalTransaction, Object clause)
    throws RemoteException, FException {

        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        try {
            // With no custom handler configured, the base FCustomHandler class is used.
            String cusName = source.getCustomhandler();
            if (cusName == null || cusName.length() == 0) {
                cusName = "com.quavizo.mable.fbo.handlers.custom.FCustomHandler";
            }
            FCustomHandler cs = null;
            try {
                // A load or instantiation failure becomes FSystemException with the cause
                // attached. As an FException it is caught below and wrapped, or replaced by the
                // noaction, like any failure of the handler itself.
                cs = (FCustomHandler) Class.forName(cusName).newInstance();
            } catch (Exception e) {
                String msg = FMessageUtils.getMessage("doCustom", "exception", new String[]{cusName, e.getMessage()});
                throw new FSystemException(msg, e);
            }
            if (cs != null) {
                // The handler receives a vector holding the transaction first and the clause
                // second, together with the set and the source.
                FNamedVector vett = new FNamedVector();
                vett.add(globalTransaction);
                vett.add(clause);
                vett = (FNamedVector) cs.processCustom(parent, source, vett);
            }
        } catch (FException e) {
            if (source.getNotaction() == null || source.getNotaction().length() == 0) {
                throw wrapException(source, e, parent);
            } else {
                doNotAction(source, clause, globalTransaction, source.getNotaction());
            }
        }

        // Returns the clause it was given. For the type 45 call in RunnableSource.doSource, that
        // clause is null.
        return clause;
    }

    /**
     * This function marks the fbo as deleted.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @throws RemoteException
     * @throws FException
     */
    public Object doDelete(FSourceParser source, Object parent, FFboTransaction globalTranscation)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        // Marks rows as deleted, in the parent or in the child set named by fboname. For example,
        // cursor 2 calls markdeleted(2). An empty or non-numeric cursor leaves -1, which calls the
        // no-argument markdeleted.
        FboSet fboSet = (FboSet) parent;
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
        try {
            String clause = (String) source.getClause();
            if (clause != null) {
                clause = clause.trim();
            }
            String fboSetPath = FXMLTools.getTagValue(clause, "fboname", 0);
            fboSetPath = sqlFormatHelper.format(fboSetPath, false);
            String indexs = FXMLTools.getTagValue(clause, "cursor", 0);
            indexs = sqlFormatHelper.format(indexs, false);
            int index = -1;
            if (indexs != null && indexs.length() > 0) {
                try {
                    index = Integer.parseInt(indexs);
                } catch (Exception e) {
                }
            }
            if (fboSetPath != null && fboSetPath.length() > 0) {
                fboSet = (FboSet) fboSet.getFboSet(fboSetPath);
            }
            if (index == -1) {
                fboSet.markdeleted();
            } else {
                fboSet.markdeleted(index);
            }
        } catch (FException e) {
            if (source.getNotaction() == null || source.getNotaction().length() == 0) {
                // The exception is wrapped with the child set when one was selected, since fboSet
                // may already point to it when the failure occurs.
                throw wrapException(source, e, fboSet);
            } else {
                doNotAction(source, parent, globalTranscation, source.getNotaction());
            }
        }
        // The original parent is returned, not the child set that was marked.
        return parent;
    }

    /**
     * This function removes the deleted mark from the fbo.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @throws RemoteException
     * @throws FException
     */
    public Object doUnDelete(FSourceParser source, Object parent, FFboTransaction globalTranscation)
    throws RemoteException, FException {
        FDEBUG.trace("source name " + source.getName() + " clause=" + source.getClause());
        // Mirrors doDelete but calls unmarkdeleted, with the same cursor rule, e.g. cursor 0
        // unmarks row 0 only and no cursor calls the no-argument form.
        FboSet fboSet = (FboSet) parent;
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
        try {
            String clause = (String) source.getClause();
            if (clause != null) {
                clause = clause.trim();
            }
            String fboSetPath = FXMLTools.getTagValue(clause, "fboname", 0);
            fboSetPath = sqlFormatHelper.format(fboSetPath, false);
            String indexs = FXMLTools.getTagValue(clause, "cursor", 0);
            indexs = sqlFormatHelper.format(indexs, false);
            int index = -1;
            if (indexs != null && indexs.length() > 0) {
                try {
                    index = Integer.parseInt(indexs);
                } catch (Exception e) {
                }
            }
            if (fboSetPath != null && fboSetPath.length() > 0) {
                fboSet = (FboSet) fboSet.getFboSet(fboSetPath);
            }
            if (index == -1) {
                fboSet.unmarkdeleted();
            } else {
                fboSet.unmarkdeleted(index);
            }
        } catch (FException e) {
            if (source.getNotaction() == null || source.getNotaction().length() == 0) {
                throw wrapException(source, e, fboSet);
            } else {
                doNotAction(source, parent, globalTranscation, source.getNotaction());
            }
        }
        return parent;
    }

    /**
     * This function delete all fbo application cache.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @throws RemoteException
     * @throws FException
     */
    private void clearCache(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        // A null clause clears the application configuration cache outright. Otherwise the clause
        // first runs as a validation.
        FCache cache = FboAppConfigCache.getInstance();
        if (source.getClause() == null) {
            cache.removeAll();
        } else {
            try {
                // The cache is cleared only when doClauseValidate returns normally, including
                // after it has run a noaction. Any exception, including the one raised when the
                // validation fails, is swallowed, so the cache stays as it was and the caller is
                // not told.
                doClauseValidate(source, parent, globalTransaction, false);
                cache.removeAll();
            } catch (Exception e) {
            }
        }
    }

    /**
     * This function execute the source of type clause.
     * Check for FboSet or Fbo.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return the selected content
     * @throws RemoteException
     * @throws FException
     */
    public Object doClause(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("clause = " + source.getClause());
        Object returnValue = null;
        // Types 22 and 23 load rows into the set and return null. Every other type runs the clause
        // through doClauseFbo, whose String result the callers test for emptiness.
        if (source.getType() == 22
                || source.getType() == 23) {
            returnValue = doClauseFboSet(source, parent, globalTransaction);
        } else {
            returnValue = doClauseFbo(source, parent, globalTransaction);
        }
        return returnValue;
    }

    /**
     * This function execute the source of type clause Fbo.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return the selected content
     * @throws RemoteException
     * @throws FException
     */
    public Object doClauseFbo(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        FboSet fboSet = (FboSet) parent;
        String clause = (String) source.getClause();
        // The connection is fetched from the given transaction by the source's connection name.
        FJdbcConnection conn = globalTransaction.getConnection(source.getConnectionName(source));
        try {
            // A null JDBC connection and any failure while checking it both end as one
            // FSystemException naming the connection. The inner exception is thrown only to be
            // caught and rewrapped here.
            if (conn.getConnection() == null) {
                throw new FSystemException(FMessageUtils.getMessage("exception", new String[]{source.getConnectionName(source)}));
            }
        } catch (Exception e) {
            String msg = FMessageUtils.getMessage("doClauseFbo2", "exception", new String[]{source.getConnectionName(source),
                    e.getMessage()});
            FDEBUG.exception(e, msg);
            throw new FSystemException(msg);
        }
        FFboJdbcHelper jdbcHelper = new FFboJdbcHelper(globalTransaction);
        // The clause goes to doSql as written, together with the set and the source's smartbind
        // and cache flags.
        return jdbcHelper.doSql(fboSet, clause, conn, source.isSmartbind(), source.isCache());
    }

   /**
    * This function execute the source of type clause FboSet.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return the selected content
    * @throws RemoteException
    * @throws FException
    */
   private static Object doClauseFboSet(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       String clause = (String) source.getClause();
       FJdbcConnection conn = globalTransaction.getConnection(source.getConnectionName(source));
       String sql = null;
       // A set that has a parent set formats its SQL against that parent, otherwise against
       // itself. formatSql, not format, prepares the statement here.
       if (fboSet.getParentFboSet() != null) {
           sql = new FSqlFormatHelper((FboSet) fboSet.getParentFboSet()).formatSql(clause, source.isSmartbind());
       } else {
           sql = new FSqlFormatHelper(fboSet).formatSql(clause, source.isSmartbind());
       }
       FDEBUG.trace(" sql=" + sql);
       try {
           if (conn.getConnection() == null) {
               throw new FSystemException(FMessageUtils.getMessage(
                       "doClauseFboSet",
                       "exception",
                       new String[]{source.getConnectionName(source), "\n", sql}));
           }
       } catch (Exception e) {
           String msg = FMessageUtils.getMessage("doClauseFboSet2", "exception", new String[]{
                   source.getConnectionName(source), "\n", sql, e.getMessage()});
           FDEBUG.exception(e, msg);
           throw new FSystemException(msg);
       }

       // If the sequence name cannot be read, the error is logged and loading goes on with a null
       // sequence.
       String fboSequenceName = null;
       try {
           fboSequenceName = fboSet.getFboInfo().getSequence();
       } catch (Exception e) {
           FDEBUG.exception(
                   e,
                   FMessageUtils.getMessage("doClauseFboSet3", "exception", new String[]{fboSet.getName(), source.getName()}));
       }
       // make query
       FFboJdbcHelper.doFboSet(fboSet, conn, sql, fboSequenceName);
       // Always returns null, because the loaded rows stay in the set. That is why doClause gives
       // null for types 22 and 23.
       return null;
   }

    /**
     * This function execute the action available
     * in case of source error or not hit selection.
     * 
     * @param source the source parser.
     * @param parent the parent object.
     * @param globalTransaction the main transaction
     * @param cdkole the action key
     * @return the selected content of action
     * @throws RemoteException
     * @throws FException
     */
    private Object doNotAction(
            FSourceParser source,
            Object parent,
            FFboTransaction globalTransaction,
            String cdkole) throws RemoteException, FException {
        // Runs another action chosen by a key, either written as tags or as a dotted path. It
        // serves both the noaction fallback of the other handlers and type 0 sources.
        FDEBUG.trace("source name = " + source.getName() + " clause=" + cdkole);
        Object returnValue = null;
        boolean gotIt = false;
        try {
            // The default data set is the parent of the source's component set, two levels above
            // the component.
            FDataSet ds = (FDataSet) this.getComponentSet(source).getParentParser();
            // An empty key falls back to the source's own clause. That is how type 0 sources,
            // which pass null, name their target.
            if (cdkole == null || cdkole.length() == 0) {
                cdkole = (String) source.getClause();
            }
            // The argument vector carries the controller's set, the source, the parent and the
            // transaction in that order. Slot 0 is swapped for the target set when the action runs
            // on another set.
            FNamedVector v = new FNamedVector();
            v.add(fboSet);
            v.add(source);
            v.add(parent);
            v.add(globalTransaction);
            if (cdkole != null && cdkole.length() > 0) {
                FSqlFormatHelper fa = new FSqlFormatHelper(fboSet);
                String action = FXMLTools.getTagValue(cdkole, "action", 0);
                String dataset = FXMLTools.getTagValue(cdkole, "dataset", 0);
                String fbo = FXMLTools.getTagValue(cdkole, "fboname", 0);

                action = fa.format(action, false);
                dataset = fa.format(dataset, false);
                fbo = fa.format(fbo, false);

                // With tags, action alone runs in the current data set. dataset plus action runs
                // in that data set. fboname, dataset and action together run on the named child
                // set. fboname without dataset, or dataset without action, matches no branch and
                // nothing runs.
                if ((dataset == null || dataset.length() == 0)
                        && (fbo == null || fbo.length() == 0)
                        && action != null && action.length() > 0) {
                    returnValue = fboSet.doAction(ds.getName(), action, v);
                } else if (dataset != null
                        && dataset.length() > 0
                        && action != null
                        && action.length() > 0
                        && (fbo == null || fbo.length() == 0)) {
                    returnValue = fboSet.doAction(dataset, action, v);
                } else if (fbo != null && fbo.length() > 0 && dataset != null && dataset.length() > 0
                        && action != null && action.length() > 0) {
                    FboSet newFboSet = (FboSet) fboSet.getFboSet(fbo);
                    v.set(0, newFboSet);
                    returnValue = newFboSet.doAction(dataset, action, v);
                } else if ((fbo == null || fbo.length() == 0)
                        && (dataset == null || dataset.length() == 0)
                        && (action == null || action.length() == 0)) {
                    // Without tags, the key is split on dots into set.dataset.action,
                    // dataset.action, or just action in the current data set. For example,
                    // orders.main.save runs save of data set main on child set orders. Any other
                    // number of parts returns null without running anything.
                    String[] vals = FTools.splitIt(cdkole, ".");
                    if (vals.length == 3) {
                        FboSet newFboSet = (FboSet) fboSet.getFboSet(vals[0]);
                        v.set(0, newFboSet);
                        gotIt = true;
                        returnValue = newFboSet.doAction(vals[1], vals[2], v);
                    } else if (vals.length == 2) {
                        gotIt = true;
                        returnValue = fboSet.doAction(vals[0], vals[1], v);
                    } else if (vals.length == 1) {
                        gotIt = true;
                        returnValue = fboSet.doAction(ds.getName(), vals[0], v);
                    } else {
                        return null;
                    }
                }
            }
        } catch (FException e) {
            // a failing dotted action or not action is not retried, to avoid looping on the not action itself
            if (source.getNotaction() == null || source.getNotaction().length() == 0 || gotIt
                    || source.getNotaction().equals(cdkole)) {
                throw wrapException(source, e, fboSet);
            } else {
                // A failing tagged action whose key differs from the source's noaction falls back
                // to that noaction once. The fallback's result is not stored, so null is returned
                // in that case.
                doNotAction(source, parent, globalTransaction, source.getNotaction());
            }
        } catch (Exception e) {
            // Errors other than FException are logged and rethrown as FSystemException.
            FDEBUG.printStackTrace(e);
            throw new FSystemException(e.getMessage(), e);
        }
        return returnValue;
    }

    /**
     * This function find FboType.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @throws RemoteException
     * @throws FException
     */
    public void doFindFboType(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        FboSet fboSet = (FboSet) parent;
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
        String clause = (String) source.getClause();
        String newclause = clause;
        // With fboname, the search runs over that child set, and the sqlclause tag, formatted with
        // the source's smartbind flag, becomes the query of a cloned source. fboname without
        // sqlclause throws FSystemException.
        String fbo = FXMLTools.getTagValue(clause, "fboname", 0);
        if (fbo != null && fbo.length() > 0) {
            fboSet = (FboSet) fboSet.getFboSet(sqlFormatHelper.format(fbo, source.isSmartbind()));
            fbo = FXMLTools.getTagValue(clause, "sqlclause", 0);
            if (fbo != null && fbo.length() > 0) {
                clause = sqlFormatHelper.format(fbo, source.isSmartbind());
                source = (FSourceParser) source.clone();
                source.setClause(clause);
            } else {
                FComponentSet cs = getComponentSet(source);
                String msg = FMessageUtils.getMessage(
                        "doFindFboType",
                        "exception",
                        new String[]{fboSet.getName(), cs.getName(), (String) source.getClause()});
                throw new FSystemException(msg);
            }
        }
        // The start cursor is read from the searched set. It is the start point for types 27
        // and 28 and the position restored when nothing is found.
        int i = fboSet.getCursor();
        // Each candidate row is made current with moveTo(l, false) and the clause is run, and the
        // first non-empty result returns with the set left on that row. Types 24 and 25 scan
        // forward from row 0, 26 scans backward from the last row, 27 backward from the start
        // cursor and 28 forward from it. For example, with 5 rows and cursor 2, type 27 tries rows
        // 2, 1 and 0.
        if (source.getType() == 24
                || source.getType() == 25) {
            for (int l = 0; l < fboSet.getCount(); l++) {
                fboSet.moveTo(l, false);
                String s = (String) this.doClauseFbo(source, fboSet, globalTransaction);
                if (s != null && s.length() > 0) {
                    return;
                }
            }
            // When nothing matches, the start position is restored with moveTo(i, true).
            fboSet.moveTo(i, true);
        } else if (source.getType() == 26) {
            for (int l = fboSet.getCount() - 1; l >= 0; l--) {
                fboSet.moveTo(l, false);
                String s = (String) this.doClauseFbo(source, fboSet, globalTransaction);
                if (s != null && s.length() > 0) {
                    return;
                }
            }
            fboSet.moveTo(i, true);
        } else if (source.getType() == 27) {
            for (int l = i; l >= 0; l--) {
                fboSet.moveTo(l, false);
                String s = (String) this.doClauseFbo(source, fboSet, globalTransaction);
                if (s != null && s.length() > 0) {
                    return;
                }
            }
            fboSet.moveTo(i, true);
        } else if (source.getType() == 28) {
            for (int l = i; l < fboSet.getCount(); l++) {
                fboSet.moveTo(l, false);
                String s = (String) this.doClauseFbo(source, fboSet, globalTransaction);
                if (s != null && s.length() > 0) {
                    return;
                }
            }
            fboSet.moveTo(i, true);
        }

        // Reached when no row matched. A configured exception class is thrown only when no
        // noaction is set. Otherwise, or when no class is configured, a noaction runs if present
        // and the method returns quietly.
        FComponentSet cs = getComponentSet(source);
        String expression = source.getException();
        FApplicationException customException = new FApplicationException("Error: Fbo not found !!! for " + source.getClause());

        if (expression != null && expression.length() > 0) {
            if ((source.getNotaction() == null || source.getNotaction().length() == 0)) {
                FException e;
                try {
                    e = (FException) Class.forName(expression).newInstance();
                } catch (Exception eee) {
                    FDEBUG.exception(eee, FMessageUtils.getMessage(
                            "doFindFboType2",
                            "exception",
                            new String[]{fboSet.getName(), expression, eee.getMessage()}));
                    e = new FSystemException();
                }
                e.setFboname(fboSet.getName());
                e.setActionname(cs.getName());
                if (((FException) e).getActionname() == null || ((FException) e).getActionname().length() == 0) {
                    ((FException) e).setActionname(cs.getName());
                }
                ((FException) e).setFboname(fboSet.getName());
                ((FException) e).setActionname(cs.getName());
                // The default message names the set, the numeric source type and the component
                // set.
                String s = source.getMessage();
                if (s == null) {
                    s = FMessageUtils
                            .getMessage(
                                    "doFindFboType3",
                                    "message",
                                    new String[]{fboSet.getName(), "" + source.getType(), cs.getName()});
                } else {
                    s = sqlFormatHelper.format(s, false);
                }
                ((FException) e).setErrormessage(s);
                ((FException) e).setAppname(fboSet.getAppInfo().getName());
                ((FException) e).setTrace(false);
                throw (FException) e;
            }
        }
        if ((source.getNotaction() != null && source.getNotaction().length() > 0)) {
            doNotAction(source, parent, globalTransaction, source.getNotaction());
        }
        return;
    }

    /**
     * 
     * Get FboSet object associated to this repository.
     * 
     * @return FboSet the fbo set
     */
    public FboSet getFboSet() {
        return this.fboSet;
    }

    /**
     * This function set FboSet object.
     * 
     * @param fboSet the Fbo Set
     */
    public void setFboSet(FboSet fboSet) {
        // Replacing the set also changes the set that later inline and threaded runs use, since
        // the inner classes read this field when they execute.
        this.fboSet = fboSet;
    }

    /**
     * This function execute the source of type set attribute.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return the object
     * @throws RemoteException
     * @throws FException
     */
    private Object setAttributeSource(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        // Type 4 comes through here while type 44 calls setAttribute directly. Both return the
        // parent they were given.
        this.setAttribute(source, parent, globalTransaction);
        return parent;
    }

    /**
     * This function set attribute.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return Object the object
     * @throws RemoteException
     * @throws FException
     */
    private Object setAttribute(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        FboSet fboSet = (FboSet) parent;
        String clause = (String) source.getClause();
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
        // Without an attribute tag, the target attribute is the name of the component that holds
        // the source.
        String attribute = FXMLTools.getTagValue(clause, "attribute", 0);
        if (attribute != null && attribute.length() > 0) {
            attribute = sqlFormatHelper.format(attribute, source.isSmartbind());
        } else {
            attribute = ((FComponent) source.getParentParser()).getName();
        }
        // When the value tag is missing or empty, the whole clause is used as the value.
        String value = FXMLTools.getTagValue(clause, "value", 0);
        if (value != null && value.length() > 0) {
            value = sqlFormatHelper.format(value, source.isSmartbind());
        } else {
            value = clause;
        }
        // The value is formatted once more here, so a tagged value goes through format twice and
        // the untagged clause once.
        value = sqlFormatHelper.format(value, source.isSmartbind());
        String fbo = FXMLTools.getTagValue(clause, "fboname", 0);
        if (fbo != null && fbo.length() > 0) {
            fboSet = (FboSet) fboSet.getFboSet(sqlFormatHelper.format(fbo, source.isSmartbind()));
        }
        try {
            // Only a failure of the write itself goes to wrapException or the noaction. A failure
            // while resolving fboname above propagates unwrapped.
            fboSet.setAttribute(attribute, value, globalTransaction);
        } catch (FException e) {
            FDEBUG.printStackTrace(e);
            if (source.getNotaction() == null || source.getNotaction().length() == 0) {
                throw wrapException(source, e, fboSet);
            } else {
                doNotAction(source, parent, globalTransaction, source.getNotaction());
            }
        }
        return parent;
    }

    /**
     * This function set fboset cursor.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return Object the object
     * @throws RemoteException
     * @throws FException
     */
    private Object moveToCursor(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        FboSet fboSet = (FboSet) parent;
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
        try {
            // The clause has the form index[,forced], e.g. 3,true moves to row 3 forced. A missing
            // or non-numeric index leaves -1, and then nothing moves.
            String s = (String) source.getClause();
            s = sqlFormatHelper.format(s, source.isSmartbind());
            if (s != null) {
                s = s.trim();
            }
            String[] vals = FTools.splitIt(s, ",");
            int index = -1;
            boolean forced = false;

            if (vals[0] != null && vals[0].length() > 0) {
                try {
                    index = Integer.parseInt(vals[0]);
                } catch (Exception e) {
                    index = -1;
                }
            }

            if (vals.length > 1 && vals[1] != null && vals[1].length() > 0) {
                try {
                    forced = (Boolean) new Boolean(vals[1]);
                } catch (Exception e) {
                    forced = false;
                }
            }

            if (index != -1) {
                // Before a forced move, and only when a row is current (cursor above -1),
                // fboSet.rollback() is called and flag 4L of the current Fbo is cleared.
                if (forced && fboSet.getCursor() > -1) {
                    fboSet.rollback();
                    fboSet.getFbo().setFlag(4L, false);
                }
                fboSet.moveTo(index, forced);
            }
        } catch (FException e) {
            if (source.getNotaction() == null || source.getNotaction().length() == 0) {
                throw wrapException(source, e, fboSet);
            } else {
                doNotAction(source, parent, globalTransaction, source.getNotaction());
            }
        }
        return parent;
    }

    /**
     * This function set next fboset record.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return Object the object
     * @throws RemoteException
     * @throws FException
     */
    private Object next(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name= " + source.getName() + " clause=" + source.getClause());
        FboSet fboSet = (FboSet) parent;
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
        try {
            String s = (String) source.getClause();
            if (s != null) {
                s = s.trim();
            }
            // The clause is trimmed before it is formatted. forced is true only for the text true
            // in any case, and empty or missing text means not forced.
            s = sqlFormatHelper.format(s, source.isSmartbind());
            boolean forced = false;
            if (s != null && s.length() > 0) {
                try {
                    forced = (Boolean) new Boolean(s);
                } catch (Exception e) {
                    forced = false;
                }
            }
            if (forced && fboSet.getCursor() > -1) {
                fboSet.rollback();
                fboSet.getFbo().setFlag(4L, false);
            }
            // next gets the same flag, so a forced step comes after the rollback and flag reset
            // above.
            fboSet.next(forced);
        } catch (FException e) {
            if (source.getNotaction() == null || source.getNotaction().length() == 0) {
                throw wrapException(source, e, fboSet);
            } else {
                doNotAction(source, parent, globalTransaction, source.getNotaction());
            }
        }
        return parent;
    }

    /**
     * This function add a fboSet.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return Object the parent object
     * @throws RemoteException
     * @throws FException
     */
    private Object addFboSet(FSourceParser source, Object parent, FFboTransaction globalTransaction) throws RemoteException,
    FException {
        FDEBUG.trace(source.getName() + " clause=" + source.getClause());
        try {
            FboSet fboSet = (FboSet) parent;
            FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
            String clause = (String) source.getClause();

            // The name, where, key, parent and recordpersistence tags are each formatted and
            // passed in that order to the application's addFboSet.
            String name = FXMLTools.getTagValue(clause, "name", 0);
            name = sqlFormatHelper.format(name, false);

            String where = FXMLTools.getTagValue(clause, "where", 0);
            where = sqlFormatHelper.format(where, false);

            String key = FXMLTools.getTagValue(clause, "key", 0);
            key = sqlFormatHelper.format(key, false);

            String parentSet = FXMLTools.getTagValue(clause, "parent", 0);
            parentSet = sqlFormatHelper.format(parentSet, false);

            String recordpersistence = FXMLTools.getTagValue(clause, "recordpersistence", 0);
            recordpersistence = sqlFormatHelper.format(recordpersistence, false);

            fboSet.getFboApp().addFboSet(name, where, key, parentSet, recordpersistence);
        } catch (FException e) {
            if (source.getNotaction() == null || source.getNotaction().length() == 0) {
                // Errors here are wrapped with the controller's own set rather than the parent.
                throw wrapException(source, e, this.fboSet);
            } else {
                doNotAction(source, parent, globalTransaction, source.getNotaction());
            }
        }
        return parent;
    }

    /**
     * This function init a fboset.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return Object the parent object
     * @throws RemoteException
     * @throws FException
     */
    private Object initFboSet(FSourceParser source, Object parent, FFboTransaction globalTransaction) throws RemoteException,
    FException {
        FDEBUG.trace();
        try {
            FboSet fboSet = (FboSet) parent;
            FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
            // The whole clause, trimmed and formatted, is the name of the set the application
            // initialises. Errors are wrapped with the controller's own set.
            String name = (String) source.getClause();
            if (name != null) {
                name = name.trim();
            }
            name = sqlFormatHelper.format(name, false);
            fboSet.getFboApp().initFboSet(name);
        } catch (FException e) {
            if (source.getNotaction() == null || source.getNotaction().length() == 0) {
                throw wrapException(source, e, this.fboSet);
            } else {
                doNotAction(source, parent, globalTransaction, source.getNotaction());
            }
        }
        return parent;
    }

    /**
     * This function set previous fboset record.
     * 
     * @param source the source parser
     * @param parent the parent object
     * @param globalTransaction the main transaction
     * @return Object the object
     * @throws RemoteException
     * @throws FException
     */
    private Object previous(FSourceParser source, Object parent, FFboTransaction globalTransaction)
    throws RemoteException, FException {
        FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
        FboSet fboSet = (FboSet) parent;
        FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
        try {
            String s = (String) source.getClause();
            // The clause is formatted without being trimmed first. The forced flag follows the
            // same rule as in next.
            s = sqlFormatHelper.format(s, source.isSmartbind());
            boolean forced = false;

            if (s != null && s.length() > 0) {
                try {
                    forced = (Boolean) new Boolean(s);
                } catch (Exception e) {
                    forced = false;
                }
            }
            // A forced step back first calls rollback on the set and clears flag 4L of the current
            // Fbo, but only when a row is current.
            if (forced && fboSet.getCursor() > -1) {
                fboSet.rollback();
                fboSet.getFbo().setFlag(4L, false);
            }
            fboSet.previous(forced);
        } catch (FException e) {
            if (source.getNotaction() == null || source.getNotaction().length() == 0) {
                throw wrapException(source, e, fboSet);
            } else {
                doNotAction(source, parent, globalTransaction, source.getNotaction());
            }
        }
        return parent;
    }

   /**
    * This function set first fboset record.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object first(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       try {
           String s = (String) source.getClause();
           // The clause is trimmed after formatting, where next trims it before.
           s = sqlFormatHelper.format(s, source.isSmartbind());
           if (s != null) {
               s = s.trim();
           }
           boolean forced = false;
           if (s != null && s.length() > 0) {
               try {
                   forced = (Boolean) new Boolean(s);
               } catch (Exception e) {
                   forced = false;
               }
           }
           if (forced && fboSet.getCursor() > -1) {
               fboSet.rollback();
               fboSet.getFbo().setFlag(4L, false);
           }
           // first gets the forced flag after the same conditional rollback and flag reset.
           fboSet.first(forced);
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return parent;
   }

   /**
    * This function set last fboset record.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object last(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       try {
           String s = (String) source.getClause();
           if (s != null) {
               s = s.trim();
           }
           // The clause is trimmed, then formatted with the source's smartbind flag.
           s = sqlFormatHelper.format(s, source.isSmartbind());
           boolean forced = false;
           if (s != null && s.length() > 0) {
               try {
                   forced = (Boolean) new Boolean(s);
               } catch (Exception e) {
                   forced = false;
               }
           }
           if (forced && fboSet.getCursor() > -1) {
               fboSet.rollback();
               fboSet.getFbo().setFlag(4L, false);
           }
           // last gets the forced flag after the same conditional rollback and flag reset.
           fboSet.last(forced);
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return parent;
   }

   /**
    * This function add a new fbo.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object newRecord(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       try {
           String clause = (String) source.getClause();
           if (clause != null) {
               clause = clause.trim();
           }
           // A clause reading true forces the new record. When a row is current, fboSet.rollback()
           // runs and flag 4L of the current Fbo is cleared first.
           clause = sqlFormatHelper.format(clause, source.isSmartbind());
           boolean forced = false;
           if (clause != null && clause.length() > 0) {
               try {
                   forced = (Boolean) new Boolean(clause);
               } catch (Exception e) {
                   forced = false;
               }
           }
           if (forced && fboSet.getCursor() > -1) {
               fboSet.rollback();
               fboSet.getFbo().setFlag(4L, false);
           }
           fboSet.newrecord(forced);
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return parent;
   }

   /**
    * This function duplicate a fbo.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object duplicate(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       try {
           String s = (String) source.getClause();
           if (s != null) {
               s = s.trim();
           }
           s = sqlFormatHelper.format(s, source.isSmartbind());
           // The clause has the form index[,forced]. The index defaults to the current cursor, and
           // falls back to it when it does not parse, e.g. 5 duplicates row 5 unforced.
           String[] vals = FTools.splitIt(s, ",");
           int index = fboSet.getCursor();
           boolean forced = false;
           if (vals.length > 0) {
               if (vals[0] != null && vals[0].length() > 0) {
                   try {
                       index = Integer.parseInt(vals[0]);
                   } catch (Exception e) {
                       index = fboSet.getCursor();
                   }
               }
               if (vals.length > 1 && vals[1] != null && vals[1].length() > 0) {
                   try {
                       forced = (Boolean) new Boolean(vals[1]);
                   } catch (Exception e) {
                       forced = false;
                   }
               }
           }
           if (forced && fboSet.getCursor() > -1) {
               fboSet.rollback();
               fboSet.getFbo().setFlag(4L, false);
           }
           // duplicate gets the resolved index and flag after the conditional rollback and flag
           // reset.
           fboSet.duplicate(index, forced);
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return parent;
   }

   /**
    * This function clone a fboset.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object cloneFboSet(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       try {
           String s = (String) source.getClause();
           if (s != null) {
               s = s.trim();
           }
           String name = FXMLTools.getTagValue(s, "name", 0);
           String clonename = FXMLTools.getTagValue(s, "clonename", 0);
           name = sqlFormatHelper.format(name, false);
           clonename = sqlFormatHelper.format(clonename, false);
           FboSet newFboSet = null;
           // With both name and clonename, the named child set is cloned under the new name.
           // Otherwise the parent set itself is cloned and named after the raw trimmed clause.
           // Either way the clone is added to the application's getFbos list.
           if (name != null && name.length() > 0 && clonename != null && clonename.length() > 0) {
               newFboSet = (FboSet) fboSet.getFboSet(name);
               newFboSet = (FboSet) newFboSet.clone();
               newFboSet.setName(clonename);
           } else {
               newFboSet = (FboSet) fboSet.clone();
               newFboSet.setName(s);
           }
           ((FboApp) fboSet.getFboApp()).getFbos().add(newFboSet);
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return parent;
   }

   /**
    * This function save the fboset to the repository.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object save(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       String clause = (String) source.getClause();
       try {
           if (clause != null) {
               clause = clause.trim();
           }
           // An empty clause saves the parent set. Otherwise name picks a child set and cursor
           // picks a row. Cursor alone saves that row of the parent, name alone saves the whole
           // child set, and both together save that row of the child. When neither tag yields
           // text, nothing is saved.
           if (clause != null && clause.length() > 0) {
               String fname = FXMLTools.getTagValue(clause, "name", 0);
               fname = sqlFormatHelper.format(fname, false);
               String icursor = FXMLTools.getTagValue(clause, "cursor", 0);
               icursor = sqlFormatHelper.format(icursor, false);
               // FTools.getInt is given -1 as its fallback for the cursor text.
               int index = FTools.getInt(icursor, -1);
               if ((fname == null || fname.length() == 0) && icursor != null && icursor.length() > 0) {
                   fboSet.save(index);
               }
               if (fname != null && fname.length() > 0 && icursor != null && icursor.length() > 0) {
                   ((FboSet) fboSet.getFboSet(fname)).save(index);
               }
               if (fname != null && fname.length() > 0 && (icursor == null || icursor.length() == 0)) {
                   ((FboSet) fboSet.getFboSet(fname)).save();
               }
           } else {
               fboSet.save();
           }
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return parent;
   }

   /**
    * This function all save to the repository.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object saveAll(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       try {
           FboSet fboSet = (FboSet) parent;
           String clause = (String) source.getClause();
           // A blank clause saves everything under the parent set. Otherwise the clause, formatted
           // with the smartbind flag, names the child set whose saveAll runs. Errors are wrapped
           // with the controller's own set.
           if (clause == null || clause.trim().length() == 0) {
               fboSet.saveAll();
           } else {
               FboSet newFboSet = (FboSet) fboSet.getFboSet(new FSqlFormatHelper(fboSet).format(
                       clause,
                       source.isSmartbind()));
               newFboSet.saveAll();
           }
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, this.fboSet);
           } else {
               doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return parent;
   }

   /**
    * This function use the reflection to find a class method.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the result of object
    * @throws RemoteException
    * @throws FException
    */
   private Object doReflection(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       Object returnValue = null;
       // The work is handed to FFboActionReflectionController, which gets the set, source, parent
       // and transaction. Its return value becomes the source result, or null when the noaction
       // path runs.
       FFboActionReflectionController refController = new FFboActionReflectionController(fboSet,source,parent,globalTransaction);
       try {
           returnValue = refController.doIt();
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return returnValue;
   }

   /**
    * This function send a mail.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @throws RemoteException
    * @throws FException
    */
   private void doMail(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       // Sending is handed to FFboActionMailController. Nothing is returned, so a type 37 source
       // leaves the result as the Null marker.
       FFboActionMailController mailController = new FFboActionMailController(fboSet,source,parent,globalTransaction);
       try {
           mailController.doIt();
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return;
   }

   /**
    * This function work with SharedCache.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the result object
    * @throws RemoteException
    * @throws FException
    */
   private Object doSharedCache(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace(source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FboApp fboApp = (FboApp) fboSet.getFboApp();
       FboSetFactory factory = new FboSetFactory(fboApp);
       FboSharedCache sharedCache = factory.getFboSharedCache();

       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       try {
           // The whole clause is formatted once, and then the source type selects the shared cache
           // operation.
           String s = sqlFormatHelper.format((String) source.getClause(), false);
           // Type 30 empties the shared cache and ignores the clause.
           if (source.getType() == 30) {
               sharedCache.removeAll();
           } else if (source.getType() == 31) {
               FboSet newFboSet = fboSet;
               boolean reload = false;
               // Type 31 stores a set. With an fboname tag, that child set is stored and the
               // forced tag is parsed as the reload flag. Without it, the formatted clause itself
               // is the path, and an empty clause stores the parent set without reload.
               String fboSetPath = FXMLTools.getTagValue(s, "fboname", 0);
               if (fboSetPath != null && fboSetPath.length() > 0) {
                   fboSetPath = sqlFormatHelper.format(fboSetPath, false);
                   reload = Boolean.parseBoolean(sqlFormatHelper.format(FXMLTools.getTagValue(
                           s,
                           "forced",
                           0), false));
               } else {
                   fboSetPath = s;
               }
               if (fboSetPath != null && fboSetPath.length() > 0) {
                   newFboSet = (FboSet) fboSet.getFboSet(fboSetPath);
               }
               sharedCache.setFboSet(newFboSet, reload);
           } else if (source.getType() == 29) {
               // Type 29 copies a cached set into this application. A set flagged as
               // clone-instance is fully cloned. Any other set is cloned with cloneOnlyInstance
               // and then given the cached set's child sets and Fbo vector through the setters.
               FboSet newFboSet = sharedCache.getFboSet(s);
               FboSet clonedFboSet = null;
               if (newFboSet.getFboInfo().isCloneInstance()) {
                   clonedFboSet = (FboSet) newFboSet.clone();
                   fboSet.getFboApp().setFboSet(clonedFboSet);
               } else {
                   clonedFboSet = (FboSet) newFboSet.cloneOnlyInstance();
                   clonedFboSet.setChildFbos(newFboSet.getChildFbos());
                   clonedFboSet.setFboVector(newFboSet.getFboVector());
                   fboSet.getFboApp().setFboSet(clonedFboSet);
               }
           } else if (source.getType() == 32) {
               // Type 32 removes the named set from the cache, or the set with the parent's name
               // when the clause is empty.
               if (s != null && s.length() > 0) {
                   sharedCache.removeFboSet(s);
               } else {
                   sharedCache.removeFboSet(fboSet.getName());
               }
           } else if (source.getType() == 33) {
               // Type 33 updates the cache from the child set named by the clause, or from the
               // parent set when the clause is empty.
               FboSet newFboSet = fboSet;
               if (s != null && s.length() > 0) {
                   newFboSet = (FboSet) fboSet.getFboSet(s);
               }
               sharedCache.updateFboSet(newFboSet);
           }
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return parent;
   }

   /**
    * This function validate a source of type clause.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @param not the not parameter to execute in not logic.
    * @return the content selected by instruction called.
    * @throws RemoteException
    * @throws FException
    */
   private Object doClauseValidate(FSourceParser source, Object parent, FFboTransaction globalTransaction, boolean not)
   throws RemoteException, FException {
       FDEBUG.trace(source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       Object res = null;

       try {
           // The clause runs through doClause. A failure is logged, then either wrapped and thrown
           // or replaced by the noaction.
           res = doClause(source, fboSet, globalTransaction);
       } catch (FException e) {
           FDEBUG.exception(e, "source name = " + source.getName() + " clause=" + source.getClause());
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       // With not false, a null or empty result fails. With not true, a non-empty String result
       // fails. For example, a query returning ABC passes type 16 and fails type 41.
       if (((res == null || ((String) res).length() == 0) && !not)
               || (res != null && res instanceof String && ((String) res).length() > 0 && not)) {

           // On failure with no noaction, the configured exception class is thrown,
           // FApplicationException by default. With a noaction, that runs instead and the result
           // is still returned.
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {

               FComponentSet cs = getComponentSet(source);
               String exc = source.getException();
               if (exc == null || exc.length() == 0) {
                   exc = "com.quavizo.mable.exceptions.FApplicationException";
               }

               FExceptionInterface ex = null;
               try {
                   ex = (FExceptionInterface) Class.forName(exc).newInstance();
               } catch (Exception e) {
                   String msg = FMessageUtils.getMessage(
                           "doSqlValidateType",
                           "exception",
                           new String[]{fboSet.getName(), exc, e.getMessage()});
                   ex = new FSystemException();
                   FDEBUG.exception(e, msg);
               }
               ((FException) ex).setFboname(fboSet.getName());
               ((FException) ex).setActionname(cs.getName());
               String s = source.getMessage();
               if (s != null) {
                   // A localized text found for the message key replaces the key. The text is then
                   // formatted against the set and its [ERROR] marker removed.
                   String lMsg = fboSet.getLocalizedMessage(s);
                   if (lMsg != null) {
                       s = lMsg;
                   }
               }
               if (s == null) {
                   s = FMessageUtils.getMessage(
                           "doSqlValidateType",
                           "message",
                           new String[]{
                                   fboSet.getName(), source.getName(), cs.getName()});
               } else {
                   s = sqlFormatHelper.format(s, false);
               }
               s = FTools.replaceAll(s, "[ERROR]", "");
               ((FException) ex).setErrormessage(s);
               ((FException) ex).setAppname(fboSet.getAppInfo().getName());
               ((FException) ex).setTrace(false);
               throw (FException) ex;
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return res;
   }

   /**
    * This function validate a source with a regular expression.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @param not the not parameter. 
    * @return the match result as "true" or "false".
    * @throws RemoteException
    * @throws FException
    */
   private Object doRegExValidate(FSourceParser source, Object parent, FFboTransaction globalTransaction, boolean not)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       String clause = (String) source.getClause();
       // The optional result tag names an attribute that receives true or false. When it is set,
       // the outcome is stored and nothing is thrown, whatever the outcome.
       String attribute = FXMLTools.getTagValue(clause, "result", 0);
       String regex = FXMLTools.getTagValue(clause, "regex", 0);
       String value = FXMLTools.getTagValue(clause, "value", 0);
       String option = FXMLTools.getTagValue(clause, "option", 0);
       boolean res = false;
       res = doRegularExpression(fboSet, regex, value, option);

       if (attribute != null && attribute.length() != 0) {
           fboSet.setAttribute(attribute, "" + res, globalTransaction);
       } else if ((!res && !not) || (res && not)) {
           FComponentSet cs = getComponentSet(source);
           String exc = source.getException();
           if (exc == null || exc.length() == 0) {
               exc = "com.quavizo.mable.exceptions.FApplicationException";
           }

           FExceptionInterface ex = null;
           try {
               ex = (FExceptionInterface) Class.forName(exc).newInstance();
           } catch (Exception e) {
               String msg = FMessageUtils.getMessage(
                       "doRegExValidateType",
                       "exception",
                       new String[]{fboSet.getName(), exc, e.getMessage()});
               ex = new FSystemException();
               FDEBUG.exception(e, msg);
           }
           ((FException) ex).setFboname(fboSet.getName());
           ((FException) ex).setActionname(cs.getName());
           String s = source.getMessage();
           if (s != null) {
               String lMsg = fboSet.getLocalizedMessage(s);
               if (lMsg != null) {
                   s = lMsg;
               }
           }
           if (s == null) {
               s = FMessageUtils.getMessage(
                       "doRegExValidateType",
                       "message",
                       new String[]{fboSet.getName(), source.getName(), cs.getName()});
           } else {
               s = sqlFormatHelper.format(s, false);
           }
           s = FTools.replaceAll(s, "[ERROR]", "");
           ((FException) ex).setErrormessage(s);
           ((FException) ex).setAppname(fboSet.getAppInfo().getName());
           ((FException) ex).setTrace(false);
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw (FException) ex;
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       // The outcome is returned as the text true or false, which RunnableSource.doSource then
       // formats like any other result.
       return res + "";
   }

   /**
    * This function make a regular expression check.
    * @param fboSet the fbo set
    * @param regex the regular expression
    * @param value the value to check regex
    * @param option the option
    * @return the result
    * @throws RemoteException
    * @throws FException
    */
   public static boolean doRegularExpression(FboSet fboSet, String regex, String value, String option)
   throws RemoteException, FException {
       FDEBUG.trace();
       // Each non-empty argument is formatted against the set first. doFboSource also calls this
       // method to filter repository rows.
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       if (regex != null && regex.length() > 0) {
           regex = sqlFormatHelper.format(regex, false);
       }
       if (value != null && value.length() > 0) {
           value = sqlFormatHelper.format(value, false);
       }
       int ff = 0;
       boolean res = false;
       // The option selects one Pattern flag by name, in any case, e.g. case_insensitive gives
       // Pattern.CASE_INSENSITIVE. An unknown name leaves the flags at 0, and only one flag can be
       // given.
       if (option != null && option.length() > 0) {
           option = sqlFormatHelper.format(option, false);
           if (option.equalsIgnoreCase("CANON_EQ")) {
               ff = Pattern.CANON_EQ;
           } else if (option.equalsIgnoreCase("CASE_INSENSITIVE")) {
               ff = Pattern.CASE_INSENSITIVE;
           } else if (option.equalsIgnoreCase("COMMENTS")) {
               ff = Pattern.COMMENTS;
           } else if (option.equalsIgnoreCase("DOTALL")) {
               ff = Pattern.DOTALL;
           } else if (option.equalsIgnoreCase("MULTILINE")) {
               ff = Pattern.MULTILINE;
           } else if (option.equalsIgnoreCase("UNICODE_CASE")) {
               ff = Pattern.UNICODE_CASE;
           } else if (option.equalsIgnoreCase("UNIX_LINES")) {
               ff = Pattern.UNIX_LINES;
           }
           Pattern p = Pattern.compile(regex, ff);
           Matcher m = p.matcher(value);
           // matches requires the whole value to fit the pattern, not just part of it, e.g. [0-9]+
           // matches 123 but not a123.
           res = m.matches();
       } else {
           // Without an option, the same whole-value match is done with no flags.
           res = Pattern.matches(regex, value);
       }
       return res;
   }
   
   /** 
    * This function verifies if the clause returns a valid content. If it is not the case, it executes
    * an interrupter in the related component controller. It work with transaction.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @param closeTransaction the transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object doInterruptSource(
           FSourceParser source,
           Object parent,
           FFboTransaction globalTransaction,
           boolean closeTransaction) throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       Object res = null;
       try {
           res = doClause(source, fboSet, globalTransaction);
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       // A null or empty result is the interrupt. An FInterruptSourceException is built with the
       // source_TypeNames entry for this source's type, which is the text
       // RunnableComponent.doComponent compares with entry 18.
       if (res == null || ((String) res).length() == 0) {
           FComponentSet cs = getComponentSet(source);
           FException e = new FInterruptSourceException(FboConstantsInterface.source_TypeNames[source.getType()]);
           e.setFboname(fboSet.getName());
           e.setActionname(cs.getName());
           String s = source.getMessage();
           if (s == null) {
               s = FMessageUtils.getMessage(
                       "doInterruptSourceType",
                       "message",
                       new String[]{fboSet.getName(), source.getName(), cs.getName()});
           } else {
               s = sqlFormatHelper.format(s, false);
           }
           s = FTools.replaceAll(s, "[ERROR]", "");
           e.setErrormessage(s);
           e.setAppname(fboSet.getAppInfo().getName());
           e.setTrace(false);
           // When the caller owns this source's own transaction (closeTransaction), the
           // transaction is committed for type 18 and rolled back otherwise, then closed before
           // the interrupt is raised.
           if (closeTransaction) {
               if (source.getType() == 18) {
                   globalTransaction.commit();
               } else {
                   globalTransaction.rollback();
               }
               globalTransaction.close();
           }
           // With a noaction configured, the interrupt is not thrown. The noaction runs and the
           // empty result is returned.
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw e;
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return res;
   }
   
   /** 
    * This function verifies if the clause return a valid content. If it is not the case, it executes
    * an interrupter in the related component controller. It work with transaction.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @param closeTransaction the transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object doInterruptComponent(
           FSourceParser source,
           Object parent,
           FFboTransaction globalTransaction,
           boolean closeTransaction) 
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       Object res = null;
       try {
           res = doClause(source, fboSet, globalTransaction);
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       // A non-empty result returns at once. Otherwise the method follows doInterruptSource, but
       // with FInterruptComponentException, where type 20 commits the own transaction and anything
       // else rolls it back. The exception goes through RunnableComponent, which rethrows it, to
       // RunnableComponentSet, which stops its component loop.
       if (res != null && ((String) res).length() != 0) {
           return res;
       } else {
           FComponentSet cs = getComponentSet(source);
           FException e = new FInterruptComponentException(FboConstantsInterface.source_TypeNames[source.getType()]);
           e.setFboname(fboSet.getName());
           e.setActionname(cs.getName());
           String s = source.getMessage();
           if (s == null) {
               s = FMessageUtils.getMessage(
                       "doInterruptComponentType",
                       "message",
                       new String[]{fboSet.getName(), source.getName(), cs.getName()});
           } else {
               s = sqlFormatHelper.format(s, false);
           }
           s = FTools.replaceAll(s, "[ERROR]", "");
           e.setErrormessage(s);
           e.setAppname(fboSet.getAppInfo().getName());
           e.setTrace(false);
           if (closeTransaction) {
               if (source.getType() == 20) {
                   globalTransaction.commit();
               } else {
                   globalTransaction.rollback();
               }
               globalTransaction.close();
           }
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw e;
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
           return res;
       }
   }


   /**
    * This function execute the source of type clause.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return the selected content
    * @throws RemoteException
    * @throws FException
    */
   private Object doClauseOnly(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       Object res = null;
       try {
           // Type 17 stores this result in the parent variable of RunnableSource.doSource, while
           // type 15 keeps the same kind of value as the source result.
           res = doClause(source, fboSet, globalTransaction);
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return res;
   }

   /**
    * This function remove all value from current instance and load the result.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object removeAllAndLoad(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       try {
           // Every Fbo is removed before loading, so the query's rows go into an emptied set.
           fboSet.removeAllFbo();
           this.doClauseFboSet(source, fboSet, globalTransaction);
           // After loading, a cursor past row 0 is moved back to the first row. A cursor at -1 or
           // 0 is left as it is.
           if (fboSet.getCursor() > 0) {
               fboSet.moveTo(0);
           }
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return parent;
   }

   /**
    * This function last value in current instance and load the result.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the object
    * @throws RemoteException
    * @throws FException
    */
   private Object lastAndLoad(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       try {
           // Existing rows are kept. The cursor moves to the last row unforced before the query
           // loads more, and afterwards goes back to row 0 as in removeAllAndLoad.
           fboSet.last(false);
           this.doClauseFboSet(source, fboSet, globalTransaction);
           if (fboSet.getCursor() > 0) {
               fboSet.moveTo(0);
           }
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return parent;
   }

   /**
    * This function execute the source of type clause.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return Object the selected content
    * @throws RemoteException
    * @throws FException
    */
   private Object doClauseResult(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       Object res = null;
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       try {
           // Same as doClauseOnly, but RunnableSource.doSource keeps the value as the source
           // result and formats it.
           res = doClause(source, fboSet, globalTransaction);
       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return res;
   }

   /**
    * This function execute the source of type clause.
    * 
    * @param source the source parser
    * @param parent the parent object
    * @param globalTransaction the main transaction
    * @return String the formated string
    * @throws RemoteException
    * @throws FException
    */
   private Object formatClause(FSourceParser source, Object parent, FFboTransaction globalTransaction)
   throws RemoteException, FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       FboSet fboSet = (FboSet) parent;
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       String clause = null;
       try {
           clause = (String) source.getClause();
           // Only formats the clause against the set, and no SQL runs. Types 2 and 3 use it, and
           // RunnableSource.doSource then formats the returned text once more with the smartbind
           // flag.
           clause = sqlFormatHelper.format(clause, false);

       } catch (FException e) {
           if (source.getNotaction() == null || source.getNotaction().length() == 0) {
               throw wrapException(source, e, fboSet);
           } else {
               this.doNotAction(source, parent, globalTransaction, source.getNotaction());
           }
       }
       return clause;
   }

   /**
    * This function wrap a customized exception when required by fbo.
    * 
    * @param source the source parser
    * @param e the exception to wrap
    * @param fboSet the fboset
    * @return the FException instance
    * @throws RemoteException
    * @throws FException
    */
   private static FException wrapException(FSourceParser source, FException e, FboSet fboSet) throws RemoteException,
   FException {
       FDEBUG.trace("source name = " + source.getName() + " clause=" + source.getClause());
       // Decides whether a caught FException is returned as it is or replaced by an instance of
       // the source's configured exception class. The callers throw whichever comes back.
       FComponentSet cs = getComponentSet(source);
       String expression = source.getException();
       String message = source.getMessage();
       // The message key is first replaced by a localized text when the set has one, then
       // formatted against the set.
       if (message != null) {
           String lMsg = fboSet.getLocalizedMessage(message);
           if (lMsg != null) {
               message = lMsg;
           }
       }
       FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
       if (message != null && message.length() > 0) {
           message = sqlFormatHelper.format(message, false);
       }
       // Without an exception class, the original exception is returned. A non-empty configured
       // message overwrites its error message, and its action name is set to the component set
       // only when thisactionname is on.
       if (expression == null || expression.length() == 0) {
           if (message != null && message.length() > 0) {
               if (e instanceof FException) {
                   ((FException) e).setErrormessage(message);
               }
           }
           if (source.isThisactionname()) {
               ((FException) e).setActionname(cs.getName());
           }
           return e;
       }
       FException ex = null;
       try {
           ex = (FException) Class.forName(expression).newInstance();
       } catch (Exception e1) {
           FDEBUG.exception(
                   e1,
                   FMessageUtils.getMessage("doException", "exception", new String[]{fboSet.getName(), expression, e1.getMessage()}));
           return e;
       }
       ((FException) ex).setFboname(fboSet.getName());
       // The new exception keeps the original's action name, unless thisactionname is set or the
       // original has no action name, in which case the component set name is used.
       if (e instanceof FException && ((FException) e).getActionname() != null && !source.isThisactionname()) {
           ((FException) ex).setActionname(((FException) e).getActionname());
       } else {
           ((FException) ex).setActionname(cs.getName());
       }
       // With no configured message, the text is built from the original's error message and
       // message. For example, error message Not found and message row 3 give Not found : row 3,
       // and a null error message drops the prefix and separator.
       if (message == null) {
           if (e instanceof FException) {
               String def = ((FException) e).getErrormessage();
               if (def == null) {
                   def = "";
               } else {
                   def = def + " : ";
               }
               message = def + e.getMessage();
           } else {
               message = e.getMessage();
           }
       }
       // Any [ERROR] marker is replaced by the original's localized message, otherwise by its
       // error message, and it is removed when neither exists. For example, Save failed: [ERROR]
       // with localized text timeout becomes Save failed: timeout.
       if (e.getLocalizedMessage() != null) {
           message = FTools.replaceAll(message, "[ERROR]", e.getLocalizedMessage());
       } else if (e instanceof FException && ((FException) e).getErrormessage() != null) {
           message = FTools.replaceAll(message, "[ERROR]", ((FException) e).getErrormessage());
       } else {
           message = FTools.replaceAll(message, "[ERROR]", "");
       }
       ((FException) ex).setErrormessage(message);
       ((FException) ex).setAppname(fboSet.getAppInfo().getName());
       ((FException) ex).setTrace(false);
       return ex;
   }

   /**
    * This function return the componentSet related to this source parser.
    * 
    * @param source the source parser instance
    * @return FComponentSet the ComponentSet
    */
   public static FComponentSet getComponentSet(FSourceParser source) {
       // A source's parent parser is its FComponent, whose own parent parser is the FComponentSet.
       // A parent of another type throws ClassCastException here.
       return (FComponentSet) ((FComponent) source.getParentParser()).getParentParser();
   }

   /**
    * This function return the component related to this source parser.
    * 
    * @param source the source parser instance
    * @return FComponent the Component
    */
   public static FComponent getComponent(FSourceParser source) {
       return (FComponent) source.getParentParser();
   }

   /**
    * <p>
    * Titolo: RunnableSource<br> 
    * Descrizione: This class implements the source execution.
    * </p>
    */
   class RunnableSource implements Runnable {

      /**
       * The three fields are filled only by the three-argument constructor for the threaded case.
       * The no-argument form leaves them null, since then only doSource is called.
       */
      FSourceParser source = null;
      
      Object parameter = null;
      
      /**
       * This is the thread's own child transaction, which run ends through endThreadTransaction.
       */
      FFboTransaction parentTransaction = null;
      
      /**
       * RunnableSource constrtuctor.
       */
      RunnableSource() {
      }

      /**
       * RunnableSource constrtuctor.
       * @param source the source
       * @param parameters
       * @param globalTransaction
       */
      RunnableSource(FSourceParser source, Object parameters, FFboTransaction globalTransaction) {
          this.source = source;
          this.parameter = parameters;
          this.parentTransaction = globalTransaction;
      }

      /**
       * run method
       */
      public void run() {
          FDEBUG.trace();
          // A missing source or parameter is only logged, and run still goes on to call doSource.
          if (this.source == null || parameter == null) {
              FDEBUG.error(FMessageUtils.getMessage("RunnableSource.run", "error", new String[]{}));
          }
          boolean done = false;
          try {
              // This resolves to this class's own doSource, so the source runs inline on this
              // thread instead of starting another one.
              doSource(source, parameter, this.parentTransaction);
              done = true;
          } catch (Exception e) {
              // On any failure, the exception message is stored as a system parameter named after
              // the source on the parent set, and any error doing so is ignored. done stays false,
              // so the thread's transaction is rolled back.
              FboSet parent = (FboSet) parameter;
              try {
                  parent.setSystemParameter(source.getName(), e.getMessage());
              } catch (Exception ee) {
              }

          }
          endThreadTransaction(this.parentTransaction, done);
      }

      /**
       * This function execute the source instance.
       * 
       * @param source the source parser instance
       * @param parent the parent object
       * @param globalTransaction the main transaction
       * @return Object the result object
       * @throws RemoteException
       * @throws FException
       */
       public Object doSource(FSourceParser source, Object parent, FFboTransaction globalTransaction) throws RemoteException,
      FException {
           FDEBUG.trace("source type = " + source.getType());
           FboSet fboSet = (FboSet) parent;
           FFboTransaction myTransaction = null;
           int shouldCommit = 0;
           int shouldRollback = 1;
           // result starts as the Null marker, so types that produce no value return the marker
           // and skip the final formatting.
           Object result = new Null();
           
           try {
               // The own transaction is named after the global transaction plus the source, e.g.
               // orders_save and source load give orders_save_load.
               if (source.getTransaction() != null && source.getTransaction().equalsIgnoreCase("true")) {
                   myTransaction = new FFboTransaction(fboSet, globalTransaction.getName()
                           + "_" + source.getName(), globalTransaction);
                   shouldCommit = 1;
               } else {
                   myTransaction = globalTransaction;
               }
               // A handler class named on the source is loaded and instantiated on every call. If
               // that fails, the call stops with FSystemException before any work is done.
               String hanStr = source.getHandler();
               FAbstractHandlerInterface han = null;
               if (hanStr != null && hanStr.length() > 0) {
                   try {
                       han = (FAbstractHandlerInterface) Class.forName(hanStr).newInstance();
                   } catch (Exception e1) {
                       String msg = FMessageUtils.getMessage(
                               "RunnableSource.doSource",
                               "exception",
                               new String[]{fboSet.getName(), hanStr, e1.getMessage()});
                       throw new FSystemException(msg, e1);
                   }
               }
               boolean no = false;
               FNamedVector retObj = new FNamedVector();
               // processHandlerBefore receives a vector holding the parent. If it throws
               // FCustomInterrupterException, the switch is skipped, but the after-handler still
               // runs and the result stays the Null marker.
               try {
                   if (han != null) {
                       retObj.add(parent);
                       retObj = (FNamedVector) han.processHandlerBefore(fboSet, source, retObj);
                   }
               } catch (FCustomInterrupterException e3) {
                   no = true;
               }
               FSqlFormatHelper sqlFormatHelper = new FSqlFormatHelper(fboSet);
               if (no == false) {
                   if (source != null) {

                       try {
                           // The source type selects the handler method. Types without a case,
                           // such as 1, do nothing here.
                           switch (source.getType()) {

                               case 0:
                                   // Type 0 passes a null key, so doNotAction runs the action
                                   // named by the source's own clause.
                                   doNotAction(source, fboSet, myTransaction, null);
                                   break;

                               case 2:
                               case 3:
                                   result = formatClause(source, parent, myTransaction);
                                   break;

                               case 4:
                                   // Cases that assign parent replace it with the handler's return
                                   // value. Most of these handlers return the parent they
                                   // received, and type 17 returns the clause result instead.
                                   parent = setAttributeSource(source, parent, myTransaction);
                                   break;

                               case 5:
                                   parent = moveToCursor(source, parent, myTransaction);
                                   break;

                               case 6:
                                   parent = next(source, parent, myTransaction);
                                   break;

                               case 7:
                                   parent = previous(source, parent, myTransaction);
                                   break;

                               case 8:
                                   parent = first(source, parent, myTransaction);
                                   break;

                               case 9:
                                   parent = last(source, parent, myTransaction);
                                   break;

                               case 10:
                                   parent = newRecord(source, parent, myTransaction);
                                   break;

                               case 11:
                                   parent = duplicate(source, parent, myTransaction);
                                   break;

                               case 12:
                                   parent = cloneFboSet(source, parent, myTransaction);
                                   break;

                               case 13:
                                   parent = save(source, parent, myTransaction);
                                   break;

                               case 14:
                                   parent = saveAll(source, parent, myTransaction);
                                   break;
                               case 15:
                                   result = doClauseResult(source, parent, myTransaction);
                                   break;

                               case 16:
                                   result = doClauseValidate(source, parent, myTransaction, false);
                                   break;

                               case 17:
                                   parent = doClauseOnly(source, parent, myTransaction);
                                   break;

                               case 18:
                               case 19:
                                   // shouldCommit == 1 tells the interrupt handler that this call
                                   // owns myTransaction and may end it.
                                   result = doInterruptSource(source, parent, myTransaction, shouldCommit == 1);
                                   break;
                               case 20:
                               case 21:
                                   result = doInterruptComponent(source, parent, myTransaction, shouldCommit == 1);
                                   break;

                               case 22:
                                   parent = removeAllAndLoad(source, parent, myTransaction);
                                   break;

                               case 23:
                                   parent = lastAndLoad(source, parent, myTransaction);
                                   break;

                               case 24:
                               case 25:
                               case 26:
                               case 27:
                               case 28:
                                   // The find types move the set's cursor but produce no result
                                   // value.
                                   doFindFboType(source, parent, myTransaction);
                                   break;

                               case 29:
                               case 30:
                               case 31:
                               case 32:
                               case 33:
                                   doSharedCache(source, parent, myTransaction);
                                   break;

                                   // addFboSet: if not exists in application
                               case 34:
                                   parent = addFboSet(source, parent, myTransaction);
                                   break;

                                   // initFboSet: if not exists in application
                               case 35:
                                   parent = initFboSet(source, parent, myTransaction);
                                   break;

                                   //reflection
                               case 36:
                                   result = doReflection(source, parent, myTransaction);
                                   break;

                                   //mail
                               case 37:
                                   doMail(source, parent, myTransaction);
                                   break;

                               case 38:
                                   clearCache(source, parent, myTransaction);
                                   break;

                               case 39:
                                   doDelete(source, parent, myTransaction);
                                   break;
                               case 40:
                                   doUnDelete(source, parent, myTransaction);
                                   break;

                               case 41:
                                   result = doClauseValidate(source, parent, myTransaction, true);
                                   break;

                               case 42:
                                   result = doRegExValidate(source, parent, myTransaction, false);
                                   break;

                               case 43:
                                   result = doRegExValidate(source, parent, myTransaction, true);
                                   break;

                               case 44:
                                   parent = setAttribute(source, parent, myTransaction);
                                   break;

                               case 45:
                                   // Type 45 passes the set and a null clause to the custom
                                   // handler.
                                   doCustom(source, fboSet, myTransaction, null);
                                   break;

                               case 46:
                                   checkFboShared(source, parent, myTransaction);
                                   break;

                               case 47:
                                   checkFbo(source, parent, myTransaction);
                                   break;

                               case 48:
                                   sortFboSet(source, fboSet, myTransaction);
                                   break;

                               case 49:
                                   cleanFboSet(source, parent, myTransaction);
                                   break;

                               case 50:
                                   // Types 50 and 51 roll back or commit myTransaction, which is
                                   // the caller's transaction unless this source has its own.
                                   rollbackSource(source, fboSet, myTransaction);
                                   break;

                               case 51:
                                   commitSource(source, fboSet, myTransaction);
                                   break;

                               case 52:
                               case 53:
                               case 54:

                               case 55:
                               case 56:
                               case 57:
                               case 58:

                               case 59:
                               case 60:
                               case 61:

                               case 62:
                               case 63:
                                   doFboMessage(source, fboSet, myTransaction);
                                   break;

                           }
                       } catch (FIgnoreException e) {
                           // An FIgnoreException from a handler is only logged. The after-handler
                           // still runs, and an own transaction commits as on success.
                           FDEBUG.info("FIgnoreException= " + e.getMessage());
                       }
                   }
               }
               // Only a result other than the Null marker is formatted with the smartbind flag,
               // and it must be a String at this point.
               if (result != null && !(result instanceof Null)) {
                   result = sqlFormatHelper.format((String) result, source.isSmartbind());
               }
               // The after-handler sees the result appended to the vector. Its returned vector is
               // kept only in retObj, and the method returns result.
               retObj.add(result);
               if (han != null) {
                   retObj = (FNamedVector) han.processHandlerAfter(fboSet, source, retObj);
               }
               // Reached only when nothing threw, so an own transaction commits. A thrown
               // exception leaves the value at 1, and the own transaction is rolled back.
               shouldRollback = 0;
           } finally {
               if (shouldCommit == 1) {
                   if (shouldRollback == 0) {
                       myTransaction.commit();
                   } else {
                       myTransaction.rollback();
                   }
                   myTransaction.close();
               }
           }
           return result;
       }

   }

   /**
    * <p>
    * Titolo: RunnableComponent<br> 
    * Descrizione: This class implements the component execution.
    * </p>
    */
   class RunnableComponent implements Runnable {

       /**
        * The component, parameter, handler name and transaction are filled only by the
        * four-argument constructor for the threaded case.
        */
       FComponent component = null;
       
      Object parameter = null;

      /**
       * This is the handler class name of the component set, used when the component names none.
       */
      String componenthandler = null;

      FFboTransaction parentTransaction = null;

      /**
       * RunnableComponent constrtuctor.
       * @param component
       * @param parameters
       * @param componenthandler
       * @param globalTransaction
       */
      RunnableComponent(FComponent component, Object parameters, String componenthandler, FFboTransaction globalTransaction) {
          this.component = component;
          this.parameter = parameters;
          this.componenthandler = componenthandler;
          this.parentTransaction = globalTransaction;
      }

      /**
       * RunnableComponent constructor.
       */
      RunnableComponent() {
      }

      /**
       * Run method for FComponent.
       */
      public void run() {
          FDEBUG.trace();
          // A missing component or parameter is only logged before the run goes ahead.
          if (this.component == null || this.parameter == null) {
              FDEBUG.error(FMessageUtils.getMessage("RunnableComponent.run", "error", new String[]{}));
          }
          boolean done = false;
          try {
              // This resolves to this class's own doComponent, so the component runs inline on
              // this thread.
              doComponent(this.component, this.parameter, this.componenthandler, this.parentTransaction);
              done = true;
          } catch (Exception e) {
              // The failure is recorded under the component's name on the parameter, which must be
              // an FboSet. done stays false, so the thread's transaction is rolled back.
              FboSet parent = (FboSet) this.parameter;
              try {
                  parent.setSystemParameter(this.component.getName(), e.getMessage());
              } catch (Exception ee) {
              }
          }
          endThreadTransaction(this.parentTransaction, done);
      }

      /**
       * This function execute the component instance.
       * 
       * @param comp the component parser instance
       * @param parent the parent object
       * @param componenthandler the component handler
       * @param globalTransaction the main transaction
       * @return Object the parent object
       * @throws RemoteException
       * @throws FException
       */
      public Object doComponent(
              FComponent comp,
              Object parent,
              String componenthandler,
              FFboTransaction globalTransaction) throws RemoteException, FException {
          FDEBUG.trace("Component Name = " + comp.getName());
          FFboTransaction myTransaction = null;
          int shouldCommit = 0;
          int shouldRollback = 1;
          try {
              // The own transaction is built on the controller's set and named after the global
              // transaction plus the component name.
              if (comp.getTransaction() != null && comp.getTransaction().equalsIgnoreCase("true")) {
                  myTransaction = new FFboTransaction(fboSet, globalTransaction.getName()
                          + "_" + comp.getName(), globalTransaction);
                  shouldCommit = 1;
              } else {
                  myTransaction = globalTransaction;
              }
              // The component's own handler takes priority, and the component set's handler name
              // is the fallback.
              String hanStr = comp.getHandler();
              if (hanStr == null || hanStr.length() == 0) {
                  hanStr = componenthandler;
              }
              FAbstractHandlerInterface han = null;
              if (hanStr != null && hanStr.length() > 0) {
                  try {
                      han = (FAbstractHandlerInterface) Class.forName(hanStr).newInstance();
                  } catch (Exception e1) {
                      String msg = FMessageUtils.getMessage(
                              "RunnableComponent.doComponent",
                              "exception",
                              new String[]{fboSet.getName(), hanStr, e1.getMessage()});
                      throw new FSystemException(msg, e1);
                  }
              }
              Object res = null;
              FNamedVector retObj = new FNamedVector();
              // Slot 0 of the vector holds the parent. A before-handler may return a different
              // vector, which then replaces this one.
              retObj.add(parent);
              if (han != null) {
                  retObj = (FNamedVector) han.processHandlerBefore(fboSet, comp, retObj);
              }
              // The source count is read once. goif and goifnot jumps are relative to the current
              // index, and the loop adds one more, e.g. goif 2 on source 1 moves i to 3 and the
              // next source run is 4. A jump below 0 stops at 0 before the increment, so goif -5
              // on source 2 next runs source 1. A non-numeric value adds nothing.
              int sLenght = comp.getSources().size();
              FSourceParser source = null;
              for (int i = 0; i < sLenght; i++) {
                  source = (FSourceParser) comp.getSources().get(i);
                  // Without a handler every source runs. With a handler, processContinue decides
                  // for each source, and a skipped source leaves the vector unchanged.
                  if (han == null || ((Boolean) han.processContinue(fboSet, comp, retObj)).booleanValue() == true) {
                      res = null;
                      try {
                          // Type 1 sources expand through doFboSource, and all others go through
                          // doSource, inline or threaded. Both run against the controller's set,
                          // not the parent argument, which only fills slot 0.
                          if (source.getType() != -1 && source.getType() == 1) {
                              //fbosource
                              res = doFboSource(source, fboSet, myTransaction);
                          } else {
                              res = doSource(source, fboSet, myTransaction);
                          }
                          // goif is applied only after a source succeeds, and goifnot only after
                          // it throws.
                          if (source.getGoif() != null) {
                              int inc = 0;
                              try {
                                  inc = Integer.parseInt(source.getGoif());
                              } catch (Exception e2) {
                              }
                              i = i + inc;
                              if (i < 0) {
                                  i = 0;
                              }
                          }

                      } catch (FInterruptSourceException e3) {
                          // An FInterruptSourceException stops the remaining sources but still
                          // ends the component normally. The own transaction commits when the
                          // message equals entry 18 of source_TypeNames and rolls back otherwise,
                          // the after-handler runs, and slot 1 is returned.
                          FDEBUG.info(FMessageUtils.getMessage(
                                  "RunnableComponent.doComponent",
                                  "info",
                                  new String[]{fboSet.getName(), e3.getMessage()}));
                          if (shouldCommit == 1) {
                              if (e3.getMessage().equalsIgnoreCase(FboConstantsInterface.source_TypeNames[18])) {
                                  myTransaction.commit();
                              } else {
                                  myTransaction.rollback();
                              }
                              myTransaction.close();
                              shouldCommit = 0;
                          }
                          if (han != null) {
                              retObj = (FNamedVector) han.processHandlerAfter(fboSet, comp, retObj);
                          }
                          // A vector with two or fewer entries gets null and the transaction
                          // appended, e.g. [parent] becomes [parent, null, transaction] and null
                          // is returned.
                          if (retObj.size() <= 2) {
                              retObj.add(null);
                              retObj.add(myTransaction);
                          }
                          return retObj.size() > 1 ? retObj.get(1) : null;
                      } catch (FInterruptComponentException e3) {
                          // An FInterruptComponentException ends an own transaction in the same
                          // way, with entry 20 committing, and is then rethrown so that the
                          // component set stops.
                          if (shouldCommit == 1) {
                              if (e3.getMessage().equalsIgnoreCase(FboConstantsInterface.source_TypeNames[20])) {
                                  myTransaction.commit();
                              } else {
                                  myTransaction.rollback();
                              }
                              myTransaction.close();
                              shouldCommit = 0;
                          }
                          throw e3;
                      } catch (FException e4) {
                          // Any other FException is rethrown unless goifnot is set. In that case
                          // it is swallowed and the index jumps as with goif, and res stays null
                          // for the slot update below.
                          if (source.getGoifnot() != null) {
                              int inc = 0;
                              try {
                                  inc = Integer.parseInt(source.getGoifnot());
                              } catch (Exception e6) {
                              }
                              i = i + inc;
                              if (i < 0) {
                                  i = 0;
                              }
                          } else {
                              throw e4;
                          }
                      }

                      // Without a handler, source 0 turns [parent] into [parent, res0,
                      // transaction]. Each later source overwrites slot 2, and slot 1, which is
                      // returned, keeps the first result, e.g. results A, B and C end as [parent,
                      // A, C] and A is returned.
                      if (retObj.size() > 2) {
                          retObj.set(2, res);
                      } else {
                          retObj.add(res);
                          retObj.add(myTransaction);
                      }
                      if (han != null) {
                          // processHandler sees the vector after each source that ran and may
                          // replace it.
                          retObj = (FNamedVector) han.processHandler(fboSet, comp, retObj);
                      }
                  }
              }
              if (han != null) {
                  retObj = (FNamedVector) han.processHandlerAfter(fboSet, comp, retObj);
              }
              // Reached when all sources ran or were skipped, so an own transaction commits in the
              // finally block.
              shouldRollback = 0;
              return retObj.size() > 1 ? retObj.get(1) : null;
          } finally {
              if (shouldCommit == 1) {
                  if (shouldRollback == 0) {
                      myTransaction.commit();
                  } else {
                      myTransaction.rollback();
                  }
                  myTransaction.close();
              }
          }
      }

   }
   /**
    * <p>
    * Titolo: RunnableComponentSet<br> 
    * Descrizione: This class implements the dataset execution.
    * </p>
    */
   class RunnableComponentSet implements Runnable {
       
      /**
       * The data set, name, vector and transaction are filled only by the five-argument
       * constructor for the threaded case. The one-argument form leaves them null.
       */
      FDataSet dataSet = null;
      
      String componentSetName = null;
      
      FNamedVector pars = null;
      
      FFboTransaction parentTransaction = null;
      
      /**
       * Used only by run to record a failure. doComponentSet itself works with the outer
       * controller's set.
       */
      FboSet fboset = null;

      /**
       * RunnableComponentSet constrtuctor.
       * @param fboset the fboset
       * @param ds the dataSet
       * @param compName the component set name
       * @param varsList the variables list
       * @param globalTransaction the main transaction
       */
      RunnableComponentSet(FboSet fboset, FDataSet ds, String compName, FNamedVector varsList, FFboTransaction globalTransaction) {
          this.fboset = fboset;
          this.dataSet = ds;
          this.componentSetName = compName;
          this.pars = varsList;
          this.parentTransaction = globalTransaction;
      }

      /**
       * RunnableComponentSet constrtuctor.
       * @param outer the parent object
       */
      RunnableComponentSet(FboSet outer) {
          this.fboset = outer;
      }

      /**
       * run method
       */
      public void run() {
          FDEBUG.trace();
          // Only a missing component set name is checked, and it is only logged.
          if (this.componentSetName == null) {
              FDEBUG.error(FMessageUtils.getMessage("RunnableComponentSet.run", "error", new String[]{}));
          }
          boolean done = false;
          try {
              // This resolves to this class's own doComponentSet, so the component set runs inline
              // on this thread.
              doComponentSet(this.dataSet, this.componentSetName, this.pars, this.parentTransaction);
              done = true;
          } catch (Exception e) {
              // A failure is recorded on fboset under the component set name, and the thread's
              // transaction is then rolled back.
              try {
                  fboset.setSystemParameter(this.componentSetName, e.getMessage());
              } catch (Exception ee) {
              }
          }
          endThreadTransaction(this.parentTransaction, done);
      }

      /**
       * This function execute the component set instance.
       * 
       * @param ds the ds
       * @param compName the component set name
       * @param arguments the parameter
       * @param globalTransaction the main transaction
       * @return the first element of the arguments
       * @throws RemoteException
       * @throws FException
       */
      public Object doComponentSet(FDataSet ds, String compName, FNamedVector arguments, FFboTransaction globalTransaction)
      throws RemoteException, FException {
          FDEBUG.trace(" ComponentSet name " + compName);
          Object componentObject = null;
          FFboTransaction myTransaction = null;
          int shouldCommit = 0;
          int shouldRollback = 1;
          FComponentSet comps = null;
          FNamedVector retObj = null;
          try {
              try {
                  // A lookup failure is logged at info level, and the arguments come back
                  // unchanged with no transaction opened.
                  comps = ds.getComponentSet(compName);
              } catch (Exception e) {
                  String msg = FMessageUtils.getMessage(
                          "RunnableComponentSet.doComponentSet",
                          "warning",
                          new String[]{fboSet.getName(), compName, ds.getName()});
                  FDEBUG.info(msg + e.getMessage());
                  return arguments;
              }
              // The own transaction is named after the data set plus the component set, with the
              // given transaction as its parent.
              if (comps.getTransaction() != null && comps.getTransaction().equalsIgnoreCase("true")) {
                  myTransaction = new FFboTransaction(fboSet, ds.getName() + "_" + compName, globalTransaction);
                  shouldCommit = 1;
              } else {
                  myTransaction = globalTransaction;
              }
              String hanStr = comps.getHandler();
              FAbstractHandlerInterface han = null;
              if (hanStr != null && hanStr.length() > 0) {
                  try {
                      han = (FAbstractHandlerInterface) Class.forName(hanStr).newInstance();
                  } catch (Exception e) {
                      String msg = FMessageUtils.getMessage(
                              "RunnableComponentSet.doComponentSet",
                              "exception",
                              new String[]{fboSet.getName(), hanStr, e.getMessage()});
                      throw new FSystemException(msg, e);
                  }
              }

              // retObj refers to the caller's vector, so the null appended below goes into the
              // caller's vector too, unless the before-handler returned a different one.
              retObj = arguments;

              if (han != null) {
                  retObj = (FNamedVector) han.processHandlerBefore(fboSet, comps, retObj);
              }
              // A null vector skips the append, and the final return then gives null.
              if (retObj != null) {
                  retObj.add(null);
              }
              if (ds != null) {
                  int sLenght = comps.getComponents().size();
                  FComponent comp = null;
                  for (int i = 0; i < sLenght; i++) {
                      comp = null;
                      comp = (FComponent) comps.getComponents().get(i);
                      // With a handler, processContinue decides for each component. A skipped
                      // component does not touch the vector.
                      if (han == null || ((Boolean) han.processContinue(fboSet, comp, retObj)).booleanValue() == true) {
                          componentObject = null;
                          try {
                              // Components run against the controller's set through the outer
                              // doComponent, inline or threaded, with the component set's handler
                              // name as the fallback.
                              componentObject = doComponent(comp, fboSet, comps.getComponenthandler(), myTransaction);
                              // goif and goifnot work as in RunnableComponent. For example,
                              // goifnot -1 on component 3 runs component 3 again after an error,
                              // since i drops to 2 and the loop adds one.
                              if (comp.getGoif() != null) {
                                  int inc = 0;
                                  try {
                                      inc = Integer.parseInt(comp.getGoif());
                                  } catch (Exception e2) {
                                  }
                                  i = i + inc;
                                  if (i < 0) {
                                      i = 0;
                                  }
                              }
                          } catch (FInterruptComponentException e3) {
                              // An interrupted component ends the whole set early. An own
                              // transaction commits for entry 20 and rolls back otherwise, the
                              // after-handler runs, and slot 0 of the vector is returned.
                              FDEBUG.info(FMessageUtils.getMessage(
                                      "RunnableComponentSet.doComponentSet",
                                      "info",
                                      new String[]{fboSet.getName(), e3.getMessage()}));
                              if (shouldCommit == 1) {
                                  if (e3.getMessage().equalsIgnoreCase(FboConstantsInterface.source_TypeNames[20])) {
                                      myTransaction.commit();
                                  } else {
                                      myTransaction.rollback();
                                  }
                                  myTransaction.close();
                                  shouldCommit = 0;
                              }
                              if (han != null) {
                                  retObj = (FNamedVector) han.processHandlerAfter(fboSet, comps, retObj);
                              }
                              return retObj != null && retObj.size() > 0 ? retObj.get(0) : retObj;
                          } catch (FException e3) {
                              // Any other FException is rethrown unless goifnot is set. In that
                              // case the index jumps and componentObject stays null.
                              if (comp.getGoifnot() != null) {
                                  int inc = 0;
                                  try {
                                      inc = Integer.parseInt(comp.getGoifnot());
                                  } catch (Exception e4) {
                                  }
                                  i = i + inc;
                                  if (i < 0) {
                                      i = 0;
                                  }
                              } else {
                                  throw e3;
                              }
                          }
                          // Slot 2 receives each component's result, but only once the vector
                          // holds more than two elements.
                          if (retObj != null && retObj.size() > 2) {
                              // A caller vector of two entries grows to three with the appended
                              // null, so slot 2 takes each result. An empty caller vector grows to
                              // one entry and never receives results.
                              retObj.set(2, componentObject);
                          }
                          // processHandler sees the vector after each component that ran and may
                          // replace it.
                          if (han != null) {
                              retObj = (FNamedVector) han.processHandler(fboSet, comp, retObj);
                          }
                      }
                  }
              }

              if (han != null) {
                  retObj = (FNamedVector) han.processHandlerAfter(fboSet, comps, retObj);
              }
              // Reached when all components ran or were skipped, so an own transaction commits in
              // the finally block.
              shouldRollback = 0;
          } finally {
              if (shouldCommit == 1) {
                  if (shouldRollback == 0) {
                      myTransaction.commit();
                  } else {
                      myTransaction.rollback();
                  }
                  myTransaction.close();
              }
          }
          // Slot 0 is returned. On the data set path, that is the first argument the caller
          // passed, unless a handler replaced the vector.
          return retObj != null ? retObj.get(0) : retObj;
      }

   }

}
