/*
 * Decode returns code unchanged and does not use key or mode.
 */
package com.elnoren.util;

/**
 * Decoder of the codes printed on borrowing machines. The cipher is not part of this build:
 * Decode hands the code back as given.
 */
public class Security {

	public String Decode(String code, String key, int mode) {
		return code;
	}
}
