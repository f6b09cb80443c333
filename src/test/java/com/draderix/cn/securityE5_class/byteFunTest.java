/*
 * Checks byteFun's conversions on fixed inputs: bytes to upper-case hex text, with and without
 * spaces, and back; a number padded to ten bytes with FF; and one byte to eight binary digits or
 * to an unsigned value.
 */
package com.draderix.cn.securityE5_class;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The hex and bit conversions every E5 frame goes through. */
public class byteFunTest {

	@Test
	public void hexTextRoundTripsBytesAboveSeven() {
		byte[] b = {0x0A, (byte) 0xFF, 0x00, (byte) 0x9C};
		assertEquals("0AFF009C", byteFun.parseAscii(b));
		assertEquals("0A FF 00 9C", byteFun.parseAsciiSpace(b));
		assertArrayEquals(b, byteFun.parseHex("0AFF009C"));
	}

	@Test
	public void numberFieldIsTenBytesPaddedWithFF() {
		// Twelve hex digits make six bytes, so four 0xFF bytes follow and the text ends in eight
		// F's after the number's own F.
		byte[] b = byteFun.parseHexFF("13800138000F");
		assertEquals(10, b.length);
		assertEquals("13800138000FFFFFFFFF", byteFun.parseAscii(b));
	}

	@Test
	public void bitsAndUnsignedValues() {
		// 0x81 is negative as a signed byte, yet gives exactly eight digits; 5 is padded with
		// leading zeros.
		assertEquals("10000001", byteFun.toBinaryAscii((byte) 0x81));
		assertEquals("00000101", byteFun.toBinaryAscii((byte) 5));
		// (byte) 200 is -56 signed, so getting 200 back means the byte is read as unsigned.
		assertEquals(200, byteFun.toDecimal((byte) 200));
	}
}
