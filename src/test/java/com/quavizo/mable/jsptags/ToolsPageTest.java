package com.quavizo.mable.jsptags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavizo.mable.fbo.StoreExample;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs T5-T7 on pages/store/tools.jsp and drop.jsp, after index.jsp has set up the STORE bean. */
public class ToolsPageTest {
    private static final String PICK = "action_store_STORE_PRODUCT_pick_PICK_fbotableproducts";
    private static final String MENU_NEXT = "action_store_STORE_PRODUCT_next_NEXT_actionimage_false";
    private static final String NEXT = "action_store_STORE_PRODUCT_next_NEXT_actionbutton_false";
    private static final String TOKEN = "fajsSynchronizationToken";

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

    private static String token(String html) {
        Matcher m = Pattern.compile("id=\"" + TOKEN + "\" value=\"(\\d+)\"").matcher(html);
        assertTrue(m.find());
        return m.group(1);
    }

    private static void assertRedirectedToIndex(HttpResponse<String> response) {
        assertEquals(302, response.statusCode());
        assertTrue(response.headers().firstValue("Location").get().endsWith("/MABLEWebServiceModule/pages/store/index.jsp"));
    }

    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void t5MenusAndTabsOpenTheirTargetsAndRunTheirActions() throws Exception {
        browser.html("index.jsp");
        String html = browser.html("tools.jsp");
        assertTrue(html.contains("storeMenu.Panel.AddItem(\"Products page\",\"index.jsp\");"));
        assertTrue(html.contains("storeMenu.Panel.AddItem(\"Next product\",\"javascript:DoMenuActionItem(\\u0027" + MENU_NEXT + "\\u0027)\");"));
        assertTrue(html.contains("<input type=\"hidden\" name=\"" + MENU_NEXT + "\" id=\"" + MENU_NEXT + "\">"));
        assertTrue(html.contains("storeMenu.Panel.AddItem(\"Back to the products\",\"javascript:DoMenuRedirectItem(\\u0027back|*|index.jsp\\u0027)\");"));
        assertTrue(html.contains("storeMenu.Panel.AddItem(\"Tools\",\"tools.jsp\");"));
        assertTrue(html.contains("onclickMenuButton(e,\"IMG_menu\",\"storeMenu\")"));

        assertTrue(html.contains("Current product: Pencil"));
        assertTrue(html.contains("href=\"tools.jsp?tab=visitor\""));
        html = browser.html("tools.jsp?tab=visitor");
        assertFalse(html.contains("Current product"));
        assertTrue(html.contains("href=\"tools.jsp?tab=product\""));
        html = browser.html("tools.jsp");
        assertTrue(html.contains("Name <input"));

        html = browser.html("tools.jsp?tab=product", TOKEN, token(html), MENU_NEXT, "DOIT!");
        assertTrue(html.contains("Current product: Notebook"));
        assertRedirectedToIndex(browser.post("tools.jsp", "alfaRedirectUrl", "back|*|index.jsp"));
        assertEquals(200, browser.post("tools.jsp", "alfaRedirectUrl", "index.jsp").statusCode());
    }

    @Test
    public void t6MappersMoveValuesBetweenTheFboAndRequestSessionAndCookies() throws Exception {
        browser.html("index.jsp");
        String shown = "<p>Hello\n    %s.\n    Session: %s,\n    cookie: %s,\n    request: %s</p>";
        assertTrue(browser.html("tools.jsp?tab=visitor&name=Ann").contains(String.format(shown, "Ann", "", "", "Ann")));
        HttpResponse<String> response = browser.get("tools.jsp?tab=visitor&name=Bob");
        assertTrue(response.body().contains(String.format(shown, "Bob", "Ann", "Ann", "Bob")));
        assertTrue(response.body().contains("oParameternameField.value=unescape(\"Bob\");"));
        assertTrue(response.headers().allValues("Set-Cookie").stream().anyMatch(c ->
                c.startsWith("visitor=Bob; Path=/MABLEWebServiceModule/pages;") && c.endsWith("Max-Age=3600")));
    }

    @Test
    public void t7SessionCheckCacheTokenVisitsDumpScriptsAndDrop() throws Exception {
        assertRedirectedToIndex(browser.get("tools.jsp"));
        browser.html("index.jsp", PICK, "2");
        // the debug log's lines (setdebugmode on index.jsp) are printed on the console too
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        HttpResponse<String> response;
        String html;
        try {
            response = browser.get("tools.jsp");
            browser.html("index.jsp", PICK, "2");
            html = browser.html("tools.jsp");
        } finally {
            System.setOut(console);
        }
        assertEquals(1, count(printed.toString("UTF-8"), "Start URI=/MABLEWebServiceModule/pages/store/tools.jsp"));
        assertEquals("no-store", response.headers().firstValue("Cache-Control").get());
        assertEquals("no-cache", response.headers().firstValue("Pragma").get());
        assertEquals(1, count(response.body(), "<script language=\"JavaScript\" SRC=\"../../scripts/store.js\"></script>"));
        // the first visit runs PICK with $PICK set to 0; later visits leave the cursor alone
        assertTrue(response.body().contains("Current product: Pencil"));
        assertTrue(html.contains("Current product: Stapler"));

        String token = token(html);
        assertTrue(browser.html("tools.jsp", TOKEN, token, NEXT, "Next product").contains("Current product: Desk lamp"));
        assertTrue(browser.html("tools.jsp", TOKEN, token, NEXT, "Next product").contains("Current product: Desk lamp"));

        assertEquals(200, browser.post("tools.jsp", TOKEN, "abc").statusCode());

        assertRedirectedToIndex(browser.get("drop.jsp"));
        assertRedirectedToIndex(browser.get("tools.jsp"));
    }
}
