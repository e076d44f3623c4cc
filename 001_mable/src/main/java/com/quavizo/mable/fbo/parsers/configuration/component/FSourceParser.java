/*
 * Describes one source entry in the component configuration: its type, connection, clause, handler
 * names, flags and branch names. It also resolves which connection applies to a source by climbing
 * a chain of parent objects through FConnectionInterface and FParentParserInterface. This lets the
 * FComponent, FComponentSet or FDataSet nodes above a source supply the connection. The clone
 * method copies the fields and also clones the clause when the clause supports FCloneInterface, so
 * the copy does not share it.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FConnectionInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FTransactionInterface;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FSourceParser implements FNameInterface, Serializable, FHandlerNameInterface, FParentParserInterface, FCloneInterface, FTransactionInterface, FConnectionInterface {

    /**
     * Stays 0 unless setType is called; the number is only stored and returned here.
     */
    private int type;
    private String connection;
    /**
     * Starts true, unlike thisactionname, cache and runnable, which start false.
     */
    private boolean smartbind = true;
    /**
     * Typed Object. In clone it is replaced by its own clone only when it implements
     * FCloneInterface; otherwise the copy shares the same clause object.
     */
    private Object clause;
    private String name;
    private String exception;
    private String message;
    private String handler;
    /**
     * Not read by getConnectionName, which starts from the parent passed in as its argument.
     */
    private Object parentParser;
    private String transaction;
    private String notaction;
    private String goif;
    private String goifnot;
    private boolean thisactionname;
    private String customhandler;
    private boolean cache = false;
    private boolean runnable = false;

    /**
     * super.clone gives a field-by-field copy. Strings and primitives need nothing more, but the
     * clause is the one reference that may be mutable, so it is handled separately. Example: a
     * clause implementing FCloneInterface is replaced in the copy by its own clone, while a null
     * clause, or one of any other type, stays shared.
     */
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (Exception e) { }
        if (((FSourceParser) object).getClause() != null && ((FSourceParser) object).getClause() instanceof FCloneInterface) {
            Object cloneClause = ((FCloneInterface) ((FSourceParser) object).getClause()).clone();
            ((FSourceParser) object).setClause(cloneClause);
        }
        return object;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setSmartbind(boolean smartbind) {
        this.smartbind = smartbind;
    }

    public void setClause(Object clause) {
        this.clause = clause;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setParentParser(Object parentParser) {
        this.parentParser = parentParser;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setNotaction(String notaction) {
        this.notaction = notaction;
    }

    public void setGoif(String goif) {
        this.goif = goif;
    }

    public void setGoifnot(String goifnot) {
        this.goifnot = goifnot;
    }

    public void setThisactionname(boolean value) {
        this.thisactionname = value;
    }

    public void setCustomhandler(String customhandler) {
        this.customhandler = customhandler;
    }

    public void setCache(boolean value) {
        cache = value;
    }

    public void setRunnable(boolean runnable) {
        this.runnable = runnable;
    }

    public int getType() {
        return type;
    }

    public String getConnection() {
        return connection;
    }

    public boolean isSmartbind() {
        return smartbind;
    }

    public Object getClause() {
        return clause;
    }

    public String getName() {
        return name;
    }

    public String getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public String getHandler() {
        return handler;
    }

    public Object getParentParser() {
        return parentParser;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getNotaction() {
        return notaction;
    }

    public String getGoif() {
        return goif;
    }

    public String getGoifnot() {
        return goifnot;
    }

    public boolean isThisactionname() {
        return thisactionname;
    }

    public String getCustomhandler() {
        return customhandler;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isRunnable() {
        return runnable;
    }

    // Walks up the parent parser chain until a connection name is found.
    public String getConnectionName(Object startParent) {
        // Returns null when startParent is null, when no object in the chain has a non-null
        // connection, or when the chain reaches an object that is not an FParentParserInterface.
        String connectionname = null;
        Object theParent = startParent;
        // Example: startParent is an FComponent with a null connection whose parentParser is an
        // FComponentSet holding "db1". The first pass reads null and steps up to the set; the
        // second reads "db1" and the loop stops. The source's own connection field is never read
        // here.
        while (connectionname == null && theParent != null) {
            try {
                // A node that does not implement FConnectionInterface throws ClassCastException.
                // It is caught, so that node counts as having no connection and the walk moves on
                // to its parent.
                connectionname = ((FConnectionInterface) theParent).getConnection();
            } catch (Exception e2) {
                connectionname = null;
            }
            try {
                // The parent step also runs after a name was found, but the loop condition then
                // ends the walk. A node without FParentParserInterface sets theParent to null,
                // which ends it as well.
                theParent = ((FParentParserInterface) theParent).getParentParser();
            } catch (Exception e2) {
                theParent = null;
            }
        }
        return connectionname;
    }
}
