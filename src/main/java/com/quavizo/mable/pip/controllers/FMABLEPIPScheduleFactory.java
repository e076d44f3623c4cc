package com.quavizo.mable.pip.controllers;

import com.quavizo.mable.pip.parsers.configuration.FPIPScheduleInfo;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FTools;

import java.util.Date;

/**
 * This class computes
 * the execution times of
 * a PIP node schedule
 */
public class FMABLEPIPScheduleFactory {
	
	/**
	 * All time fields are parsed once by init(); later changes to the schedule reach them only
	 * through another init() call.
	 */
	private FPIPScheduleInfo schedule;

	private Date startTime;
	
	private Date endTime;

	/**
	 * Holds the construction time until the first firing; after that only a firing call in
	 * isTime() updates it.
	 */
	private Date lastTime = new Date();
	
	private Date nextTime;
	
	private int minutes;

	private int hours;

	private int mday;

	private int month;

	private int dow;

	
	/**
	 * Constructor
	 */
	public FMABLEPIPScheduleFactory(FPIPScheduleInfo schedule){
		
		this.schedule = schedule;
		
		// Parses the schedule fields here so isTime() can be called right after construction.
		this.init();
		
	}

	/**
	 * This method initialize 
	 * the schedule
	 */
	public void init(){
		
		this.minutes = FTools.getInt(this.schedule.getMinutes());
		
		this.hours= FTools.getInt(this.schedule.getHours());
		
		this.mday= FTools.getInt(this.schedule.getMday());

		this.month= FTools.getInt(this.schedule.getMonth());

		this.dow= FTools.getInt(this.schedule.getDow());
		
		// default range of schedule
		this.startTime = FTools.getDate(this.schedule.getStart());
		// Start and end are only consulted when their source strings are non-empty, so the date
		// parsed from an empty string is never used.
		this.endTime = FTools.getDate(this.schedule.getEnd());

	}
	
	/**
	 * This method checks whether
	 * the schedule has to be executed now;
	 * the first call only sets the next time
	 * @return true if the schedule is due
	 */
	public boolean isTime(){
		FDEBUG.trace();
		
		Date currentTime= new Date();
		boolean trigger= false;
	
		// The first call only plans the next time and returns false; firing needs a later call at
		// or past that time.
		if(
				(this.nextTime != null) && 
				(currentTime.getTime() >= this.nextTime.getTime())){
			
			// Before the start date nextTime is not advanced and stays in the past, so the first
			// call after the start date fires at once.
			if(
				(this.schedule.getStart() != null) &&
				(this.schedule.getStart().length() > 0) &&
				this.startTime.getTime() > currentTime.getTime()){
				return false;
			}
			
			// From the end date on nextTime is never advanced again, so every later call returns
			// false.
			if(
					(this.schedule.getEnd() != null) && 
					(this.schedule.getEnd().length() > 0) && 
					this.endTime.getTime() <= currentTime.getTime()){
				return false;
			}
			
			this.lastTime = currentTime;
			
			// Counts from this call, not from the old nextTime, so a late check shifts every later
			// run.
			this.nextTime = new Date(computeNextTime(currentTime));
			
			trigger = true;
			
		}else if (this.nextTime == null){
			
			this.nextTime = new Date(computeNextTime(currentTime));
			
		}
		
		return trigger;
	}
	
	/**
	 * This method return
	 * the next time of schedule
	 * @param currentTime
	 * @return
	 */
	private long computeNextTime(Date currentTime){
		
		// The interval is minutes + hours + mday days; month and dow take no part in it. Example:
		// minutes=30, hours=1, mday=0 gives now + 5,400,000 ms. If all three are zero, nextTime
		// equals now and every later call fires.
		long nexttime= 
					// add minutes
					( (this.minutes*60*1000L) +
					// add hours  
					(this.hours*60*60*1000L) +
					// add days
					(this.mday*24*60*60*1000L ) +
					// next time of schedule
					currentTime.getTime());
		
		return nexttime;
		
	}
	
	
	/**
	 * @return Returns the schedule.
	 */
	public FPIPScheduleInfo getSchedule() {
		return schedule;
	}
	/**
	 * @return Returns the startTime.
	 */
	public Date getStartTime() {
		return startTime;
	}
	/**
	 * @return Returns the month.
	 */
	public int getMonth() {
		return month;
	}
	/**
	 * @return Returns the minutes.
	 */
	public int getMinutes() {
		return minutes;
	}
	/**
	 * @return Returns the mday.
	 */
	public int getMday() {
		return mday;
	}
	/**
	 * @return Returns the hours.
	 */
	public int getHours() {
		return hours;
	}
	/**
	 * @return Returns the endTime.
	 */
	public Date getEndTime() {
		return endTime;
	}
	/**
	 * @return Returns the dow.
	 */
	public int getDow() {
		return dow;
	}

	/**
	 * @return Returns the lastTime.
	 */
	public Date getLastTime() {
		return lastTime;
	}
	/**
	 * @return Returns the nextTime.
	 */
	public Date getNextTime() {
		return nextTime;
	}
	/**
	 * @param schedule The schedule to set.
	 */
	public void setSchedule(FPIPScheduleInfo schedule) {
		// Replaces the reference only; the parsed fields keep their old values until init() runs
		// again.
		this.schedule = schedule;
	}
	/**
	 * @param startTime The startTime to set.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	/**
	 * @param month The month to set.
	 */
	public void setMonth(int month) {
		this.month = month;
	}
	/**
	 * @param minutes The minutes to set.
	 */
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	/**
	 * @param mday The mday to set.
	 */
	public void setMday(int mday) {
		this.mday = mday;
	}
	/**
	 * @param hours The hours to set.
	 */
	public void setHours(int hours) {
		this.hours = hours;
	}
	/**
	 * @param endTime The endTime to set.
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	/**
	 * @param dow The dow to set.
	 */
	public void setDow(int dow) {
		this.dow = dow;
	}
	/**
	 * @param lastTime The lastTime to set.
	 */
	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}
	/**
	 * @param nextTime The nextTime to set.
	 */
	public void setNextTime(Date nextTime) {
		this.nextTime = nextTime;
	}
}
