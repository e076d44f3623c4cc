<%@ taglib prefix="mable" uri="/WEB-INF/mable.tld" %>
<%-- T7: drops the STORE bean of this session and goes back to the products. --%>
<mable:dropsessionhandler fbobeanname="store" url="index.jsp"/>
