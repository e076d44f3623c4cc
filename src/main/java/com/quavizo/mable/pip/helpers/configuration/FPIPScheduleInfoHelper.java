package com.quavizo.mable.pip.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.pip.parsers.configuration.FPIPScheduleInfo;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * This class contains 
 * the methods used to parse
 * the fbo schedule associated
 * to the node
 */
public class FPIPScheduleInfoHelper {

	/**
	 * schedule xml content 
	 * as buffer
	 */
	private String scheduleXml;
	
	/**
	 * xml prefix used to 
	 * parse schedule elements
	 */
	private String prefix;
	
	/**
	 * Constructor
	 * @param xml schedule xml
	 * @param prefix xml prefix
	 */
	public FPIPScheduleInfoHelper(String xml, String prefix){
		
		this.scheduleXml= xml;
		this.prefix= prefix;
		
		// A null prefix becomes "", so tags are matched without a prefix.
		if (this.prefix == null)
			this.prefix="";
		
	}

	/**
	 * This method returns the parsed
	 * schedule set in PIP xml node configuration
	 * @param parserParent parent parser
	 * @return schedule parsed in PIP configuration 
	 * @throws RemoteException
	 * @throws FException
	 */
	public FPIPScheduleInfo getSchedule(Object parserParent) throws RemoteException, FException{

		// All values are kept as strings here; FMABLEPIPScheduleFactory turns them into ints and
		// dates.
		FPIPScheduleInfo schedule= new FPIPScheduleInfo();
		
		// set parent parser 
		schedule.setParentParser(parserParent);

		// set name of schedule
		schedule.setName(FXMLTools.getValueOfXMLTagParameter(
				this.scheduleXml, "name"));
		
		// set type of schedule
		schedule.setType(FXMLTools.getValueOfXMLTagParameter(
				this.scheduleXml, "type"));
		
		// set start date of fbo execution for schedule
		schedule.setStart(FXMLTools.getValueOfXMLTagParameter(
				FXMLTools.getXMLTagElementBody(this.scheduleXml, this.prefix+"START", 1)
				, "value"));
		
		// set end date of fbo execution for schedule
		schedule.setEnd(FXMLTools.getValueOfXMLTagParameter(
				FXMLTools.getXMLTagElementBody(this.scheduleXml, this.prefix+"END", 1)
				, "value"));
		
		// set minutes of node execution for schedule
		schedule.setMinutes(FXMLTools.getValueOfXMLTagParameter(
				FXMLTools.getXMLTagElementBody(this.scheduleXml, this.prefix+"MIN", 1)
				, "value"));
		
		// set hours of node execution for schedule
		schedule.setHours(FXMLTools.getValueOfXMLTagParameter(
				FXMLTools.getXMLTagElementBody(this.scheduleXml, this.prefix+"HOUR", 1)
				, "value"));
		
		// set day-of-month of node execution for schedule
		schedule.setMday(FXMLTools.getValueOfXMLTagParameter(
				FXMLTools.getXMLTagElementBody(this.scheduleXml, this.prefix+"MDAY", 1)
				, "value"));
		
		// set month of node execution for schedule 
		schedule.setMonth(FXMLTools.getValueOfXMLTagParameter(
				FXMLTools.getXMLTagElementBody(this.scheduleXml, this.prefix+"MON", 1)
				, "value"));
		
		// set day-of-week of node execution for schedule 
		schedule.setDow(FXMLTools.getValueOfXMLTagParameter(
				FXMLTools.getXMLTagElementBody(this.scheduleXml, this.prefix+"DOW", 1)
				, "value"));
		
		// Each time field comes from the value attribute of the first prefixed element of its tag.
		// An empty START or END leaves that side of the window open in FMABLEPIPScheduleFactory;
		// MIN, HOUR and MDAY form its repeat interval there, while MON and DOW take no part in it.
		return schedule;
		
	}
}
