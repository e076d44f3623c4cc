/*
 * Checks the remote config path inside one JVM: a full STORE load through the bean, refetching by
 * expiry without validation, the bean returning null for an unchanged hash, the local machine
 * refused in HOSTS, and the error when no host knows a service. The config cache is shared with
 * the bean, so it is emptied around each test. cached() reads STORE's parser from that cache.
 */
package com.quavizo.mable.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavizo.mable.fbo.StoreExample;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.fbo.cache.FboAppConfigCache;
import com.quavizo.mable.fbo.helpers.configuration.FAppInfoHelper;
import com.quavizo.mable.fbo.helpers.configuration.FAppRemoteInfoHelper;
import com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser;
import com.quavizo.mable.util.FXMLTools;
import java.net.InetAddress;
import javax.naming.NamingException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job E2: a client config with REMOTE-DESCRIPTION gets STORE from FRemoteConfigEjb. Client and
 * bean share one JVM here, so one config cache: it is emptied around each test.
 */
public class RemoteConfigTest {
    private static final String REMOTE = "store/mable-fbo-remote-config.xml";

    /**
     * Both annotations are set so that no test sees a STORE entry cached by another, whatever
     * order the tests run in.
     */
    @Before
    @After
    public void emptyConfigCache() throws Exception {
        FboAppConfigCache.getInstance().removeAll();
    }

    private static FAppInfoParser cached() throws Exception {
        return (FAppInfoParser) FboAppConfigCache.getInstance().getCache("STORE").getValue();
    }

    @Test
    public void e2StoreConfigurationComesFromTheRemoteConfigBean() throws Exception {
        StoreExample.resetDatabase();
        FFboAppBean bean = new FFboAppBean();
        bean.setConfig(REMOTE);
        assertTrue(bean.getExceptions().toString(),
                bean.addFboSet("FFboSessionEjb", "STORE", "PRODUCT", "", "", "", "true", true));
        assertEquals(5, bean.getFboSetSize("STORE", "PRODUCT"));
        assertEquals("Pencil", bean.getParameter("STORE", "PRODUCT", "DESCRIPTION"));
        // The cached XML must begin with a HASHCODE element that carries the parser's own hash.
        assertTrue(cached().getAppXmlContext().toString().startsWith("<HASHCODE value=\"" + cached().getHashCode() + "\"/>"));
    }

    @Test
    public void withoutValidationTheRemoteConfigIsFetchedAgainOnlyAfterItExpires() throws Exception {
        FAppInfoHelper helper = new FAppInfoHelper("STORE", REMOTE, "mable:");
        FAppInfoParser first = helper.getAppInfo();
        // Without validation, a second call within the cache lifetime returns the parser with the
        // same creation time.
        assertFalse(first.isRemoteValidation());
        assertEquals(first.getCreated(), helper.getAppInfo().getCreated());

        // Backdates the cached entry by 31 minutes (31 × 60000 = 1,860,000 ms), so the next call
        // fetches again. The checks require only a creation time no earlier than first's and a
        // hash that is set.
        cached().setCreated(first.getCreated() - 31 * 60000L);
        FAppInfoParser fetched = helper.getAppInfo();
        assertTrue(fetched.getCreated() >= first.getCreated());
        assertNotNull(fetched.getHashCode());
    }

    @Test
    public void anUnchangedHashGetsNoConfigurationBack() throws Exception {
        StringBuffer clientConfig = new FAppInfoHelper("STORE", REMOTE, "mable:").getConfigurationContent(REMOTE);
        FAppRemoteInfoHelper remote = FAppRemoteInfoHelper.getInstance(clientConfig, "mable:");
        // Sending "-1" as the hash returns the full configuration; the APP element appears after
        // the start of the reply, not at index 0.
        StringBuffer reply = remote.getXmlAppInfo("STORE", "-1");
        assertTrue(reply.indexOf("<mable:APP name=\"STORE\"") > 0);
        // Sending back the hash value just received gets null: an unchanged hash brings no
        // configuration.
        String hash = FXMLTools.getValueOfXMLParameter(reply.toString(), "HASHCODE", 0, "value");
        assertNull(remote.getXmlAppInfo("STORE", hash));
    }

    @Test
    public void theLocalHostIsRefusedInHosts() throws Exception {
        String local = InetAddress.getLocalHost().getHostName();
        // A minimal REMOTE-DESCRIPTION whose second host is this machine's own name; getInstance
        // must throw, and the message must quote that name.
        StringBuffer config = new StringBuffer("<mable:REMOTE-DESCRIPTION enabled=\"true\">"
                + "<mable:HOSTS value=\"db1.example.com," + local + "\"/></mable:REMOTE-DESCRIPTION>");
        try {
            FAppRemoteInfoHelper.getInstance(config, "mable:");
            fail("local host accepted");
        } catch (FSystemException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("machine name '" + local + "'"));
        }
    }

    /** The local naming factory ignores the provider URL: a missing name is missing on every host. */
    @Test
    public void aServiceFoundOnNoHostFailsNamingEveryHost() throws Exception {
        FAppRemoteInfoHelper remote = FAppRemoteInfoHelper.getInstance(new StringBuffer(), "mable:");
        try {
            // The message repeats the service name and the full host list as given, and the cause
            // is the NamingException from the lookup.
            remote.getEjb("FNoSuchEjb", "db1.example.com,localhost", "", null, null, null);
            fail("unknown service found");
        } catch (FSystemException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'FNoSuchEjb' on servers db1.example.com,localhost"));
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof NamingException);
        }
    }
}
