/*
 * Uses the embedded container. One test drives the STORE example with local mode off: it filters
 * products by a start date, commits a shelf change and checks the row in the database. The other
 * two create each bean through its home and call ping.
 */
package com.quavizo.mable.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavizo.mable.fbo.StoreExample;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.fbo.helpers.configuration.FAppRemoteInfoHelper;
import java.util.Arrays;
import org.junit.Test;

/** The embedded container hosts both beans; the project's own lookups find their homes. */
public class EjbContainerTest {

    @Test
    public void e1RemoteSessionRunsTheStoreJobsAsLocalModeDoes() throws Exception {
        StoreExample.resetDatabase();
        FFboAppBean bean = StoreExample.open(false);
        assertEquals(5, bean.getFboSetSize("STORE", "PRODUCT"));
        bean.setParameter("STORE", "PRODUCTSEARCH", "STARTDATE", "01/01/2006");
        // MAKEWHERE builds a filter from the STARTDATE parameter, which narrows PRODUCT from 5
        // records to 3.
        assertTrue(bean.sendAction("STORE", "PRODUCTSEARCH", "DATA-EVENTS", "MAKEWHERE"));
        assertEquals(3, bean.getFboSetSize("STORE", "PRODUCT"));
        bean.setParameter("STORE", "PRODUCT", "SHELFID", "R-01");
        // COMMIT writes the SHELFID change; the query shows that the current record after the
        // filter is product 3.
        assertTrue(bean.sendAction("STORE", "PRODUCT", "DATA-EVENTS", "COMMIT"));
        assertEquals(Arrays.asList("R-01"), StoreExample.query("SELECT SHELFID FROM PRODUCT WHERE PRODUCTID = 3"));
        assertFalse(bean.isExceptions());
    }

    @Test
    public void sessionBeanIsCreatedThroughItsHome() throws Exception {
        FFboAppBean bean = new FFboAppBean();
        // Local mode off makes getEjb go through the bean's home instead of running locally.
        bean.setLocalMode(false);
        FFboSessionEjbLocalInterface session = bean.getEjb("FFboSessionEjb");
        assertEquals(0, bean.getExceptions().size());
        // A session created this way answers ping with false.
        assertFalse(session.ping());
        // openejb.localcopy=false: the session's app set is handed out, not a copy of it
        assertNotNull(session.getFboAppSet());
        assertSame(session.getFboAppSet(), session.getFboAppSet());
    }

    @Test
    public void remoteConfigBeanIsCreatedThroughItsHome() throws Exception {
        FAppRemoteInfoHelper helper = FAppRemoteInfoHelper.getInstance(new StringBuffer(), "mable:");
        // Passes when the remote config bean is found on localhost and ping returns without
        // throwing.
        helper.getEjb("FRemoteConfigEjb", "localhost", "", null, null, null).ping();
    }
}
