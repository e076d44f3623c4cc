/*
 * Emits a shared script block of browser and OS detection and UTF-8 URL-encoding helpers for the
 * dynamic event scripts. registerScript checks the request-scope attribute "alfaCommonScript" and,
 * only when it is absent, sets it and appends the block to the given buffer. Later calls in the
 * same request append nothing, so several tags on one page can each call it and the block still
 * appears once. The same buffer is returned for chaining.
 */
package com.quavizo.mable.jsp.javascript;

import com.quavizo.mable.util.FDEBUG;

import javax.servlet.jsp.PageContext;

public final class FJspCommonScript 
{
	
    /**
     * Empty, so the block is joined into few lines; only statements whose strings begin with "\n"
     * start a new line.
     */
    private static String LINE_END = "";

	static public StringBuffer registerScript(StringBuffer out,PageContext pageContext)
	{
		FDEBUG.trace();
	    // Request scope makes the flag cover every page included into the same request, not just
	    // the current one.
	    Object obj = pageContext.getAttribute("alfaCommonScript",PageContext.REQUEST_SCOPE);
	     if(obj==null)
	     {
	        pageContext.setAttribute("alfaCommonScript","true",PageContext.REQUEST_SCOPE);
	        out.append("\n<script language=JavaScript>").append(LINE_END);
	        // Detection tests the lower-cased user agent in a fixed order and the first match
	        // wins, e.g. an agent containing both "opera" and "msie" is reported as Opera.
	        out.append("\n var detect=navigator.userAgent.toLowerCase();").append(LINE_END);
	        out.append(" var OS,browser,version,total,thestring;").append(LINE_END);
            out.append(" if(checkIt('konqueror'))").append(LINE_END);
	        out.append(" {").append(LINE_END);
	        out.append("  browser=\"Konqueror\";").append(LINE_END);
	        out.append("  OS=\"Linux\";").append(LINE_END);
	        out.append(" }").append(LINE_END);
	        out.append(" else if(checkIt('safari')){browser=\"Safari\";}").append(LINE_END);
	        out.append(" else if(checkIt('omniweb')){browser=\"OmniWeb\";}").append(LINE_END);
	        out.append(" else if(checkIt('opera')){browser=\"Opera\";}").append(LINE_END);
	        out.append(" else if(checkIt('webtv')){browser=\"WebTV\";}").append(LINE_END);
	        out.append(" else if(checkIt('icab')){browser=\"iCab\";}").append(LINE_END);
	        out.append(" else if(checkIt('msie')){browser=\"Internet Explorer\";}").append(LINE_END);
	        out.append(" else if(!checkIt('compatible'))").append(LINE_END);
	        out.append(" {").append(LINE_END);
	        out.append("  browser=\"Netscape Navigator\";").append(LINE_END);
	        out.append("  version=detect.charAt(8);").append(LINE_END);
	        out.append(" }").append(LINE_END);
	        out.append(" else{browser=\"An unknown browser\";}").append(LINE_END);
	        // checkIt stores index+1 in place, so place+length lands one character past the match:
	        // for "...compatible; msie 6.0" with "msie" at index 25, place is 26 and charAt(30)
	        // gives "6".
	        out.append(" if(!version){version=detect.charAt(place+thestring.length);}").append(LINE_END);
	        out.append(" if(!OS)").append(LINE_END);
	        out.append(" {").append(LINE_END);
	        out.append("  if(checkIt('linux')){OS=\"Linux\";}").append(LINE_END);
	        out.append("  else if(checkIt('x11')){OS=\"Unix\";}").append(LINE_END);
	        out.append("  else if(checkIt('mac')){OS=\"Mac\";}").append(LINE_END);
	        out.append("  else if(checkIt('win')){OS=\"Windows\";}").append(LINE_END);
	        out.append("  else {OS=\"an unknown operating system\";}").append(LINE_END);
	        out.append(" }").append(LINE_END);
	        // Declared after its first use; JavaScript function hoisting makes it callable from
	        // the code above.
	        out.append(" function checkIt(string)").append(LINE_END);
	        out.append(" {").append(LINE_END);
	        out.append("  place=detect.indexOf(string) + 1;").append(LINE_END);
	        out.append("  thestring=string;").append(LINE_END);
	        out.append("  return place;").append(LINE_END);
	        out.append(" }").append(LINE_END);
			
			// Turns a UTF-16 string into one whose char codes are UTF-8 bytes, e.g. "é" (0xE9)
			// becomes 0xC3 0xA9; stray low surrogates and high surrogates without a valid
			// following low surrogate are dropped.
			out.append(" function utf8(wide){").append(LINE_END);
			out.append(" var c,s;").append(LINE_END);
			out.append(" var enc=\"\";").append(LINE_END);
			out.append(" var i=0;").append(LINE_END);
			out.append(" while(i<wide.length){").append(LINE_END);
			out.append(" c= wide.charCodeAt(i++);").append(LINE_END);
			out.append(" if(c>=0xDC00&&c<0xE000)continue;").append(LINE_END);
			out.append(" if(c>=0xD800&&c<0xDC00){").append(LINE_END);
			out.append(" if(i>=wide.length)continue;").append(LINE_END);
			out.append(" s=wide.charCodeAt(i++);").append(LINE_END);
			out.append(" if(s<0xDC00||s>=0xE000)continue;").append(LINE_END);
			// Joins a surrogate pair into one code point, e.g. 0xD83D,0xDE00 gives
			// 0xF400+0x200+0x10000 = 0x1F600, which takes the four-byte branch.
			out.append(" c=((c-0xD800)<<10)+(s-0xDC00)+0x10000;").append(LINE_END);
			out.append(" }").append(LINE_END);
			out.append(" if(c<0x80)enc+=String.fromCharCode(c);").append(LINE_END);
			out.append(" else if(c<0x800)enc+=String.fromCharCode(0xC0+(c>>6),0x80+(c&0x3F));").append(LINE_END);
			out.append(" else if(c<0x10000)enc+=String.fromCharCode(0xE0+(c>>12),0x80+(c>>6&0x3F),0x80+(c&0x3F));").append(LINE_END);
            out.append(" else enc+=String.fromCharCode(0xF0+(c>>18),0x80+(c>>12&0x3F),0x80+(c>>6&0x3F),0x80+(c&0x3F));").append(LINE_END);
			out.append(" }").append(LINE_END);
			out.append(" return enc;").append(LINE_END);
			out.append(" }").append(LINE_END);
			
			out.append(" var hexchars=\"0123456789ABCDEF\";").append(LINE_END);
			
			// Two upper-case hex digits for a byte value from 0 to 255.
			out.append(" function toHex(n){").append(LINE_END);
			out.append(" return hexchars.charAt(n>>4)+hexchars.charAt(n & 0xF);").append(LINE_END);
			out.append(" }").append(LINE_END);
			
			out.append(" var okURIchars=\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-\";").append(LINE_END);
			
			// Percent-encodes every UTF-8 byte outside letters, digits, '_' and '-', e.g. "a b"
			// gives "a%20b" and "é" gives "%C3%A9".
			out.append("function encodeURIComponentNew(s){").append(LINE_END);
			out.append("var s=utf8(s);").append(LINE_END);
			out.append("var c;").append(LINE_END);
			out.append("var enc=\"\";").append(LINE_END);
			out.append("for(var i=0;i<s.length;i++){").append(LINE_END);
			out.append("if(okURIchars.indexOf(s.charAt(i))==-1)").append(LINE_END);
			out.append("enc+=\"%\"+toHex(s.charCodeAt(i));").append(LINE_END);
			out.append("else").append(LINE_END);
			out.append("enc+=s.charAt(i);").append(LINE_END);
			out.append("}").append(LINE_END);
			out.append("return enc;").append(LINE_END);
			out.append("}").append(LINE_END);
			 
			
	        out.append("function ctrl(s){").append(LINE_END);
	        out.append("var contr=document.getElementById(s);").append(LINE_END);
	        out.append("return contr;").append(LINE_END);
	        out.append("}").append(LINE_END);
	        out.append("</script>").append(LINE_END);
	     }
	  return out;
	}
}
