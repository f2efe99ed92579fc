/*
 * Stands in for the owner app's backend (owner.api.example = v1, owner.v2.api.example = v2), the shop
 * (wx.shop.example: login, pages, prepay), the file host (owner.v2.example: pictures, H5 pages, the
 * update package) and the SMS gateway (sms.example/outbox). The app reaches it through the JVM's
 * HTTP proxy properties, so each request target is an absolute URL; the Host picks the part.
 * State lives in memory, seeded from stubs/server/seed.json; every answer is computed from it.
 */
package com.brarivia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	static final Set<String> V1 = new HashSet<String>(Arrays.asList("Service_Register", "Service_Item_Updated",
			"Service_Location_List", "Service_Address_Switch", "Reg_Space_List", "Upload_Avatar", "Open_The_Door",
			"User_Community_Valid", "User_Get_Code", "User_Valid_Code", "Get_Valid_User", "Advice_Complaint",
			"User_Push", "Near_Yellow_Pages", "Owner_Version"));
	static final Set<String> V2 = new HashSet<String>(Arrays.asList("Cancel_Order", "Order_Reize", "Evaluate_Owner",
			"Order_Finish", "My_Event_List", "Get_Order_List", "Event_Sub", "Default_Address_Set",
			"Get_Community_Space", "Select_Community", "Reg_Space_List", "Register_Address", "Get_All_Service",
			"My_Service", "Get_Reason", "Community_Index", "Recent_Notice"));
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNo2NkIAAM3AZsVrUQbAAAAAElFTkSuQmCC");

	final File dir;
	final JsonObject seed;
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, String> shopSessions = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Random random = new Random();
	int nextId = 100;

	/** A refused request: answered as the failure envelope. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One parsed request: fields of the form (or query) and uploaded files (field name, file name, bytes). */
	static class Req {
		String host, path;
		Map<String, String> fields = new HashMap<String, String>();
		List<Object[]> files = new ArrayList<Object[]>();
		String cookie, setCookie;
	}

	public StubServer(File dir) throws Exception {
		this.dir = dir;
		seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** Starts the server on the port once per JVM; a port already taken counts as running. */
	public static synchronized void startOnce(int port) throws Exception {
		if (System.getProperty("stubserver.started") != null) {
			return;
		}
		try {
			start(port);
		} catch (BindException e) {
			// another class loader of this JVM (or another process) already serves the port
		}
		System.setProperty("stubserver.started", String.valueOf(port));
	}

	/**
	 * Listens on 127.0.0.1:port (a plain socket server: the JDK's HttpServer would rename the
	 * Set-Cookie header to Set-cookie, which a JDK client's header map then misses).
	 */
	public static ServerSocket start(int port) throws Exception {
		final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		final StubServer server = new StubServer(new File(System.getProperty("stub.dir", "stubs/server")));
		final ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		Thread accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket s = socket.accept();
					pool.execute(() -> server.serve(s));
				} catch (Exception e) {
					// closed
				}
			}
		}, "stub-server-accept");
		accept.setDaemon(!Boolean.getBoolean("stub.foreground"));
		accept.start();
		return socket;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		System.setProperty("stub.foreground", "true");
		start(port);
		System.out.println("stub server listening on 127.0.0.1:" + port);
	}

	// ---------------------------------------------------------------- transport

	/** Answers the requests of one connection (keep-alive), each in the state's lock. */
	void serve(Socket s) {
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream os = s.getOutputStream();
			Req r;
			while ((r = read(in)) != null) {
				byte[] body;
				String type = "application/json; charset=utf-8", status = "200 OK";
				synchronized (this) {
					Object out = route(r);
					if (out instanceof byte[]) {
						body = (byte[]) out;
						type = r.path.endsWith(".png") ? "image/png" : "application/octet-stream";
					} else if (out instanceof String) {
						body = ((String) out).getBytes(StandardCharsets.UTF_8);
						type = "text/" + (r.path.startsWith("/outbox") ? "plain" : "html") + "; charset=utf-8";
					} else if (out == null) {
						body = "not found".getBytes(StandardCharsets.UTF_8);
						status = "404 Not Found";
						type = "text/plain";
					} else {
						body = out.toString().getBytes(StandardCharsets.UTF_8);
					}
				}
				os.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
						+ (r.setCookie == null ? "" : "\r\nSet-Cookie: " + r.setCookie) + "\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				os.write(body);
				os.flush();
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			try {
				s.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	/** Reads one request (absolute or relative target, form or multipart body); null at the end. */
	Req read(InputStream in) throws Exception {
		String line = line(in);
		if (line == null || line.isEmpty()) {
			return null;
		}
		Req r = new Req();
		String[] parts = line.split(" ");
		URI uri = new URI(parts[1]);
		Map<String, String> head = new HashMap<String, String>();
		for (String h; (h = line(in)) != null && !h.isEmpty();) {
			int i = h.indexOf(':');
			if (i > 0) {
				head.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
			}
		}
		r.host = uri.getHost() != null ? uri.getHost() : head.get("host");
		if (r.host != null && r.host.contains(":")) {
			r.host = r.host.substring(0, r.host.indexOf(':'));
		}
		r.path = uri.getPath() == null ? "/" : uri.getPath();
		r.cookie = head.get("cookie");
		decodeForm(uri.getRawQuery(), r.fields);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (head.containsKey("content-length")) {
			copy(in, buf, Integer.parseInt(head.get("content-length")));
		}
		String ct = head.get("content-type");
		if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			multipart(buf.toByteArray(), ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
		} else {
			decodeForm(new String(buf.toByteArray(), StandardCharsets.UTF_8), r.fields);
		}
		return r;
	}

	static String line(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0) {
				return b.size() == 0 ? null : b.toString("UTF-8");
			}
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString("UTF-8");
	}

	static void copy(InputStream in, ByteArrayOutputStream to, int n) throws Exception {
		byte[] b = new byte[8192];
		for (int got; n > 0 && (got = in.read(b, 0, Math.min(n, b.length))) > 0; n -= got) {
			to.write(b, 0, got);
		}
	}

	static void decodeForm(String s, Map<String, String> to) throws Exception {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				to.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	static void multipart(byte[] data, String boundary, Req r) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(data, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
				break;
			}
			int next = indexOf(data, sep, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(data, headEnd + 4, Math.max(headEnd + 4, next - 2));
				String name = attr(head, "name"), file = attr(head, "filename");
				if (file != null) {
					r.files.add(new Object[] { name, file, content });
				} else if (name != null) {
					r.fields.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- routing

	Object route(Req r) throws Exception {
		String host = r.host == null ? "" : r.host;
		if (host.equals("sms.example")) {
			return r.path.startsWith("/outbox") ? smsCodes.get(r.fields.get("Mobile")) : null;
		}
		if (host.equals("owner.v2.example")) {
			return file(r.path);
		}
		if (host.equals("wx.shop.example")) {
			if (r.path.equals("/yiishop/app/index.html") && r.fields.containsKey("A")) {
				return envelope(r, Arrays.asList("User_Valid_Shop"));
			}
			if (r.path.toLowerCase(Locale.ROOT).contains("prepay")) {
				return prepay(r);
			}
			return shopPage(r);
		}
		if (host.equals("owner.api.example") && r.path.startsWith("/app/index")) {
			return envelope(r, V1);
		}
		if (host.equals("owner.v2.api.example") && r.path.startsWith("/app/index")) {
			return envelope(r, V2);
		}
		if (host.equals("owner.v2.api.example") && r.path.startsWith("/app/service/")) {
			try {
				return ok(subServices(r.path.substring("/app/service/".length())));
			} catch (Fail f) {
				return fail(f.code, f.getMessage());
			}
		}
		return null;
	}

	JsonObject envelope(Req r, java.util.Collection<String> actions) {
		String a = r.fields.get("A");
		try {
			if (a == null || !actions.contains(a)) {
				throw new Fail(1005, "未知的接口: " + a);
			}
			String p = r.fields.get("P");
			if (a.equals("Owner_Version")) {
				return ok(ownerVersion(p));
			}
			JsonObject j;
			try {
				j = JsonParser.parseString(p == null ? "" : p).getAsJsonObject();
			} catch (Exception e) {
				throw new Fail(1001, "参数格式错误");
			}
			JsonElement data = action(a, j, r);
			return ok(data == null ? new JsonObject() : data);
		} catch (Fail f) {
			System.out.println("[stub] " + a + " refused: " + f.code + " " + f.getMessage());
			return fail(f.code, f.getMessage());
		}
	}

	static JsonObject ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("Status", "SUCCESS");
		o.addProperty("ErrorCode", 0);
		o.addProperty("Message", "");
		o.add("Data", data);
		return o;
	}

	static JsonObject fail(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("Status", "FAIL");
		o.addProperty("ErrorCode", code);
		o.addProperty("Message", message);
		return o;
	}

	JsonElement action(String a, JsonObject p, Req r) {
		if (a.equals("User_Get_Code")) {
			String mobile = need(p, "Mobile");
			if (!mobile.matches("1\\d{10}")) {
				throw new Fail(1001, "手机号码格式不正确");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			System.out.println("[stub sms] " + mobile + " <- " + code);
			return null;
		} else if (a.equals("User_Valid_Code")) {
			return login(need(p, "Mobile"), need(p, "Code"), need(p, "App_id"));
		} else if (a.equals("Get_Valid_User")) {
			return signed(p);
		} else if (a.equals("User_Valid_Shop")) {
			JsonObject u = signed(p);
			String sid = UUID.randomUUID().toString().replace("-", "");
			shopSessions.put(sid, str(u, "User_id"));
			SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			f.setTimeZone(TimeZone.getTimeZone("GMT"));
			r.setCookie = ("PHPSESSID=" + sid + "; Path=/; Expires="
					+ f.format(new Date(System.currentTimeMillis() + 7 * 86400000L)));
			return null;
		} else if (a.equals("User_Push")) {
			JsonObject u = user(p);
			need(p, "Channel_id");
			need(p, "B_id");
			System.out.println("[stub push] bound " + p);
			return null;
		} else if (a.equals("Upload_Avatar")) {
			JsonObject u = user(p);
			if (!str(p, "User_name").isEmpty()) {
				u.addProperty("User_name", str(p, "User_name"));
			}
			for (Object[] f : r.files) {
				String url = store(f);
				u.addProperty("Avatar", url);
				u.addProperty("Pic", url);
			}
			return u;
		} else if (a.equals("Open_The_Door")) {
			return openDoor(p);
		} else if (a.equals("User_Community_Valid")) {
			JsonObject u = user(p);
			JsonObject c = community(need(p, "Community_id"));
			JsonObject addr = address(u, need(p, "Space_id"));
			boolean idCard = !str(r.fields, "Id_card").isEmpty();
			for (Object[] f : r.files) {
				idCard |= "Id_card".equals(f[0]);
				store(f);
			}
			check(idCard, 1001, "请上传身份证照片");
			addr.addProperty("Address_valid_status", 3);
			u.addProperty("Community_valid_status", "2");
			System.out.println("[stub] owner verification of " + str(u, "User_id") + " in " + str(c, "Community_id"));
			return null;
		} else if (a.equals("Advice_Complaint")) {
			return complain(p);
		} else if (a.equals("Near_Yellow_Pages") || a.equals("Recent_Notice")) {
			user(p);
			String cid = str(community(need(p, "Community_id")), "Community_id");
			boolean yp = a.equals("Near_Yellow_Pages");
			List<JsonObject> l = filter(yp ? "yellow_pages" : "notices", "Community_id", cid);
			if (!yp) {
				sortDesc(l, "Time");
			}
			JsonObject d = new JsonObject();
			JsonArray page = page(l, p);
			d.add(yp ? "Yello_Pages" : "Notice_list", yp ? page : notices(page));
			return d;
		} else if (a.equals("Select_Community")) {
			return selectCommunity(p);
		} else if (a.equals("Get_Community_Space")) {
			JsonObject c = community(need(p, "Community_id"));
			String parent = need(p, "Parent_id");
			if (!parent.equals(str(c, "Community_id")) && find("spaces", "Space_id", parent, "Community_id",
					str(c, "Community_id")) == null) {
				throw new Fail(1002, "空间不存在");
			}
			JsonArray l = new JsonArray();
			for (JsonObject s : filter("spaces", "Parent_id", parent)) {
				JsonObject o = s.deepCopy();
				o.remove("Parent_id");
				o.addProperty("Community_name", str(c, "Community_name"));
				o.add("Is_standard_community", c.get("Is_standard_community"));
				l.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("Space_list", l);
			return d;
		} else if (a.equals("Reg_Space_List")) {
			JsonObject u = user(p);
			String cid = str(p, "Community_id");
			boolean v1 = r.host.equals("owner.api.example");
			JsonArray l = new JsonArray();
			for (JsonObject addr : filter("addresses", "User_id", str(u, "User_id"))) {
				if (!v1 || cid.isEmpty() || cid.equals(str(addr, "Community_id"))) {
					l.add(space(addr));
				}
			}
			JsonObject d = new JsonObject();
			d.add("Spaces", l);
			return d;
		} else if (a.equals("Register_Address")) {
			return registerAddress(p);
		} else if (a.equals("Default_Address_Set")) {
			JsonObject u = user(p);
			JsonObject addr = address(u, need(p, "Space_id"));
			for (JsonObject o : filter("addresses", "User_id", str(u, "User_id"))) {
				o.addProperty("Is_default_space", o == addr ? 1 : 2);
			}
			JsonObject c = community(str(addr, "Community_id"));
			u.addProperty("Community_id", str(c, "Community_id"));
			u.addProperty("Community_name", str(c, "Community_name"));
			u.addProperty("Space_id", str(addr, "Space_id"));
			u.addProperty("Space_name", str(addr, "Space_name"));
			return space(addr);
		} else if (a.equals("Get_All_Service")) {
			user(p);
			JsonObject d = new JsonObject();
			JsonArray l = new JsonArray();
			for (JsonObject s : list("service_types")) {
				if (!str(s, "Parent_id").isEmpty()) {
					l.add(serviceType(s));
				}
			}
			d.add("Service_type", l);
			return d;
		} else if (a.equals("My_Service")) {
			JsonObject u = user(p);
			String cid = str(community(need(p, "Community_id")), "Community_id");
			JsonObject d = subServices("");
			if (seed.getAsJsonObject("fees").has(str(u, "User_id"))) {
				d.add("Arrears_Fee", seed.getAsJsonObject("fees").get(str(u, "User_id")));
			}
			int n = 0;
			for (JsonObject e : filter("events", "Order_user_id", str(u, "User_id"))) {
				n += cid.equals(str(e, "Community_id")) && num(e, "Status") < 2 ? 1 : 0;
			}
			d.addProperty("Processing_Count", n);
			return d;
		} else if (a.equals("Service_Register")) {
			return serviceRegister(p);
		} else if (a.equals("Service_Item_Updated")) {
			JsonObject u = user(p);
			JsonObject l = location(u, need(p, "Location_id"));
			String sid = str(service(need(p, "Service_id")), "Service_id");
			JsonArray ids = l.getAsJsonArray("Service_ids");
			int type = (int) num(p, "Type");
			boolean has = contains(ids, sid);
			check(type == 1 || type == 2, 1001, "Type 参数错误");
			check(has != (type == 1), 1003, type == 1 ? "该服务已添加" : "该服务不在此地址");
			if (type == 1) {
				ids.add(sid);
			} else {
				ids.remove(new com.google.gson.JsonPrimitive(sid));
			}
			return null;
		} else if (a.equals("Service_Location_List")) {
			JsonObject u = user(p);
			JsonArray l = new JsonArray();
			for (JsonObject o : filter("service_locations", "User_id", str(u, "User_id"))) {
				l.add(serviceLocation(o));
			}
			JsonObject d = new JsonObject();
			d.add("Location", l);
			return d;
		} else if (a.equals("Service_Address_Switch")) {
			JsonObject u = user(p);
			JsonArray info = array(p, "Service_address_info");
			check(info.size() > 0, 1001, "缺少参数 Service_address_info");
			for (JsonElement e : info) {
				location(u, str(e.getAsJsonObject(), "Location_id"));
			}
			for (JsonElement e : info) {
				location(u, str(e.getAsJsonObject(), "Location_id")).addProperty("Is_default_location",
						num(e.getAsJsonObject(), "Status") == 1 ? 1 : 2);
			}
			return null;
		} else if (a.equals("Get_Reason")) {
			int type = (int) num(p, "Type");
			if (type < 1 || type > 5) {
				throw new Fail(1001, "Type 参数错误");
			}
			JsonArray l = new JsonArray();
			for (JsonObject o : list("reasons")) {
				if (num(o, "Type") == type) {
					JsonObject c = o.deepCopy();
					c.remove("Type");
					l.add(c);
				}
			}
			return l;
		} else if (a.equals("Community_Index")) {
			return communityIndex(p);
		} else if (a.equals("My_Event_List") || a.equals("Get_Order_List")) {
			return eventList(p, a.equals("Get_Order_List"));
		} else if (a.equals("Event_Sub")) {
			return eventSub(p, r);
		}
		return order(a, p);
	}

	// ---------------------------------------------------------------- users

	JsonObject login(String mobile, String code, String appId) {
		if (!code.equals(smsCodes.get(mobile))) {
			throw new Fail(1004, "验证码错误");
		}
		smsCodes.remove(mobile);
		JsonObject u = find("users", "Mobile", mobile);
		if (u == null) {
			u = new JsonObject();
			u.addProperty("User_id", "u" + (++nextId));
			u.addProperty("Mobile", mobile);
			u.addProperty("Nick_name", mobile);
			u.addProperty("Is_servant", 0);
			u.addProperty("R_key", UUID.randomUUID().toString().substring(0, 8));
			u.addProperty("Rank_star", 0);
			u.addProperty("Server_count", 0);
			u.add("Medals", new JsonArray());
			seed.getAsJsonArray("users").add(u);
		}
		return u;
	}

	JsonObject signed(JsonObject p) {
		JsonObject u = user(p);
		if (!md5(str(u, "R_key") + str(u, "User_id") + need(p, "R_key")).equals(need(p, "S_key"))) {
			throw new Fail(1006, "签名验证失败");
		}
		return u;
	}

	JsonObject user(JsonObject p) {
		JsonObject u = find("users", "User_id", need(p, "User_id"));
		check(u != null, 1002, "用户不存在");
		return u;
	}

	JsonObject ownerVersion(String v) {
		check(v != null && v.matches("\\d+(\\.\\d+)*"), 1001, "版本号错误");
		JsonObject latest = seed.getAsJsonObject("version").deepCopy();
		String[] a = v.split("\\."), b = str(latest, "SoftVersion").split("\\.");
		int cmp = 0;
		for (int i = 0; i < Math.max(a.length, b.length) && cmp == 0; i++) {
			cmp = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
		}
		if (cmp >= 0) {
			latest.addProperty("Force", 0);
		}
		return latest;
	}

	JsonObject openDoor(JsonObject p) {
		JsonObject u = user(p);
		JsonObject c = community(need(p, "Community_id"));
		if (num(c, "Door") != 1) {
			throw new Fail(1007, "该小区暂未开通一键开门");
		}
		if (!str(u, "Community_id").equals(str(c, "Community_id"))
				&& find("addresses", "User_id", str(u, "User_id"), "Community_id", str(c, "Community_id")) == null) {
			throw new Fail(1008, "您不是该小区的业主");
		}
		check(distance(num(p, "Lat"), num(p, "Lng"), num(c, "Lat"), num(c, "Lng")) <= num(seed, "door_distance_m"), 1007, "不在小区附近，无法开门");
		JsonObject d = new JsonObject();
		d.addProperty("Joke", "门开了，欢迎回家！");
		return d;
	}

	JsonElement complain(JsonObject p) {
		JsonObject u = user(p);
		int type = (int) num(p, "Type");
		String desc = str(p, "Desc");
		JsonArray tags = array(p, "Tag");
		check(type >= 1 && type <= 3, 1001, "Type 参数错误");
		check(!desc.isEmpty() || tags.size() > 0, 1001, "请填写内容");
		String text = withTags(tags, desc, 1001);
		if (type == 1) {
			System.out.println("[stub] advice from " + str(u, "User_id") + ": " + text);
			return null;
		}
		JsonObject e = event(need(p, "Order_id"));
		boolean byServant = type == 2;
		if (!str(u, "User_id").equals(str(e, byServant ? "Servant_id" : "Order_user_id"))) {
			throw new Fail(1008, "无权投诉该服务单");
		}
		String key = byServant ? "Servant_complain" : "Owner_complain";
		check(str(e, key).isEmpty(), 1003, "已投诉");
		e.addProperty(key, text);
		return null;
	}

	// ---------------------------------------------------------------- communities and spaces

	JsonObject community(String id) {
		JsonObject c = find("communities", "Community_id", id);
		check(c != null, 1002, "小区不存在");
		return c;
	}

	JsonObject selectCommunity(JsonObject p) {
		int type = (int) num(p, "Type");
		double lat = num(p, "Lat"), lng = num(p, "Lng");
		String kw = str(p, "Keyword").trim();
		List<JsonObject> hits = new ArrayList<JsonObject>();
		if (type == 1) {
			if (Math.abs(lat) < 1e-6 && Math.abs(lng) < 1e-6) {
				throw new Fail(1001, "缺少位置");
			}
			for (JsonObject c : list("communities")) {
				double d = distance(lat, lng, num(c, "Lat"), num(c, "Lng"));
				if (d <= num(seed, "near_distance_km") * 1000) {
					JsonObject o = c.deepCopy();
					o.addProperty("Distance", Math.round(d));
					hits.add(o);
				}
			}
			hits.sort((x, y) -> Double.compare(num(x, "Distance"), num(y, "Distance")));
		} else if (type == 2) {
			if (kw.isEmpty()) {
				throw new Fail(1001, "请输入小区名称");
			}
			for (JsonObject c : list("communities")) {
				if (str(c, "Community_name").contains(kw) || str(c, "Address").contains(kw)) {
					hits.add(c.deepCopy());
				}
			}
		} else {
			throw new Fail(1001, "Type 参数错误");
		}
		JsonArray l = new JsonArray();
		for (JsonObject o : hits) {
			o.remove("Door");
			o.remove("Distance");
			l.add(o);
		}
		JsonObject d = new JsonObject();
		d.add("Community_list", l);
		return d;
	}

	/** A registered address as the app's PersonnalSpace. */
	JsonObject space(JsonObject addr) {
		JsonObject c = community(str(addr, "Community_id"));
		JsonObject o = addr.deepCopy();
		for (String k : new String[] { "Community_name", "Address", "Lat", "Lng", "Is_standard_community",
				"Community_status" }) {
			o.add(k, c.get(k));
		}
		return o;
	}

	JsonObject registerAddress(JsonObject p) {
		JsonObject u = user(p);
		JsonObject c = community(need(p, "Community_id"));
		String cid = str(c, "Community_id"), sp = need(p, "Space"), id, name;
		int std = (int) num(p, "Is_standard_community");
		if (std == 1) {
			JsonObject s = find("spaces", "Space_id", sp, "Community_id", cid);
			if (s == null || find("spaces", "Parent_id", sp) != null) {
				throw new Fail(1001, "请选择完整的地址");
			}
			id = sp;
			name = "";
			for (JsonObject x = s; x != null; x = find("spaces", "Space_id", str(x, "Parent_id"))) {
				name = str(x, "Space_name") + name;
			}
		} else if (std == 2) {
			id = "a" + (++nextId);
			name = sp;
		} else {
			throw new Fail(1001, "Is_standard_community 参数错误");
		}
		if (find("addresses", "User_id", str(u, "User_id"), "Space_id", id) != null) {
			throw new Fail(1003, "该地址已登记");
		}
		boolean first = filter("addresses", "User_id", str(u, "User_id")).isEmpty();
		JsonObject addr = new JsonObject();
		addr.addProperty("User_id", str(u, "User_id"));
		addr.addProperty("Space_id", id);
		addr.addProperty("Space_name", name);
		addr.addProperty("Community_id", cid);
		addr.addProperty("Is_default_space", first ? 1 : 2);
		addr.addProperty("Address_valid_status", 0);
		addr.addProperty("Community_valid_status", "0");
		addr.addProperty("Space_type", std == 1 ? "room" : "");
		seed.getAsJsonArray("addresses").add(addr);
		if (str(u, "Community_id").isEmpty()) {
			u.addProperty("Community_id", cid);
			u.addProperty("Community_name", str(c, "Community_name"));
			u.addProperty("Space_id", id);
			u.addProperty("Space_name", name);
			u.add("Community_status", c.get("Community_status"));
		}
		return space(addr);
	}

	// ---------------------------------------------------------------- services

	JsonObject service(String id) {
		JsonObject s = find("service_types", "Service_id", id);
		if (s == null) {
			throw new Fail(1002, "服务不存在: " + id);
		}
		return s;
	}

	static JsonObject serviceType(JsonObject s) {
		JsonObject o = s.deepCopy();
		o.remove("Parent_id");
		return o;
	}

	/** The services under a parent ("" = the top level), as {Service_type:[...]}. */
	JsonObject subServices(String parent) {
		if (!parent.isEmpty()) {
			service(parent);
		}
		JsonArray l = new JsonArray();
		for (JsonObject s : filter("service_types", "Parent_id", parent)) {
			l.add(serviceType(s));
		}
		JsonObject d = new JsonObject();
		d.add("Service_type", l);
		return d;
	}

	JsonObject address(JsonObject u, String spaceId) {
		JsonObject addr = find("addresses", "User_id", str(u, "User_id"), "Space_id", spaceId);
		check(addr != null, 1002, "未登记该地址");
		return addr;
	}

	/** The text with the details of the reason tags (ids) in front, the last tag first. */
	String withTags(JsonArray ids, String text, int code) {
		for (JsonElement t : ids) {
			JsonObject reason = find("reasons", "Reason_id", t.getAsString());
			check(reason != null, code, "标签不存在");
			text = str(reason, "Reason_detail") + (text.isEmpty() ? "" : " " + text);
		}
		return text;
	}

	JsonObject location(JsonObject u, String id) {
		JsonObject l = find("service_locations", "Location_id", id, "User_id", str(u, "User_id"));
		if (l == null) {
			throw new Fail(1002, "服务地址不存在");
		}
		return l;
	}

	JsonObject serviceLocation(JsonObject l) {
		JsonObject o = l.deepCopy();
		o.remove("Service_ids");
		o.remove("User_id");
		JsonArray s = new JsonArray();
		for (JsonElement id : l.getAsJsonArray("Service_ids")) {
			s.add(serviceType(service(id.getAsString())));
		}
		o.add("Service", s);
		return o;
	}

	JsonElement serviceRegister(JsonObject p) {
		JsonObject u = user(p);
		JsonArray locs = array(p, "Location");
		check(locs.size() > 0, 1001, "缺少参数 Location");
		JsonArray ids = new JsonArray();
		for (String id : str(p, "Service_ids").split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(str(service(id.trim()), "Service_id"));
			}
		}
		boolean first = filter("service_locations", "User_id", str(u, "User_id")).isEmpty();
		for (JsonElement e : locs) {
			JsonObject in = e.getAsJsonObject();
			if (str(in, "Desc").isEmpty() || Math.abs(num(in, "Lat")) < 1e-6) {
				throw new Fail(1001, "服务地址不完整");
			}
			JsonObject l = new JsonObject();
			l.addProperty("Location_id", "L" + (++nextId));
			l.addProperty("User_id", str(u, "User_id"));
			l.addProperty("Desc", str(in, "Desc"));
			l.addProperty("Lat", num(in, "Lat"));
			l.addProperty("Lng", num(in, "Lng"));
			l.addProperty("Is_default_location", first ? 1 : 2);
			l.add("Service_ids", ids.deepCopy());
			seed.getAsJsonArray("service_locations").add(l);
			first = false;
		}
		// the stand-in approves a service provider at once
		u.addProperty("Is_servant", 1);
		return null;
	}

	JsonObject communityIndex(JsonObject p) {
		user(p);
		JsonObject c = community(need(p, "Community_id"));
		String cid = str(c, "Community_id");
		JsonObject d = new JsonObject();
		JsonArray banners = new JsonArray();
		for (JsonObject b : list("banners")) {
			if (str(b, "Community_id").isEmpty() || str(b, "Community_id").equals(cid)) {
				JsonObject o = b.deepCopy();
				o.remove("Community_id");
				banners.add(o);
			}
		}
		d.add("Banner", banners);
		d.add("Service_type", subServices("").get("Service_type"));
		List<JsonObject> n = filter("notices", "Community_id", cid);
		sortDesc(n, "Time");
		JsonObject notice = new JsonObject();
		JsonArray top = new JsonArray();
		for (int i = 0; i < n.size() && i < 3; i++) {
			top.add(n.get(i));
		}
		notice.add("list", notices(top));
		d.add("Notice", notice);
		d.add("Near", seed.get("near"));
		d.add("Tips_info", seed.get("tips_info"));
		d.addProperty("H5_url", str(seed, "h5_url") + "community_id=" + cid + "&");
		return d;
	}

	JsonArray notices(JsonArray l) {
		JsonArray out = new JsonArray();
		for (JsonElement e : l) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			JsonObject c = community(str(o, "Community_id"));
			for (String k : new String[] { "Property_id", "Property_name", "Property_logo" }) {
				o.add(k, c.get(k));
			}
			out.add(o);
		}
		return out;
	}

	// ---------------------------------------------------------------- events and orders

	JsonObject event(String id) {
		JsonObject e = find("events", "Order_id", id);
		if (e == null) {
			throw new Fail(1002, "服务单不存在");
		}
		return e;
	}

	JsonObject eventList(JsonObject p, boolean servant) {
		JsonObject u = user(p);
		String uid = str(u, "User_id");
		int status = (int) num(p, "Status");
		Set<String> cids = new HashSet<String>();
		JsonElement ce = p.get("Community_id");
		if (ce != null && ce.isJsonArray()) {
			for (JsonElement x : ce.getAsJsonArray()) {
				cids.add(x.getAsString());
			}
		} else if (ce != null && !ce.isJsonNull() && !ce.getAsString().isEmpty()) {
			cids.add(ce.getAsString());
		}
		if (servant && num(u, "Is_servant") != 1) {
			throw new Fail(1008, "您还不是服务者");
		}
		check(status >= 1 && status <= (servant ? 4 : 3), 1001, "Status 参数错误");
		double lat = num(p, "Lat"), lng = num(p, "Lng");
		boolean here = Math.abs(lat) > 1e-6 || Math.abs(lng) > 1e-6;
		double near = num(seed, "near_distance_km") * 1000;
		List<JsonObject> locations = filter("service_locations", "User_id", uid);
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject e : list("events")) {
			int s = (int) num(e, "Status");
			boolean take;
			if (!cids.isEmpty() && !cids.contains(str(e, "Community_id"))) {
				take = false;
			} else if (!servant) {
				take = uid.equals(str(e, "Order_user_id")) && (status == 2 || (status == 1 ? s < 2 : s >= 2));
			} else if (status == 1) {
				JsonObject c = community(str(e, "Community_id"));
				take = s == 0 && !uid.equals(str(e, "Order_user_id"))
						&& (!here || distance(lat, lng, num(c, "Lat"), num(c, "Lng")) <= near);
				boolean served = false;
				for (JsonObject l : locations) {
					served |= contains(l.getAsJsonArray("Service_ids"), str(e, "Type_id"))
							&& distance(num(l, "Lat"), num(l, "Lng"), num(c, "Lat"), num(c, "Lng")) <= near;
				}
				take &= served;
			} else {
				take = uid.equals(str(e, "Servant_id")) && (status == 2 ? s == 1 : status == 3 ? s == 2 : s >= 1);
			}
			if (take) {
				hits.add(e);
			}
		}
		sortDesc(hits, "Creat_time");
		JsonArray l = new JsonArray();
		for (JsonElement e : page(hits, p)) {
			l.add(eventView(e.getAsJsonObject(), servant));
		}
		int size = (int) num(p, "Page_size");
		JsonObject d = new JsonObject();
		d.addProperty("Current_page", (int) num(p, "Page"));
		d.addProperty("Page_count", (hits.size() + size - 1) / size);
		d.add("Event_List", l);
		return d;
	}

	/** An event as one side sees it: "Wo" is the viewer, "Ta" the other side. */
	JsonObject eventView(JsonObject e, boolean servant) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "Order_id", "Order_user_id", "Status", "Creat_time", "Start_time",
				"End_time", "Event_pic", "Desc", "Type_id", "Cancel_msg" }) {
			o.add(k, e.has(k) ? e.get(k) : JsonNull.INSTANCE);
		}
		JsonObject type = service(str(e, "Type_id"));
		o.addProperty("Type_name", str(type, "Service_name"));
		o.addProperty("Type_icon", str(type, "Service_pic"));
		o.addProperty("Event_title", str(e, "Desc"));
		o.add("Event_status", seed.getAsJsonObject("event_status_icons").get(String.valueOf((int) num(e, "Status"))));
		JsonObject space = find("spaces", "Space_id", str(e, "Space_id"));
		JsonObject addr = find("addresses", "Space_id", str(e, "Space_id"));
		o.addProperty("User_addr", str(community(str(e, "Community_id")), "Community_name")
				+ (addr != null ? str(addr, "Space_name") : space != null ? str(space, "Space_name") : ""));
		String wo = servant ? "Servant_" : "Owner_", ta = servant ? "Owner_" : "Servant_";
		o.addProperty("Wo_complainInfo", str(e, wo + "complain"));
		JsonObject ev = new JsonObject();
		ev.add("Wo_evaluation", e.get(wo + "evaluation"));
		ev.add("Ta_evaluation", e.get(ta + "evaluation"));
		o.add("Evaluation_data", ev);
		JsonObject other = find("users", "User_id", str(e, servant ? "Order_user_id" : "Servant_id"));
		if (other != null) {
			JsonObject info = servant ? o : new JsonObject();
			for (String k : new String[] { "Nick_name", "Mobile", "Avatar", "Medals", "Rank_star", "Server_count" }) {
				info.add(k, other.get(k));
			}
			if (!servant) {
				o.add("Extra_info", info);
			}
		}
		return o;
	}

	JsonElement eventSub(JsonObject p, Req r) {
		JsonObject u = user(p);
		JsonObject c = community(need(p, "Community_id"));
		JsonObject type = service(need(p, "Type_id"));
		long start = (long) num(p, "Start_time"), end = (long) num(p, "End_time");
		if (str(p, "Desc").isEmpty() && r.files.isEmpty()) {
			throw new Fail(1001, "请描述问题或上传图片");
		}
		check(start <= 0 || end <= 0 || end >= start, 1001, "结束时间早于开始时间");
		StringBuilder pics = new StringBuilder();
		for (Object[] f : r.files) {
			pics.append(pics.length() > 0 ? "," : "").append(store(f));
		}
		JsonObject e = new JsonObject();
		e.addProperty("Order_id", "e" + (++nextId));
		e.addProperty("Order_user_id", str(u, "User_id"));
		e.addProperty("Servant_id", "");
		e.addProperty("Community_id", str(c, "Community_id"));
		e.addProperty("Space_id", str(p, "Space_id"));
		e.addProperty("Type_id", str(type, "Service_id"));
		e.addProperty("Status", 0);
		e.addProperty("Desc", str(p, "Desc"));
		e.addProperty("Creat_time", System.currentTimeMillis() / 1000);
		e.addProperty("Start_time", start);
		e.addProperty("End_time", end);
		e.addProperty("Event_pic", pics.toString());
		seed.getAsJsonArray("events").add(e);
		JsonObject d = new JsonObject();
		d.addProperty("Order_id", str(e, "Order_id"));
		return d;
	}

	/** Order_Reize (grab), Cancel_Order, Order_Finish and Evaluate_Owner. */
	JsonElement order(String a, JsonObject p) {
		JsonObject u = user(p);
		String uid = str(u, "User_id");
		JsonObject e = event(need(p, "Order_id"));
		int s = (int) num(e, "Status");
		if (a.equals("Order_Reize")) {
			if (num(u, "Is_servant") != 1) {
				throw new Fail(1008, "您还不是服务者");
			}
			check(!uid.equals(str(e, "Order_user_id")), 1008, "不能抢自己的服务单");
			check(s == 0, 1003, "该服务单已被抢");
			e.addProperty("Status", 1);
			e.addProperty("Servant_id", uid);
			return null;
		}
		boolean owner = !a.equals("Evaluate_Owner");
		check(uid.equals(str(e, owner ? "Order_user_id" : "Servant_id")), 1008, "无权操作该服务单");
		if (a.equals("Cancel_Order")) {
			if (s > 1) {
				throw new Fail(1003, "该服务单已结束");
			}
			String dis = str(p, "Reason_dis"), rid = str(p, "Reason_id");
			JsonObject reason = rid.isEmpty() ? null : find("reasons", "Reason_id", rid);
			check(rid.isEmpty() || reason != null, 1002, "取消原因不存在");
			check(reason != null && num(reason, "Is_desc") != 2 || !dis.trim().isEmpty(), 1001, "请填写取消原因");
			e.addProperty("Status", 3);
			e.addProperty("Cancel_msg", reason == null ? dis : str(reason, "Reason_detail") + (dis.isEmpty() ? "" : "：" + dis));
			return null;
		}
		int rank = (int) num(p, "Evaluate_rank");
		check(rank >= 1 && rank <= 5, 1001, "请评分");
		String key = owner ? "Owner_evaluation" : "Servant_evaluation";
		check(owner ? s == 1 || s == 2 : s == 2, 1003, "该服务单不能评价");
		check(!e.has(key), 1003, "已评价");
		JsonObject ev = new JsonObject();
		ev.addProperty("Star", rank);
		ev.addProperty("Desc", withTags(array(p, "Reason_id"), str(p, "Evaluate_desc"), 1002).trim());
		e.add(key, ev);
		if (owner && s == 1) {
			e.addProperty("Status", 2);
			JsonObject servant = find("users", "User_id", str(e, "Servant_id"));
			if (servant != null) {
				servant.addProperty("Server_count", (int) num(servant, "Server_count") + 1);
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- shop and files

	JsonObject prepay(Req r) {
		if (str(r.fields, "order_id").isEmpty()) {
			return fail(1001, "缺少参数 order_id");
		}
		JsonObject d = new JsonObject();
		d.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
		d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		d.addProperty("paySign", md5("pay" + r.fields.get("order_id")).toUpperCase(Locale.ROOT));
		d.addProperty("package", "prepay_id=wx" + md5(r.fields.get("order_id")).substring(0, 16));
		return ok(d);
	}

	String shopPage(Req r) {
		String uid = null;
		if (r.cookie != null) {
			for (String c : r.cookie.split(";\\s*")) {
				if (c.startsWith("PHPSESSID=")) {
					uid = shopSessions.get(c.substring(10));
				}
			}
		}
		JsonObject u = uid == null ? null : find("users", "User_id", uid);
		return "<html><head><title>社区商城</title></head><body><h1>社区商城</h1><p>" + r.path + "</p><p>"
				+ (u == null ? "未登录" : "欢迎，" + str(u, "Nick_name")) + "</p></body></html>";
	}

	Object file(String path) throws Exception {
		if (path.startsWith("/files/")) {
			String name = path.substring(7);
			if (uploads.containsKey(name)) {
				return uploads.get(name);
			}
			File f = new File(new File(dir, "files"), name);
			if (!name.contains("..") && f.isFile()) {
				return Files.readAllBytes(f.toPath());
			}
			return name.endsWith(".png") ? PNG : null;
		}
		return path.startsWith("/h5/") ? "<html><head><title>社区</title></head><body><h1>社区生活</h1><p>" + path
				+ "</p></body></html>" : null;
	}

	/** Keeps an uploaded file and gives its URL on the file host. */
	String store(Object[] f) {
		String fn = String.valueOf(f[1]);
		String name = "upload/" + (++nextId) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".png");
		uploads.put(name, (byte[]) f[2]);
		return "http://owner.v2.example/files/" + name;
	}

	// ---------------------------------------------------------------- helpers

	List<JsonObject> list(String name) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray(name)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	List<JsonObject> filter(String name, String key, String value) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : list(name)) {
			if (str(o, key).equals(value)) {
				l.add(o);
			}
		}
		return l;
	}

	/** The first item whose keys have the values given as key, value, key, value... */
	JsonObject find(String name, String... kv) {
		for (JsonObject o : list(name)) {
			boolean all = true;
			for (int i = 0; i < kv.length; i += 2) {
				all &= str(o, kv[i]).equals(kv[i + 1]);
			}
			if (all) {
				return o;
			}
		}
		return null;
	}

	static JsonArray page(List<JsonObject> l, JsonObject p) {
		int page = (int) num(p, "Page"), size = (int) num(p, "Page_size");
		if (page < 1 || size < 1) {
			throw new Fail(1001, "分页参数错误");
		}
		JsonArray a = new JsonArray();
		for (int i = (page - 1) * size; i < l.size() && i < page * size; i++) {
			a.add(l.get(i));
		}
		return a;
	}

	static void sortDesc(List<JsonObject> l, String key) {
		l.sort((x, y) -> Double.compare(num(y, key), num(x, key)));
	}

	static boolean contains(JsonArray a, String v) {
		for (JsonElement e : a) {
			if (e.getAsString().equals(v)) {
				return true;
			}
		}
		return false;
	}

	/** The array under k, or an empty one. */
	static JsonArray array(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static String str(Map<String, String> m, String k) {
		return m.get(k) == null ? "" : m.get(k);
	}

	static double num(JsonObject o, String k) {
		try {
			return Double.parseDouble(str(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void check(boolean ok, int code, String message) {
		if (!ok) {
			throw new Fail(code, message);
		}
	}

	static String need(JsonObject o, String k) {
		String v = str(o, k);
		if (v.trim().isEmpty()) {
			throw new Fail(1001, "缺少参数 " + k);
		}
		return v;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
