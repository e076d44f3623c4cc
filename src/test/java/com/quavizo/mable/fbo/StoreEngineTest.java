/*
 * Each test gets a reseeded database and a bean from StoreExample.open with both STORE sets added.
 * Some tests build their own bean, which passes "false" where open passes "true" in addFboSet.
 * State is checked two ways: through the bean at a cursor position, and directly in the database
 * through StoreExample.query. Actions go either through sendAction, which returns a boolean and
 * collects exceptions, or through StoreExample.act. act drives FAction as the page handler does
 * and lets exceptions such as FApplicationWarning reach the test.
 */
package com.quavizo.mable.fbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavizo.mable.exceptions.FApplicationWarning;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.fbo.cache.FboAppConfigCache;
import com.quavizo.mable.fbo.helpers.configuration.FAppInfoHelper;
import com.quavizo.mable.fbo.helpers.format.FSqlFormatHelper;
import com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser;
import com.quavizo.mable.jsp.actions.FAction;
import com.quavizo.mable.util.FNamedVector;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** Jobs C1, C2, C3, C7, C8 on the STORE example, through FFboAppBean as the front ends call it. */
public class StoreEngineTest {
    /**
     * This is the same configuration path that StoreExample.open sets, reused by tests that build
     * their own bean.
     */
    private static final String CONFIG = "store/mable-fbo-config.xml";
    private FFboAppBean bean;

    @Before
    public void setUp() throws Exception {
        StoreExample.resetDatabase();
        bean = StoreExample.open();
    }

    /**
     * Reads the attribute of PRODUCT's current record, so the result depends on the last cursor
     * move.
     */
    private String value(String attribute) {
        return bean.getParameter("STORE", "PRODUCT", attribute);
    }

    private FboSet product() {
        return (FboSet) bean.getFboSet("STORE", "PRODUCT");
    }

    @Test
    public void c1ConfigurationIsCachedAndRebuiltAfterItsExpiration() throws Exception {
        FAppInfoHelper helper = new FAppInfoHelper("STORE", CONFIG, "mable:");
        FAppInfoParser first = helper.getAppInfo();
        // The expiration "0:30" is 30 minutes; the test below relies on that length.
        assertEquals("0:30", first.getExpiration());
        assertNotNull(first.getFbos().getFbo("PRODUCT"));
        // substring(0, 8) keeps exactly the eight characters of "jdbc:h2:".
        assertEquals("jdbc:h2:", first.getConnections().getConnection("STOREDB").getConnectionstring().substring(0, 8));
        // The unchanged created time shows that the second call was served from the cache.
        assertEquals(first.getCreated(), helper.getAppInfo().getCreated());

        FAppInfoParser cached = (FAppInfoParser) FboAppConfigCache.getInstance().getCache("STORE").getValue();
        // Moving the created time back 31 * 60000 ms, which is 31 minutes, puts it past the
        // 30-minute expiration. The next getAppInfo therefore builds a new configuration with a
        // different created time.
        cached.setCreated(cached.getCreated() - 31 * 60000L);
        assertNotEquals(cached.getCreated(), helper.getAppInfo().getCreated());
    }

    @Test
    public void c2SetIsFilledFromTheDatabaseAndNavigated() throws Exception {
        // The five seeded rows load, and the cursor starts at row 0, which is Pencil.
        assertEquals(5, bean.getFboSetSize("STORE", "PRODUCT"));
        assertEquals("Pencil", value("DESCRIPTION"));
        bean.moveTo("STORE", "PRODUCT", 2);
        assertEquals(2, bean.getCursor("STORE", "PRODUCT"));
        assertEquals("Stapler", value("DESCRIPTION"));
        // Index 4 is the fifth and last seeded row.
        bean.setCursor("STORE", "PRODUCT", 4);
        assertEquals("B-02", value("SHELFID"));
        assertEquals("5", bean.getSystemParameter("STORE", "PRODUCT", "$COUNT"));
        // With no search applied, the system parameter $WHERE holds the always-true "1 = 1".
        assertEquals("1 = 1", bean.getSystemParameter("STORE", "PRODUCT", "$WHERE"));

        bean.setParameter("STORE", "PRODUCTSEARCH", "STARTDATE", "01/01/2006");
        // MAKEWHERE on the search set builds a WHERE clause from STARTDATE and refills PRODUCT.
        // Here 5 rows become 3, with Stapler first.
        assertTrue(bean.sendAction("STORE", "PRODUCTSEARCH", "DATA-EVENTS", "MAKEWHERE"));
        assertEquals(3, bean.getFboSetSize("STORE", "PRODUCT"));
        assertEquals("Stapler", value("DESCRIPTION"));
        assertTrue(bean.getSystemParameter("STORE", "PRODUCT", "$WHERE").contains("'01/01/2006'"));
    }

    @Test
    public void c3CommitStoresChangesAndRollbackDropsThem() throws Exception {
        // Index 1 holds PRODUCTID 2, which is Notebook in the seed data.
        bean.moveTo("STORE", "PRODUCT", 1);
        bean.setParameter("STORE", "PRODUCT", "DESCRIPTION", "Blue notebook");
        assertTrue(bean.sendAction("STORE", "PRODUCT", "DATA-EVENTS", "ROLLBACK"));
        assertEquals(Arrays.asList("Notebook"), StoreExample.query("SELECT DESCRIPTION FROM PRODUCT WHERE PRODUCTID = 2"));
        // The record is reread after the rollback to check the value the set shows, not only the
        // database row.
        bean.moveTo("STORE", "PRODUCT", 1);
        assertEquals("Notebook", value("DESCRIPTION"));

        bean.setParameter("STORE", "PRODUCT", "DESCRIPTION", "Red notebook");
        assertTrue(bean.sendAction("STORE", "PRODUCT", "DATA-EVENTS", "COMMIT"));
        assertEquals(Arrays.asList("Red notebook"), StoreExample.query("SELECT DESCRIPTION FROM PRODUCT WHERE PRODUCTID = 2"));
        assertFalse(bean.isExceptions());
    }

    @Test
    public void c3NewDuplicateAndDeleteAreSaved() throws Exception {
        // NEW adds a sixth, empty row to the set.
        StoreExample.act(bean, "NEW");
        assertEquals(6, bean.getFboSetSize("STORE", "PRODUCT"));
        // The attribute pairs reach the record as attr_ parameters of the SAVE action, and the
        // saved row gets PRODUCTID 6.
        StoreExample.act(bean, "SAVE", "DESCRIPTION", "Ruler", "SHELFID", "A-09", "PRICE", "1.20", "ADDED", "2006-04-01");
        assertEquals(Arrays.asList("6 Ruler A-09"),
                StoreExample.query("SELECT PRODUCTID || ' ' || DESCRIPTION || ' ' || SHELFID FROM PRODUCT WHERE PRODUCTID = 6"));

        bean.moveTo("STORE", "PRODUCT", 0);
        StoreExample.act(bean, "DUPLICATE");
        // DUPLICATE copies row 0, Pencil on shelf A-01. Clearing PRODUCTID lets the save assign
        // the next id, 7, while the copied shelf is kept.
        StoreExample.act(bean, "SAVE", "PRODUCTID", "", "DESCRIPTION", "Pencil, red");
        assertEquals(Arrays.asList("Pencil, red A-01"),
                StoreExample.query("SELECT DESCRIPTION || ' ' || SHELFID FROM PRODUCT WHERE PRODUCTID = 7"));

        bean.moveTo("STORE", "PRODUCT", 0);
        // DELETE only marks the record; the following SAVE removes PRODUCTID 1 from the table.
        StoreExample.act(bean, "DELETE");
        StoreExample.act(bean, "SAVE");
        assertEquals(Arrays.asList("0"), StoreExample.query("SELECT COUNT(*) FROM PRODUCT WHERE PRODUCTID = 1"));
        assertFalse(bean.isExceptions());
    }

    @Test
    public void c7MessagesComeFromTheConfigurationAndTheBundle() throws Exception {
        // ISNEW fails on Pencil, and its exception is filed under the action name, carrying a
        // message text from the configuration.
        assertFalse(bean.sendAction("STORE", "PRODUCT", "DATA-EVENTS", "ISNEW"));
        FException notNew = (FException) bean.getException("STORE", "PRODUCT", "ISNEW");
        assertEquals("Product Pencil is not new.", notNew.getErrormessage());

        bean.moveTo("STORE", "PRODUCT", 3);
        // Clearing first makes isExceptions below reflect only the second ISNEW call.
        bean.cleanExceptions();
        assertTrue(bean.sendAction("STORE", "PRODUCT", "DATA-EVENTS", "ISNEW"));
        assertFalse(bean.isExceptions());

        // An unknown attribute reads as "" and adds an exception at index 0 whose message names
        // the set, the attribute and the application.
        assertEquals("", bean.getParameter("STORE", "PRODUCT", "COLOUR"));
        assertTrue(bean.getException(0).getMessage(), bean.getException(0).getMessage().contains("Error in FboApp.getValue: PRODUCT COLOUR STORE"));
    }

    @Test
    public void c8DebugConfigurationSendsTraceLinesToItsLog() throws Exception {
        // The debug configuration set in StoreExample.open writes this log under target; the last
        // assertion checks that no copy appears in the working directory.
        String log = new String(Files.readAllBytes(Paths.get("target", "store.log")), StandardCharsets.UTF_8);
        assertTrue(log.contains("TRACE"));
        assertTrue(log.contains("[FboApp: addFboSet:] --> FboSet=PRODUCT"));
        assertFalse("a log outside MABLE_LOG", Files.exists(Paths.get("store.log")));
    }

    @Test
    public void placeholdersAreQuotedEscapedOrTakenFromAnotherSet() throws Exception {
        bean.setParameter("STORE", "PRODUCT", "DESCRIPTION", "Pencil 'HB'");
        bean.setParameter("STORE", "PRODUCTSEARCH", "STARTDATE", "12/30/2005");
        FSqlFormatHelper format = new FSqlFormatHelper(product());
        // :DESCRIPTION is quoted with its inner quotes doubled, so Pencil 'HB' becomes 'Pencil
        // ''HB'''. :#$WHERE inserts the system parameter unquoted. :PRODUCTSEARCH.STARTDATE reads
        // from the other set.
        assertEquals("SELECT 'Pencil ''HB''', 1 = 1, '12/30/2005' FROM DUAL",
                format.formatSql("SELECT :DESCRIPTION, :#$WHERE, :PRODUCTSEARCH.STARTDATE FROM DUAL", true));
        // Through format, the PRICE value is inserted unquoted, giving 0.50.
        assertEquals("PRICE = 0.50", format.format("PRICE = :PRICE", true));
    }

    @Test
    public void withoutRecordPersistenceOneSaveStoresEveryChangedAndDeletedRow() throws Exception {
        bean = new FFboAppBean();
        bean.setConfig(CONFIG);
        // This bean skips local mode and the debug setup and adds only PRODUCT, with "false" where
        // StoreExample.open passes "true".
        assertTrue(bean.addFboSet("FFboSessionEjb", "STORE", "PRODUCT", "", "", "", "false", true));
        // In this mode the cursor moves freely across changed and deleted records, and all the
        // edits are held until one SAVE.
        bean.moveTo("STORE", "PRODUCT", 1);
        bean.setParameter("STORE", "PRODUCT", "SHELFID", "Z-01");
        bean.moveTo("STORE", "PRODUCT", 2);
        StoreExample.act(bean, "DELETE");
        bean.moveTo("STORE", "PRODUCT", 3);
        StoreExample.act(bean, "DELETE");
        bean.moveTo("STORE", "PRODUCT", 4);
        bean.setParameter("STORE", "PRODUCT", "SHELFID", "Z-05");
        bean.moveTo("STORE", "PRODUCT", 0);

        StoreExample.act(bean, "SAVE");
        // Rows 2 and 3 of the set, PRODUCTIDs 3 and 4, are gone. PRODUCTIDs 2 and 5 carry the new
        // shelves, and PRODUCTID 1 is untouched.
        assertEquals(Arrays.asList("1 A-01", "2 Z-01", "5 Z-05"),
                StoreExample.query("SELECT PRODUCTID || ' ' || SHELFID FROM PRODUCT ORDER BY PRODUCTID"));
        assertEquals(3, bean.getFboSetSize("STORE", "PRODUCT"));
    }

    @Test
    public void aSaveThatRemovesARowBeforeTheCursorKeepsTheCursorOnItsRecord() throws Exception {
        bean = new FFboAppBean();
        bean.setConfig(CONFIG);
        // Same bean setup as the previous test.
        assertTrue(bean.addFboSet("FFboSessionEjb", "STORE", "PRODUCT", "", "", "", "false", true));
        bean.moveTo("STORE", "PRODUCT", 1);
        StoreExample.act(bean, "DELETE");
        bean.moveTo("STORE", "PRODUCT", 4);
        String current = value("DESCRIPTION");
        StoreExample.act(bean, "SAVE");
        // Saving removes one record before the cursor, so index 4 becomes 3 and still points at
        // the same record.
        assertEquals(3, bean.getCursor("STORE", "PRODUCT"));
        assertEquals(current, value("DESCRIPTION"));
    }

    @Test
    public void aForcedMoveDropsTheUnsavedNewRecordAndNoOther() throws Exception {
        // The expected list is read in ADDED, PRODUCTID order, the order in which the loop below
        // walks the set.
        List<String> saved = StoreExample.query("SELECT DESCRIPTION FROM PRODUCT ORDER BY ADDED, PRODUCTID");
        bean.moveTo("STORE", "PRODUCT", 2);
        StoreExample.act(bean, "NEW");
        bean.setParameter("STORE", "PRODUCT", "DESCRIPTION", "Ruler");
        FAction next = new FAction("1", "NEXT", "bean", "STORE", "PRODUCT", new FNamedVector(), bean);
        // The value "force" lets NEXT leave the unsaved new record, which is dropped instead of
        // blocking the move.
        next.setValue("force");
        next.act();
        List<String> rows = new ArrayList<>();
        // Walking every index checks that only the new record vanished and that the remaining rows
        // keep their order.
        for (int i = 0; i < bean.getFboSetSize("STORE", "PRODUCT"); i++) {
            bean.moveTo("STORE", "PRODUCT", i);
            rows.add(value("DESCRIPTION"));
        }
        assertEquals(saved, rows);
    }

    @Test
    public void withRecordPersistenceAChangedRecordMustBeSavedBeforeMoving() throws Exception {
        bean.setParameter("STORE", "PRODUCT", "SHELFID", "Z-01");
        try {
            // With record persistence on, leaving a changed record throws FApplicationWarning, and
            // the cursor stays at 0.
            StoreExample.act(bean, "NEXT");
            fail("moved away from a changed record");
        } catch (FApplicationWarning expected) {
            assertEquals(0, bean.getCursor("STORE", "PRODUCT"));
        }
        StoreExample.act(bean, "SAVE");
        StoreExample.act(bean, "NEXT");
        assertEquals(1, bean.getCursor("STORE", "PRODUCT"));
        assertEquals(Arrays.asList("Z-01"), StoreExample.query("SELECT SHELFID FROM PRODUCT WHERE PRODUCTID = 1"));
    }

    @Test
    public void rollbackRestoresValueAndFlags() throws Exception {
        assertEquals(0, bean.getFlags("STORE", "PRODUCT", "DESCRIPTION"));
        bean.setParameter("STORE", "PRODUCT", "DESCRIPTION", "Crayon");
        // Setting "@DESCRIPTION" writes the attribute's flags, so the flags read back as 8.
        product().setAttribute("@DESCRIPTION", "8");
        assertEquals(8, bean.getFlags("STORE", "PRODUCT", "DESCRIPTION"));
        // ROLLBACK restores both the value and the flags to what was loaded, and clears the
        // record's modified state.
        StoreExample.act(bean, "ROLLBACK");
        assertEquals("Pencil", value("DESCRIPTION"));
        assertEquals(0, bean.getFlags("STORE", "PRODUCT", "DESCRIPTION"));
        assertFalse(product().getFbo().isModified());
    }
}
