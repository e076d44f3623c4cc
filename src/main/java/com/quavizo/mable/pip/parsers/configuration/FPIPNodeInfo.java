/*
 * Carries the settings for one node: a description, an FPIPScheduleInfo, an FPIPFboSetInfo of fbo
 * entries, connection values (ejbname, host, port, user, password, module, config, keepInstance),
 * enabled and local flags, and a verbosity string. The constructor builds an empty schedule and
 * fbo set, so both getters return non-null objects until a setter replaces them. Unlike the set
 * classes, the node keeps its fbos in its own field rather than in the inherited subcomponent
 * list. FPIPNodeSetInfo holds the nodes themselves as its children.
 */
package com.quavizo.mable.pip.parsers.configuration;

import com.quavizo.mable.fbo.parsers.configuration.component.FComponentChain;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FTransactionInterface;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FPIPNodeInfo extends FComponentChain implements FNameInterface, Serializable, FHandlerNameInterface, FCloneInterface, FTransactionInterface, FParentParserInterface {

	private Object      			parentParser;

	private String      			description;

	private FPIPScheduleInfo		schedule;

	private FPIPFboSetInfo			fbos;

	/**
	 * These fields are protected, so subclasses can read them directly. ejbname and host start
	 * with these strings and keepInstance starts true, while port, user, password, module and
	 * config stay null until set.
	 */
	protected String 				ejbname = "FFboSessionEjb";
	protected String 				host = "localhost";
	protected String 				port;
	protected String 				user;
	protected String 				password;
	protected String 				module;
	protected String 				config;
	protected boolean 				keepInstance = true;

	/**
	 * Both flags default to false, unlike keepInstance.
	 */
	private boolean					enabled;
	private boolean					local;

	private String					verbosity;

	public FPIPNodeInfo()  {
		super();

		// Both children are built up front, so callers can add fbos or fill in schedule values on
		// a fresh node without a null check.
		schedule  = new FPIPScheduleInfo();
		fbos      = new FPIPFboSetInfo();
	}

	public void setDescription(String inputDescription) {
		description = inputDescription;
	}

	/**
	 * Replaces the whole set, dropping the one made in the constructor; passing null makes getFbos
	 * return null.
	 */
	public void setFbos(FPIPFboSetInfo inputFboSet) {
		fbos = inputFboSet;
	}

	public void setSchedule(FPIPScheduleInfo inputSchedule) {
		schedule = inputSchedule;
	}

	public void setParentParser(Object inputParentParser) {
		parentParser = inputParentParser;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public void setEjbname(String ejbname) {
		this.ejbname = ejbname;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setKeepInstance(boolean keepInstance) {
		this.keepInstance = keepInstance;
	}

	public void setEnabled(boolean inputEnabled) {
		enabled = inputEnabled;
	}

	public String getDescription() {
		return description;
	}

	public FPIPFboSetInfo getFbos() {
		return fbos;
	}

	public FPIPScheduleInfo getSchedule() {
		return schedule;
	}

	public Object getParentParser() {
		return parentParser;
	}

	public String getConfig() {
		return config;
	}

	public String getEjbname() {
		return ejbname;
	}

	public String getHost() {
		return host;
	}

	public String getModule() {
		return module;
	}

	public String getPassword() {
		return password;
	}

	public String getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public boolean isKeepInstance() {
		return keepInstance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setLocal(boolean l) {
		local = l;
	}

	public void setVerbosity(String string) {
		verbosity = string;
	}

	public boolean isLocal() {
		return local;
	}

	public String getVerbosity() {
		return verbosity;
	}

}
