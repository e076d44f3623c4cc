/*
 * The server starts once for the class, and the database is reseeded before each test. JUnit 4
 * makes a new instance per test, so each test also gets a fresh Browser and cookie session.
 * Requests post the field names the tags write, built from the ATTR and ACTION prefixes. Results
 * are read back with regular expressions over the returned HTML and with direct SQL through
 * StoreExample.query.
 */
package com.quavizo.mable.jsptags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavizo.mable.fbo.StoreExample;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs T1-T4 on the STORE example page pages/store/index.jsp, served in-process. */
public class StorePageTest {
    /**
     * These prefixes plus an attribute or action segment rebuild the exact form field names the
     * page writes.
     */
    private static final String ATTR = "attr_store_STORE_PRODUCT_";
    private static final String ACTION = "action_store_STORE_PRODUCT_";
    private static final String SORT = ACTION + "sort_SORT_fbotableproducts";
    private static final String PICK = ACTION + "pick_PICK_fbotableproducts";
    /**
     * The trailing false is the selector flag; the delete-selected button below ends in true
     * instead.
     */
    private static final String SAVE = ACTION + "save_SAVE_actionbutton_false";

    private final Browser browser = new Browser();

    @BeforeClass
    public static void start() throws Exception {
        Browser.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        Browser.stopServer();
    }

    @Before
    public void resetDatabase() throws Exception {
        StoreExample.resetDatabase();
    }

    /** The text of the table cells under the column titled Description, in order. */
    private static List<String> descriptions(String html) {
        List<String> cells = new ArrayList<>();
        // Captures the text up to the first '<' inside the nested table of each Description cell.
        Matcher m = Pattern.compile("<td title=\"Description\"[^>]*><table[^>]*><tr[^>]*><td[^>]*>([^<]*)<").matcher(html);
        while (m.find()) {
            cells.add(m.group(1));
        }
        return cells;
    }

    private static String input(String html, String attribute) {
        // Returns the value attribute of the attribute's textinput field, or null when the page
        // has no such input.
        Matcher m = Pattern.compile("<input name=\"" + ATTR + attribute + "_textinput\"[^>]* value=\"([^\"]*)\"").matcher(html);
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void t1PageSetsUpTheBeanAndTheProductSet() throws Exception {
        String html = browser.html("index.jsp");
        assertTrue(html.contains("<p>5 products</p>"));
        assertEquals("Pencil", input(html, "DESCRIPTION"));
        assertEquals("2005-06-01", input(html, "ADDED"));
        // fboinit on tools.jsp sends ISNEW to the DATA-EVENTS set; its first visit moves to row 0
        assertTrue(browser.html("tools.jsp").contains("Added before 2006."));
        // Picking row 2 moves the session's cursor, so the later tools.jsp visit evaluates ISNEW
        // on that record.
        browser.html("index.jsp", PICK, "2", "action_go", "1");
        assertTrue(browser.html("tools.jsp").contains("Added in 2006 or later."));
    }

    @Test
    public void t2EditedValuesArePostedSavedAndShown() throws Exception {
        browser.html("index.jsp");
        // SHELFID is posted under its combobox name, the field the page renders for it.
        String html = browser.html("index.jsp", ATTR + "DESCRIPTION_textinput", "Pencil <HB>", ATTR + "PRICE_textinput", "0.55",
                ATTR + "ADDED_textinput", "2005-06-02", ATTR + "SHELFID_combobox", "A-02", SAVE, "Save");
        assertEquals(Arrays.asList("Pencil <HB> 0.55 2005-06-02 A-02"),
                StoreExample.query("SELECT DESCRIPTION || ' ' || PRICE || ' ' || ADDED || ' ' || SHELFID FROM PRODUCT WHERE PRODUCTID = 1"));
        // The value is stored raw but rendered HTML-escaped in the input.
        assertEquals("Pencil &lt;HB&gt;", input(html, "DESCRIPTION"));
        assertTrue(html.contains("<td>1</td>"));
        assertTrue(html.contains("SelectValue_" + ATTR + "SHELFID_combobox(\"A-02\")"));
        // Splitting on a marker and subtracting one counts its occurrences; both the select and
        // the calendar script must appear exactly once.
        assertEquals(1, html.split("<select name=\"" + ATTR + "SHELFID_combobox\"").length - 1);
        assertEquals(1, html.split("function CalendarPopup\\(").length - 1);
        assertTrue(html.contains(".select(inp,'IMGCalendar_" + ATTR + "ADDED_textinput','yyyy-MM-dd')"));
    }

    @Test
    public void t3TablePagesSortsPicksAndSelects() throws Exception {
        // The table shows three rows per page, and _productsPAGE 1 shows the remaining two.
        assertEquals(Arrays.asList("Pencil", "Notebook", "Stapler"), descriptions(browser.html("index.jsp")));
        assertEquals(Arrays.asList("Desk lamp", "Scissors"), descriptions(browser.html("index.jsp", "_productsPAGE", "1")));
        // Sending SORT on the same column twice sorts ascending, then descending. Only the first
        // page is checked each time.
        assertEquals(Arrays.asList("Desk lamp", "Notebook", "Pencil"),
                descriptions(browser.html("index.jsp", SORT, "DESCRIPTION", "_productsPAGE", "0")));
        assertEquals(Arrays.asList("Stapler", "Scissors", "Pencil"),
                descriptions(browser.html("index.jsp", SORT, "DESCRIPTION", "_productsPAGE", "0")));

        // After the descending sort the order is Stapler, Scissors, Pencil, Notebook, Desk lamp.
        // Pick 4 is therefore Desk lamp, and the table turns to its page, which shows Notebook and
        // Desk lamp.
        String html = browser.html("index.jsp", PICK, "4");
        assertEquals("Desk lamp", input(html, "DESCRIPTION"));
        assertEquals(Arrays.asList("Notebook", "Desk lamp"), descriptions(html));

        String deleteSelected = ACTION + "delsel_DELETE_actionbutton_true";
        // Delete selected with no selector parameter fails, and the handler's error is shown on
        // the page.
        assertTrue(browser.html("index.jsp", deleteSelected, "Delete selected").contains("<p><br>Error in FActionHandler.action: DELETE</p>"));
        // Selector value 1 marks Scissors for deletion, and the page shows it disabled until SAVE
        // removes it.
        html = browser.html("index.jsp", deleteSelected, "Delete selected", "selector_store__PRODUCT_sel_DELETE_selector", "1");
        assertTrue(html.contains("value=\"Scissors\" DISABLED"));
        browser.html("index.jsp", SAVE, "Save");
        assertEquals(Arrays.asList("0"), StoreExample.query("SELECT COUNT(*) FROM PRODUCT WHERE DESCRIPTION = 'Scissors'"));
    }

    @Test
    public void t4ButtonLinkAndImageActionsRunThroughTheHandler() throws Exception {
        browser.html("index.jsp");
        // NEXT sent from the image moves from Pencil to Notebook, and PREVIOUS from the link moves
        // back.
        assertEquals("Notebook", input(browser.html("index.jsp", ACTION + "next_NEXT_actionimage_false", "Next"), "DESCRIPTION"));
        assertEquals("Pencil", input(browser.html("index.jsp", ACTION + "previous_PREVIOUS_actionlink_false", "Previous"), "DESCRIPTION"));

        String html = browser.html("index.jsp", ACTION + "new_NEW_actionbutton_false", "New");
        assertTrue(html.contains("<p>6 products</p>"));
        assertEquals("", input(html, "DESCRIPTION"));
        // Saving the new record gives it PRODUCTID 6, the next id after the five seeded rows.
        browser.html("index.jsp", ATTR + "DESCRIPTION_textinput", "Ruler", ATTR + "ADDED_textinput", "2006-04-01", SAVE, "Save");
        assertEquals(Arrays.asList("6"), StoreExample.query("SELECT PRODUCTID FROM PRODUCT WHERE DESCRIPTION = 'Ruler'"));

        // Pick 1 selects Notebook, PRODUCTID 2, which the save after DELETE removes.
        browser.html("index.jsp", PICK, "1");
        browser.html("index.jsp", ACTION + "delete_DELETE_actionbutton_false", "Delete");
        assertTrue(browser.html("index.jsp", SAVE, "Save").contains("<p>5 products</p>"));
        assertEquals(Arrays.asList("0"), StoreExample.query("SELECT COUNT(*) FROM PRODUCT WHERE PRODUCTID = 2"));
    }

    @Test
    public void t4FailedActionsAreReportedOnThePageAndInThePartialAnswer() throws Exception {
        browser.html("index.jsp");
        String html = browser.html("index.jsp", ACTION + "isnew_ISNEW_actionbutton_false", "Is it new?");
        assertTrue(html.contains("<p><br>Product Pencil is not new.</p>"));
        assertTrue(html.contains("Added before 2006.") && !html.contains("Added in 2006 or later."));

        // With _ONCHANGE set, the page returns a partial answer joined with "|#|" instead of HTML.
        // It carries the result, the attribute value, the message and the exception class.
        String[] change = {"_ONCHANGE", "TRUE", "_ATTRIBUTE", "PRICE", "_HTMLATTRIBUTE", ATTR + "PRICE_textinput",
            "_VALUE", "9.99", "_FBONAME", "PRODUCT", "_APPNAME", "STORE", "_ACTION", "ISNEW"};
        // On Pencil, ISNEW fails, so the answer keeps the old price 0.50 instead of the posted
        // 9.99.
        assertEquals("_RESULT=FALSE|#|0.50|#|Product Pencil is not new.|#|-1|#|com.quavizo.mable.exceptions.FApplicationException|#||#|",
                browser.html("index.jsp", change));
        browser.html("index.jsp", PICK, "2");
        // After picking row 2, ISNEW succeeds and the answer carries 9.99. The plain page load
        // that follows shows the value was kept on the record.
        assertEquals("_RESULT=TRUE|#|9.99|#||#|0|#||#||#|", browser.html("index.jsp", change));
        assertEquals("9.99", input(browser.html("index.jsp"), "PRICE"));
    }
}
