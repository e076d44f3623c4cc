/*
 * Writes a string value into an FboSet under a name whose first character picks the kind of write:
 * '$' a system parameter, '^' a field's maximum size, '@' or '%' flag bits on a field or on a
 * status entry, and anything else the field value itself. setAttributes splits a name list and a
 * value list and passes each pair to setAttribute. setAttribute first resolves a name containing
 * '.' or '-' to a target set and a bare name, then dispatches. When a transaction is held, the
 * instance methods record rollback data before they write, and parse or write failures surface as
 * FSystemException.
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

/**
 * Set to FboSet a values on field or flags containers
 * 
 * 
 */
public class FFboAttributeHelper {
	/**
	 * Stays null when the no-argument constructor is used; every rollback step below is then
	 * skipped, so writes made that way cannot be undone through a transaction.
	 */
	private FFboTransaction fboTransaction = null;
	public FFboAttributeHelper(FFboTransaction transaction) {
		fboTransaction = transaction; 
	}
	public FFboAttributeHelper() { 
		
	}
	/**
	 * Work on '.' and '-' in source, should get fbo and attribute
	 * 
	 * 
	 * @param fboSet
	 * @param attribute
	 * @param value
	 * @throws RemoteException
	 * @throws FException
	 */
	public void setAttribute(
			final FboSet fboSet, final String attribute, final String value)
			throws RemoteException, FException {
		// The '.'/'-' test runs on the full name before the prefix check, so a resolved name such
		// as one reached through "OTHER.@STATUS" is dispatched on its own first character.
		FDEBUG.trace("Attribute=" + attribute + " value=" + value  );
		FboSet fbos = fboSet  ;
		FSqlFormatHelper fsfh = new FSqlFormatHelper(fboSet) ;
		String a = attribute  ;
		if ((attribute.indexOf(".") != -1) || (attribute.indexOf("-") != -1)) {
			FFboSetContanerParser contaner = fsfh.getFboSetContaner(attribute);
			fbos = (FboSet) contaner.getContanerFboSet();
			a = contaner.getAttributeName();
		}
		// An empty name makes charAt(0) throw. The '$' name is passed on with its prefix kept,
		// while setMaxLen and setFlags strip the first character themselves.
		if (a.charAt(0) == '$') setSystemParameter(fbos, a, value) ;
		else if (a.charAt(0) == '^') setMaxLen(fbos, a, value) ;
		else if ((a.charAt(0) == '@') || (a.charAt(0) == '%')) setFlags(fbos, a, value) ;
		else setValue(fbos, a, value) ;
	}
	/**
	 * Set list of attributes to values
	 * @param fboSet
	 * @param attributes
	 * @param values
	 * @param separator
	 * @throws RemoteException
	 * @throws FException
	 */
	public void setAttributes(
			final FboSet fboSet, String attributes,
			final String values, final String separator  )
			throws RemoteException, FException {
		FDEBUG.trace() ;
		try {
			// Null values mean nothing to set, so the method returns before the name list is even
			// parsed.
			if (values == null) {
				return ;
			}
			// Spaces are removed and names uppercased, so "a, b" and "A,B" address the same
			// attributes. Names are always split on ',' whatever separator the values use.
			attributes = FTools.removeChars(attributes, ' ').toUpperCase() ;
			String a = "" ;
			String[] aa = FTools.splitIt(attributes, ",") ;
			String[] ss = FTools.splitIt(values, separator) ;
			// The shorter of the two lists sets the loop count, so names or values beyond that
			// count are left untouched.
			for (int ii = 0; ii < Math.min(ss.length, aa.length); ii++) {
				setAttribute(fboSet, aa[ii], ss[ii]) ;
			}
		}
		catch(Exception e) {
			// Any failure, including an FException already thrown by setAttribute, is rewrapped,
			// so callers only see FSystemException from here.
			FDEBUG.exception(e," " + attributes + " '" + values + "'") ;
			throw new FSystemException( e.getMessage(), e);
		}
	}
	/**
	 * 
	 * @param fboSet
	 * @param attribute
	 * @param value
	 * @throws RemoteException
	 * @throws FException
	 */	
	public void setValue(
			final FboSet fboSet, final String attribute, final String value)
			throws RemoteException, FException {
		FDEBUG.trace("Attribute=" + attribute + " value=" + value  );
		// The rollback entry is taken before the write so it holds the old value; it is recorded
		// even if the write below then fails.
		if (this.fboTransaction != null) {
			fboTransaction.addRollbackdata(fboSet.getFbo(), attribute);
		}
		try {
			fboSet.setValue(attribute, value);
		} catch (Exception e) {
			FDEBUG.printStackTrace(e) ;
			String message = FMessageUtils.getMessage("exception",
					new String[] { attribute, fboSet.getName(), e.getMessage() });
			throw new FSystemException( message, e);
		}
	}
	/**
	 * Set value to FFboFlags (value and status)
	 * 
	 * 
	 * @param fboSet
	 * @param attribute
	 * @param value
	 * @throws RemoteException
	 * @throws FException
	 */
	public void setFlags( final FboSet fboSet,
			final String attribute, final String value)
			throws RemoteException, FException {
		FDEBUG.trace("Attribute = " + attribute + " value = " + value  );
		// '%' targets the named entry in the set's status container, and '@' targets the field
		// value of the current row.
		boolean isValue = (attribute.charAt(0) == '%') ;
		String attributer = attribute.substring(1, attribute.length()) ;
		// Without '$', the value is a whole flag word that replaces the flags, e.g. "%STATUS" with
		// "6" calls setFlags(6). With '$', only the masked bits change, e.g. "@STATUS$4" with
		// "true" calls setFlag(4, true) on field STATUS.
		if (attributer.indexOf("$") == -1) {
			long flags = 0L ;
			try {
				flags = Long.parseLong(value);
			} catch (Exception ex) {
				FDEBUG.printStackTrace(ex) ;
				String message = FMessageUtils.getMessage("exception", 
						new String[]{attributer, fboSet.getName(), value, ex.getMessage()}); 
				throw new FSystemException(message,ex);
			}
			if (this.fboTransaction != null ) {
				if (! isValue) {
					// An empty set (count 0) has no current row, so both the rollback entry and
					// the write are skipped.
					if (fboSet.getCount() > 0) {
						fboTransaction.addRollbackdata(fboSet.getFbo(),attributer) ;
					}
				} else {
					FboValue v = null ;
					try {
						v = (FboValue) fboSet.getFboValStatuses().getNamed(attributer);
					} catch (Exception ex) {
						FDEBUG.printStackTrace(ex) ;
						String message = FMessageUtils.getMessage("setFlags2", 
								"exception", new String[]{attributer, fboSet.getName(), ex.getMessage()}); 
						throw new FSystemException(message,ex);
					}
					fboTransaction.addRollbackdata(fboSet, v) ;
				}
			}
			if (! isValue) {
				if (fboSet.getCount() > 0) {
					fboSet.getFbo().getFboValue(attributer).setFlags(flags) ;
				}
			} else {
				FboValue v = null ;
				try {
					v = (FboValue) fboSet.getFboValStatuses().getNamed(attributer);
				} catch (Exception ex) {
					FDEBUG.printStackTrace(ex) ;
					String message = FMessageUtils.getMessage("setFlags3", 
							"exception", new String[]{attributer, fboSet.getName(), ex.getMessage()}); 
					throw new FSystemException(message,ex);
				}
				v.setFlags(flags) ;
			}
		} else {
			// The text after the first '$' must parse as a long mask; for "STATUS$4" the field is
			// STATUS and the mask is 4.
			String at = attributer.substring(0, attributer.indexOf("$")) ;
			String bitmask = attributer.substring(attributer.indexOf("$")+1, attributer.length()) ;
			long bitmaskv = 0L ;
			try {
				bitmaskv = Long.parseLong(bitmask);
			}catch (Exception ex) {
				FDEBUG.printStackTrace(ex) ;
				String message = FMessageUtils.getMessage("setFlags4", 
						"exception", new String[]{attributer, fboSet.getName(), "" + bitmask, ex.getMessage()}); 
				throw new FSystemException(message,ex);
			}
			boolean flag = false ;
			try {
				// Boolean.valueOf gives true only for "true", ignoring case; any other text,
				// including null, clears the masked bits.
				flag = Boolean.valueOf(value) ;
			} catch (Exception ex) {
				FDEBUG.printStackTrace(ex) ;
				String message = FMessageUtils.getMessage("setFlags5", 
						"exception", new String[]{attributer, fboSet.getName(), value, ex.getMessage()}); 
				throw new FSystemException(message,ex);
			}
			if (this.fboTransaction != null) {
				if (! isValue) {
					fboTransaction.addRollbackdata(fboSet.getFbo(), at) ;
				} else {
					fboTransaction.addRollbackdata(fboSet, (FboValue) fboSet.getFboValStatuses().getNamed(at)) ;
				}
			}
			if (! isValue) { 
				fboSet.getFbo().getFboValue(at).setFlag(bitmaskv, flag) ;
			} else {
				((FboValue)fboSet.getFboValStatuses().getNamed(at)).setFlag(bitmaskv, flag) ;
			}
		}
	}
	/**
	 * 
	 * @param fboSet
	 * @param attribute
	 * @param value
	 * @throws RemoteException
	 * @throws FException
	 */
	public static void setMaxLen(
			final FboSet fboSet, final String attribute, final String value)
			throws RemoteException, FException {
		FDEBUG.trace("Attribute " + attribute + " value=" + value  );
		// The '^' prefix is dropped, so "^NAME" with "40" sets the maximum size of field NAME on
		// the current row to 40.
		String attributer = attribute.substring(1, attribute.length()) ;
		int len = -1 ;
		try {
			len = Integer.parseInt(value);
		} catch (Exception ex) {
			FDEBUG.printStackTrace(ex) ;
			String message = FMessageUtils.getMessage("exception",
					new String[] { fboSet.getName(), value, attributer, ex.getMessage() });
			throw new FSystemException( message, ex);
		}
		// Being static, this method cannot reach a transaction, so a size change is never recorded
		// for rollback.
		try {
			fboSet.getFbo().getFboValue(attributer).setMaxsize(len);
		} catch (Exception ex) {
			FDEBUG.printStackTrace(ex) ;
			String message = FMessageUtils.getMessage("setMaxLen2",
					"exception", new String[] { fboSet.getName(), attributer, ex.getMessage() });
			throw new FSystemException( message, ex);
		}
		return ;
	}
	/**
	 * Set system parameter
	 * 
	 * @param fbo
	 * @param attribute
	 * @param value
	 * @throws RemoteException
	 * @throws FException
	 */
	public void setSystemParameter(
			final FboSetRemote fbo, final String attribute,
			final String value) throws RemoteException, FException {
		FDEBUG.trace("Parameter = " + attribute + " value=" + value  );
		String v = null ;
		// A failed read is only logged, leaving the old value null, so the rollback entry then
		// restores null.
		try {
			v = fbo.getSystemParameter(attribute);
		} catch (Exception ex) {
			FDEBUG.printStackTrace(ex);
		}
		if (this.fboTransaction != null) {
			// The old value is wrapped as an FboValue named by the parameter, with its '$' kept,
			// so the transaction can restore it like a field.
			FboValue fboValue = new FboValue(attribute, v, null);
			fboTransaction.addRollbackdata(fbo, fboValue);
		}
		fbo.setSystemParameter(attribute, value);
	}
}
