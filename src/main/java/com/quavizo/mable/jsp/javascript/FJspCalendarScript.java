/*
 * Writes the date-picker script into the page buffer, once per request. calFormat turns a Date
 * into text by the format tokens, and calParse reads an input's text back into a Date. calSelect,
 * calDraw, calMove, calPick and calHide share the global calCurrent to show, page through, fill in
 * and hide a single month grid in the given div. registerScript returns the buffer it was given,
 * so further appends can be chained.
 */
package com.quavizo.mable.jsp.javascript;

import com.quavizo.mable.util.FDEBUG;

import javax.servlet.jsp.PageContext;

/**
 * Emits the date picker used by the calendar field: CalendarPopup(divId) with
 * select(input, anchorId, format), and getCalendarStyles(). The format takes the letters yyyy, yy,
 * MMM, MM, M, dd and d; any other character is copied as it is.
 */
public final class FJspCalendarScript
{
    /**
     * Appended after each fragment; every fragment already begins with a newline, so with "" the
     * emitted script keeps one fragment per line.
     */
    private static String LINE_END = "";

    static public StringBuffer registerScript(StringBuffer out,PageContext pageContext)
    {
        FDEBUG.trace();
        // The request-scope marker keeps the block to one copy per request.
        if(pageContext.getAttribute("alfaCalendarScript",PageContext.REQUEST_SCOPE)==null)
        {
            pageContext.setAttribute("alfaCalendarScript","true",PageContext.REQUEST_SCOPE);
            out.append("\n<script language=\"JavaScript\">").append(LINE_END);
            out.append("\nvar calMonths=[\"January\",\"February\",\"March\",\"April\",\"May\",\"June\",\"July\",\"August\",\"September\",\"October\",\"November\",\"December\"];").append(LINE_END);
            // Alternatives are listed longest first, so "yyyy" matches as one token rather than as
            // two "yy". The g flag makes every token in the format be replaced.
            out.append("\nvar calTokens=/yyyy|yy|MMM|MM|M|dd|d/g;").append(LINE_END);
            out.append("\nvar calCurrent=null;").append(LINE_END);
            out.append("\nfunction CalendarPopup(divId){this.divId=divId;this.select=calSelect;}").append(LINE_END);
            out.append("\nfunction calPad(n){return n<10?\"0\"+n:\"\"+n;}").append(LINE_END);
            // Each token is replaced by a date field and other characters stay as written.
            // Example: a Date with year 2006, getMonth() 2 and getDate() 5 gives "05/03/2006" for
            // "dd/MM/yyyy" and "5-Mar-06" for "d-MMM-yy".
            out.append("\nfunction calFormat(d,f){return f.replace(calTokens,function(t){").append(LINE_END);
            out.append("\n if(t==\"yyyy\")return \"\"+d.getFullYear();").append(LINE_END);
            // yy pads the year modulo 100, so 2006 gives "06"; calParse reads two digits back as
            // 2000 plus the value.
            out.append("\n if(t==\"yy\")return calPad(d.getFullYear()%100);").append(LINE_END);
            out.append("\n if(t==\"MMM\")return calMonths[d.getMonth()].substring(0,3);").append(LINE_END);
            out.append("\n if(t==\"MM\")return calPad(d.getMonth()+1);").append(LINE_END);
            out.append("\n if(t==\"M\")return \"\"+(d.getMonth()+1);").append(LINE_END);
            out.append("\n if(t==\"dd\")return calPad(d.getDate());").append(LINE_END);
            out.append("\n return \"\"+d.getDate();});}").append(LINE_END);
            // Reads the input's text back in the same format; null when it does not match.
            out.append("\nfunction calParse(s,f){var order=[];").append(LINE_END);
            // Regex metacharacters in the format are escaped first, so separators such as "." or
            // "/" match literally. Each token then becomes a capture group, and its order is
            // recorded. Example: "dd/MM/yyyy" becomes ^(\d{1,2})\/(\d{1,2})\/(\d{4})$ with order
            // [dd, MM, yyyy].
            out.append("\n var re=f.replace(/[.*+?^${}()|[\\]\\\\\\/]/g,\"\\\\$&\").replace(calTokens,function(t){order.push(t);").append(LINE_END);
            out.append("\n  return t==\"MMM\"?\"([A-Za-z]{3})\":(t==\"yyyy\"?\"(\\\\d{4})\":\"(\\\\d{1,2})\");});").append(LINE_END);
            out.append("\n var m=new RegExp(\"^\"+re+\"$\").exec(s);if(!m)return null;").append(LINE_END);
            // Fields missing from the format default to the current year, January and day 1.
            out.append("\n var y=new Date().getFullYear(),mo=0,d=1;").append(LINE_END);
            out.append("\n for(var i=0;i<order.length;i++){var t=order[i],v=m[i+1];").append(LINE_END);
            out.append("\n  if(t==\"yyyy\")y=parseInt(v,10);else if(t==\"yy\")y=2000+parseInt(v,10);").append(LINE_END);
            out.append("\n  else if(t==\"MMM\"){for(var k=0;k<12;k++)if(calMonths[k].substring(0,3).toLowerCase()==v.toLowerCase())mo=k;}").append(LINE_END);
            // Once yyyy, yy and MMM are handled, a token starting with M is MM or M and anything
            // else is dd or d. Month names compare by their first three letters with case ignored.
            // Out-of-range numbers are not rejected; the Date constructor rolls them over into the
            // next month or year.
            out.append("\n  else if(t.charAt(0)==\"M\")mo=parseInt(v,10)-1;else d=parseInt(v,10);}").append(LINE_END);
            out.append("\n return new Date(y,mo,d);}").append(LINE_END);
            // Shows the month of the input's date (or today's) under the anchor element.
            out.append("\nfunction calSelect(input,anchorId,format){").append(LINE_END);
            // Text that is empty or does not parse opens the current month, and picked stays null,
            // so no day is marked.
            out.append("\n var p=calParse(input.value,format);var d=p==null?new Date():p;").append(LINE_END);
            out.append("\n calCurrent={input:input,format:format,picked:p,year:d.getFullYear(),month:d.getMonth(),div:document.getElementById(this.divId)};").append(LINE_END);
            // y starts at the anchor's height and both coordinates add the offsets up the
            // offsetParent chain. This places the div just below the anchor in page coordinates.
            out.append("\n var a=document.getElementById(anchorId);var x=0,y=a.offsetHeight;").append(LINE_END);
            out.append("\n for(var o=a;o!=null;o=o.offsetParent){x+=o.offsetLeft;y+=o.offsetTop;}").append(LINE_END);
            out.append("\n calCurrent.div.style.left=x+\"px\";calCurrent.div.style.top=y+\"px\";").append(LINE_END);
            out.append("\n calDraw();calCurrent.div.style.visibility=\"visible\";}").append(LINE_END);
            out.append("\nfunction calDraw(){var c=calCurrent,i;").append(LINE_END);
            // first is the weekday of day 1, with 0 for Sunday. Day 0 of the next month is the
            // last day of this one, so days is the month's length, e.g. 28 for month index 1 of
            // 2006.
            out.append("\n var first=new Date(c.year,c.month,1).getDay(),days=new Date(c.year,c.month+1,0).getDate();").append(LINE_END);
            out.append("\n var h=\"<table class=\\\"cpTable\\\"><tr><td class=\\\"cpNav\\\" onclick=\\\"calMove(-1)\\\">&lt;</td><td colspan=\\\"5\\\" class=\\\"cpTitle\\\">\"+calMonths[c.month]+\" \"+c.year+\"</td><td class=\\\"cpNav\\\" onclick=\\\"calMove(1)\\\">&gt;</td></tr><tr>\";").append(LINE_END);
            out.append("\n for(i=0;i<7;i++)h+=\"<td class=\\\"cpDayName\\\">\"+\"SMTWTFS\".charAt(i)+\"</td>\";").append(LINE_END);
            // first empty cells pad the opening row, so day 1 sits under its weekday heading.
            out.append("\n h+=\"</tr><tr>\";for(i=0;i<first;i++)h+=\"<td></td>\";").append(LINE_END);
            // A new row starts before each day that falls on a Sunday. With first = 3, day 5 gives
            // (3+4)%7 = 0 and opens the second row.
            out.append("\n for(i=1;i<=days;i++){if(i>1&&(first+i-1)%7==0)h+=\"</tr><tr>\";").append(LINE_END);
            out.append("\n  var sel=c.picked!=null&&c.picked.getFullYear()==c.year&&c.picked.getMonth()==c.month&&c.picked.getDate()==i;").append(LINE_END);
            out.append("\n  h+=\"<td class=\\\"\"+(sel?\"cpPicked\":\"cpDay\")+\"\\\" onclick=\\\"calPick(\"+i+\")\\\">\"+i+\"</td>\";}").append(LINE_END);
            out.append("\n h+=\"</tr><tr><td colspan=\\\"7\\\" class=\\\"cpNav\\\" onclick=\\\"calHide()\\\">Close</td></tr></table>\";").append(LINE_END);
            out.append("\n c.div.innerHTML=h;}").append(LINE_END);
            out.append("\nfunction calMove(n){var c=calCurrent;c.month+=n;").append(LINE_END);
            // Moving back from month 0 goes to month 11 of the previous year, and moving forward
            // from 11 goes to 0 of the next year; the grid is then redrawn.
            out.append("\n if(c.month<0){c.month=11;c.year--;}if(c.month>11){c.month=0;c.year++;}calDraw();}").append(LINE_END);
            // Writes the picked date and lets the input's own onchange (server events) run.
            out.append("\nfunction calPick(day){var c=calCurrent;c.input.value=calFormat(new Date(c.year,c.month,day),c.format);").append(LINE_END);
            out.append("\n calHide();if(c.input.onchange)c.input.onchange();}").append(LINE_END);
            out.append("\nfunction calHide(){calCurrent.div.style.visibility=\"hidden\";}").append(LINE_END);
            // Returns the style block as a string for the page to write; its #divcalendar rule
            // matches only an element with that id.
            out.append("\nfunction getCalendarStyles(){return \"<style type=\\\"text/css\\\">\"+").append(LINE_END);
            out.append("\n \"#divcalendar{z-index:100;border:1px solid #808080;font:11px Arial,sans-serif;}\"+").append(LINE_END);
            out.append("\n \".cpTable td{text-align:center;padding:2px 4px;}\"+").append(LINE_END);
            out.append("\n \".cpTitle{font-weight:bold;}.cpDayName{color:#808080;}\"+").append(LINE_END);
            out.append("\n \".cpNav,.cpDay,.cpPicked{cursor:pointer;}.cpPicked{background-color:#336699;color:white;}\"+").append(LINE_END);
            out.append("\n \"</style>\";}").append(LINE_END);
            out.append("\n</script>").append(LINE_END);
        }
        return out;
    }
}
