/*
 * Each test starts from a reseeded store database and a GreenMail SMTP server bound to a free
 * loopback port. The bean is opened as the sample client opens it, and open() then changes the
 * STOREMAIL entry's host and port so that ANNOUNCE sends its mail to that server. received()
 * blocks until GreenMail holds a message and returns the first one. A test that edits the entry
 * puts the old value back in a finally block. The unreachable case stops the server first, then
 * reads the failure back from the bean's collected exceptions.
 */
package com.quavizo.mable.fbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.fbo.parsers.configuration.component.FMailParser;
import java.net.ServerSocket;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** C6: the ANNOUNCE action mails the current product through the STOREMAIL entry to a local SMTP server. */
public class MailActionTest {
    private GreenMail smtp;
    private FFboAppBean bean;
    private FMailParser entry;

    @Before
    public void open() throws Exception {
        StoreExample.resetDatabase();
        int port;
        // Binding port 0 makes the operating system pick an unused port. The socket closes at the
        // end of this block, which frees the number for GreenMail to bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        bean = StoreExample.open();
        // The entry is edited in place, so the later sendAction reads the loopback host and port
        // set on the next two lines.
        entry = ((FboSet) bean.getFboSet("STORE", "PRODUCT")).getAppInfo().getMailConnections().getConnection("STOREMAIL");
        entry.setSendserver("127.0.0.1");
        // The entry takes its port as a string.
        entry.setSmtpport("" + port);
    }

    @After
    public void close() {
        smtp.stop();
    }

    private boolean announce() {
        return bean.sendAction("STORE", "PRODUCT", "DATA-EVENTS", "ANNOUNCE");
    }

    private MimeMessage received() {
        // The wait lasts up to 5000 ms for at least one message. A timeout fails here instead of
        // indexing an empty array below.
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        return smtp.getReceivedMessages()[0];
    }

    private static String address(javax.mail.Address[] addresses) {
        return ((InternetAddress) addresses[0]).getAddress();
    }

    @Test
    public void c6ProductIsAnnouncedByMail() throws Exception {
        // The bean's collected exceptions are the assertion message, so a failed send shows why it
        // failed.
        assertTrue(bean.getExceptions().toString(), announce());
        MimeMessage mail = received();
        assertEquals("New in store - Pencil", mail.getSubject());
        assertEquals("customers@localhost", address(mail.getAllRecipients()));
        assertEquals("store@localhost", address(mail.getFrom()));
        assertEquals("orders@localhost", address(mail.getReplyTo()));
        assertEquals("Pencil is now on shelf A-01", GreenMailUtil.getBody(mail).trim());
    }

    @Test
    public void entryWithoutReplyIsAnsweredToTheSender() throws Exception {
        String reply = entry.getReply();
        // With no reply address on the entry, the Reply-To header is expected to fall back to the
        // From address, store@localhost.
        entry.setReply(null);
        try {
            assertTrue(bean.getExceptions().toString(), announce());
            assertEquals("store@localhost", address(received().getReplyTo()));
        } finally {
            // Restoring the reply address keeps the change out of any later use of the entry.
            entry.setReply(reply);
        }
    }

    @Test
    public void unreachableServerIsCollectedAsAnException() {
        // With the server stopped, the send fails; sendAction returns false and files an
        // FSystemException under STORE, PRODUCT, ANNOUNCE.
        smtp.stop();
        assertFalse(announce());
        assertTrue(bean.getException("STORE", "PRODUCT", "ANNOUNCE") instanceof FSystemException);
    }
}
