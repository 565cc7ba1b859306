/*
 * Hashes the UTF-8 bytes of the address with MessageDigest and writes each byte as two hex digits,
 * which gives a 32-character key.
 */
package com.elnoren.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys of addresses: the MD5 of the address, in lower-case hex.
 */
public class KeyUtil {

	public static String keyOf(String url) {
		try {
			// A null address is hashed as the text "null". Both checked exceptions are rethrown as
			// unchecked, since every Java platform must support MD5 and UTF-8.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"));
			StringBuilder key = new StringBuilder();
			for (byte b : digest) {
				key.append(String.format("%02x", b & 0xff));
			}
			return key.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
