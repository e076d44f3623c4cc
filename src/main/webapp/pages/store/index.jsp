<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="mable" uri="/WEB-INF/mable.tld" %>
<%-- STORE example (T1-T4): PRODUCT listed in a paged, sortable table; the current record edited and saved. --%>
<mable:setapp id="store" scope="session" beanclass="com.quavizo.mable.fbo.beans.FFboAppBean"
    ejbname="FFboSessionEjb" appname="STORE" config="store/mable-fbo-config.xml"/>
<mable:setdebugmode fbobeanname="store" ejbname="FFboSessionEjb" configfile="store/mable-config.xml" appname="STORE"/>
<mable:addfbo fbobeanname="store" ejbname="FFboSessionEjb" appname="STORE" fboname="PRODUCT" recordpersistence="true"/>
<mable:actionhandler fbobeanname="store" appname="STORE" handler="com.quavizo.mable.jsp.actions.FActionHandler"/>
<mable:refreshlesshandler fbobeanname="store"/>
<html>
<head><title>STORE products</title></head>
<body>
<form method="post" action="index.jsp">
<mable:actionmessagehandler fbobeanname="store" appname="STORE" fboname="PRODUCT" type="EXCEPTION" keepexception="false"/>
<p><mable:fbosystemvalue id="$COUNT" fbobeanname="store" appname="STORE" fboname="PRODUCT"/> products</p>
<mable:fbotable id="products" fbobeanname="store" appname="STORE" fboname="PRODUCT" pagesize="3" currentstyle="background-color:#ddeeff">
  <mable:fbotableselectcolumn id="sel" action="DELETE" title="Select"/>
  <mable:fbotableactioncolumn id="pick" fbobeanname="store" appname="STORE" fboname="PRODUCT" action="PICK" attribute="PRODUCTID" underline="true" title="Id"/>
  <mable:fbotablecolumn id="DESCRIPTION" title="Description"/>
  <mable:fbotablecolumn id="SHELFID" title="Shelf"/>
  <mable:fbotablecolumn id="PRICE" title="Price"/>
  <mable:fbotablecolumn id="ADDED" title="Added"/>
</mable:fbotable>
<mable:grid id="edit" title="Product">
  <mable:label id="idlabel" label="Id" col="0" row="0"/>
  <mable:fbovalue id="PRODUCTID" fbobeanname="store" appname="STORE" fboname="PRODUCT" col="1" row="0"/>
  <mable:textinput id="DESCRIPTION" fbobeanname="store" appname="STORE" fboname="PRODUCT" label="Description" size="30" col="0" row="1"/>
  <mable:textinput id="PRICE" fbobeanname="store" appname="STORE" fboname="PRODUCT" label="Price" validate="true" action="ISNEW" col="1" row="1"/>
  <mable:calendarfield id="ADDED" fbobeanname="store" appname="STORE" fboname="PRODUCT" label="Added" format="yyyy-MM-dd" col="0" row="2"/>
  <mable:combobox id="SHELFID" fbobeanname="store" appname="STORE" fboname="PRODUCT" label="Shelf" col="1" row="2">
    <mable:comboboxoption value="A-01"/><mable:comboboxoption value="A-02"/><mable:comboboxoption value="B-01"/>
    <mable:comboboxoption value="B-02"/><mable:comboboxoption value="C-03"/>
  </mable:combobox>
</mable:grid>
<mable:fboactionbutton id="save" action="SAVE" label="Save" fbobeanname="store" appname="STORE" fboname="PRODUCT"/>
<mable:fboactionbutton id="new" action="NEW" label="New" fbobeanname="store" appname="STORE" fboname="PRODUCT"/>
<mable:fboactionbutton id="delete" action="DELETE" label="Delete" fbobeanname="store" appname="STORE" fboname="PRODUCT"/>
<mable:fboactionbutton id="delsel" action="DELETE" label="Delete selected" ifselector="true" fbobeanname="store" appname="STORE" fboname="PRODUCT"/>
<mable:fboactionhrlink id="previous" action="PREVIOUS" label="Previous" fbobeanname="store" appname="STORE" fboname="PRODUCT"/>
<mable:fboactionimage id="next" action="NEXT" label="Next" src="../../images/next_new.gif" fbobeanname="store" appname="STORE" fboname="PRODUCT"/>
<mable:fboactionbutton id="isnew" action="ISNEW" label="Is it new?" fbobeanname="store" appname="STORE" fboname="PRODUCT"/>
<mable:action fbobeanname="store" appname="STORE" fboname="PRODUCT" action="ISNEW" ifelse="true" keepexception="false">
  <mable:if><p>Added in 2006 or later.</p></mable:if><mable:else><p>Added before 2006.</p></mable:else>
</mable:action>
</form>
<p><a href="tools.jsp">Menus, tabs, mappers and page utilities</a></p>
</body>
</html>
