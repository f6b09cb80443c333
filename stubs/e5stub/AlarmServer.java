// Stand-in for the alarm server of the server login (a server that commands alarm hosts, which cannot
// be had here). On its login port it answers the app's server login (jsonExecute, HTTP with a JSON
// reply) with the user's hosts; on its data port it checks the 0x30 login frame, answers pings and
// hands the frames of the logged-in user to that user's E5 host stand-ins and their frames back.
// Users and hosts: one line each, "user password hostNumber hostMac hostName" (stubs/alarm-users.txt).
//   java -cp target/classes e5stub.AlarmServer <loginPort> <dataPort> stubs/alarm-users.txt
package e5stub;

import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class AlarmServer {

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, List<E5Host>> hostsOf = new LinkedHashMap<String, List<E5Host>>();
	private final Map<E5Host, String> names = new HashMap<E5Host, String>();
	/** Whether pings are answered; a link whose pings go unanswered counts as dead. */
	public volatile boolean answerPings = true;
	/** Accepted 0x30 logins so far. */
	public volatile int logins;
	private HttpServer http;
	private ServerSocket data;

	public AlarmServer(List<String> lines) {
		for (String line : lines) {
			String[] p = line.trim().split("\\s+", 5);
			if (p.length < 5 || p[0].startsWith("#"))
				continue;
			passwords.put(p[0], p[1]);
			E5Host h = new E5Host(hexBytes(p[2]), hexBytes(p[3]));
			names.put(h, p[4]);
			hostsOf.computeIfAbsent(p[0], k -> new ArrayList<E5Host>()).add(h);
		}
	}

	private static byte[] hexBytes(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	public E5Host host(String num) {
		for (List<E5Host> l : hostsOf.values())
			for (E5Host h : l)
				if (h.getNum().equals(num))
					return h;
		return null;
	}

	public void start(int loginPort, int dataPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress(loginPort), 0);
		http.createContext("/", ex -> {
			Map<String, String> q = new HashMap<String, String>();
			String query = ex.getRequestURI().getRawQuery();
			for (String kv : (query == null ? "" : query).split("&"))
				if (kv.contains("="))
					q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
			byte[] body = loginReply(q.get("uid"), q.get("pwd")).getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		data = new ServerSocket(dataPort);
		Thread t = new Thread(() -> {
			while (!data.isClosed()) {
				try {
					Socket s = data.accept();
					new Thread(() -> serve(s)).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException {
		http.stop(0);
		data.close();
	}

	private String loginReply(String user, String pwd) {
		if (user == null || pwd == null || !pwd.equals(passwords.get(user)))
			return "{\"status\":0}";
		StringBuilder sb = new StringBuilder("{\"status\":1,\"hosts\":[");
		String[] states = {"布防", "撤防", "留守布防"};
		for (E5Host h : hostsOf.get(user)) {
			if (sb.charAt(sb.length() - 1) == '}')
				sb.append(',');
			sb.append(String.format("{\"num\":\"%s\",\"name\":\"%s\",\"mac\":\"%s\",\"type\":\"E5\",\"state\":\"%s\",\"online\":1}",
					h.getNum(), names.get(h), h.getMac(), states[h.hostState]));
		}
		return sb.append("]}").toString();
	}

	private static byte[] frame(int cmd, int value) {
		byte[] f = {'H', 7, 0x01, (byte) 0xAA, (byte) cmd, (byte) value, 0};
		for (int i = 0; i < 6; i++)
			f[6] += f[i];
		return f;
	}

	private void serve(Socket s) {
		List<E5Host> mine = new ArrayList<E5Host>();
		Consumer<byte[]> out = f -> {
			try {
				synchronized (s) {
					s.getOutputStream().write(f);
				}
			} catch (IOException e) {
			}
		};
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream os = s.getOutputStream();
			while (true) {
				int h = in.read();
				if (h < 0)
					break;
				int len = in.read();
				if (h != 'H' || len < 6)
					continue;
				byte[] f = new byte[len];
				f[0] = (byte) h;
				f[1] = (byte) len;
				in.readFully(f, 2, len - 2);
				int cmd = f[4] & 0xFF;
				if (cmd == 0x30) {
					int ul = f[5];
					String user = new String(f, 6, ul, "UTF-8");
					String pwd = new String(f, 7 + ul, f[6 + ul], "UTF-8");
					boolean ok = pwd.equals(passwords.get(user));
					if (ok)
						logins++;
					if (ok && mine.isEmpty()) {
						mine.addAll(hostsOf.get(user));
						for (E5Host e : mine)
							e.addOutput(out);
					}
					out.accept(frame(0xC0, ok ? 1 : 0));
				} else if (cmd == 0x31) {
					if (answerPings)
						out.accept(frame(0xC1, 1));
				}
				else
					for (E5Host e : mine)
						if (e.getNum().equals(E5Host.numOf(f)) || (cmd == 0xE7 && e.getMac().equals(E5Host.hex(java.util.Arrays.copyOfRange(f, 5, 11)))))
							e.receive(f);
				os.flush();
			}
		} catch (IOException e) {
		} finally {
			for (E5Host e : mine)
				e.removeOutput(out);
		}
	}

	public static void main(String[] args) throws Exception {
		AlarmServer server = new AlarmServer(Files.readAllLines(Paths.get(args[2])));
		server.start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
		System.out.println("alarm server: login port " + args[0] + ", data port " + args[1]);
	}
}
