/*
 * Runs the web application in Jetty through Browser and points the sample client's static endpoint
 * at its Axis service. Tests call the client's private invokeOperation by reflection, one facade
 * operation at a time. session() gives a Service that keeps its session: calls on one Service
 * share server-side state, and separate Services do not. Tests that depend on product rows reset
 * the store database first.
 */
package com.quavizo.mable.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavizo.mable.fbo.StoreExample;
import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsptags.Browser;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import org.apache.axis.client.Service;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** W1, W2: the web application (web.xml, server-config.wsdd) under Jetty, called through the sample client. */
public class MABLEWebServiceTest {

    private static Method invokeOperation;

    @BeforeClass
    public static void start() throws Exception {
        MABLESimpleWebServiceClient.endpoint = Browser.startServer() + "services/FFrontServiceController";
        // Reflection on the declared method with its exact parameter types; setAccessible allows
        // the call whatever the method's access.
        invokeOperation = MABLESimpleWebServiceClient.class.getDeclaredMethod(
                "invokeOperation", Service.class, String.class, Object[].class);
        invokeOperation.setAccessible(true);
    }

    @AfterClass
    public static void stop() throws Exception {
        Browser.stopServer();
    }

    /** A client session as main() opens it. */
    private static Service session() {
        Service service = new Service();
        service.setMaintainSession(true);
        return service;
    }

    private static Object call(Service service, String operation, Object... args) throws Exception {
        // A null receiver works because invokeOperation is static; a failing operation arrives
        // wrapped in InvocationTargetException.
        return invokeOperation.invoke(null, service, operation, args);
    }

    @Test
    public void facadeIsServedWithItsWsdlAndOneInstancePerSession() throws Exception {
        try (InputStream in = new URL(MABLESimpleWebServiceClient.endpoint + "?wsdl").openStream()) {
            // The \A delimiter makes next() return the whole WSDL in one token.
            String wsdl = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(wsdl, wsdl.contains("targetNamespace=\"http://webservice.mable\""));
            assertTrue(wsdl, wsdl.contains("<wsdl:operation name=\"addFboSet\">"));
        }
        Service first = session();
        call(first, "setConfig", "store/mable-fbo-config.xml");
        assertEquals("store/mable-fbo-config.xml", call(first, "getConfig"));
        // A fresh session sees no config, so the value set above belongs to the first session's
        // own instance.
        assertNull(call(session(), "getConfig"));
    }

    @Test
    public void failedAddFboSetIsReadBackThroughTheFacade() throws Exception {
        Service service = session();
        // A config path that does not exist makes addFboSet return FALSE and leaves an exception
        // behind.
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

    @Test
    public void initRegistersEachSetOfTheSession() throws Exception {
        StoreExample.resetDatabase();
        Service service = session();
        call(service, "setConfig", "store/mable-fbo-config.xml");
        call(service, "init", "STORE", "PRODUCTSEARCH", "", "", "", "true", Boolean.TRUE);
        call(service, "init", "STORE", "PRODUCT", "", "", "", "true", Boolean.TRUE);
        // After both sets are initialised, PRODUCT holds the five rows of the freshly reset
        // database.
        assertEquals(5, call(service, "getFboSetSize", "STORE", "PRODUCT"));
    }

    /** The STORE set up as the client's main() does it. */
    private static Service store() throws Exception {
        // Same sequence of setConfig, setDebug and two addFboSet calls as the client's main().
        Service service = session();
        call(service, "setConfig", "store/mable-fbo-config.xml");
        call(service, "setDebug", "store/mable-config.xml", "STORE");
        call(service, "addFboSet", "FFboSessionEjb", "STORE", "PRODUCTSEARCH", "", "", "", "true", Boolean.TRUE);
        call(service, "addFboSet", "FFboSessionEjb", "STORE", "PRODUCT", "", "", "", "true", Boolean.TRUE);
        return service;
    }

    @Test
    public void sampleClientPrintsTheProductsAddedSinceItsStartDate() throws Exception {
        StoreExample.resetDatabase();
        // Both queries share one WHERE and ORDER BY, so the first name and the first shelf come
        // from the same row.
        String since = " FROM PRODUCT WHERE ADDED >= DATE '2005-12-30' ORDER BY ADDED, PRODUCTID";
        List<String> names = StoreExample.query("SELECT DESCRIPTION" + since);
        String shelf = StoreExample.query("SELECT SHELFID" + since).get(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            MABLESimpleWebServiceClient.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // the first product since 12/30/2005 was added in 2005, so ISNEW fails and ROLLBACK runs
        String n = System.lineSeparator();
        // Expected output built from the database rows, with the platform line separator between
        // lines.
        String printed = "Business Object Set size = " + names.size() + n + "Product Name = " + names.get(0) + n
                + "Shelf ID = " + shelf + n + "Status Message = 'Product " + names.get(0) + " is not new.'" + n;
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains(printed));
    }

    @Test
    public void newProductTakesTheCommitBranchAndItsChangeIsSaved() throws Exception {
        StoreExample.resetDatabase();
        Service service = store();
        // Trace: start date 01/01/2006 and MAKEWHERE, then shelf B-09. ISNEW and COMMIT both
        // succeed, the set holds 3 products, the current one is Stapler, ISNEW left no exception,
        // and the database row now shows B-09.
        call(service, "setParameter", "STORE", "PRODUCTSEARCH", "STARTDATE", "01/01/2006");
        call(service, "sendAction", "STORE", "PRODUCTSEARCH", "DATA-EVENTS", "MAKEWHERE");
        assertEquals(Boolean.TRUE, call(service, "setParameter", "STORE", "PRODUCT", "SHELFID", "B-09"));
        assertEquals(Boolean.TRUE, call(service, "sendAction", "STORE", "PRODUCT", "DATA-EVENTS", "ISNEW"));
        assertEquals(Boolean.TRUE, call(service, "sendAction", "STORE", "PRODUCT", "DATA-EVENTS", "COMMIT"));
        assertEquals(3, call(service, "getFboSetSize", "STORE", "PRODUCT"));
        assertEquals("Stapler", call(service, "getParameter", "STORE", "PRODUCT", "DESCRIPTION"));
        assertNull(call(service, "getExceptionMessage", "STORE", "PRODUCT", "ISNEW"));
        assertEquals("[B-09]", StoreExample.query("SELECT SHELFID FROM PRODUCT WHERE DESCRIPTION = 'Stapler'").toString());
    }
}
