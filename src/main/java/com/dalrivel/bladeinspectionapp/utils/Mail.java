package com.dalrivel.bladeinspectionapp.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * SMTP mail with authentication. The host may carry a port as "host:port"; without one port 465
 * with SSL is used, any other port speaks plain SMTP and upgrades with STARTTLS when offered.
 */
public class Mail {

    private static final String DEFAULT_PORT = "465";
    private static final String TIMEOUT_MS = "30000";

    private final String user;
    private final String password;

    private String host;
    private String port = DEFAULT_PORT;
    private String from;
    private String[] to;
    private String subject;
    private String body;

    private final List<MimeBodyPart> attachments = new ArrayList<>();

    public Mail(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void set_host(String host) {
        final int colon = host.lastIndexOf(':');
        if (colon > 0) {
            this.host = host.substring(0, colon);
            this.port = host.substring(colon + 1);
        } else {
            this.host = host;
            this.port = DEFAULT_PORT;
        }
    }

    public void set_from(String from) {
        this.from = from;
    }

    public void set_to(String[] to) {
        this.to = to;
    }

    public void set_subject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void addAttachment(String filename) throws MessagingException {
        final MimeBodyPart part = new MimeBodyPart();
        try {
            part.attachFile(filename);
        } catch (IOException e) {
            throw new MessagingException("Cannot attach " + filename, e);
        }
        part.setFileName(new File(filename).getName());
        attachments.add(part);
    }

    /**
     * Returns false without sending when host, sender or recipients are missing.
     */
    public boolean send() throws MessagingException {
        if (isEmpty(host) || isEmpty(from) || to == null || to.length == 0) {
            return false;
        }
        final Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.connectiontimeout", TIMEOUT_MS);
        props.put("mail.smtp.timeout", TIMEOUT_MS);
        if (DEFAULT_PORT.equals(port)) {
            props.put("mail.smtp.ssl.enable", "true");
        } else {
            props.put("mail.smtp.starttls.enable", "true");
        }

        final Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        final MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        final InternetAddress[] addresses = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            addresses[i] = new InternetAddress(to[i]);
        }
        message.setRecipients(Message.RecipientType.TO, addresses);
        message.setSubject(subject);
        message.setSentDate(new Date());

        // The text goes first, then the attachments in the order they were added.
        final Multipart multipart = new MimeMultipart();
        final MimeBodyPart text = new MimeBodyPart();
        text.setText(body == null ? "" : body);
        multipart.addBodyPart(text);
        for (MimeBodyPart attachment : attachments) {
            multipart.addBodyPart(attachment);
        }
        message.setContent(multipart);

        Transport.send(message);
        return true;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
