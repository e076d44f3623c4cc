/*
 * Sends an e-mail described by an XML clause on behalf of an FBO set, through a named mail
 * connection from the application's configuration. doIt resolves the connection and clause from
 * the source parser, then calls sendMail until it succeeds or the connection's attempt limit is
 * used up. sendMail reads the recipients, subject, attachment list and content from the clause. It
 * runs them and the connection's sender, reply, user, account and password through an
 * FSqlFormatHelper built on the FBO set. It then builds a plain-text or multipart MIME message and
 * sends it over a transport connected with those credentials.
 */
package com.quavizo.mable.fbo.controllers.actions;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.controllers.transactions.FFboTransaction;
import com.quavizo.mable.fbo.helpers.format.FSqlFormatHelper;
import com.quavizo.mable.fbo.parsers.configuration.component.FMailParser;
import com.quavizo.mable.fbo.parsers.configuration.component.FSourceParser;
import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.FXMLTools;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class FFboActionMailController {

    private FSourceParser sourceParser;
    private Object        value;
    private FFboTransaction transaction;
    private FboSet        fboSet;

    public FFboActionMailController(FboSet fboSet, FSourceParser sourceParser, Object value, FFboTransaction transaction) {
        this.sourceParser = sourceParser;
        this.value = value;
        this.transaction = transaction;
        this.fboSet = fboSet;
    }

    public synchronized void doIt() throws RemoteException, FException {
        FDEBUG.trace();
        String mailConnectionsName = sourceParser.getConnection();
        // The server, protocol, port, credentials, sender, signature and attempt limit all come
        // from the connection named by the source parser.
        FMailParser mailParser  = this.fboSet.getAppInfo().getMailConnections().getConnection(mailConnectionsName);
        String      xmlClause  = (String) sourceParser.getClause();
        boolean     ok         = false;
        int         tryMax = 0;
        // retry until sent or the configured number of attempts is used up
        while (!ok) {
            try {
                tryMax++;
                ok = sendMail(mailParser, xmlClause);
            } catch(Exception ex) {
                if (tryMax >= mailParser.getAttempts()) {
                    String msg = FMessageUtils.getMessage("exception", new String[] {mailConnectionsName, mailParser.getName(), ex.getMessage()});
                    FDEBUG.exception(ex, msg);
                    throw new FSystemException(msg, ex);
                }
            }
        }
    }

    public synchronized boolean sendMail(FMailParser parser, String clause) throws RemoteException, FException, Exception {
        FDEBUG.trace("E-Mail clause=" + clause);
        FSqlFormatHelper helper  = new FSqlFormatHelper(this.fboSet);
        // Only the first occurrence of each tag in the clause is read.
        String sendto     = FXMLTools.getXMLTagBodyValue(FXMLTools.getXMLTagElementBody(clause, "sendto", 0));
        if (sendto != null && sendto.length() > 0) {
            sendto = helper.format(sendto, false);
        }
        String subject = FJspHTMLEncoder.unescapeUnicode(FXMLTools.getXMLTagBodyValue(FXMLTools.getXMLTagElementBody(clause, "subject", 0)));
        if (subject != null && subject.length() > 0) {
            subject = helper.format(subject, false);
        }
        String attachment = FJspHTMLEncoder.unescapeUnicode(FXMLTools.getXMLTagBodyValue(FXMLTools.getXMLTagElementBody(clause, "attachment", 0)));
        if (attachment != null && attachment.length() > 0) {
            attachment = helper.format(attachment, false);
        }
        String content = FJspHTMLEncoder.unescapeUnicode(FXMLTools.getXMLTagBodyValue(FXMLTools.getXMLTagElementBody(clause, "content", 0)));
        // The signature is appended before formatting, so it passes through the same helper as the
        // content.
        if (parser.getSignature() != null) {
            content = content + parser.getSignature();
        }
        if (content != null && content.length() > 0) {
            content = helper.format(content, false);
        }
        String message = content;
        String mailSender   = parser.getAddress();
        if (mailSender != null && mailSender.length() > 0) {
            mailSender = helper.format(mailSender, false);
        }
        String mailReply    = parser.getReply();
        if (mailReply != null && mailReply.length() > 0) {
            mailReply = helper.format(mailReply, false);
        }
        String mailPeer     = parser.getUser();
        if (mailPeer != null && mailPeer.length() > 0) {
            mailPeer = helper.format(mailPeer, false);
        }
        String mailAccount  = parser.getAccount();
        if (mailAccount != null && mailAccount.length() > 0) {
            mailAccount = helper.format(mailAccount, false);
        }
        String mailPass     = parser.getPassword();
        if (mailPass != null && mailPass.length() > 0) {
            mailPass = helper.format(mailPass, false);
        }
        // Recipients are separated by semicolons, and each piece becomes an InternetAddress; a
        // malformed address throws, which doIt counts as a failed attempt.
        String[] sendtoAddresses = FTools.splitIt(sendto, ";");
        InternetAddress[]   addressTo = new InternetAddress[sendtoAddresses.length];
        Vector addressTemp = new Vector();
        for (int index = 0; index < sendtoAddresses.length ; index++) {
            addressTemp.addElement(new InternetAddress(sendtoAddresses[index]));
        }
        addressTo = new InternetAddress[addressTemp.size()];
        addressTemp.copyInto(addressTo);
        Date d = new Date();
        // create some properties and get the default Session
        Properties props = new Properties();
        props.put("mail." + parser.getSendprotocol() + ".host", parser.getSendserver());
        // getDefaultInstance returns a JVM-wide session built from the first properties it
        // receives, which is why the server is also passed explicitly to connect below.
        Session session = Session.getDefaultInstance(props, null);
        // Set the addresses; without a REPLY the answers go to the sender
        Address replyAddress[] = new InternetAddress[] {
            new InternetAddress(mailReply != null ? mailReply : mailSender)
        };
        // create a message
        Message msg = new MimeMessage(session);
        // Set the message attibutes
        if (parser.getName() != null) {
            // When the connection has a name, the formatted user value becomes the sender's
            // display name.
            msg.setFrom(new InternetAddress(mailSender, mailPeer));
        } else {
            msg.setFrom(new InternetAddress(mailSender));
        }
        msg.setReplyTo(replyAddress);
        msg.setRecipients(Message.RecipientType.TO, addressTo);
        msg.setSubject(subject);
        msg.setSentDate(d);
        String logMessage = "Subject: " + subject + ", Sent date: " + d;
        // A non-empty attachment value switches to a multipart/mixed message: the text body comes
        // first, then one part for each semicolon-separated path that exists on disk, in list
        // order. Missing paths are logged and skipped, so the mail still goes out without them.
        if (attachment != null && attachment.length() > 0) {
            // create parts for the content and attachment and
            // add them to the message
            FDEBUG.log("Sending Multipart message (" + logMessage + ")");
            FDEBUG.log("Sending Attachments (" + attachment + ")");
            String[] attachmentFiles = FTools.splitIt(attachment, ";");
            Vector   parts  = new Vector();
            MimeBodyPart mbp = new MimeBodyPart();
            Multipart mp = new MimeMultipart("mixed");
            MimeBodyPart bp = new MimeBodyPart();
            bp.setText((java.lang.String) message);
            mp.addBodyPart(bp);
            for (int index = 0; index < attachmentFiles.length; index++) {
                DataSource source = null;
                File f = null;
                try {
                    f = new File(attachmentFiles[index]);
                } catch(Exception ex) {
                    FDEBUG.exception(ex, FMessageUtils.getMessage("exception", new String[] {attachmentFiles[index]}));
                    continue;
                }
                if (f != null && f.exists()) {
                    source = new FileDataSource(f);
                    mbp = new MimeBodyPart();
                    mbp.setDataHandler(new DataHandler(source));
                    mbp.setDisposition(Part.ATTACHMENT);
                    // The attachment is named after the file's own name rather than the full path
                    // given.
                    mbp.setFileName(source.getName());
                    parts.add(mbp);
                } else {
                    FDEBUG.error(FMessageUtils.getMessage("sendMail2", "exception", new String[] {
                        attachmentFiles[index]
                    }));
                }
            }
            for (int index = 0; index < parts.size(); index++) {
                mp.addBodyPart((BodyPart) parts.elementAt(index));
            }
            msg.setContent(mp);
        } else {
            FDEBUG.log("Sending Text message (" + logMessage + ")");
            msg.setText((java.lang.String) message);
        }
        // connect the transport to the destination server,
        // send to all recipients and close the transport
        int SMTPPort = 25;
        try {
            // Falls back to port 25 when the configured value is missing or not numeric; for
            // example, "587" gives 587 and "abc" gives 25.
            SMTPPort = Integer.parseInt(parser.getSmtpport());
        } catch(Exception ex) {
            SMTPPort = 25;
        }
        Transport transport = session.getTransport(parser.getSendprotocol());
        try {
            transport.connect(parser.getSendserver(), SMTPPort, mailAccount, mailPass);
            transport.sendMessage(msg, addressTo);
        } finally {
            if (transport.isConnected()) {
                transport.close();
            }
        }
        // Reaching this line means nothing threw; failures never return false, they always
        // propagate to doIt.
        return true;
    }
}
