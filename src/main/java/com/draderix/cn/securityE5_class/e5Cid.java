/*
 * Turns an alarm event code into a display message, an event class, an icon index and a host
 * state. checkCid tests three nested switches in turn, and each inner switch is reached only
 * through the default of the switch around it. The outer switch gives class 0 and sets hostState.
 * The middle switch gives class 1, always with icon 6. The inner switch gives class 2 and puts the
 * zone id into the message.
 */
package com.draderix.cn.securityE5_class;

import android.content.Context;

import com.draderix.cn.securityE5.R;

public class e5Cid {
	/**
	 * Result of checkCid; checkCid always sets type, while state and hostState keep these defaults
	 * wherever a branch leaves them unset.
	 */
	public static class myCid_CheckInfo {
		public int type = -1;// 事件分类（0、1、2 对应所匹配的代码组）

		/**
		 * Every value checkCid assigns lies in 0..9, the range of the ten icons AlarmAdapter
		 * indexes by state.
		 */
		public int state = 9;// 状态（报警图标序号）

		public int hostState = 0;// 主机状态

		public String msg = "";// 信息
	}

	public static myCid_CheckInfo checkCid(int sjdmI, String fqid, Context c) {
		String str = "";
		// type starts at 0 and rises to 1 or 2 as the outer switches fall through to their
		// defaults.
		myCid_CheckInfo cinfo = new myCid_CheckInfo();
		cinfo.type = 0;
		switch (sjdmI) 
		{
		// Codes 1400 to 1408 share one message, icon 8 and hostState 1. Codes 3400 and 3402 to
		// 3409 give hostState 0, and 3401 gives hostState 2.
		case 1400:
		case 1401:
		case 1402:
		case 1403:
		case 1404:
		case 1405:
		case 1406:
		case 1407:
		case 1408:
			str = c.getString(R.string.e5cid_1408);
			cinfo.state = 8;
			cinfo.hostState = 1;
			break;
		case 3400:
			str = c.getString(R.string.e5cid_3400);
			cinfo.state = 1;
			cinfo.hostState = 0;
			break;
		case 3401:
			str = c.getString(R.string.e5cid_3401);
			cinfo.state = 3;
			cinfo.hostState = 2;
			break;
		case 3402:
		case 3403:
		case 3404:
		case 3405:
		case 3406:
		case 3407:
		case 3408:
		case 3409:
			str = c.getString(R.string.e5cid_3402);
			cinfo.state = 1;
			cinfo.hostState = 0;
			break;
		// Every code matched in this switch gets icon state 6 and keeps hostState 0.
		default:
			cinfo.type = 1;
			switch (sjdmI) {
			case 1302:
				str = c.getString(R.string.e5cid_1302);
				cinfo.state = 6;
				break;
			case 1303:
			case 1304:
				str = c.getString(R.string.e5cid_1303);
				cinfo.state = 6;
				break;
			case 1305:
				str = c.getString(R.string.e5cid_1305);
				cinfo.state = 6;
				break;
			case 1306:
				str = c.getString(R.string.e5cid_1306);
				cinfo.state = 6;
				break;
			case 1307:
				str = c.getString(R.string.e5cid_1307);
				cinfo.state = 6;
				break;
			case 1308:
				str = c.getString(R.string.e5cid_1308);
				cinfo.state = 6;
				break;
			case 1320:
			case 1321:
			case 1322:
				str = c.getString(R.string.e5cid_1320);
				cinfo.state = 6;
				break;
			case 1331:
				str = c.getString(R.string.e5cid_1331);
				cinfo.state = 6;
				break;
			case 1351:
			case 1352:
				str = c.getString(R.string.e5cid_1351);
				cinfo.state = 6;
				break;
			case 1354:
				str = c.getString(R.string.e5cid_1354);
				cinfo.state = 6;
				break;
			case 1381:
				str = c.getString(R.string.e5cid_1381);
				cinfo.state = 6;
				break;
			case 1384:
				str = c.getString(R.string.e5cid_1384);
				cinfo.state = 6;
				break;
			case 1570:
			case 1571:
			case 1572:
			case 1573:
			case 1574:
			case 1575:
				str = c.getString(R.string.e5cid_1570);
				cinfo.state = 6;
				break;
			case 3100:
			case 3101:
			case 3102:
				str = c.getString(R.string.e5cid_3100);
				cinfo.state = 6;
				break;
			case 3103:
			case 3140:
			case 3141:
			case 3142:
			case 3143:
			case 3144:
			case 3145:
				str = c.getString(R.string.e5cid_3103);
				cinfo.state = 6;
				break;
			case 3301:
				str = c.getString(R.string.e5cid_3301);
				cinfo.state = 6;
				break;
			case 3302:
				str = c.getString(R.string.e5cid_3302);
				cinfo.state = 6;
				break;
			case 3331:
				str = c.getString(R.string.e5cid_3331);
				cinfo.state = 6;
				break;
			case 3381:
				str = c.getString(R.string.e5cid_3381);
				cinfo.state = 6;
				break;
			case 3384:
				str = c.getString(R.string.e5cid_3384);
				cinfo.state = 6;
				break;
			case 3570:
			case 3571:
			case 3572:
			case 3573:
			case 3574:
			case 3575:
				str = c.getString(R.string.e5cid_3570);
				cinfo.state = 6;
				break;
			case 3602:
				str = c.getString(R.string.e5cid_3602);
				cinfo.state = 6;
				break;
			// Example: sjdmI 1130 with fqid "05" misses both outer switches, so type becomes 2 and
			// state 2, and each "#" in the message becomes "05". A code matched nowhere returns
			// type 2, an empty msg, state 9 and hostState 0.
			default:
				cinfo.type = 2;
				// 防区事件，"#" 替换为防区号
				switch (sjdmI) {
				case 1100:
				// Code 0 is handled the same as 1100.
				case 0:
					str = c.getString(R.string.e5cid_1100).replace("#", fqid);
					cinfo.state = 5;
					break;
				case 1101:
					str = c.getString(R.string.e5cid_1101).replace("#", fqid);
					cinfo.state = 5;
					break;
				case 1102:
					str = c.getString(R.string.e5cid_1102).replace("#", fqid);
					cinfo.state = 5;
					break;
				case 1103:
				case 1141:
				case 1142:
				case 1143:
				case 1144:
				case 1145:
					str = c.getString(R.string.e5cid_1103).replace("#", fqid);
					cinfo.state = 2;
					break;
				case 1110:
				case 1113:
				case 1114:
				case 1115:
				case 1116:
				case 1117:
				case 1118:
					str = c.getString(R.string.e5cid_1110).replace("#", fqid);
					cinfo.state = 0;
					break;
				case 1111:
					str = c.getString(R.string.e5cid_1111).replace("#", fqid);
					cinfo.state = 4;
					break;
				case 1112:
					str = c.getString(R.string.e5cid_1112).replace("#", fqid);
					cinfo.state = 9;
					break;
				// Codes 1120 to 1123 use their string without inserting the zone id, as do 1301
				// and 1701 below.
				case 1120:
				case 1121:
				case 1122:
				case 1123:
					str = c.getString(R.string.e5cid_1120);
					cinfo.state = 5;
					break;
				case 1130:
				case 1131:
				case 1132:
				case 1133:
				case 1134:
				case 1135:
				case 1136:
				case 1137:
				case 1138:
					str = c.getString(R.string.e5cid_1130).replace("#", fqid);
					cinfo.state = 2;
					break;
				case 1140:
					str = c.getString(R.string.e5cid_1140).replace("#", fqid);
					cinfo.state = 4;
					break;
				case 1300:
					str = c.getString(R.string.e5cid_1300).replace("#", fqid);
					cinfo.state = 4;
					break;
				case 1301:
					str = c.getString(R.string.e5cid_1301);
					cinfo.state = 4;
					break;
				case 1384:
					str = c.getString(R.string.e5cid_1384_1).replace("#", fqid);
					cinfo.state = 4;
					break;
				case 1701:
					str = c.getString(R.string.e5cid_1701);
					cinfo.state = 4;
					break;
				case 1702:
				case 1703:
				case 1704:
				case 1705:
				case 1706:
				case 1707:
				case 1708:
					str = c.getString(R.string.e5cid_1702).replace("#", fqid);
					cinfo.state = 4;
					break;
				case 3384:
					str = c.getString(R.string.e5cid_3384_1).replace("#", fqid);
					cinfo.state = 4;
					break;
				}
				break;
			}
			break;
		}
		// str is still empty here when no case matched, so callers get an empty msg rather than
		// null.
		cinfo.msg = str;
		return cinfo;
	}

}
