package com.android.draderix.cn.dmcore;

import android.util.Base64;

/**
 * Encoding of the config file items marked "*": deCode undoes enCode.
 */
public class MD5 {

	/**
	 * This is Base64 of the default-charset bytes on one line (NO_WRAP); "ab" gives "YWI=".
	 */
	public static String enCode(String text) {
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}

	public static String deCode(String text) {
		return new String(Base64.decode(text, Base64.NO_WRAP));
	}
}
