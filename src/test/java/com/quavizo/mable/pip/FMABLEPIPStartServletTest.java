package com.quavizo.mable.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavizo.mable.fbo.StoreExample;
import com.quavizo.mable.pip.parsers.configuration.FPIPNodeSetInfo;
import java.util.Collections;
import java.util.concurrent.Callable;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * P1: the scheduler servlet started as the web application starts it; MABLE_PIP names
 * src/test/resources/store/mable-pip-test.xml (the "pip" surefire execution of pom.xml).
 */
public class FMABLEPIPStartServletTest {

    private static FMABLEPIPStartServlet servlet;

    @BeforeClass
    public static void start() throws Exception {
        StoreExample.resetDatabase();
        servlet = new FMABLEPIPStartServlet();
        servlet.init();
    }

    /** Rows STOCKCHECK has written for the product. */
    private static int stamps(int productId) throws Exception {
        return Collections.frequency(StoreExample.query("SELECT PRODUCTID FROM STOCKCHECK"), String.valueOf(productId));
    }

    private static void waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            assertTrue("not within " + seconds + " s", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    @Test
    public void nodeRunsItsActionsOnSchedule() throws Exception {
        waitFor(10, () -> stamps(3) > 0);
    }

    @Test
    public void failingActionStopsTheRemainingActionsOfItsFbo() throws Exception {
        int stamped = stamps(3);
        // both nodes run on every pass: by the time NEWPRODUCT has stamped three more times,
        // OLDPRODUCT has sent ISNEW (which fails for product 1) as often
        waitFor(15, () -> stamps(3) >= stamped + 3);
        assertEquals(0, stamps(1));
    }

    @Test
    public void nodeSetIsReadAgainWhenItExpires() throws Exception {
        FPIPNodeSetInfo first = servlet.getNodeSetInfo();
        waitFor(25, () -> servlet.getNodeSetInfo() != first);
        int stamped = stamps(3);
        waitFor(10, () -> stamps(3) > stamped);
    }
}
