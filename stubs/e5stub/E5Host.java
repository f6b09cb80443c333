// Stand-in for an E5 alarm host (a device that cannot be had here). It keeps a host's state and
// answers each command frame of ../shared/e5-protocol.md with the frame the app waits for, computed
// from that state; raiseAlarm makes it report a zone alarm as it would when a sensor trips.
package e5stub;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class E5Host {

	public static final int PUB_COUNT = 2;      // first zone group: every slot is reported
	public static final int RAY_COUNT = 16;     // second zone group: zones are learnt (0x03)
	public static final int REMOTE_COUNT = 8;
	public static final int SOCKET_COUNT = 20;

	private final byte[] num;
	private final byte[] mac;
	private final List<Consumer<byte[]>> outputs = new ArrayList<Consumer<byte[]>>();

	public int hostState = 1;                  // 0 armed, 1 disarmed, 2 stay
	public final byte[] pub = {0x01, 0x01};
	public final byte[] ray = new byte[RAY_COUNT];
	public int remotes = 0;                     // bit 7 is remote 1
	public final byte[] sockets = new byte[SOCKET_COUNT];   // 0 empty, 3 on, 4 off
	public final byte[] sms = new byte[60];
	public final byte[] tel = new byte[60];
	public int beep = 1, alert = 1, delaySet = 30, delayAlert = 20, alertLen = 60;
	public String password = "123456";
	public String date = "";

	public E5Host(byte[] num, byte[] mac) {
		this.num = num;
		this.mac = mac;
		java.util.Arrays.fill(sms, (byte) 0xFF);
		java.util.Arrays.fill(tel, (byte) 0xFF);
	}

	public static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X", x & 0xFF));
		return sb.toString();
	}

	public String getNum() {
		return hex(num);
	}

	public String getMac() {
		return hex(mac);
	}

	public synchronized void addOutput(Consumer<byte[]> out) {
		outputs.add(out);
	}

	public synchronized void removeOutput(Consumer<byte[]> out) {
		outputs.remove(out);
	}

	private void send(int cmd, byte[]... parts) {
		int len = 6;
		for (byte[] p : parts)
			len += p.length;
		byte[] f = new byte[len];
		f[0] = 'H';
		f[1] = (byte) len;
		f[2] = 0x01;
		f[3] = (byte) 0xAA;
		f[4] = (byte) cmd;
		int at = 5;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, f, at, p.length);
			at += p.length;
		}
		int sum = 0;
		for (int i = 0; i < len - 1; i++)
			sum += f[i];
		f[len - 1] = (byte) sum;
		List<Consumer<byte[]>> to;
		synchronized (this) {
			to = new ArrayList<Consumer<byte[]>>(outputs);
		}
		for (Consumer<byte[]> o : to)
			o.accept(f);
	}

	private static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			r[i] = (byte) v[i];
		return r;
	}

	/** The number carried by an app frame in the 5 bytes before its checksum. */
	public static String numOf(byte[] f) {
		return hex(java.util.Arrays.copyOfRange(f, f.length - 6, f.length - 1));
	}

	/** Takes one frame from the app and answers it. */
	public synchronized void receive(byte[] f) {
		if (f.length < 6 || f[0] != 'H' || f[2] != 0x02)
			return;
		int cmd = f[4] & 0xFF;
		int id = f[5] & 0xFF;
		switch (cmd) {
			case 0x0B:
				sendState();
				break;
			case 0x0D: case 0x0E: case 0x0F:
				hostState = cmd - 0x0D;
				sendEvent(new int[]{0x3400, 0x1400, 0x3401}[hostState], 0);
				break;
			case 0x01: {
				int r = id < 1 || id > REMOTE_COUNT ? 2 : 1;
				if (r == 1)
					remotes |= 0x80 >> (id - 1);
				send(0xA1, b(id, r), num);
				sendState();
				break;
			}
			case 0x03: {
				int slot = id - PUB_COUNT - 1;
				int r = slot < 0 || slot >= RAY_COUNT ? 2 : 1;
				if (r == 1)
					ray[slot] = 0x11;
				send(0xA3, b(id, r), num);
				sendState();
				break;
			}
			case 0x02:
				if (id >= 1 && id <= REMOTE_COUNT)
					remotes &= ~(0x80 >> (id - 1));
				sendState();
				break;
			case 0x04:
				if (id - PUB_COUNT - 1 >= 0 && id - PUB_COUNT - 1 < RAY_COUNT)
					ray[id - PUB_COUNT - 1] = 0;
				sendState();
				break;
			case 0x05: {
				// as the zone screen sends it: id, group (1 first, 2 second), work mode (0 off), beep
				int mode = f[7] & 0x0F, zoneBeep = f[8] & 1;
				if (f[6] == 1 && id >= 1 && id <= PUB_COUNT)
					pub[id - 1] = (byte) (mode == 0 ? 0 : zoneBeep * 16 + mode);
				else if (f[6] == 2 && id > PUB_COUNT && id - PUB_COUNT - 1 < RAY_COUNT)
					ray[id - PUB_COUNT - 1] = (byte) (((ray[id - PUB_COUNT - 1] >> 4 & 2) | zoneBeep) * 16 + mode);
				sendState();
				break;
			}
			case 0x08:
				beep = f[5];
				alert = f[6];
				delaySet = f[7] & 0xFF;
				delayAlert = f[8] & 0xFF;
				alertLen = f[9] & 0xFF;
				sendState();
				break;
			case 0x09: {
				String old = hex(java.util.Arrays.copyOfRange(f, 5, 8)), now = hex(java.util.Arrays.copyOfRange(f, 8, 11));
				if (old.equals(password))
					password = now;
				break;
			}
			case 0x13:
				date = hex(java.util.Arrays.copyOfRange(f, 5, 11));
				break;
			case 0xE2: {
				int type = f[6];
				if (id < 1 || id > SOCKET_COUNT) {
					if (type == 1)
						send(0xF2, b(id, 2, type), num);
					break;
				}
				if (type == 1) {
					int r = sockets[id - 1] == 0 ? 1 : 0;
					if (r == 1)
						sockets[id - 1] = 4;
					send(0xF2, b(id, r, type), num);
				} else if (type == 3 || type == 4) {
					if (sockets[id - 1] != 0)
						sockets[id - 1] = (byte) type;
				} else if (type == 0)
					sockets[id - 1] = 0;
				send(0xF5, sockets, num);
				break;
			}
			case 0xE3:
				System.arraycopy(f, 5, sms, 0, 60);
				break;
			case 0xE4:
				System.arraycopy(f, 5, tel, 0, 60);
				break;
			case 0xE5:
				send(0xF5, sockets, num);
				break;
			case 0xE6:
				send(0xF6, sms, tel, num);
				break;
			case 0xE7:
				send(0xF7, mac, num);
				break;
		}
	}

	/** 0xAB: both zone groups, remotes, host values, state and number. */
	public synchronized void sendState() {
		send(0xAB, b(PUB_COUNT), pub, b(RAY_COUNT), ray, b(remotes, 0, beep, 0, 0, 0, delaySet, delayAlert, alertLen,
				hostState + 1, 0, 0, 0), num);
	}

	/** 0xD1 with a 4-digit event code, e.g. 0x3400 armed, 0x1100 a zone alarm. */
	public synchronized void sendEvent(int bcd, int zone) {
		send(0xD1, num, b(bcd >> 8, bcd & 0xFF, zone));
	}

	/** A sensor of the zone trips: an alarm event, as a host reports it. */
	public void raiseAlarm(int zone) {
		sendEvent(0x1100, zone);
	}
}
