<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="mable" uri="/WEB-INF/mable.tld" %>
<%-- STORE example (T5-T7): menus and tabs, mappers, page utilities on the bean that index.jsp sets up. --%>
<mable:checksessionhandler fbobeanname="store" url="index.jsp"/>
<mable:testrequest fbobeanname="store" appname="STORE" scope="session"/>
<mable:addfbo fbobeanname="store" appname="STORE" fboname="VISITOR"/>
<mable:addfbo fbobeanname="store" appname="STORE" fboname="MENU"/>
<mable:setsystemparameter fbobeanname="store" appname="STORE" fboname="PRODUCT" id="$PICK" value="0"/>
<mable:pagevisittracking fbobeanname="store" appname="STORE" fboname="PRODUCT" scope="session" action="PICK"/>
<html>
<head><title>STORE tools</title><mable:nopagecache/>
<mable:scriptfileregister attribute="storeScript" script="../../scripts/store.js"/>
<mable:scriptfileregister attribute="storeScript" script="../../scripts/store.js"/>
</head>
<body>
<form method="post" action="tools.jsp">
<mable:synchronizationtokenhandler/>
<mable:actionhandler fbobeanname="store" appname="STORE" handler="com.quavizo.mable.jsp.actions.FActionHandler"/>
<mable:redirecthandler fbobeanname="store"/>
<mable:popmenu id="storeMenu">
  <mable:menuurl label="Products page" validateurl="index.jsp"/>
  <mable:menuaction id="next" label="Next product" fbobeanname="store" appname="STORE" fboname="PRODUCT" action="NEXT"/>
  <mable:menuredirect id="back" label="Back to the products" validateurl="index.jsp"/>
  <mable:menufboitems fbobeanname="store" appname="STORE" fboname="MENU" id="ID" label="CAPTION" validateurl="URL" menutype="KIND"/>
</mable:popmenu>
<mable:fbomenubutton id="menu" menu="storeMenu" src="../../images/next_new.gif" title="Menu" fbobeanname="store" appname="STORE" fboname="PRODUCT"/>
<mable:tabgroup id="tabs" param="tab" tabcount="2">
  <mable:tab tabid="product" text="Product" href="tools.jsp?tab=product" default="true"/>
  <mable:tab tabid="visitor" text="Visitor" href="tools.jsp?tab=visitor"/>
</mable:tabgroup>
<mable:tabbody tabgroup="tabs" tabid="product">
  <p>Current product: <mable:fbovalue id="DESCRIPTION" fbobeanname="store" appname="STORE" fboname="PRODUCT"/></p>
  <mable:fboinit fbobeanname="store" appname="STORE" fboname="PRODUCT" action="ISNEW" fbotoinit="MENU" ifexception="true" ifelse="true" keepexception="false">
    <mable:if><p>Added in 2006 or later.</p></mable:if><mable:else><p>Added before 2006.</p></mable:else>
  </mable:fboinit>
</mable:tabbody>
<mable:tabbody tabgroup="tabs" tabid="visitor">
  <mable:sessionattributetofbomapper fbobeanname="store" appname="STORE" fboname="VISITOR" id="FROMSESSION" attribute="visitorName" scope="session"/>
  <mable:cookieattributetofbomapper fbobeanname="store" appname="STORE" fboname="VISITOR" id="FROMCOOKIE" cookiename="visitor"/>
  <mable:parametertofbomapper fbobeanname="store" appname="STORE" fboname="VISITOR" id="NAME" parameter="name"/>
  <mable:fbotosesisonattributemapper fbobeanname="store" appname="STORE" fboname="VISITOR" id="NAME" attribute="visitorName" scope="session"/>
  <mable:fbotosesisonattributemapper fbobeanname="store" appname="STORE" fboname="VISITOR" id="NAME" attribute="visitorName" scope="request"/>
  <mable:requestattributetofbomapper fbobeanname="store" appname="STORE" fboname="VISITOR" id="FROMREQUEST" attribute="visitorName"/>
  <mable:fbotocookieattributemapper fbobeanname="store" appname="STORE" fboname="VISITOR" id="NAME" cookiename="visitor" path="/MABLEWebServiceModule/pages" expired="3600"/>
  <mable:setfboattribute fbobeanname="store" appname="STORE" fboname="VISITOR" id="GREETING" value="Hello"/>
  <input type="hidden" name="tab" value="visitor">
  <p>Name <input id="nameField" name="name"><mable:fbotoparametermapper fbobeanname="store" appname="STORE" fboname="VISITOR" id="NAME" parameter="nameField"/></p>
  <p><mable:fbovalue id="GREETING" fbobeanname="store" appname="STORE" fboname="VISITOR"/>
    <mable:fbovalue id="NAME" fbobeanname="store" appname="STORE" fboname="VISITOR"/>.
    Session: <mable:fbovalue id="FROMSESSION" fbobeanname="store" appname="STORE" fboname="VISITOR"/>,
    cookie: <mable:fbovalue id="FROMCOOKIE" fbobeanname="store" appname="STORE" fboname="VISITOR"/>,
    request: <mable:fbovalue id="FROMREQUEST" fbobeanname="store" appname="STORE" fboname="VISITOR"/></p>
</mable:tabbody>
<mable:fboactionbutton id="next" action="NEXT" label="Next product" fbobeanname="store" appname="STORE" fboname="PRODUCT"/>
</form>
<p><a href="index.jsp">Products</a> <a href="drop.jsp" onclick="return confirmDrop()">Drop the session</a></p>
</body>
</html>
