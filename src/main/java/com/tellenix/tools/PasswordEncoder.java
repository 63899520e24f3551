/*
 * Encodes text as the lowercase hex of its UTF-8 bytes, with each hex digit passed through
 * ExamUtil.scrambleHexChar.
 */
package com.tellenix.tools;

import com.tellenix.exam.ExamUtil;

import java.nio.charset.Charset;

/**
 * 密码和分享用户名的编码：UTF-8字节的十六进制，每位按题库文字的方式变换(可逆)
 */
public class PasswordEncoder {

	public String encode(String text) {
		StringBuilder builder = new StringBuilder();
		for (byte b : text.getBytes(Charset.forName("UTF-8"))) {
			// Bit 0x100 forces three digits: byte 0x0A gives "10a", whose characters 1 and 2 are
			// "0a".
			String hex = Integer.toHexString((b & 0xff) | 0x100);
			builder.append(ExamUtil.scrambleHexChar(hex.charAt(1))).append(ExamUtil.scrambleHexChar(hex.charAt(2)));
		}
		return builder.toString();
	}
}
