package com.quavizo.mable.jsptags.fbo;

import java.text.DateFormat;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 Sets the time zone of the client's locale date format on a default DateFormat instance.
 Syntax: <mable:clienttimezonetosession/>
 */

public class FJspClientTimeZoneToSessionTag extends BodyTagSupport{

    /**
     * Takes the time zone of a date format for the client's locale and sets it on a default DateFormat instance.
     * @return Tag.SKIP_BODY
     * @exception javax.servlet.jsp.JspException
     */
    public int doStartTag() throws JspException {

    	// The locale only chooses the format patterns. The time zone of the returned format is the
    	// JVM default zone.
    	DateFormat df = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG, ((HttpServletRequest)this.pageContext.getRequest()).getLocale() );
		TimeZone tz = df.getTimeZone();

		// get a "normal" DateFormat object for this location
		DateFormat.getInstance().setTimeZone(tz);
		
        // The body is always skipped.
        return Tag.SKIP_BODY;
    }
}
