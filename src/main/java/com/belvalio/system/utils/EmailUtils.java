/*
 * Sends one plain-text UTF-8 message over SMTP, building a new sender from the mail.host,
 * mail.port and mail.from settings on every call.
 */
package com.belvalio.system.utils;

import com.belvalio.common.config.Globals;

import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSenderImpl;

/**
 * 邮件发送
 */
public class EmailUtils {

	/**发送纯文本邮件到mail.host:mail.port*/
	public static void sendEmail(String subject, String to, String content) {
		JavaMailSenderImpl sender = new JavaMailSenderImpl();
		sender.setHost(Globals.getConfig("mail.host"));
		// mail.port must be a decimal integer, or parseInt throws before anything is sent.
		sender.setPort(Integer.parseInt(Globals.getConfig("mail.port")));
		sender.setDefaultEncoding("UTF-8");
		SimpleMailMessage message = new SimpleMailMessage();
		message.setFrom(Globals.getConfig("mail.from"));
		message.setTo(to);
		message.setSubject(subject);
		message.setText(content);
		sender.send(message);
	}
}
