package com.quavizo.mable.fbo;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.actions.FAction;
import com.quavizo.mable.util.FNamedVector;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/** The STORE example as the front ends open it, and direct reads of its database. */
public final class StoreExample {
    public static final String URL = "jdbc:h2:./target/store/storedb;AUTO_SERVER=TRUE";

    private StoreExample() {
    }

    /** Puts the example rows back as the schema script seeds them. */
    public static void resetDatabase() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS PRODUCT, STOCKCHECK");
            s.execute("RUNSCRIPT FROM 'classpath:store/store.sql'");
        }
    }

    /** A bean set up as the sample client does it: config, debug config, both FBO sets. */
    public static FFboAppBean open() {
        return open(true);
    }

    public static FFboAppBean open(boolean localMode) {
        FFboAppBean bean = new FFboAppBean();
        bean.setLocalMode(localMode);
        bean.setEjbname("FFboSessionEjb");
        bean.setConfig("store/mable-fbo-config.xml");
        bean.setDebug("FFboSessionEjb", "store/mable-config.xml", "STORE");
        if (!bean.addFboSet("FFboSessionEjb", "STORE", "PRODUCTSEARCH", "", "", "", "true", true)
                || !bean.addFboSet("FFboSessionEjb", "STORE", "PRODUCT", "", "", "", "true", true)) {
            throw new IllegalStateException("STORE did not open: " + bean.getExceptions());
        }
        return bean;
    }

    /** Sends an action on PRODUCT the way the page action handler does. */
    public static void act(FFboAppBean bean, String action, String... attrs) throws Exception {
        FNamedVector parameters = new FNamedVector();
        for (int i = 0; i < attrs.length; i += 2) {
            parameters.addNamedValue("attr_bean_STORE_PRODUCT_" + attrs[i], attrs[i + 1]);
        }
        new FAction("1", action, "bean", "STORE", "PRODUCT", parameters, bean).act();
    }

    public static List<String> query(String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement();
             ResultSet r = s.executeQuery(sql)) {
            while (r.next()) {
                rows.add(r.getString(1));
            }
        }
        return rows;
    }
}
