/*
 * Composes a MIME e-mail and sends it through JavaMail using one static SMTP session shared by
 * every message. A setup call must come first: setCredentials, or initSession with properties that
 * already hold a username and password, builds the session and records the user name used as the
 * default sender address. subject() then creates the message on that session, chained setters fill
 * in sender, recipients and body, and send() assembles the multipart body and transmits it.
 * Library errors reach callers wrapped in SendMailException.
 */
package com.zalvatra.anzenbokusu.utils.email;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Builds a MIME mail on the shared session and sends it over SMTP.
 */
public class MailMessage {

    /**
     * Static, like the session, so a new call to initSession changes the default sender for all
     * MailMessage instances created or used afterwards.
     */
    private static String sessionUsername;
    private static Session session;
    private MimeMessage message;
    private String text;
    private String html;
    /**
     * Body parts appended after the text/html content in send(). An empty list adds nothing.
     */
    private List<MimeBodyPart> attachments = new ArrayList<>();

    private MailMessage() {
    }

    /**
     * STARTTLS on port 587 with SMTP authentication enabled. The host is not set here, so callers
     * add mail.smtp.host before building a session.
     */
    public static Properties createProperties(Boolean plainText) {
        Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.port", "587");
        return props;
    }

    public static Properties createMailgunProperties(Boolean plainText) {
        Properties properties = createProperties(plainText);
        properties.put("mail.smtp.host", "smtp.mailgun.org");
        return properties;
    }

    public static void setCredentials(Properties props, String username, String password) {
        props.setProperty("username", username);
        props.setProperty("password", password);
        // The credentials travel inside the properties, so initSession reads them back under the
        // same "username" and "password" keys.
        initSession(props);
    }

    public static void initSession(final Properties props) {
        final String username = props.getProperty("username");
        final String password = props.getProperty("password");
        sessionUsername = username;
        // The authenticator captures this call's username and password. Each call replaces the
        // static session for messages created afterwards.
        session = Session.getInstance(props,
                new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(username, password);
                    }
                });
    }

    public static MailMessage subject(String subject) throws SendMailException {
        MailMessage mailMessage = new MailMessage();
        // Uses whatever session is current, so the session must be initialised before this call.
        mailMessage.message = new MimeMessage(session);
        try {
            mailMessage.message.setSubject(subject, "UTF-8");
        } catch (Exception e) {
            throw new SendMailException(e);
        }
        return mailMessage;
    }

    // Sets the sender name; the session user name is used as the sender address.
    public MailMessage to(String recipient) throws SendMailException {
        return to(recipient, sessionUsername);
    }


    // Sets the From header to "name <address>" with the name MIME-encoded.
    public MailMessage to(String sender, String senderMail) throws SendMailException {
        try {
            String encode = MimeUtility.encodeText(sender);
            message.setFrom(new InternetAddress(encode + " <" + senderMail + ">"));
        } catch (Exception e) {
            throw new SendMailException(e);
        }
        return this;
    }


    // Sets the To recipients; addresses may be separated by ',' or ';'.
    public MailMessage from(String recipient) throws SendMailException {
        try {
            return addRecipients(recipient, Message.RecipientType.TO);
        } catch (MessagingException e) {
            throw new SendMailException(e);
        }
    }

    private MailMessage addRecipients(String recipient, Message.RecipientType recipientType) throws MessagingException {
        recipient = recipient.replace(";", ",");
        message.setRecipients(recipientType, InternetAddress.parse(recipient));
        return this;
    }

    public MailMessage text(String text) {
        this.text = text;
        return this;
    }

    public void send() throws SendMailException {
        // This check runs before the try, so it escapes as IllegalArgumentException rather than
        // SendMailException.
        if (text == null && html == null)
            throw new IllegalArgumentException("At least one context has to be provided: Text or Html");
        boolean hasAttachments = attachments.size() > 0;
        try {
            MimeMultipart content;
            boolean textHtmlSeparated;
            if (text != null && html == null) {
                textHtmlSeparated = false;
                content = new MimeMultipart("mixed");
                MimeBodyPart text = createTextPart();
                content.addBodyPart(text);
            } else if (text == null && html != null) {
                textHtmlSeparated = false;
                content = new MimeMultipart("mixed");
                MimeBodyPart html = createHtmlPart();
                content.addBodyPart(html);
            } else {
                // With both bodies, "alternative" lets the client choose one. Text comes first and
                // HTML last, matching the MIME rule that the last part is the preferred one.
                textHtmlSeparated = true;
                content = new MimeMultipart("alternative");
                MimeBodyPart text = createTextPart();
                content.addBodyPart(text);
                MimeBodyPart html = createHtmlPart();
                content.addBodyPart(html);
            }

            MimeMultipart finalContent = content;
            // Attachments cannot be alternatives of the body, so the alternative part is nested in
            // a "mixed" container. Example: text + html + one file gives
            // mixed[part(alternative[text, html]), file], while text + one file gives mixed[text,
            // file].
            if (hasAttachments && textHtmlSeparated) {
                finalContent = new MimeMultipart("mixed");
                MimeBodyPart wrap = wrapInBodyPart(content);
                finalContent.addBodyPart(wrap);
            }

            for (MimeBodyPart attachment : attachments) {
                finalContent.addBodyPart(attachment);
            }

            message.setContent(finalContent);
            message.setSentDate(new Date());

            // Sends with the session's authenticator, and any failure here is also wrapped in
            // SendMailException.
            Transport.send(message);
        } catch (Exception e) {
            throw new SendMailException(e);
        }
    }

    private MimeBodyPart wrapInBodyPart(MimeMultipart content) throws MessagingException {
        MimeBodyPart bodyPart = new MimeBodyPart();
        bodyPart.setContent(content);
        return bodyPart;
    }

    private MimeBodyPart createTextPart() throws MessagingException {
        MimeBodyPart text = new MimeBodyPart();
        text.setText(this.text);
        return text;
    }

    private MimeBodyPart createHtmlPart() throws MessagingException {
        MimeBodyPart html = new MimeBodyPart();
        // The HTML body is labelled explicitly as UTF-8, while the text part is set through
        // setText without a charset.
        html.setContent(this.html, "text/html; charset=utf-8");
        return html;
    }

}
