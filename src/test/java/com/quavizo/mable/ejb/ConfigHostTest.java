/*
 * Starts a second JVM running the OpenEJB server before the tests and destroys it afterwards. The
 * tests check that a cluster config with remote validation loads STORE from that host, that
 * repeated lookups keep the cached parser, and that a host list is tried in turn. The shared state
 * is the static host process and this JVM's process-wide config cache, which is emptied before
 * each test.
 */
package com.quavizo.mable.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavizo.mable.fbo.StoreExample;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.fbo.cache.FboAppConfigCache;
import com.quavizo.mable.fbo.helpers.configuration.FAppInfoHelper;
import com.quavizo.mable.fbo.helpers.configuration.FAppRemoteInfoHelper;
import com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser;
import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job E2 across JVMs: the config host runs in a second JVM, started with the JVM options of
 * mvn exec:exec@config-host (config-host.jvm in pom.xml); this JVM's lookups reach it through
 * OpenEJB's remote naming factory (surefire execution config-host), so client and host keep their
 * own config caches.
 */
public class ConfigHostTest {
    private static final String CLUSTER = "META-INF/store/mable-fbo-cluster-config.xml";
    private static Process host;

    @BeforeClass
    public static void startConfigHost() throws Exception {
        // ejbd.port must be set as a system property; it is passed to the child as -Dejbd.port and
        // used by the readiness probe.
        String port = System.getProperty("ejbd.port");
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + "/bin/java");
        // config-host.jvm is split on single spaces, so each option becomes its own argument.
        command.addAll(Arrays.asList(System.getProperty("config-host.jvm").split(" ")));
        command.addAll(Arrays.asList("-Dejbd.port=" + port, "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "org.apache.openejb.server.Main"));
        host = new ProcessBuilder(command)
                .redirectErrorStream(true).redirectOutput(new File("target/config-host.log")).start();
        // Polls up to 240 times, 250 ms apart (about 60 seconds), and stops early if the child
        // exits. The first connection that succeeds returns at once, and the try-with-resources
        // closes the probe socket.
        for (int i = 0; i < 240 && host.isAlive(); i++) {
            try (Socket ready = new Socket("localhost", Integer.parseInt(port))) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(250);
            }
        }
        // Reached when the child exited or its port never accepted a connection.
        fail("the config host did not start: see target/config-host.log");
    }

    @AfterClass
    public static void stopConfigHost() {
        host.destroy();
    }

    @Before
    public void emptyConfigCache() throws Exception {
        // Only this JVM's cache is emptied, so each test loads STORE again; the host's own cache
        // lives in the other process.
        FboAppConfigCache.getInstance().removeAll();
    }

    @Test
    public void e2ValidatedStoreConfigurationComesFromTheHost() throws Exception {
        StoreExample.resetDatabase();
        FFboAppBean bean = new FFboAppBean();
        bean.setConfig(CLUSTER);
        assertTrue(bean.getExceptions().toString(),
                bean.addFboSet("FFboSessionEjb", "STORE", "PRODUCT", "", "", "", "true", true));
        assertEquals(5, bean.getFboSetSize("STORE", "PRODUCT"));
        // The parser cached under STORE must have come with remote validation switched on.
        assertTrue(((FAppInfoParser) FboAppConfigCache.getInstance().getCache("STORE").getValue()).isRemoteValidation());
    }

    /** VALIDATION: each use sends the cached hash; the host's unchanged config keeps the cached one. */
    @Test
    public void anUnchangedHostConfigKeepsTheCachedOne() throws Exception {
        FAppInfoHelper helper = new FAppInfoHelper("STORE", CLUSTER, "mable:");
        FAppInfoParser first = helper.getAppInfo();
        FAppInfoParser again = helper.getAppInfo();
        // An equal hash and an equal creation time show the second call kept the cached parser
        // rather than building a new one.
        assertEquals(first.getHashCode(), again.getHashCode());
        assertEquals(first.getCreated(), again.getCreated());
    }

    @Test
    public void hostsAreTriedInTurnUntilOneAnswers() throws Exception {
        FAppRemoteInfoHelper remote = FAppRemoteInfoHelper.getInstance(new StringBuffer(), "mable:");
        // The hosts are tried in the listed order: nohost.invalid fails, localhost answers, and
        // ping succeeds.
        remote.getEjb("FRemoteConfigEjb", "nohost.invalid,localhost", "", null, null, null).ping();
        try {
            remote.getEjb("FRemoteConfigEjb", "nohost.invalid", "", null, null, null);
            fail("an unknown host answered");
        } catch (FSystemException e) {
            // With only the unknown host listed, the lookup throws FSystemException, and its cause
            // must name that host.
            assertTrue(String.valueOf(e.getCause()), String.valueOf(e.getCause()).contains("nohost.invalid"));
        }
    }
}
