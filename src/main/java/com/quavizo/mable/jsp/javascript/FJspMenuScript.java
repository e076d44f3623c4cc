/*
 * Builds, at most once per request, the browser JavaScript for popup and cascading menus and
 * appends it to the StringBuffer the caller passes in. registerScript checks a request-scope
 * attribute, calls FJspCommonScript.registerScript first, and then appends one script element. The
 * generated script picks either the document.layers model or the document.all model. It keeps
 * page-wide registries of Menu, Panel and Layer objects and writes each panel into the page as
 * nested tables through document.write. Document mouse handlers record the pointer and close the
 * open popup. Helper functions place a menu beside a button image, or submit a form field to run
 * an action or a redirect.
 */
package com.quavizo.mable.jsp.javascript;

import com.quavizo.mable.util.FDEBUG;

import javax.servlet.jsp.PageContext;

/**
 * All members are static, and registerScript returns nothing: it only appends to the buffer it is
 * given, so the caller decides where the text ends up.
 */
public class FJspMenuScript
{
    /**
     * Appended after every generated JavaScript line; several strings also begin with their own
     * \n, which puts a blank line before a new function.
     */
    private static String NEWLINE = "\n";

    /** Register the script. */
    public static void registerScript(StringBuffer buffer,PageContext pageContext)
    {
        FDEBUG.trace();
        
        // The request-scope attribute makes the script appear once per request: a second call in
        // the same request finds "alfaMenuScript" set and appends nothing, so functions and
        // globals such as Panels are not defined twice.
        if(pageContext.getAttribute("alfaMenuScript",PageContext.REQUEST_SCOPE) == null)
        {
            // The attribute is set before anything is appended, so the guard already holds for any
            // later call in the same request.
            pageContext.setAttribute("alfaMenuScript","true",PageContext.REQUEST_SCOPE);

            // The common script is appended before this script element, so its output comes first
            // in the buffer.
            FJspCommonScript.registerScript(buffer,pageContext);
            // Everything from here to the closing tag goes into a single script element.
            buffer.append("<script language=JavaScript>").append(NEWLINE);
          
            //
            // Show and hide the "frMenu" iframe that lies beneath the menu layers.
            //
        	buffer.append( " function handleSelectsShow(){").append(NEWLINE);
        	buffer.append( "  document.getElementById(\"frMenu\").style.display=\"inline\";").append(NEWLINE);
        	buffer.append( " }").append(NEWLINE);
        	buffer.append( "\n function handleSelectsHide(){").append(NEWLINE);
        	buffer.append( "  document.getElementById(\"frMenu\").style.display=\"none\";").append(NEWLINE);
        	buffer.append( " }").append(NEWLINE);
        	
            // After this block at least one of IE and NS is true: a browser with neither
            // document.all nor document.layers is treated as IE with MZ also set. Every IE/NS
            // branch below therefore has a path that runs.
            buffer.append( "\n var IE=document.all?true:false;").append(NEWLINE);
            buffer.append( " var MZ=false;").append(NEWLINE);
            buffer.append( " var NS=document.layers?true:false;").append(NEWLINE);
            buffer.append( " if(NS==false&&IE==false)").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            buffer.append( "  IE=true;").append(NEWLINE);
            buffer.append( "  MZ=true;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            // Panels, Layers and Menus are page-wide registries. Each constructor stores its
            // object at the array's current length, and that position becomes its Index, which
            // later appears in element ids and in generated onMouseOver code.
            buffer.append( " var Panels=new Array();").append(NEWLINE);
            buffer.append( " var Layers=new Array();").append(NEWLINE);
            buffer.append( " var Menus=new Array();").append(NEWLINE);
            // Mouse holds the last pointer position and button seen by the document handlers.
            buffer.append( " var Mouse={X:0, Y:0, Button:0};").append(NEWLINE);
            // MenuPopup stays false until a Menu object is assigned to it; the handlers below test
            // it before touching MenuPopup.Panel.
            buffer.append( " var MenuPopup=false;").append(NEWLINE);
            // In the layers model, capturing mouse up and down at document level lets the document
            // handlers below receive those events.
            buffer.append( "\n if(NS){document.captureEvents(Event.MOUSEUP|Event.MOUSEDOWN);}").append(NEWLINE);
            buffer.append( "\n document.onmousedown=function(NSEvent)").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            // In the layers model the button number from which is stored, with 3 mapped to 2, and
            // the handler returns false at once. The outside-click test below therefore runs only
            // when NS is false.
            buffer.append( " if(NS){").append(NEWLINE);
            buffer.append( "  if(NSEvent.which==3){").append(NEWLINE);
            buffer.append( "   Mouse.Button=2;}").append(NEWLINE);
            buffer.append( "  else{").append(NEWLINE);
            buffer.append( "   Mouse.Button=NSEvent.which;}").append(NEWLINE);
            buffer.append( "  return false;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            // When a popup exists and browser equals "Netscape Navigator", a press whose page
            // coordinates fall outside the panel rectangle (left to left+Width, top to top+Height)
            // hides the panel; a press inside leaves it open.
            buffer.append( " if(MenuPopup&&browser==\"Netscape Navigator\"){").append(NEWLINE);
            buffer.append( "  if((NSEvent.pageX<MenuPopup.Panel.left||NSEvent.pageX>(MenuPopup.Panel.left+MenuPopup.Panel.Layer.Width()))||(NSEvent.pageY<MenuPopup.Panel.top||NSEvent.pageY>(MenuPopup.Panel.top+MenuPopup.Panel.Layer.Height()))){ ").append(NEWLINE);
            buffer.append( "   MenuPopup.Panel.Hide();").append(NEWLINE);
            buffer.append( "  }").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n function showMenu(e)").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            // e.x and e.y are turned into strings, so a missing property reads as 'undefined'.
            // When both exist they are client coordinates and the body scroll offsets are added:
            // e.x 100 with scrollLeft 50 gives left 150. Otherwise pageX and pageY are already
            // page coordinates.
            buffer.append( " var x1=''+e.x;").append(NEWLINE);
            buffer.append( " var y1=''+e.y;").append(NEWLINE);
            buffer.append( " if(x1!='undefined'&&y1!='undefined')").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            buffer.append( "  MenuPopup.Panel.left=e.x+document.body.scrollLeft;").append(NEWLINE);
            buffer.append( "  MenuPopup.Panel.top=e.y+document.body.scrollTop;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " else").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            buffer.append( "  MenuPopup.Panel.left=e.pageX;").append(NEWLINE);
            buffer.append( "  MenuPopup.Panel.top=e.pageY;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            // Positioning goes through ShowIn, which also hides every other panel first and sizes
            // the frMenu iframe in the IE model.
            buffer.append( "  MenuPopup.Panel.ShowIn(MenuPopup.Panel.left,MenuPopup.Panel.top);").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n function hideMenu()").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n document.onmouseup=function(NSEvent)").append(NEWLINE);
            buffer.append( "  {").append(NEWLINE);
            // The IE branch reads the global event object instead of the argument and shifts
            // client coordinates by the scroll offsets. The layers branch uses pageX and pageY,
            // and Mouse.Button keeps the value from mousedown.
            buffer.append( " if(IE){").append(NEWLINE);
            buffer.append( "  Mouse.X=event.x+document.body.scrollLeft;").append(NEWLINE);
            buffer.append( "  Mouse.Y=event.y+document.body.scrollTop;").append(NEWLINE);
            buffer.append( "  Mouse.Button=event.button;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " else if(NS){").append(NEWLINE);
            buffer.append( "  Mouse.X=NSEvent.pageX;").append(NEWLINE);
            buffer.append( "  Mouse.Y=NSEvent.pageY;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            // Any mouse release hides a visible popup panel, and Panel.Hide carries on down to its
            // sub-panels.
            buffer.append( " if(MenuPopup){").append(NEWLINE);
            buffer.append( " if(MenuPopup.Panel.visible){ ").append(NEWLINE);
            buffer.append( "  MenuPopup.Panel.Hide();").append(NEWLINE);
            buffer.append( "  }").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n document.oncontextmenu=function()").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            // Returns false whenever MenuPopup holds a menu, which suppresses the browser's own
            // context menu; while it is false the default menu is allowed.
            buffer.append( " return !MenuPopup;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n function Menu(){").append(NEWLINE);
            // A Menu registers itself in Menus and owns a root Panel at 0,0; its Build and
            // BuildColor only pass the call on to that panel.
            buffer.append( " this.Index=Menus.length;").append(NEWLINE);
            buffer.append( " Menus[this.Index]=this;").append(NEWLINE);
            buffer.append( " this.Panel=new Panel(0, 0);").append(NEWLINE);
            buffer.append( " this.Build=function(){").append(NEWLINE);
            buffer.append( "  this.Panel.Build();").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.BuildColor=function(color){").append(NEWLINE);
            buffer.append( "  this.Panel.BuildColor(color);").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n }").append(NEWLINE);
                
            buffer.append( "\n function Panel(left,top,parent,item)").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            // parent and item are undefined for a root panel. For a sub-panel, item is its row
            // position in the parent's Items, and Show uses it to compute the vertical offset.
            buffer.append( " this.parent=parent;").append(NEWLINE);
            buffer.append( " this.Index=Panels.length;").append(NEWLINE);
            buffer.append( " this.Item=item;").append(NEWLINE);
            buffer.append( " this.Items=new Array();").append(NEWLINE);
            buffer.append( " this.Panels=new Array();").append(NEWLINE);
            buffer.append( " this.left=left;").append(NEWLINE);
            buffer.append( " this.top=top;").append(NEWLINE);
            buffer.append( " this.visible=false;").append(NEWLINE);
            buffer.append( " Panels[this.Index]=this;").append(NEWLINE);
            // Each Items entry is a pair of caption HTML and anchor attributes, and rows appear in
            // the order of the AddItem calls.
            buffer.append( " this.AddItem=function(caption, url){").append(NEWLINE);
            // Without a url the item opens a cascade: a new child Panel is created and registered,
            // and the row's onMouseOver calls Show on it by its global index. A child created when
            // Panels already has 4 entries becomes Panels[4].Show().
            buffer.append( " if(url==undefined){").append(NEWLINE);
            buffer.append( "  var Index=this.Panels.length;").append(NEWLINE);
            buffer.append( "  this.Panels[Index]=new Panel(0, 0, this, this.Items.length);").append(NEWLINE);
            buffer.append( "  this.Items[this.Items.length]=new Array(caption + '&nbsp;<b>&raquo;</b>', 'href=# onMouseOver=\"Panels[' + this.Panels[Index].Index + '].Show();\"');").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " else{").append(NEWLINE);
            // With a url the row becomes an ordinary link to that url, with no sub-panel.
            buffer.append( "  this.Items[this.Items.length]=new Array(caption, 'href=\"' + url + '\"');").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.Build=function(){").append(NEWLINE);
            // Three nested tables with cellspacing 1 draw a black outer line and a white inner
            // line around the silver item cell.
            buffer.append( " var tag='<table border=0 cellpadding=0 cellspacing=0><tr><td bgcolor=black><table border=0 cellpadding=0 cellspacing=1><tr><td bgcolor=white><table border=0 cellpadding=0 cellspacing=1><tr><td bgcolor=silver>';").append(NEWLINE);
            buffer.append( " for(var i=0;i<this.Items.length;i++){ tag+='<a class=MnuItem ' + this.Items[i][1] + '>&nbsp;' + this.Items[i][0] + '</a><br>';}").append(NEWLINE);
            buffer.append( " tag+='</td></tr></table></td></tr></table></td></tr></table>';").append(NEWLINE);
            // Creating the Layer writes its markup into the document at once through
            // document.write, so Build must run while the page is still being parsed. The layer is
            // hidden right away, and children are built after their parent, so a parent's layer is
            // written first.
            buffer.append( " this.Layer=new Layer(tag, this.left, this.top);").append(NEWLINE);
            buffer.append( " this.Layer.ABOVE=\"top-layer\";").append(NEWLINE);
            buffer.append( " this.Layer.Hide();").append(NEWLINE);
            buffer.append( " for(var i=0;i<this.Panels.length;i++){").append(NEWLINE);
            buffer.append( "  this.Panels[i].Build();}").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.BuildColor=function(color)").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            // Same as Build except that the item cell takes the given color, which is passed down
            // so every sub-panel gets the same background.
            buffer.append( " var tag='<table border=0 cellpadding=0 cellspacing=0><tr><td bgcolor=black><table border=0 cellpadding=0 cellspacing=1><tr><td bgcolor=white><table border=0 cellpadding=0 cellspacing=1><tr><td bgcolor='+color+'>';").append(NEWLINE);
            buffer.append( " for(var i=0;i<this.Items.length;i++){tag+='<a class=MnuItem ' + this.Items[i][1] + '>&nbsp;' + this.Items[i][0] + '</a><br>';}").append(NEWLINE);
            buffer.append( " tag+='</td></tr></table></td></tr></table></td></tr></table>';").append(NEWLINE);
            buffer.append( " this.Layer=new Layer(tag, this.left, this.top);").append(NEWLINE);
            buffer.append( " this.Layer.ABOVE=\"top-layer\";").append(NEWLINE);
            buffer.append( " this.Layer.Hide();").append(NEWLINE);
            buffer.append( " for(var i=0;i<this.Panels.length;i++){").append(NEWLINE);
            buffer.append( "  this.Panels[i].BuildColor(color);}").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.Show=function(){").append(NEWLINE);
            // Show first hides every registered panel, so only one cascade is visible at a time.
            buffer.append( " for(var i=0;i<Panels.length;i++){").append(NEWLINE);
            buffer.append( "  Panels[i].Hide();}").append(NEWLINE);
            buffer.append( " if(this.parent!=undefined){").append(NEWLINE);
            buffer.append( "  this.Layer.ABOVE=\"top-layer\";").append(NEWLINE);
            // The sub-panel opens to the right of its parent, one parent row-height down per item
            // index. For example, a parent layer 60 pixels high with 3 items, shown for item 2, is
            // offset by 60/3*2 = 40.
            buffer.append( "  this.Layer.Move(this.parent.Layer.Left()+this.parent.Layer.Width(),this.parent.Layer.Top()+(this.parent.Layer.Height()/this.parent.Items.length)*this.Item);").append(NEWLINE);
            // parent.Show hides every panel again, including this one, and then reveals the chain
            // of ancestors. That is why this layer is shown only after the call returns.
            buffer.append( "  this.parent.Show();").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " this.Layer.Show();").append(NEWLINE);
            // visible copies the layer's own flag, which the mouseup handler reads to decide
            // whether to hide.
            buffer.append( " this.visible=this.Layer.visible;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.ShowIn=function(x,y){").append(NEWLINE);
            // ShowIn places a panel at explicit page coordinates, as the popup's root panel needs;
            // for a sub-panel the parent chain is shown as in Show.
            buffer.append( " for(var i=0;i<Panels.length;i++){").append(NEWLINE);
            buffer.append( " Panels[i].Hide();}").append(NEWLINE);
            buffer.append( " if(this.parent!=undefined){").append(NEWLINE);
            buffer.append( " this.Layer.Move(x, y);").append(NEWLINE);
            buffer.append( " this.Layer.ABOVE=\"top-layer\";").append(NEWLINE);
            buffer.append( " this.parent.Show();").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            // The frMenu iframe is resized only in the IE model when browser is not Opera, and not
            // when browser is Internet Explorer with version '5'. It takes the panel's position
            // and size so it sits under the layer, which has z-index 100 against its 99.
            buffer.append( " if(browser==\"Internet Explorer\"&&version=='5')").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " else if(IE&&!NS&&browser!=\"Opera\"){").append(NEWLINE);
            buffer.append( " document.getElementById(\"frMenu\").style.left=x;").append(NEWLINE);
            buffer.append( " document.getElementById(\"frMenu\").style.top=y;").append(NEWLINE);
            buffer.append( " document.getElementById(\"frMenu\").style.width=this.Layer.Width();").append(NEWLINE);
            buffer.append( " document.getElementById(\"frMenu\").style.height=this.Layer.Height();").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            // The move is repeated here because root panels skip the sub-panel block above.
            buffer.append( " this.Layer.Move(x,y);").append(NEWLINE);
            buffer.append( " this.Layer.Show();").append(NEWLINE);
            buffer.append( " this.visible=this.Layer.visible;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.Hide=function(){").append(NEWLINE);
            buffer.append( " if(browser==\"Internet Explorer\"&&version=='5')").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " else if(IE&&!NS&&browser!=\"Opera\"){").append(NEWLINE);
            // Under the same browser conditions as ShowIn, collapsing the iframe to zero size
            // keeps it from covering the page once the menu closes.
            buffer.append( " document.getElementById(\"frMenu\").style.width=0;").append(NEWLINE);
            buffer.append( " document.getElementById(\"frMenu\").style.height=0;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " this.Layer.Hide();").append(NEWLINE);
            // Hiding goes depth-first through every sub-panel, so hiding a root closes its whole
            // tree.
            buffer.append( " for(var i=0;i<this.Panels.length;i++){").append(NEWLINE);
            buffer.append( "  this.Panels[i].Hide();}").append(NEWLINE);
            buffer.append( " this.visible=this.Layer.visible;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
                
            buffer.append( "\n function Layer(tag,left,top){").append(NEWLINE);
            // The Layer index gives the element id (lay0, lay1 and so on), which is how
            // this.Object is found again after document.write.
            buffer.append( " this.Index=Layers.length;").append(NEWLINE);
            buffer.append( " Layers[this.Index]=this;").append(NEWLINE);
            buffer.append( " this.visible=true;").append(NEWLINE);
            buffer.append( " thisABOVE=\"top-layer\";").append(NEWLINE);
            // Show, Hide and the size and position getters branch on the model: style properties
            // and offset sizes for IE, layer properties and clip sizes for NS. A new layer starts
            // with visible true.
            buffer.append( " this.Show=function(){").append(NEWLINE);
            buffer.append( " if(IE){").append(NEWLINE);
            buffer.append( "  this.Object.style.visibility='visible';}").append(NEWLINE);
            buffer.append( " else").append(NEWLINE);
            buffer.append( "  if(NS){").append(NEWLINE);
            buffer.append( "   this.Object.visibility='show';}").append(NEWLINE);
            buffer.append( " this.visible=true;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.Hide=function(){").append(NEWLINE);
            buffer.append( " if(IE){").append(NEWLINE);
            buffer.append( "  this.Object.style.visibility='hidden';}").append(NEWLINE);
            buffer.append( " else ").append(NEWLINE);
            buffer.append( "  if(NS){").append(NEWLINE);
            buffer.append( "   this.Object.visibility='hide';}").append(NEWLINE);
            buffer.append( " this.visible=false;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.Width=function(){").append(NEWLINE);
            buffer.append( " if(IE){").append(NEWLINE);
            buffer.append( "  return this.Object.offsetWidth;}").append(NEWLINE);
            buffer.append( " else").append(NEWLINE);
            buffer.append( "  if(NS){").append(NEWLINE);
            buffer.append( "   return this.Object.clip.width;}").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.Height=function(){").append(NEWLINE);
            buffer.append( " if(IE){").append(NEWLINE);
            buffer.append( "  return this.Object.offsetHeight;}").append(NEWLINE);
            buffer.append( " else").append(NEWLINE);
            buffer.append( "  if(NS){").append(NEWLINE);
            buffer.append( "   return this.Object.clip.height;}").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.Top=function(){").append(NEWLINE);
            buffer.append( " if(IE){").append(NEWLINE);
            // parseInt drops the unit from style values, so '40px' gives 40 and Show can do
            // arithmetic with it.
            buffer.append( "  return parseInt(this.Object.style.top);}").append(NEWLINE);
            buffer.append( " else ").append(NEWLINE);
            buffer.append( "  if(NS){").append(NEWLINE);
            buffer.append( "   return this.Object.top;}").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n this.Left=function(){").append(NEWLINE);
            buffer.append( " if(IE){").append(NEWLINE);
            buffer.append( "  return parseInt(this.Object.style.left);}").append(NEWLINE);
            buffer.append( " else ").append(NEWLINE);
            buffer.append( "  if(NS){").append(NEWLINE);
            buffer.append( "   return this.Object.left;}").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            // Move assigns numbers directly to style.left and style.top in the IE model, and to
            // the layer object's left and top in the NS model.
            buffer.append( "\n this.Move=function(left,top){").append(NEWLINE);
            buffer.append( " if(IE)").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            buffer.append( "  this.Object.style.left=left;").append(NEWLINE);
            buffer.append( "  this.Object.style.top=top;").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " else").append(NEWLINE);
            buffer.append( "  if(NS)").append(NEWLINE);
            buffer.append( "  {").append(NEWLINE);
            buffer.append( "   this.Object.left=left;").append(NEWLINE);
            buffer.append( "   this.Object.top=top;").append(NEWLINE);
            buffer.append( "  }").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            // This block runs once, when the Layer is constructed.
            buffer.append( " if(IE){").append(NEWLINE);
            buffer.append( " if(browser==\"Internet Explorer\"&&version=='5')").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            buffer.append( "  }").append(NEWLINE);
            buffer.append( " else if(IE&&!NS&&browser!=\"Opera\"){").append(NEWLINE);
            // The frMenu iframe is written only once per page: later layers find it by id and skip
            // the write. It starts at zero size, under the layers at z-index 99.
            buffer.append( "  var oFrMenu=document.getElementById(\"frMenu\");").append(NEWLINE);
            buffer.append( " if(oFrMenu==null){").append(NEWLINE);
            buffer.append( "   document.write('<IFRAME id=\"frMenu\" style=\"width:0;height:0;z-index:99;LEFT:0px;POSITION:absolute;TOP:0px\" src=\"\" frameBorder=\"0\" scrolling=\"no\"></IFRAME>');").append(NEWLINE);
            buffer.append( "  }").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            // Each layer is an absolutely positioned div at z-index 100 holding the panel tag. It
            // is written visible, and the Panel hides it right after construction.
            buffer.append( " document.write('<div id=lay' + this.Index + ' style=\"z-index:100;overflow:auto;overflowX:visible;position:absolute;left:' + left + 'px;top:' + top + 'px;\">' + tag + '</div>');").append(NEWLINE);
            buffer.append( " this.Object=document.all['lay' + this.Index];").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " else if(NS){").append(NEWLINE);
            // In the layers model a positioned layer element is written instead and then fetched
            // from document.layers.
            buffer.append( "  document.write('<layer id=lay' + this.Index + ' left=' + left + ' top=' + top + '>' + tag + '</layer>');").append(NEWLINE);
            buffer.append( "  this.Object=document.layers['lay' + this.Index];").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n function GetNeumberOfPixels(Pixels)").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            // Strips a px suffix before parsing: '25px' gives 25, the number 25 becomes '25' and
            // gives 25, and text without leading digits gives NaN.
            buffer.append( "  var str=new String(''+Pixels);").append(NEWLINE);
            buffer.append( "  var end=str.indexOf(\"px\",0);").append(NEWLINE);
            buffer.append( "  if(end==-1){").append(NEWLINE);
            buffer.append( "   end=str.length;}").append(NEWLINE);
            buffer.append( "  var sNum=str.substring(0,end);").append(NEWLINE);
            buffer.append( "  var nNum=parseInt(sNum); ").append(NEWLINE);
            buffer.append( "  return nNum;").append(NEWLINE);
            buffer.append( " } ").append(NEWLINE);
            buffer.append( "\n function getImage(name){").append(NEWLINE);
            // In the layers model, images inside nested layers are not in document.images, so
            // findImage searches recursively. In the IE model the name is looked up as a property
            // of document.all.
            buffer.append( "  if(NS){").append(NEWLINE);
            buffer.append( "   return findImage(name,document);").append(NEWLINE);
            buffer.append( "  }").append(NEWLINE);
            buffer.append( "  if(IE){").append(NEWLINE);
            buffer.append( "  return eval('document.all.'+ name);}").append(NEWLINE);
            buffer.append( " return null;").append(NEWLINE);
            buffer.append( " } ").append(NEWLINE);
            buffer.append( "\n function findImage(name,doc){").append(NEWLINE);
            buffer.append( "  var i,img;").append(NEWLINE);
            // Searches this document's images by name first, then each nested layer's document
            // depth-first; the first match wins, and null means not found.
            buffer.append( "  for(i=0;i<doc.images.length;i++){").append(NEWLINE);
            buffer.append( "   if(doc.images[i].name==name){").append(NEWLINE);
            buffer.append( "    return doc.images[i];}}").append(NEWLINE);
            buffer.append( "  for(i=0;i<doc.layers.length;i++){").append(NEWLINE);
            buffer.append( "   if((img=findImage(name,doc.layers[i].document))!=null){").append(NEWLINE);
            // Each level on the way back sets container, so the outermost caller leaves the
            // top-level layer: an image in layer B inside layer A ends with container A.
            buffer.append( "    img.container=doc.layers[i];").append(NEWLINE);
            buffer.append( "    return img;").append(NEWLINE);
            buffer.append( "   }}").append(NEWLINE);
            buffer.append( "  return null;").append(NEWLINE);
            buffer.append( " } ").append(NEWLINE);
            buffer.append( "\n function DoMenuActionItem(action)").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            // action must be the id of a form control. Its value is set to 'DOIT!' and its form is
            // submitted, so the server sees which action field was triggered.
            buffer.append( "  var obj=document.getElementById(action);").append(NEWLINE);
            buffer.append( "  obj.value='DOIT!';").append(NEWLINE);
            buffer.append( "  obj.form.submit();").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
            buffer.append( "\n function DoMenuRedirectItem(url)").append(NEWLINE);
            buffer.append( " {").append(NEWLINE);
            // Needs a form control with id alfaRedirectUrl on the page; the url goes into its
            // value and its form is submitted.
            buffer.append( "  var obj=document.getElementById(\"alfaRedirectUrl\");").append(NEWLINE);
            buffer.append( "  obj.value=url;").append(NEWLINE);
            buffer.append( "  obj.form.submit();").append(NEWLINE);
            buffer.append( " }").append(NEWLINE);
	        //
	        // Function for opening a popup menu. Must have a Button ImageTag with ID to hookup.
	        //
			buffer.append(" function onclickMenuButton(e,button,menu)").append(NEWLINE);
			buffer.append(" {").append(NEWLINE);
            // button must be both the element id and the name the image lookup uses, because the
            // same string goes to getElementById and to getImage.
            buffer.append(" var obj=document.getElementById(button);").append(NEWLINE);
            buffer.append(" var x=obj.offsetLeft;").append(NEWLINE);
            buffer.append(" var y=obj.offsetTop;").append(NEWLINE);
		    // Sums offsetLeft and offsetTop up the offsetParent chain, stopping at the body, to
		    // get page coordinates. A button at offsetLeft 10 inside a container at offsetLeft 200
		    // gives x 210.
		    buffer.append(" while(obj.offsetParent){").append(NEWLINE);
  			  buffer.append(" if(obj==document.getElementsByTagName('body')[0])").append(NEWLINE);
  			  buffer.append(" {").append(NEWLINE);
			    buffer.append("  break;").append(NEWLINE);
  			  buffer.append(" }").append(NEWLINE);
  			  buffer.append(" else{").append(NEWLINE);
  			    buffer.append(" x+=obj.offsetParent.offsetLeft;").append(NEWLINE);
  			    buffer.append(" y+=obj.offsetParent.offsetTop;").append(NEWLINE);
  			    buffer.append(" obj=obj.offsetParent;").append(NEWLINE);
  			  buffer.append(" }").append(NEWLINE);
		    buffer.append(" }").append(NEWLINE);
			buffer.append(" var img=getImage(button);").append(NEWLINE);
		    buffer.append(" var w=img.width;").append(NEWLINE);
		    buffer.append(" var h=img.height;").append(NEWLINE);
		    // The menu opens to the right of the button: with x 210 and an image 16 wide, menu
		    // 'main' calls showMenuIn_main(226, y).
		    buffer.append(" eval('showMenuIn_'+menu+'(x+w,y)');").append(NEWLINE);
			buffer.append(" }").append(NEWLINE);

            // The end marker and closing tag finish the script element opened above.
            buffer.append( "\n// ------------------------------- End of Menu Script ------------------------------------------------------\n");
            buffer.append( " </script>\n").append(NEWLINE);   
        }
    }
}
