/*
 * Sends the STORE example's configured DATA-EVENTS actions on PRODUCT through the bean, as the
 * front ends do. It checks the resulting system parameters, collected exceptions and warnings, and
 * database rows. Each test resets the database and opens a new bean first, so no change carries
 * over. send, parameter and message wrap the bean calls for PRODUCT.
 */
package com.quavizo.mable.fbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.fbo.handlers.example.FRule;
import com.quavizo.mable.fbo.handlers.example.FRuleSet;
import com.quavizo.mable.util.FEnvironmentUtils;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

/** C4 and C5: the STORE example's configured actions, sent as the front ends send them. */
public class ConfiguredActionsTest {
    private FFboAppBean bean;

    @Before
    public void open() throws Exception {
        StoreExample.resetDatabase();
        bean = StoreExample.open();
    }

    private boolean send(String action) {
        return bean.sendAction("STORE", "PRODUCT", "DATA-EVENTS", action);
    }

    private String parameter(String name) {
        return bean.getSystemParameter("STORE", "PRODUCT", name);
    }

    private String message(String action) {
        // The cast assumes an exception was stored for this action; the tests call it only after a
        // failed send.
        return ((FException) bean.getException("STORE", "PRODUCT", action)).getErrormessage();
    }

    @Test
    public void c4HandlersRunAroundTheCustomAndTheRunnableSource() throws Exception {
        assertTrue(bean.getExceptions().toString(), send("LABEL"));
        assertEquals("Pencil A-01 0.50", parameter("$LABEL"));
        // The trace follows FTraceHandler's marks: "(" when an entity starts, "." for each inner
        // step and ")" when it ends. TEXT gets a start and an end but no inner step.
        assertEquals("LABEL(MAKE(TEXT(TEXT)MAKE.MAKE.MAKE)MAKE.LABEL)", parameter("$TRACE"));
        // $PRINTED is set after the action returns, so the test polls up to 50 times at 100 ms (5
        // seconds) before checking it.
        for (int i = 0; i < 50 && parameter("$PRINTED").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("Pencil A-01 0.50", parameter("$PRINTED"));
    }

    @Test
    public void c5CodeSourceIsCompiledAndRun() {
        File tmp = new File(FEnvironmentUtils.getTemporaryFolder());
        // Files left by earlier runs are deleted first, so the count of 2 after TOTAL counts only
        // what this run generated.
        FilenameFilter generated = (folder, name) -> name.startsWith("___mable_reflection_store_product_data_eventstotal_");
        for (File old : tmp.listFiles(generated)) {
            old.delete();
        }
        assertTrue(bean.getExceptions().toString(), send("TOTAL"));
        assertEquals("39.10", parameter("$TOTAL"));
        assertEquals(2, tmp.listFiles(generated).length);
    }

    @Test
    public void storedProductPassesEveryValidation() {
        assertTrue(bean.getExceptions().toString(), send("CHECK"));
        assertFalse(bean.isException("STORE", "PRODUCT", "CHECK"));
    }

    @Test
    public void failedSqlValidationIsCollectedWithItsClassAndMessage() {
        // A price of 0 fails the SQL validation: send returns false and an FApplicationException
        // is stored, with a message that names the product.
        bean.setParameter("STORE", "PRODUCT", "PRICE", "0");
        assertFalse(send("CHECK"));
        assertTrue(bean.isException("STORE", "PRODUCT", "CHECK"));
        assertTrue(bean.getException("STORE", "PRODUCT", "CHECK") instanceof FApplicationException);
        assertEquals("Price of Pencil must be above zero.", message("CHECK"));
        // Dropping the exception for CHECK clears isException for that action.
        bean.dropException("STORE", "PRODUCT", "CHECK");
        assertFalse(bean.isException("STORE", "PRODUCT", "CHECK"));
    }

    @Test
    public void failedRegexInvalidationIsAWarning() {
        // A description in capitals fails the regex invalidation. It counts as a warning, not an
        // exception, yet message() still reads it through getException. cleanExceptions clears the
        // warning as well.
        bean.setParameter("STORE", "PRODUCT", "DESCRIPTION", "PENCIL");
        assertFalse(send("CHECK"));
        assertTrue(bean.isWarnings());
        assertFalse(bean.isExceptions());
        assertEquals("Description PENCIL is all capitals.", message("CHECK"));
        bean.cleanExceptions();
        assertFalse(bean.isWarnings());
    }

    @Test
    public void goifSkipsASourceAndGoifnotGoesOnAfterAFailure() {
        // The first product is classed BUDGET; after moveTo(3) the other record is classed
        // STANDARD, and both sends succeed.
        assertTrue(send("PRICECLASS"));
        assertEquals("BUDGET", parameter("$PRICECLASS"));
        bean.moveTo("STORE", "PRODUCT", 3);
        assertTrue(send("PRICECLASS"));
        assertEquals("STANDARD", parameter("$PRICECLASS"));
    }

    @Test
    public void failedChildTransactionIsRolledBackAndTheActionGoesOn() throws Exception {
        bean.setParameter("STORE", "PRODUCT", "SHELFID", "A-02");
        // Moving to shelf A-02 fails in the child transaction and is rolled back, so the parameter
        // and the row keep A-01. The action still returns true; the later move to D-01 goes
        // through.
        assertTrue(bean.getExceptions().toString(), send("MOVE"));
        assertEquals("A-01", parameter("$SHELF"));
        assertEquals(Arrays.asList("A-01"), StoreExample.query("SELECT SHELFID FROM PRODUCT WHERE PRODUCTID = 1"));
        bean.setParameter("STORE", "PRODUCT", "SHELFID", "D-01");
        assertTrue(send("MOVE"));
        assertEquals("D-01", parameter("$SHELF"));
        assertEquals(Arrays.asList("D-01"), StoreExample.query("SELECT SHELFID FROM PRODUCT WHERE PRODUCTID = 1"));
    }

    @Test
    public void sortOrdersTheSetByPriceDescending() throws Exception {
        assertTrue(send("SORTBYPRICE"));
        FboSet products = (FboSet) bean.getFboSet("STORE", "PRODUCT");
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < products.getCount(); i++) {
            order.append(products.getFbo(i).getValue("DESCRIPTION")).append(';');
        }
        // Descriptions in the set's new order, highest price first.
        assertEquals("Desk lamp;Stapler;Scissors;Notebook;Pencil;", order.toString());
    }

    @Test
    public void fboSourceRunsTheRulesOfItsRepositoryInOrder() throws Exception {
        assertTrue(bean.getExceptions().toString(), send("REPRICE"));
        // REPRICE rewrites every product's price from the rules; the current record shows product
        // 1's new 2.00. PRICERULES is built with the FRuleSet and FRule classes.
        assertEquals(Arrays.asList("2.00", "5.80", "7.90", "24.00", "4.30"),
                StoreExample.query("SELECT PRICE FROM PRODUCT ORDER BY PRODUCTID"));
        assertEquals("2.00", bean.getParameter("STORE", "PRODUCT", "PRICE"));
        FboSet rules = (FboSet) bean.getFboSet("STORE", "PRICERULES");
        assertTrue(rules instanceof FRuleSet);
        assertTrue(rules.getFbo(0) instanceof FRule);
    }
}
