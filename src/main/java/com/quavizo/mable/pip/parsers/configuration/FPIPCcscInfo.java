/*
 * Holds one action entry of the configuration: an enabled flag, a data-set string and a reference
 * back to the parser that built it, kept as plain fields with getters and setters. Child storage,
 * naming and the remaining interfaces come from FComponentChain, and FPIPFboInfo stores these
 * objects as its actions.
 */
package com.quavizo.mable.pip.parsers.configuration;

import com.quavizo.mable.fbo.parsers.configuration.component.FComponentChain;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FTransactionInterface;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FPIPCcscInfo extends FComponentChain implements FNameInterface, Serializable, FHandlerNameInterface, FCloneInterface, FTransactionInterface, FParentParserInterface {

	/**
	 * Typed as Object, so a caller must cast it back to whatever parser type was set.
	 */
	private Object      parentParser;

	/**
	 * Defaults to false until setEnabled is called.
	 */
	private boolean     enabled;
	private String      dataSet;

	public FPIPCcscInfo()  {
		super();

		try {
			// The constructor runs init, whose body is empty; anything it throws is printed to
			// standard error and swallowed, so construction never fails because of it.
			init();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public Object getParentParser() {
		return parentParser;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getDataSet() {
		return dataSet;
	}

	public void setParentParser(Object inputParentParser) {
		parentParser = inputParentParser;
	}

	public void setEnabled(boolean inputEnabled) {
		enabled = inputEnabled;
	}

	public void setDataSet(String inputDataSet) {
		dataSet = inputDataSet;
	}

	private void init() throws Exception  {
	}

}
