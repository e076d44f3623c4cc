/*
 * Emits, into a caller-supplied StringBuffer, one inline JavaScript block that lets form controls
 * exchange data with the server asynchronously and apply the results in the page. The single Java
 * method checks a request-scope attribute so the block is written at most once per request,
 * however many callers ask for it. In the script, getHTMLXML builds a request object, and
 * doValidate or doAction POSTs parameters and splits the reply on "|#|". The reply fields feed
 * UpdateComboBoxes, UpdateAttributes and setAttributeFlags, which decode bit flags and set
 * visibility, disabled state, required markers and highlight colours on elements found by id
 * prefixes.
 */
package com.quavizo.mable.jsp.javascript;

import com.quavizo.mable.util.FDEBUG;

import javax.servlet.jsp.PageContext;

/**
 * Holds no per-instance state; all work is done in the static registerScript method.
 */
public class FJspActionScript
{
    /**
     * Appended after most emitted fragments. Because it is empty, consecutive fragments run
     * together unless a fragment starts with its own "\n", so changing it alters the layout of the
     * generated script but not its tokens.
     */
    private static String eol = "";

    /**
     * Appends the shared action scripts once per request.
     * 
     * @param sb
     * @param pageContext
     * @return StringBuffer
     */
    public static StringBuffer registerScript(StringBuffer sb,PageContext pageContext)
    {
        // Calls the tracing hook before the guard, so it runs on every call, including the ones
        // that emit nothing.
        FDEBUG.trace();

        // The attribute lives in request scope, so every tag rendered in the same request shares
        // the flag; a second call returns the buffer unchanged and the functions are never defined
        // twice.
        if(pageContext.getAttribute("alfaActionScript",PageContext.REQUEST_SCOPE)==null)
        {
            // The flag is set before any appending, and only its presence matters, not the "true"
            // text.
            pageContext.setAttribute("alfaActionScript","true",PageContext.REQUEST_SCOPE);
            // Register the JAVACRIPTS
            sb.append("<script language=\"javascript\">").append(eol);

            // getHTMLXML returns a two-slot array: slot 0 holds the request object or false, and
            // slot 1 records whether a request object was created.
            sb.append("\nfunction getHTMLXML(){");
            sb.append("\nvar retParams=new Array(2);");
            sb.append("\nvar xmlhttp;");
            sb.append("\nvar ifrefreshless=false;") ;
            // Engines that support JScript conditional compilation run the @if block and try the
            // two ActiveX types in turn. Other engines treat the whole span as a comment, so
            // xmlhttp stays undefined and the standard check below decides.
            sb.append("\n/*@cc_on");
            sb.append("\n@if(@_jscript_version>=5)");
            sb.append("\ntry{");
            sb.append("\n xmlhttp=new ActiveXObject(\"Msxml2.XMLHTTP\");");
            sb.append("\n ifrefreshless=true;") ;
            sb.append("\n}catch(e){");
            sb.append("\n try{");
            sb.append("\n xmlhttp=new ActiveXObject(\"Microsoft.XMLHTTP\");");
            sb.append("\n ifrefreshless=true;") ;
            sb.append("\n }catch(E){");
            sb.append("\n xmlhttp=false;");
            sb.append("\n}");
            sb.append("\n}");
            sb.append("\n@else");
            sb.append("\n xmlhttp=false;");
            sb.append("\n@end @*/");
            // The native XMLHttpRequest is tried only when the ActiveX path produced nothing.
            sb.append("\nif(!xmlhttp&&typeof XMLHttpRequest!='undefined'){");
            sb.append("\ntry{");
            sb.append("\n xmlhttp=new XMLHttpRequest();");
            sb.append("\n ifrefreshless=true;") ;
            sb.append("\n}catch(e){");
            sb.append("\n xmlhttp=false;");
            sb.append("\n}");
            sb.append("\n}");
            // Reads a page-level variable named browser; for 'Opera' both slots are forced to
            // false, overriding any object created above.
            sb.append("\nif(browser=='Opera'){");
            sb.append("\n ifrefreshless=false;");
            sb.append("\n xmlhttp=false;");
            sb.append("\n}\n");
            sb.append("\nretParams[0]=xmlhttp;");
            sb.append("\nretParams[1]=ifrefreshless;");
            sb.append("\n return retParams;");
            sb.append("\n}");


            // ShowMessage returns false only when a confirmation is shown and the user accepts it.
            // The confirmation appears when conform contains messageType, both compared with the
            // string 'null'. Example: conform 'WARN,ERR' and messageType 'WARN' show
            // confirm(message+question). Otherwise a non-empty message is alerted and true is
            // returned. A declined confirm also returns true, without an alert.
            sb.append("\nfunction ShowMessage(attribute,message,messageType,conform,question)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(conform!='null'&&conform.indexOf(messageType)!=-1&&messageType!='null'&&messageType.length>0)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var ret=confirm(message+question);").append(eol);
            sb.append(" if(ret||ret=='true')").append(eol);
            sb.append(" {").append(eol);
            sb.append("  var oaction=document.getElementById(attribute);").append(eol);
            sb.append("  var curVal=oaction.value;").append(eol);
            // The control's value is swapped to 'force' only while onChange_<attribute>() runs, so
            // the handler can tell a confirmed rerun from a normal change, and the user's value is
            // then put back.
            sb.append("  oaction.value='force';").append(eol);
            sb.append("  eval('onChange_'+attribute+'();');").append(eol);
            sb.append("  oaction.value=curVal;").append(eol);
            // Returning false tells doAction to stop before it applies the attribute flags.
            sb.append("  return false;").append(eol);
            sb.append("  }").append(eol);            
            sb.append(" }").append(eol);
            sb.append(" else").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(message!=null&&message.length>0)").append(eol);
            sb.append("  alert(message);").append(eol);
            sb.append(" }").append(eol);
            sb.append(" return true;").append(eol);
            sb.append(" }").append(eol);
            // Splits the payload into boxes on "{(|)}" and each box into name and data on "{(^)}".
            // Example: "city{(^)}A{(=)}Alpha{(|)}zip{(^)}..." refreshes city, then zip.
            sb.append(" function UpdateComboBoxes(dataForComboBoxes)").append(eol);
            sb.append(" {").append(eol);
            // An absent or empty payload leaves every combo box as it is.
            sb.append(" if(dataForComboBoxes==null||dataForComboBoxes=='undefined'||dataForComboBoxes=='')").append(eol);
            sb.append(" return;").append(eol);

            sb.append(" var ComboBoxes_array=dataForComboBoxes.split(\"{(|)}\");").append(eol);
            sb.append(" for(var i=0;i<ComboBoxes_array.length;i++)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  var ComboBox_array=ComboBoxes_array[i].split(\"{(^)}\");").append(eol);
            sb.append("  var ComboBoxName=ComboBox_array[0];").append(eol);
            sb.append("  var ComboBoxData=ComboBox_array[1];").append(eol);
            sb.append("  UpdateComboBox(ComboBoxName,ComboBoxData)").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);

            // UpdateComboBox rebuilds the options in place from "value{(=)}text" rows separated by
            // "{(,)}", then reselects the value that was current before.
            sb.append(" function UpdateComboBox(ComboBoxName,data)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(ComboBoxName==null||ComboBoxName=='undefined'||ComboBoxName=='')").append(eol);
            sb.append("  return;").append(eol);

            sb.append(" var oComboBox=document.getElementById(ComboBoxName);").append(eol);
            sb.append(" var currVal=oComboBox.value;").append(eol);
            sb.append(" var l=oComboBox.options.length;").append(eol);
            sb.append(" var disabled_status=oComboBox.disabled;").append(eol);
            // The box is disabled while its options are rewritten, and its earlier disabled state
            // is restored afterwards.
            sb.append(" oComboBox.disabled=true;").append(eol);
            // Removes all but the first option, which is then reused for the first row. Example:
            // with 4 options and data "A{(=)}Alpha{(,)}B{(=)}Beta", three options are removed,
            // option 0 becomes A/Alpha, the length grows to 2, and the new last option gets
            // B/Beta.
            sb.append(" for(i=1;i<l;i++)").append(eol);
            sb.append("  oComboBox.options[oComboBox.options.length-1]=null;").append(eol);
            sb.append(" var data_aray=data.split(\"{(,)}\");").append(eol);
            sb.append(" for(i=0;i<data_aray.length;i++)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var row_aray=data_aray[i].split(\"{(=)}\");").append(eol);
            sb.append(" var rowValue=row_aray[0];").append(eol);
            sb.append(" var rowDesc=row_aray[1];").append(eol);
            sb.append(" if(i>0)").append(eol);
            sb.append("  oComboBox.options.length++;").append(eol);
            sb.append(" oComboBox.options[oComboBox.options.length-1].value=rowValue;").append(eol);
            sb.append(" oComboBox.options[oComboBox.options.length-1].text=rowDesc;").append(eol);
            sb.append(" }").append(eol);
            sb.append(" oComboBox.disabled=disabled_status;").append(eol);
            // If the old value is no longer among the rows, selectListItem finds no match and
            // leaves the browser's selection unchanged.
            sb.append(" selectListItem(ComboBoxName,currVal);").append(eol);
            sb.append("}").append(eol);

            // UpdateAttributes splits entries on "|:|" and fields on "|=|" in the order name,
            // flags, value, message. Names containing 'action_' get only their flags applied.
            // Names containing 'attr_' also get their value written into the matching element.
            sb.append(" function UpdateAttributes(attributes)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(attributes==null||attributes=='undefined')").append(eol);
            sb.append("  return;").append(eol);
            sb.append(" var attributes_array=attributes.split(\"|:|\");").append(eol);
            sb.append(" var i=0;").append(eol);
            sb.append(" for(i=0;i<attributes_array.length;i++)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var attribute=attributes_array[i].split(\"|=|\");").append(eol);
            // Entries with fewer than two fields are skipped entirely, including their message.
            sb.append(" if(attribute.length>1)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var attrName=attribute[0];").append(eol);
            sb.append(" var flags=attribute[1];").append(eol);
            sb.append(" var value=attribute[2];").append(eol);
            sb.append(" var message=attribute[3];").append(eol);
            // The 'action_' test comes first, so a name containing both substrings is treated as
            // an action.
            sb.append(" if(attrName.indexOf('action_')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" setActionFlags(attrName,flags);").append(eol);
            sb.append(" }").append(eol);
            sb.append(" else").append(eol);
            sb.append(" if(attrName.indexOf('attr_')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var oAttr=document.getElementById(attrName);").append(eol);
            sb.append(" if(oAttr==null)").append(eol);
            // A missing element skips the rest of the entry, so its flags and message are dropped
            // too.
            sb.append("  continue;").append(eol);
            // set previous selected state back and value
            sb.append(" if((attrName.indexOf('textinput')!=-1&&attrName.indexOf('textinputlabel')==-1&&attrName.indexOf('textinputlink')==-1 )||attrName.indexOf('textarea')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" oAttr.value=value;").append(eol);
            sb.append(" }else").append(eol);
            sb.append(" if(attrName.indexOf('textinputlabel')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  oAttr.innerHTML=value;").append(eol);
            sb.append(" }else").append(eol);
            sb.append(" if(attrName.indexOf('textinputlink')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  oAttr.href=value;").append(eol);
            sb.append(" }else").append(eol);
            sb.append(" if(attrName.indexOf('checkbox')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" oAttr.value=value;").append(eol);
            // After the value changes, the generated <name>_setimage() function is called to
            // redraw the checkbox picture.
            sb.append(" eval(attrName+'_setimage();');").append(eol);
            sb.append(" }").append(eol);
            sb.append(" else").append(eol);
            sb.append(" if(attrName.indexOf('combobox')!=-1)").append(eol);
            sb.append(" {").append(eol);
            // Combo boxes are set through their own SelectValue_<name> function, looked up on
            // window, rather than by assigning the value directly.
            sb.append(" window['SelectValue_'+attrName](value);").append(eol);
            sb.append(" }").append(eol);
            // Flags are applied to every attr_ element that was found, whatever its kind.
            sb.append(" setAttributeFlags(attrName,flags);").append(eol);
            sb.append(" }").append(eol);
            // The unescaped message is alerted for any entry with at least two fields, whether it
            // was an action, an attribute or neither.
            sb.append(" if(message!=null&&message.length>0)").append(eol);
            sb.append(" alert(unescape(message));").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            // A flags value of '-1' leaves the action untouched. Otherwise bit 1 means read-only
            // and bit 2 means hidden; for example, '3' sets both.
            sb.append(" function setActionFlags(attrName,flags)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(flags!='-1')").append(eol);
            sb.append(" {").append(eol);
            sb.append("  var readonly=isFlag(parseInt(flags),1);").append(eol);
            sb.append("  var hidden=isFlag(parseInt(flags),2);").append(eol);
            sb.append("  setActionReadOnly(attrName,readonly);").append(eol);
            sb.append("  setVisibility(attrName,hidden);").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            // Each action kind is looked up under its own id prefix: 'button_' (or the bare id)
            // for buttons, 'IMG_' for images and 'LINK_' for links.
            sb.append(" function setActionReadOnly(attrName,readonly)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(attrName.indexOf('actionbutton')!=-1)").append(eol);
            sb.append(" {").append(eol);
            // look for the 'button_' prefixed element first, then fall back to the plain id
            sb.append("  var oAttr=document.getElementById('button_'+attrName);").append(eol);
            sb.append(" if(oAttr==null)").append(eol);
            sb.append(" oAttr=document.getElementById(attrName);").append(eol);
            sb.append(" if(oAttr!=null)").append(eol);
            sb.append(" oAttr.disabled=readonly;").append(eol);
            sb.append(" }").append(eol);
            sb.append(" else").append(eol);
            sb.append(" if(attrName.indexOf('actionimage')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  var oAttr=document.getElementById('IMG_'+attrName);").append(eol);
            sb.append(" if(oAttr!=null)").append(eol);
            sb.append(" oAttr.disabled=readonly;").append(eol);
            // For images, and for links below, the read-only boolean is also assigned through eval
            // to a global named 'desabled_'+attrName; the button branch sets no such variable.
            sb.append(" eval('desabled_'+attrName+' = '+readonly+';');").append(eol);
            sb.append(" }").append(eol);
            sb.append(" else").append(eol);
            sb.append(" if(attrName.indexOf('actionlink')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  var oAttr=document.getElementById('LINK_'+attrName);").append(eol);
            sb.append("  if(oAttr!=null)").append(eol);
            sb.append("   oAttr.disabled=readonly;").append(eol);
            sb.append("  eval('desabled_'+attrName+' = '+readonly+';');").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            // Decodes four bits: 1 read-only, 2 hidden, 4 required, 8 highlighted. Example: '13'
            // (8+4+1) gives read-only, required and highlighted, but not hidden.
            sb.append(" function setAttributeFlags(attrName,flags)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(flags!='-1')").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var readonly=isFlag(parseInt(flags),1);").append(eol);
            sb.append(" var hidden=isFlag(parseInt(flags),2);").append(eol);
            sb.append(" var required=isFlag(parseInt(flags),4);").append(eol);
            sb.append(" var highlighted=isFlag(parseInt(flags),8);").append(eol);
            sb.append(" setReadOnly(attrName,readonly);").append(eol);
            sb.append(" setVisibility(attrName,hidden);").append(eol);
            sb.append(" setRequired(attrName,required);").append(eol);
            sb.append(" setHighLighted(attrName,highlighted);").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            // getAttributeValues scans every element whose name starts with 'attr_' and builds a
            // string of delimiter+name+'!==!'+value pieces. Example: with '&', a text input
            // holding 'a+b' yields '&attr_x_textinput!==!a{_^_}b'.
            sb.append(" function getAttributeValues(delimiter)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var ret='';").append(eol);
            sb.append(" var attributes_array=document.getElementsByTagName(\"*\");").append(eol);
            sb.append(" for(i=0;i<attributes_array.length;i++)").append(eol);
            sb.append(" {").append(eol);
            // Prefixing "" turns a missing name into the text 'undefined', which then fails the
            // 'attr_' prefix test.
            sb.append(" var name=\"\"+attributes_array[i].name;").append(eol);
            sb.append(" var startWith=name.substring(0,5);").append(eol);
            sb.append(" if(startWith=='attr_')").append(eol);
            sb.append(" {").append(eol);
            sb.append("  var value='';").append(eol);
            // Labels contribute their innerHTML and links their href; every other attr_ element
            // contributes its value.
            sb.append("  if(name.indexOf('_textinputlabel')==-1&&name.indexOf('_textinputlink')==-1)").append(eol);
            sb.append(" value=attributes_array[i].value;").append(eol);
            sb.append(" else").append(eol);
            sb.append(" if(name.indexOf('_textinputlabel')!=-1)").append(eol);
            sb.append(" value=attributes_array[i].innerHTML;").append(eol);
            sb.append(" else").append(eol);
            sb.append(" if(name.indexOf('_textinputlink')!=-1)").append(eol);
            sb.append(" value=attributes_array[i].href;").append(eol);            
            // String replace with a string pattern changes only the first match, so the loop
            // repeats until no '+' remains.
            sb.append(" while(value.indexOf(\"+\")>-1)").append(eol);
            sb.append(" value=value.replace('+','{_^_}');").append(eol);
            // A value whose text is 'undefined' is sent as empty.
            sb.append(" if(value=='undefined')").append(eol);
            sb.append(" value='';").append(eol);
            sb.append(" ret+=delimiter+name+'!==!'+value;").append(eol);
            sb.append("}").append(eol);
            sb.append("}").append(eol);
            sb.append(" return ret;").append(eol);
            sb.append("}").append(eol);


            // Acts on the wrapper element 'div_'+attrName rather than on the control itself. CSS
            // visibility hides the wrapper but keeps its layout space.
            sb.append(" function setVisibility(attrName,hidden)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var oAttrDiv=document.getElementById('div_'+attrName);").append(eol);
            sb.append(" if(oAttrDiv!=null)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  if(hidden==true){").append(eol);
            sb.append("   oAttrDiv.style.visibility='hidden';").append(eol);
            sb.append("  }else{").append(eol);
            sb.append("   oAttrDiv.style.visibility='visible';").append(eol);
            sb.append("  }").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);

            // For checkboxes the '_image' element is disabled instead of the element named
            // attrName.
            sb.append(" function setReadOnly(attrName,readonly)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(attrName.indexOf('checkbox')==-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  var oAttr=document.getElementById(attrName);").append(eol);
            sb.append("  if(oAttr!=null)").append(eol);
            sb.append("   oAttr.disabled=readonly;").append(eol);
            sb.append(" }else{").append(eol);
            sb.append("  var oAttr=document.getElementById(attrName+'_image');").append(eol);
            sb.append("  if(oAttr!=null)").append(eol);
            sb.append("   oAttr.disabled=readonly;").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);

            // Unlike setVisibility, true here shows the 'required_' marker and false hides it.
            sb.append(" function setRequired(attrName,required)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var oAttrReq=document.getElementById('required_'+attrName);").append(eol);
            sb.append(" if(oAttrReq!=null)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  if(required==true){").append(eol);
            sb.append("   oAttrReq.style.visibility='visible';").append(eol);
            sb.append("  }else{").append(eol);
            sb.append("   oAttrReq.style.visibility='hidden';").append(eol);
            sb.append("  }").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            // Fixed colours are used in both states (white on blue, or black on white), so
            // clearing the highlight overwrites any styling the element had before.
            sb.append(" function setHighLighted(attrName,highlight)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var oAttrHL=document.getElementById(attrName);").append(eol);
            sb.append(" if(oAttrHL!=null)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(highlight==true){").append(eol);
            sb.append(" oAttrHL.style.color='white';").append(eol);
            sb.append(" oAttrHL.style.background='blue';").append(eol);
            sb.append(" }else{").append(eol);
            sb.append(" oAttrHL.style.color='black';").append(eol);
            sb.append(" oAttrHL.style.background='white';").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);

            // True only when every bit of Mask is set in flags. Example: isFlag(13,4) gives 4&13 =
            // 4, so true; isFlag(13,2) gives 0, so false.
            sb.append(" function isFlag(flags,Mask)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" return (Mask&flags)==Mask;").append(eol);
            sb.append(" }").append(eol);

            // An empty val, or a val that matches no option, leaves the selection as it was.
            // Otherwise the first option with that value is selected.
            sb.append(" function selectListItem(list,val)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  var oList=document.getElementById(list);").append(eol);
            sb.append("  if(val!=\"\"){").append(eol);
            sb.append(" for(var i=0;i<oList.options.length;i++){").append(eol);
            sb.append(" if(oList.options[i].value==val){").append(eol);
            sb.append(" oList.selectedIndex=i;").append(eol);
            sb.append(" return;").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            sb.append("}").append(eol);

            // doValidate expects retParams from getHTMLXML and a url-encoded parameters string. It
            // posts them and applies the reply to the attribute being validated.
            sb.append(" function doValidate(retParams,url,parameters,attribute,resetValue)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var ifrefreshless=retParams[1];") ;
            sb.append(" var xmlhttp=retParams[0];") ;
            // The third argument makes the request asynchronous, so all handling happens in the
            // readystate callback below.
            sb.append(" xmlhttp.open(\"POST\",url,true);").append(eol);
            sb.append(" xmlhttp.setRequestHeader(\"Content-Type\",\"application/x-www-form-urlencoded\");").append(eol);
            // The no-cache headers keep each validation reply from being served out of a cache.
            sb.append(" xmlhttp.setRequestHeader('Cache-Control','no-store, no-cache, must-revalidate');").append(eol);
            sb.append(" xmlhttp.setRequestHeader('Pragma','no-cache');").append(eol);
            sb.append(" xmlhttp.onreadystatechange=function(){").append(eol);
            sb.append(" var oAttr=document.getElementById(attribute );").append(eol);
            // Only a completed reply with status 200 is acted on; any other status is ignored
            // silently.
            sb.append(" if(xmlhttp.readyState==4&&xmlhttp.status==200){").append(eol);
            // Concatenating with '' makes a missing reply read as the text 'undefined', which the
            // next line tests for.
            sb.append(" var result=''+xmlhttp.responseText;").append(eol);
            sb.append(" if(result!='undefined')").append(eol);
            sb.append(" {").append(eol);
            // The reply counts as success when '_RESULT=TRUE' appears anywhere in it. After
            // splitting on '|#|', slot 1 is the value to restore, 2 the message, 3 the flags, 5
            // the combo box data and 6 the attribute updates.
            sb.append(" var ifOk=result.indexOf('_RESULT=TRUE');").append(eol);
            sb.append(" var result_array=result.split(\"|#|\");").append(eol);
            sb.append(" var message=result_array[2];").append(eol);
            sb.append(" var dataForComboBoxes=result_array[5];").append(eol);
            // Combo boxes are refreshed before the outcome is checked, so both success and failure
            // replies update them.
            sb.append(" UpdateComboBoxes(dataForComboBoxes);").append(eol);
            // On failure, and only when resetValue is true, the control gets back the value from
            // slot 1. Text fields are also selected and focused in either case.
            sb.append(" if(ifOk==-1)").append(eol);
            sb.append(" {").append(eol);
            // set previous selected state back and value
            sb.append(" var attrName=attribute;").append(eol);
            sb.append(" if(attrName.indexOf('textinput')!=-1||attrName.indexOf('textarea')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(resetValue==true)").append(eol);
            sb.append("  oAttr.value=result_array[1];").append(eol);
            sb.append(" oAttr.select();").append(eol);
            sb.append(" oAttr.focus();").append(eol);
            sb.append(" }else").append(eol);
            sb.append(" if(attrName.indexOf('checkbox')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(resetValue==true){").append(eol);
            sb.append("  oAttr.value=result_array[1];").append(eol);
            sb.append("  eval(attrName+'_setimage();');").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            sb.append(" else").append(eol);
            sb.append(" if(attrName.indexOf('combobox')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  if(resetValue==true)").append(eol);
            sb.append("   window['SelectValue_'+attribute](result_array[1]);").append(eol);
            sb.append(" }").append(eol);
            // UpdateAttributes runs on both outcomes; only the reset of the control itself depends
            // on failure.
            sb.append(" UpdateAttributes(result_array[6]);").append(eol);
            sb.append(" }").append(eol);
            sb.append(" else{").append(eol);
            sb.append(" UpdateAttributes(result_array[6]);").append(eol);
            sb.append(" }").append(eol);

            sb.append(" if(message!=null&&message.length>0)").append(eol);
            sb.append(" alert(unescape(message));").append(eol);

            // The validated attribute's own flags are applied last, so they win over any entry for
            // the same name in the attribute updates.
            sb.append(" setAttributeFlags(attribute,result_array[3]);").append(eol);
            sb.append(" }").append(eol);
            // Reached only when the reply text is 'undefined'; the whole page is then reloaded.
            sb.append(" else{").append(eol);
            // force refresh
            sb.append("  document.location.reload();").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            sb.append("}").append(eol);

            // The Accept header is added after open and before send, the only window in which
            // request headers can be set.
            sb.append("\n xmlhttp.setRequestHeader('Accept','message/x-jl-formresult');").append(eol);
            // The body is sent as given, so the caller must pass a string that matches the
            // url-encoded Content-Type.
            sb.append("  xmlhttp.send(parameters);").append(eol);
            sb.append(" }").append(eol);
            // do action validation
            sb.append(" function doAction(tag,retParams,url,parameters,attribute,resetValue)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" var tagUrl=tag[0];").append(eol);
            sb.append(" var tagIsException=tag[1];").append(eol);
            sb.append(" var tagConform=tag[2];").append(eol);
            sb.append(" var tagQuestion=tag[3];").append(eol);  
            sb.append(" var ifrefreshless=retParams[1];").append(eol); 
            sb.append(" var xmlhttp=retParams[0];").append(eol); 
            sb.append(" xmlhttp.open(\"POST\",url,true);").append(eol);
            // When the page variable browser is 'Opera', the Content-Type and no-cache headers are
            // not set.
            sb.append(" if(browser!='Opera'){").append(eol);
            sb.append("  xmlhttp.setRequestHeader(\"Content-Type\",\"application/x-www-form-urlencoded\");").append(eol);
            sb.append("  xmlhttp.setRequestHeader('Cache-Control','no-store, no-cache, must-revalidate');").append(eol);
            sb.append("  xmlhttp.setRequestHeader('Pragma','no-cache');").append(eol);
            sb.append(" } ").append(eol);
            sb.append(" xmlhttp.onreadystatechange=function(){").append(eol);
            sb.append(" var oAttr=document.getElementById(attribute);").append(eol);
            sb.append(" if(xmlhttp.readyState==4&&xmlhttp.status==200){").append(eol);
            sb.append("  var result=''+xmlhttp.responseText;").append(eol);
            // Unlike doValidate, an empty reply also falls through to the page reload.
            sb.append(" if(result!=null&&result.length>0)").append(eol);
            sb.append(" { ").append(eol);
            sb.append(" var ifOk=result.indexOf('_RESULT=TRUE');").append(eol);
            sb.append(" var result_array=result.split(\"|#|\");").append(eol);
            sb.append(" var message=result_array[2];").append(eol);
            sb.append(" var messageType=result_array[4];").append(eol);            
            sb.append(" var dataForComboBoxes=result_array[5];").append(eol);
            sb.append(" UpdateComboBoxes(dataForComboBoxes);").append(eol);
            sb.append(" if(ifOk==-1)").append(eol);
            sb.append(" {").append(eol);
            // A failure with an exception tag alerts the message and navigates to the tag URL,
            // skipping combo resets, attribute updates and flags. Combo boxes have already been
            // refreshed by then.
            sb.append(" if(tagUrl!=null && tagIsException==true)").append(eol);
            sb.append(" {").append(eol);
            sb.append(" if(message!=null&&message.length>0)").append(eol);
            sb.append("  alert(unescape(message));").append(eol);
            sb.append("  document.location=tagUrl;").append(eol);
            sb.append("  return;").append(eol);
            sb.append(" }").append(eol);
            // set previous selected state back and value
            sb.append(" var attrName=attribute;").append(eol);
            sb.append(" if(attrName.indexOf('textinput')!=-1||attrName.indexOf('textarea')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  if(resetValue==true)").append(eol);
            sb.append("   oAttr.value=result_array[1];").append(eol);
            sb.append("  oAttr.select();").append(eol);
            sb.append("  oAttr.focus();").append(eol);
            sb.append("  }else").append(eol);
            sb.append(" if(attrName.indexOf('checkbox')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  if(resetValue==true){").append(eol);
            sb.append("  oAttr.value=result_array[1];").append(eol);
            sb.append("  eval(attrName+'_setimage();');").append(eol);
            sb.append("  }").append(eol);
            sb.append(" }").append(eol);
            sb.append(" else").append(eol);
            sb.append(" if(attrName.indexOf('combobox')!=-1)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  if(resetValue==true)").append(eol);
            sb.append("   window['SelectValue_'+attribute](result_array[1]);").append(eol);
            sb.append(" }").append(eol);
            sb.append(" UpdateAttributes(result_array[6]);").append(eol);
            sb.append(" }").append(eol);
            sb.append(" else{").append(eol);
            // A success with a non-exception tag starts navigation to the tag URL, but the
            // attribute updates, message and flags below still run in the current page.
            sb.append(" if(tagUrl!=null&&tagIsException==false)").append(eol);
            sb.append(" {").append(eol);
            sb.append("  document.location=tagUrl;").append(eol);
            sb.append(" }").append(eol);
            sb.append("  UpdateAttributes(result_array[6]);").append(eol);
            sb.append(" }");

            // The message is unescaped before ShowMessage receives it. A false return means the
            // user confirmed and onChange already ran, so the flags are not applied.
            sb.append(" if(!ShowMessage(attribute,unescape(message),messageType,tagConform,tagQuestion))").append(eol);
            sb.append("  return;").append(eol);
            sb.append("  setAttributeFlags(attribute,result_array[3]);").append(eol);
            sb.append(" }").append(eol);
            // Any empty reply reloads the page, as does one whose text is 'undefined'.
            sb.append(" else{").append(eol);
            // force compoment refreshes
            sb.append("  document.location.reload();").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            sb.append(" }").append(eol);
            // The Accept header is also skipped for Opera, matching the other headers above.
            sb.append("\n if(browser!='Opera')").append(eol);
            sb.append("\n xmlhttp.setRequestHeader('Accept','message/x-jl-formresult');").append(eol);
            sb.append(" xmlhttp.send(parameters);").append(eol);
            sb.append(" }").append(eol);
            // end actions validation
            sb.append("\n</script>").append(eol);
        }
        // The buffer passed in is returned, whether or not anything was appended, so calls can be
        // chained.
        return sb;
    }
}
