// Stand-in for the update server (www.app-server.example: /dmCore/login_N.aspx and the file its
// reply names) and the weather service (api.yytianqi.com/observe), which cannot be had here. Both
// answer in the JSON that netConn parses, from the request they get. The code's addresses reach
// this machine through the test JVM's name resolution (stubs/hosts, -Djdk.net.hosts.file).
//   java -Djdk.net.hosts.file=stubs/hosts -cp target/classes e5stub.WebServices 80 2.0 1
package e5stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class WebServices {

	/** The newest version offered, and whether taking it is forced. */
	public String newestVersion;
	public boolean forced;
	/** The package served for download. */
	public byte[] apk = new byte[4096];
	/** Cities the weather service knows: id to name. */
	public final Map<String, String> cities = new HashMap<String, String>();
	private HttpServer http;

	public WebServices(String newestVersion, boolean forced) {
		this.newestVersion = newestVersion;
		this.forced = forced;
		cities.put("CH010100", "北京");
		cities.put("CH280101", "广州");
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getQuery();
		for (String kv : (raw == null ? "" : raw).split("&"))
			if (kv.contains("="))
				q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		return q;
	}

	static void reply(HttpExchange ex, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0)
					- (i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/dmCore/", ex -> {
			Map<String, String> q = query(ex);
			String ver = q.getOrDefault("ver", "");
			int kind = compare(newestVersion, ver) > 0 ? (forced ? 2 : 1) : 0;
			reply(ex, String.format("{\"status\":1,\"r1\":1,\"r2\":0,\"r3\":\"%s\",\"r4\":%d,\"r5\":\"%s\",\"r6\":\"V%s\",\"r7\":\"%s\","
					+ "\"r8\":\"http://www.app-server.example/download/%s.apk\",\"btn\":\"升级提示,下次再说,立即下载,退出\"}",
					q.getOrDefault("prj", ""), kind, q.getOrDefault("prj", ""), newestVersion,
					kind == 0 ? "已是最新版本" : "新版本 " + newestVersion, q.getOrDefault("prj", "app")).getBytes("UTF-8"));
		});
		http.createContext("/download/", ex -> reply(ex, apk));
		http.createContext("/observe", ex -> {
			String city = cities.get(query(ex).getOrDefault("city", ""));
			reply(ex, (city == null ? "{\"code\":0,\"msg\":\"unknown city\"}"
					: "{\"code\":1,\"data\":{\"cityName\":\"" + city + "\",\"lastUpdate\":\"2026-12-12 08:00\",\"tq\":\"晴\","
					+ "\"qw\":\"3\",\"fl\":\"2级\",\"fx\":\"北风\",\"sd\":\"40%\"}}").getBytes("UTF-8"));
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new WebServices(args[1], args.length > 2 && args[2].equals("1")).start(Integer.parseInt(args[0]));
		System.out.println("update and weather services on port " + args[0]);
	}
}
