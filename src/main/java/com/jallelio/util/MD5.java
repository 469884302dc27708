/*
 * Hashes a string with MD5 and prints the 16-byte digest as hex; a runtime without MD5 gets an
 * unchecked error.
 */
package com.jallelio.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/** The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits. */
	public static String md5_string(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns byte -1 into ff rather than ffffffff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
