/*
 * Converts between byte arrays and upper-case hex or binary text, treating each byte as unsigned
 * from 0 to 255.
 */
package com.draderix.cn.securityE5_class;

/**
 * Byte and hex text conversions of the E5 frames.
 */
public class byteFun {

	// 每字节两个大写十六进制字符，如 {0x0A,0xFF} 为 "0AFF"
	public static String parseAscii(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X", x & 0xFF));
		return sb.toString();
	}

	public static String parseAsciiSpace(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X ", x & 0xFF));
		// Trimming removes only the trailing space: {0x0A,0xFF} becomes "0A FF".
		return sb.toString().trim();
	}

	// "0AFF" 为 {0x0A,0xFF}
	public static byte[] parseHex(String s) {
		// Odd-length text drops its last character, so "0AF" gives {0x0A}; non-hex characters
		// throw NumberFormatException.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		return b;
	}

	// 10字节，不足部分补 0xFF
	public static byte[] parseHexFF(String s) {
		byte[] b = new byte[10];
		java.util.Arrays.fill(b, (byte) 0xFF);
		byte[] h = parseHex(s);
		// "0A0B" gives 0A, 0B and eight FF bytes; any text beyond 20 hex characters is cut off.
		System.arraycopy(h, 0, b, 0, Math.min(h.length, 10));
		return b;
	}

	// 8个字符，高位在前
	public static String toBinaryAscii(byte b) {
		String s = "0000000" + Integer.toBinaryString(b & 0xFF);
		return s.substring(s.length() - 8);
	}

	public static int toDecimal(byte b) {
		return b & 0xFF;
	}
}
