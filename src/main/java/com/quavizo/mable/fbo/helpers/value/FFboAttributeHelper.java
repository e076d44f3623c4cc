/*
 * Routes one attribute write on an FboSet to a setter chosen by the first character of the
 * attribute name. A dotted or hyphenated name is first resolved by FSqlFormatHelper to a contained
 * set and a bare name. A '$' prefix writes a system parameter, '^' a maximum length, '@' or '%'
 * flags, and any other name the plain value. When the helper holds a transaction, setValue,
 * setFlags and setSystemParameter record rollback data through it before changing anything; the
 * no-argument constructor leaves it null, and those calls are then skipped.
 */
package com.quavizo.mable.fbo.helpers.value;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.fbo.FboValue;
import com.quavizo.mable.fbo.controllers.transactions.FFboTransaction;
import com.quavizo.mable.fbo.helpers.format.FSqlFormatHelper;
import com.quavizo.mable.fbo.parsers.FFboSetContanerParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FTools;

import java.rmi.RemoteException;

public class FFboAttributeHelper {
    /**
     * Optional transaction. While it is null, no setter records rollback data.
     */
    private FFboTransaction transaction = null;

    public FFboAttributeHelper(FFboTransaction transaction) {
        this.transaction = transaction;
    }

    public FFboAttributeHelper() {
    }

    public void setAttribute(FboSet fboSet, String attrName, String val)
            throws RemoteException, FException {

        FDEBUG.trace(new StringBuffer().append("Attribute=").append(attrName)
                .append(" value=").append(val).toString());
        FSqlFormatHelper parser = new FSqlFormatHelper(fboSet);

        // A '.' or '-' anywhere marks a path to another set. The parser returns that container set
        // and the bare attribute name, and both replace the locals, so the prefix dispatch below
        // acts on the target set.
        if ((attrName.indexOf(".") != -1) || (attrName.indexOf("-") != -1)) {
            FFboSetContanerParser parsed = parser.getFboSetContaner(attrName);

            fboSet = (FboSet) parsed.getContanerFboSet();
            attrName = parsed.getAttributeName();
        }

        // charAt(0) throws on an empty name, so attrName must be non-empty. The prefix stays on
        // the name: setMaxLen and setFlags strip it themselves, while setSystemParameter receives
        // the name with its '$'.
        if (attrName.charAt(0) == '$') {
            setSystemParameter(fboSet, attrName, val);
        } else if (attrName.charAt(0) == '^') {
            setMaxLen(fboSet, attrName, val);
        } else if ((attrName.charAt(0) == '@') || (attrName.charAt(0) == '%')) {
            setFlags(fboSet, attrName, val);
        } else {
            setValue(fboSet, attrName, val);
        }
    }


	/**
	 * Sets several attributes from two parallel lists. Names are split on commas, with spaces
	 * removed and upper-cased; values are split on delim. A null value list does nothing. The loop
	 * stops at the shorter list, so values without a name are ignored. Any failure is
	 * logged with the names and values and rethrown as FSystemException.
	 */
	public void setAttributes(FboSet fbo, String name, String value, String delim)
        throws RemoteException, FException {
    	FDEBUG.trace();
        try {
            if (value == null)
            	return;
            // Only names lose spaces and are upper-cased; values reach setAttribute with their
            // spaces and case unchanged.
            name = FTools.removeChars(name, ' ').toUpperCase();
            String val1 = "";
            String[] names = FTools.splitIt(name, ",");
            String[] values = FTools.splitIt(value, delim);

            for (int i = 0; i < Math.min(values.length, names.length); i++) {
                setAttribute(fbo, names[i], values[i]);
            }
        } catch (Exception e) {
            // The catch takes every exception, including an FSystemException already thrown by
            // setAttribute, which is then wrapped a second time around its own message.
            FDEBUG.exception(e, new StringBuffer().append(" ").append(name)
                    .append(" '").append(value).append("'").toString());
            throw new FSystemException(e.getMessage(), e);
        }
    }

    public void setValue(FboSet fbo, String name, String value)
            throws RemoteException, FException {
        FDEBUG.trace(new StringBuffer().append("Attribute=").append(name)
                .append(" value=").append(value).toString());

        // Rollback data for the current Fbo and attribute is recorded before the write, so
        // whatever the transaction captures precedes the change.
        if (transaction != null) {
            transaction.addRollbackdata(fbo.getFbo(), name);
        }

        try {
            fbo.setValue(name, value);
        } catch (Exception e) {
            FDEBUG.printStackTrace(e);

            String msg = FMessageUtils.getMessage("exception",
                new String[] { name, fbo.getName(), e.getMessage() });

            throw new FSystemException(msg, e);
        }
    }

    public void setFlags(FboSet fbo, String name, String value)
            throws RemoteException, FException {
        FDEBUG.trace(new StringBuffer().append("Attribute = ").append(name)
                .append(" value = ").append(value).toString());

        // Type 0 ('@') targets the attribute's value in the set's current Fbo; type 1 ('%')
        // targets the set's status entry of that name.
        int type = 0;

        if (name.charAt(0) == '%') {
            type = 1;
        }

        // Drops the prefix character. What remains may hold a '$' separating an attribute name
        // from a bit number.
        name = name.substring(1, name.length());

        // Without '$', the value is a whole flag word parsed as a long, so "@NAME" with "6" passes
        // 6 to setFlags on NAME. With '$', "%NAME$3" with "true" passes 3 and true to setFlag on
        // NAME's status entry.
        if (name.indexOf("$") == -1) {
            long longval = 0L;

            try {
                longval = Long.parseLong(value);
            } catch (Exception e) {
                FDEBUG.printStackTrace(e);

                String msg = FMessageUtils.getMessage("exception",
                    new String[] { name, fbo.getName(), value, e.getMessage() });

                throw new FSystemException(msg, e);
            }

            if (transaction != null) {
                if (type == 0) {
                    // For type 0, both the rollback entry and the change happen only when the set
                    // has at least one record; an empty set leaves the flags untouched without any
                    // error.
                    if (fbo.getCount() > 0) {
                        transaction.addRollbackdata(fbo.getFbo(), name);
                    }
                } else {
                    FboValue stat = null;

                    try {
                        stat = (FboValue) fbo.getFboValStatuses().getNamed(name);
                    } catch (Exception e) {
                        FDEBUG.printStackTrace(e);

                        String msg = FMessageUtils.getMessage("setFlags2",
                                "exception",
                                new String[] {
                                    name, fbo.getName(), e.getMessage()
                                });

                        throw new FSystemException(msg, e);
                    }

                    // The status entry itself is recorded against the set, not against a single
                    // Fbo.
                    transaction.addRollbackdata(fbo, stat);
                }
            }

            if (type == 0) {
                if (fbo.getCount() > 0) {
                    fbo.getFbo().getFboValue(name).setFlags(longval);
                }
            } else {
                FboValue stat = null;

                try {
                    stat = (FboValue) fbo.getFboValStatuses().getNamed(name);
                } catch (Exception e) {
                    FDEBUG.printStackTrace(e);

                    String msg = FMessageUtils.getMessage("setFlags3",
                        "exception",
                        new String[] { name, fbo.getName(), e.getMessage() });

                    throw new FSystemException(msg, e);
                }

                stat.setFlags(longval);
            }
        } else {
            // Splits at the first '$': the text before it is the attribute, the text after it must
            // parse as a long.
            String attrName = name.substring(0, name.indexOf("$"));
            String sbit = name.substring(name.indexOf("$") + 1, name.length());

            long lwbit = 0L;

            try {
                lwbit = Long.parseLong(sbit);
            } catch (Exception e) {
                FDEBUG.printStackTrace(e);

                String msg = FMessageUtils.getMessage("setFlags4", "exception",
                    new String[] {
                        name, fbo.getName(), new StringBuffer().append("")
                                              .append(sbit).toString(),
                        e.getMessage()
                    });

                throw new FSystemException(msg, e);
            }

            boolean boolval = false;

            try {
                // Boolean.valueOf gives true only for "true" in any letter case; every other text,
                // including null, gives false.
                boolval = Boolean.valueOf(value).booleanValue();
            } catch (Exception e) {
                FDEBUG.printStackTrace(e);

                String msg = FMessageUtils.getMessage("setFlags5", "exception",
                        new String[] {
                            name, fbo.getName(), value, e.getMessage()
                        });

                throw new FSystemException(msg, e);
            }

            // Rollback data is recorded before the change, as in the whole-word branch.
            if (transaction != null) {
                if (type == 0) {
                    if (fbo.getCount() > 0) {
                        transaction.addRollbackdata(fbo.getFbo(), attrName);
                    }
                } else {
                    // This status lookup is not wrapped, so its exceptions propagate as thrown.
                    transaction.addRollbackdata(fbo, (FboValue) fbo.getFboValStatuses().getNamed(attrName));
                }
            }
            if (type == 0) {
                fbo.getFbo().getFboValue(attrName).setFlag(lwbit, boolval);
            } else {
                FboValue stat = (FboValue) fbo.getFboValStatuses().getNamed(attrName);
                stat.setFlag(lwbit, boolval);
            }
        }
    }

    /**
     * Static, so it never records rollback data, even when the helper has a transaction.
     */
    public static void setMaxLen(FboSet fbo, String name, String value)
            throws RemoteException, FException {

        FDEBUG.trace(new StringBuffer().append("Attribute ").append(name)
                .append(" value=").append(value).toString());
        name = name.substring(1, name.length());

        int maxLen = -1;

        try {
            maxLen = Integer.parseInt(value);
        } catch (Exception e) {
            FDEBUG.printStackTrace(e);

            String msg = FMessageUtils.getMessage("exception",
                    new String[] {
                        fbo.getName(), value, name, e.getMessage()
                    });

            throw new FSystemException(msg, e);
        }

        try {
            // Applies the limit to the attribute on the set's current Fbo; any failure here is
            // wrapped with the setMaxLen2 message key.
            fbo.getFbo().getFboValue(name).setMaxsize(maxLen);
        } catch (Exception e) {
            FDEBUG.printStackTrace(e);

            String msg = FMessageUtils.getMessage("setMaxLen2", "exception",
                    new String[] { fbo.getName(), name, e.getMessage() });

            throw new FSystemException(msg, e);
        }
    }

    /**
     * Takes the remote interface, so setAttribute can pass its FboSet directly.
     */
    public void setSystemParameter(FboSetRemote fbo, String name,
        String value) throws RemoteException, FException {
    	
        FDEBUG.trace(new StringBuffer().append("Parameter = ").append(name)
                .append(" value=").append(value).toString());

        String oldval = null;
        
        // A failed read of the old value is only logged and leaves oldval null, so the rollback
        // entry then carries null as the earlier value.
        try {
            oldval = fbo.getSystemParameter(name);
        } catch (Exception e) {
            FDEBUG.printStackTrace(e);
        }

        if (this.transaction != null) {
            // Wraps the parameter name and old value in an FboValue, so it fits the same
            // addRollbackdata(set, FboValue) call that status entries use.
            FboValue stat = new FboValue(name, oldval, null);
            this.transaction.addRollbackdata(fbo, stat);
        }

        // Exceptions from this write are not wrapped and propagate as thrown.
        fbo.setSystemParameter(name, value);
    }
}
