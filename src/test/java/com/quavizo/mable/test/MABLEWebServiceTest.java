package com.quavizo.mable.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;
import org.apache.axis.client.Service;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** W1: the web application (web.xml, server-config.wsdd) under Jetty, called through the sample client. */
public class MABLEWebServiceTest {

    private static Server server;
    private static Method invokeOperation;

    @BeforeClass
    public static void start() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        WebAppContext app = new WebAppContext(System.getProperty("basedir", ".") + "/src/main/webapp", "/MABLEWebServiceModule");
        app.setParentLoaderPriority(true);
        server.setHandler(app);
        server.start();
        MABLESimpleWebServiceClient.endpoint = "http://127.0.0.1:" + connector.getLocalPort()
                + "/MABLEWebServiceModule/services/FFrontServiceController";
        invokeOperation = MABLESimpleWebServiceClient.class.getDeclaredMethod(
                "invokeOperation", Service.class, String.class, Object[].class);
        invokeOperation.setAccessible(true);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** A client session as main() opens it. */
    private static Service session() {
        Service service = new Service();
        service.setMaintainSession(true);
        return service;
    }

    private static Object call(Service service, String operation, Object... args) throws Exception {
        return invokeOperation.invoke(null, service, operation, args);
    }

    @Test
    public void facadeIsServedWithItsWsdlAndOneInstancePerSession() throws Exception {
        try (InputStream in = new URL(MABLESimpleWebServiceClient.endpoint + "?wsdl").openStream()) {
            String wsdl = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(wsdl, wsdl.contains("targetNamespace=\"http://webservice.mable\""));
            assertTrue(wsdl, wsdl.contains("<wsdl:operation name=\"addFboSet\">"));
        }
        Service first = session();
        call(first, "setConfig", "store/mable-fbo-config.xml");
        assertEquals("store/mable-fbo-config.xml", call(first, "getConfig"));
        assertNull(call(session(), "getConfig"));
    }

    @Test
    public void failedAddFboSetIsReadBackThroughTheFacade() throws Exception {
        Service service = session();
        call(service, "setConfig", "nowhere/missing-config.xml");
        assertEquals(Boolean.FALSE, call(service, "addFboSet",
                "FFboSessionEjb", "NOAPP", "NOFBO", "", "", "", "true", Boolean.TRUE));
        assertEquals(Boolean.TRUE, call(service, "isExceptions"));
        // the same call on a bean in this JVM (the server's) gives the exception to compare with
        FFboAppBean bean = new FFboAppBean();
        bean.setConfig("nowhere/missing-config.xml");
        bean.addFboSet("FFboSessionEjb", "NOAPP", "NOFBO", "", "", "", "true", true);
        Exception expected = bean.getException(0);
        assertEquals(FApplicationException.class, expected.getClass());
        assertEquals(FApplicationException.class.getName(), call(service, "getFExceptionType", 0));
        assertEquals(expected.getMessage(), call(service, "getFExceptionMessage", 0));
    }
}
