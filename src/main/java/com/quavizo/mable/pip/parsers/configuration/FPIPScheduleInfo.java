/*
 * Holds a node's schedule as raw strings: start and end, plus minutes, hours, mday, month and dow
 * fields named after the five cron fields, and a back-reference to the parser. No value is parsed,
 * validated or checked against another here; each getter returns exactly what its setter stored,
 * or null when it was never set. FPIPNodeInfo creates one per node. Unlike the other configuration
 * classes, it does not implement FHandlerNameInterface or FTransactionInterface.
 */
package com.quavizo.mable.pip.parsers.configuration;

import com.quavizo.mable.fbo.parsers.configuration.component.FComponentChain;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FPIPScheduleInfo extends FComponentChain implements FNameInterface, Serializable, FCloneInterface, FParentParserInterface {

	private Object      parentParser;

	private String      start;
	private String      end;
	private String      minutes;
	private String      hours;
	private String      mday;
	private String      month;
	private String      dow;

	public FPIPScheduleInfo()  {
		super();
	}

	public void setStart(String inputStart) {
		start = inputStart;
	}

	public void setEnd(String inputEnd) {
		end = inputEnd;
	}

	public void setMinutes(String inputMinutes) {
		minutes = inputMinutes;
	}

	public void setHours(String inputHours) {
		hours = inputHours;
	}

	public void setMday(String inputMday) {
		mday = inputMday;
	}

	public void setMonth(String inputMonth) {
		month = inputMonth;
	}

	public void setDow(String inputDow) {
		dow = inputDow;
	}

	public void setParentParser(Object inputParentParser) {
		parentParser = inputParentParser;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public String getMinutes() {
		return minutes;
	}

	public String getHours() {
		return hours;
	}

	public String getMday() {
		return mday;
	}

	public String getMonth() {
		return month;
	}

	public String getDow() {
		return dow;
	}

	public Object getParentParser() {
		return parentParser;
	}

}
