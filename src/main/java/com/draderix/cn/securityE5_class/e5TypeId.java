/*
 * Converts between a zone's one-byte type code and its beep, hasCode and protectType fields;
 * getType rebuilds what checkType splits. The first character of the byte's parseAscii text holds
 * the beep and code flags, and the second character holds the protectType nibble.
 */
package com.draderix.cn.securityE5_class;

public class e5TypeId {

	public static class myType_Info{
		public int beep = 0;
		public int protectType = 0;
		public int hasCode = 0;
	}
	
	public static myType_Info checkType(int hasLine, byte cType){
		
		myType_Info infow = new myType_Info();
		
		String s = byteFun.parseAscii(new byte[]{cType});
		// The first character must be a digit or parseInt throws.
		int c = Integer.parseInt(s.substring(0,1));
		
		//判断是否有线
		if(hasLine == 0){
			//闪光灯
			infow.beep = c;
		}
		else{
			
			// Wired: 0–3 set beep from the odd bit and hasCode for 2 and 3; above 3 both stay 0.
			switch(c){
			case 0:
				infow.beep = 0;
				infow.hasCode = 0;
				break;
			case 1:
				infow.beep = 1;
				infow.hasCode = 0;
				break;
			case 2:
				infow.beep = 0;
				infow.hasCode = 1;
				break;
			case 3:
				infow.beep = 1;
				infow.hasCode = 1;
				break;
			}
		}
		
		// The second character is read as a hex digit, so "A" gives 10.
		String r2 = byteFun.parseAscii(new byte[]{cType}).substring(1, 2);
		
		byte[] hex = byteFun.parseHex("0" + r2);
		infow.protectType = hex[0];
		
		return infow;
	}

	/**
	 * Inverse of checkType: the wired branch adds 2 when hasCode is 1, as checkType reads 2 and 3
	 * as hasCode 1.
	 */
	public static byte getType(int hasLine, int beep, int hasCode, int imgid){
		
		String r1 = "";
		
		//设置是否有线
		if(hasLine == 0){
			r1 += beep;
		}
		else{
			
			if(hasCode == 1){
				r1 += beep + 2;
			}
			else{
				r1 += beep;
			}
		}
		
		String r2 = byteFun.parseAscii(new byte[]{(byte)imgid});
		
		// For a wired zone with beep 1 and hasCode 1, the first character is "3".
		r1 += r2.subSequence(1, 2);
		
		byte[] hex = byteFun.parseHex(r1);
		
		return hex[0];
	}

}
