/*
 * Stand-in for the Sirklet server, which cannot be had. It is not the real server: a plain
 * in-memory server on 127.0.0.1 (JDK HttpServer, Java-WebSocket, org.json and zip4j for snap
 * archives only, no Android class) that speaks the app's protocol so the app's code can run in
 * tests and by hand. It serves
 * the member web service (<server>Member/<Path>), the Connector's server functions
 * (<server>Service, the table in Functions), the notification websocket (ws://127.0.0.1:<port>/Notif),
 * file upload and download (<server>Http/...), snap files (<server>Snap/...) and files put by a
 * test (<server>Files/...). Its answers are computed from what the app sent: it keeps the devices
 * and users that registered, relays chats and notifications to the devices they are for, and
 * answers queries from what was posted. Diamonds start at zero and purchases answer unpaid; only
 * setDiamonds, called by a test, gives a balance, and only setSubscription a subscription.
 * Start: new StandInServer().start(); the value for the system property "sirklet.server" is
 * getServerProperty(). main() starts one and prints that value.
 */
package com.vallarel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
	/** The app's default AES key and IV (AesEncryption.KEY_DEFAULT / IV_DEFAULT). */
	static final String KEY_DEFAULT = "1v4+3C8dT5WWSSKj6vHJtvH/x7P3hsJPX4K9PyDnIHg=";
	static final String IV_DEFAULT = "3mn7VU+2ULxahsXBejTbYw==";
	/** Profile id of the help desk account that SendMessageToSirklet and GetHelpDesk name. */
	static final int HELP_DESK = 2;

	final Store store = new Store();
	private final Map<String, Device> devices = new HashMap<String, Device>();
	private final Map<String, Functions.Handler> functions = Functions.table();
	/** Files uploaded over Http/ or FileTransfer, by file id (the name without its extension). */
	private final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
	private final SecureRandom random = new SecureRandom();
	private String latestApp, updateMessage;
	private HttpServer http;
	private ExecutorService executor;
	private Notif notif;
	private ServerSocket heads;
	private int httpPort, wsPort, headPort;

	/** One phone (device id + SIM serial) with the token and AES key it was handed. */
	static class Device {
		String phone, token, key, authCode;
		int profileId;
		WebSocket conn;
	}

	static class StoredFile {
		String id, name;
		JSONObject meta;
		long total;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		StringBuilder base64 = new StringBuilder();
		boolean done, announced;
	}

	/** Per-kind lists of JSON objects; every id comes from one counter. */
	static class Store {
		private final Map<String, List<JSONObject>> kinds = new HashMap<String, List<JSONObject>>();
		private int nextId = 100;

		int newId() {
			return nextId++;
		}

		List<JSONObject> all(String kind) {
			List<JSONObject> list = kinds.get(kind);
			if (list == null) {
				list = new ArrayList<JSONObject>();
				kinds.put(kind, list);
			}
			return list;
		}

		JSONObject add(String kind, String idKey, JSONObject o) {
			if (o.optInt(idKey) == 0)
				Functions.put(o, idKey, newId());
			all(kind).add(o);
			return o;
		}

		List<JSONObject> where(String kind, Predicate<JSONObject> p) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject o : all(kind))
				if (p.test(o))
					list.add(o);
			return list;
		}

		JSONObject first(String kind, Predicate<JSONObject> p) {
			for (JSONObject o : all(kind))
				if (p.test(o))
					return o;
			return null;
		}

		JSONObject get(String kind, String idKey, int id) {
			return id == 0 ? null : first(kind, o -> o.optInt(idKey) == id);
		}

		void remove(String kind, Predicate<JSONObject> p) {
			all(kind).removeIf(p);
		}
	}

	public StandInServer() {
		JSONObject helpDesk = new JSONObject();
		Functions.put(helpDesk, "ProfileId", HELP_DESK);
		Functions.put(helpDesk, "UserId", HELP_DESK);
		Functions.put(helpDesk, "NickName", "Sirklet");
		Functions.put(helpDesk, "FullName", "Sirklet");
		Functions.put(helpDesk, "Pin", "HELPDESK01");
		store.all("Profile").add(helpDesk);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		server.start();
		System.out.println(server.getServerProperty());
	}

	public synchronized void start() throws IOException {
		wsPort = freePort();
		notif = new Notif(new InetSocketAddress(InetAddress.getLoopbackAddress(), wsPort));
		notif.setReuseAddr(true);
		notif.start();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/Member/", this::member);
		http.createContext("/Service", this::service);
		http.createContext("/Http/", this::httpFile);
		http.createContext("/Snap/", this::snap);
		http.createContext("/Files/", this::snap);
		executor = Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "standin-http");
			thread.setDaemon(true);
			return thread;
		});
		http.setExecutor(executor);
		http.start();
		httpPort = http.getAddress().getPort();
		heads = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		headPort = heads.getLocalPort();
		ServerSocket listening = heads;
		executor.execute(() -> {
			try {
				while (true) {
					Socket socket = listening.accept();
					executor.execute(() -> head(socket));
				}
			} catch (IOException | java.util.concurrent.RejectedExecutionException e) {
				// stopped
			}
		});
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
		}
		try {
			if (heads != null)
				heads.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		heads = null;
		try {
			if (notif != null)
				notif.stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		http = null;
		notif = null;
	}

	/** The value for the system property "sirklet.server", e.g. "http://127.0.0.1:40123/". */
	public String getServerProperty() {
		return "http://127.0.0.1:" + httpPort + "/";
	}

	String getWebSocketUrl() {
		return "ws://127.0.0.1:" + wsPort;
	}

	/**
	 * Makes VerifyDevice ask a phone whose app version (RequestData.App, e.g. "SIR_1.0") is not
	 * this one to update, with the message shown; only tests call this.
	 */
	public synchronized void setLatestApp(String app, String message) {
		latestApp = app;
		updateMessage = message;
	}

	/** Gives a user a diamond balance; only tests call this. */
	public synchronized void setDiamonds(int profileId, int count) {
		JSONObject user = user(profileId);
		if (user != null)
			Functions.put(user, "_Diamonds", count);
	}

	/**
	 * Gives a user a subscription by its code (e.g. "SNC", snap messages) that runs for the given
	 * days from now, as one bought outside the app, and tells the user's devices
	 * (NotifSubscription); GetActiveSubscription lists it. Only tests call this.
	 */
	public synchronized void setSubscription(int profileId, String code, int days) {
		JSONObject sub = new JSONObject();
		Functions.put(sub, "ProfileId", profileId);
		Functions.put(sub, "Code", code);
		Functions.put(sub, "StartOn", Functions.now());
		Functions.put(sub, "ExpiredOn", Functions.format(System.currentTimeMillis() + days * 86400000L));
		store.add("Subscription", "Id", sub);
		push(profileId, Functions.notice("NotifSubscription", Functions.subscription(sub)));
	}

	/**
	 * Adds what no app call creates: "EmoGroup" (market items, EmoGroup fields), "MainForum"
	 * (MainForumData), "ForumLocation" (LocationData) or "DiamondPrice" (DiamondPriceView).
	 * Returns the stored item.
	 */
	public synchronized JSONObject addCatalog(String kind, JSONObject item) {
		String idKey = kind.equals("ForumLocation") ? "LocationId" : "Id";
		return store.add(kind, idKey, item);
	}

	/** Serves bytes at <server>Files/<name> (e.g. for catalog download links); returns the link. */
	public synchronized String putFile(String name, byte[] content) {
		StoredFile file = new StoredFile();
		file.id = name;
		file.name = name;
		file.data.write(content, 0, content.length);
		file.total = content.length;
		file.done = true;
		files.put(name, file);
		return getServerProperty() + "Files/" + name;
	}

	/** The profile id a test's registration got, found by its e-mail; 0 if none. */
	public synchronized int getProfileId(String email) {
		JSONObject user = store.first("Profile", o -> email.equalsIgnoreCase(o.optString("Email")));
		return user == null ? 0 : user.optInt("ProfileId");
	}

	synchronized JSONObject user(int profileId) {
		return store.get("Profile", "ProfileId", profileId);
	}

	// ---- member web service ----

	private void member(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/Member/".length());
		JSONObject reply;
		try {
			JSONObject body = Functions.obj(read(ex));
			synchronized (this) {
				reply = memberCall(path, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "");
			return;
		}
		if (reply == null)
			send(ex, 404, "");
		else
			send(ex, 200, reply.toString());
	}

	private JSONObject memberCall(String path, JSONObject body) throws Exception {
		JSONObject info = body.has("DeviceInfo") ? body.getJSONObject("DeviceInfo") : body;
		String phone = info.optString("DeviceNo") + " " + info.optString("SIMNo");
		Device dev = devices.get(phone);
		if (path.equals("VerifyDevice")) {
			if (latestApp != null && !latestApp.equals(info.optString("App")))
				return lg("12", updateMessage);
			if (dev == null || dev.profileId == 0 || user(dev.profileId) == null)
				return lg("11", "");
			dev.token = UUID.randomUUID().toString();
			dev.key = b64(bytes(32)) + " " + b64(bytes(16));
			String token64 = b64(dev.token.getBytes(StandardCharsets.UTF_8));
			return lg("10", "00" + token64 + b64(aes(Cipher.ENCRYPT_MODE, null, dev.key.getBytes(StandardCharsets.UTF_8))));
		} else if (path.equals("Register")) {
			JSONObject user = new JSONObject();
			int id = store.newId();
			Functions.put(user, "ProfileId", id);
			Functions.put(user, "UserId", id);
			Functions.put(user, "Pin", newPin());
			Functions.put(user, "FirstName", body.optString("FirstName"));
			Functions.put(user, "LastName", body.optString("LastName"));
			Functions.put(user, "FullName", (body.optString("FirstName") + " " + body.optString("LastName")).trim());
			// A sign-up without a name gets its PIN as nick name (the app counts an account on the
			// phone only when it has one).
			Functions.put(user, "NickName", body.optString("FirstName").isEmpty() ? user.optString("Pin") : body.optString("FirstName"));
			Functions.put(user, "Email", body.optString("Email"));
			Functions.put(user, "IsEmailVerified", false);
			Functions.put(user, "_Question", plain(body.optString("Question"), null));
			Functions.put(user, "_Answer", plain(body.optString("Answer"), null));
			Functions.put(user, "ActiveStatus", 1);
			// A new account's other profile texts are empty, not missing.
			for (String field : new String[] { "Address", "BirthDate", "BirthPlace", "IdentityNumber", "NIK", "Location", "Phone", "SchoolName1", "SchoolName2", "SchoolName3", "ProfilePicture" })
				Functions.put(user, field, "");
			store.all("Profile").add(user);
			bind(phone, id);
			return lg("10", "");
		} else if (path.equals("ValidatePin")) {
			JSONObject user = byPin(info.optString("PIN"));
			if (user == null)
				return lg("19", "");
			return lg("10", b64(aes(Cipher.ENCRYPT_MODE, null, user.optString("_Question").getBytes(StandardCharsets.UTF_8))));
		} else if (path.equals("DeviceLogin")) {
			JSONObject user = byPin(info.optString("PIN"));
			if (user == null || !plain(body.optString("Password"), null).trim().equalsIgnoreCase(user.optString("_Answer").trim()))
				return lg("18", "");
			bind(phone, user.getInt("ProfileId"));
			return lg("10", "");
		} else if (path.equals("ForgotPassword")) {
			JSONObject user = byPin(info.optString("PIN"));
			return user == null ? lg("19", "") : lg("10", user.optString("Email"));
		}
		dev = byToken(info.optString("Token"));
		JSONObject user = dev == null ? null : user(dev.profileId);
		if (path.equals("LogDevice"))
			return lg("10", "");
		if (user == null)
			return lg("16", "");
		if (path.equals("GetProfile")) {
			JSONObject sky = new JSONObject();
			Functions.put(sky, "Id", user.getInt("ProfileId"));
			Functions.put(sky, "FirstName", user.optString("FirstName"));
			Functions.put(sky, "LastName", user.optString("LastName"));
			Functions.put(sky, "Email", user.optString("Email"));
			Functions.put(sky, "IsEmailVerified", user.optBoolean("IsEmailVerified"));
			Functions.put(sky, "Picture", user.optString("ProfilePicture"));
			Functions.put(sky, "AppList", "");
			Functions.put(sky, "Pin", user.optString("Pin"));
			return lg("10", sky.toString());
		} else if (path.equals("ChangePassword")) {
			Functions.put(user, "_Question", plain(body.optString("Question"), dev.key));
			Functions.put(user, "_Answer", plain(body.optString("Answer"), dev.key));
			return lg("10", "");
		} else if (path.equals("EditProfile")) {
			if (!body.optString("Email").equalsIgnoreCase(user.optString("Email")))
				Functions.put(user, "IsEmailVerified", false);
			Functions.put(user, "Email", body.optString("Email"));
			Functions.put(user, "FirstName", body.optString("FirstName"));
			Functions.put(user, "LastName", body.optString("LastName"));
			Functions.put(user, "FullName", (body.optString("FirstName") + " " + body.optString("LastName")).trim());
			return lg("10", "");
		} else if (path.equals("RequestVerificationEmail")) {
			return lg("10", "");
		}
		return null;
	}

	private JSONObject lg(String code, String text) {
		JSONObject o = new JSONObject();
		Functions.put(o, "Code", code);
		Functions.put(o, "Text", text);
		return o;
	}

	/** Binds a phone to a user; another phone of that user is logged out and unbound. */
	private void bind(String phone, int profileId) {
		for (Device other : devices.values()) {
			if (other.profileId == profileId && !other.phone.equals(phone)) {
				other.profileId = 0;
				other.token = null;
				if (other.conn != null)
					other.conn.send("Logout");
			}
		}
		Device dev = devices.get(phone);
		if (dev == null) {
			dev = new Device();
			dev.phone = phone;
			devices.put(phone, dev);
		}
		dev.profileId = profileId;
	}

	private JSONObject byPin(String pin) {
		return store.first("Profile", o -> o.optInt("ProfileId") != HELP_DESK && o.optString("Pin").equalsIgnoreCase(pin));
	}

	private String newPin() {
		String pin;
		do {
			pin = String.format("%08X", random.nextInt());
		} while (byPin(pin) != null);
		return pin;
	}

	Device byToken(String token) {
		for (Device dev : devices.values())
			if (dev.token != null && dev.token.equals(token))
				return dev;
		return null;
	}

	// ---- Connector service ----

	private void service(HttpExchange ex) throws IOException {
		try {
			JSONObject body = Functions.obj(read(ex));
			String key;
			JSONObject response;
			synchronized (this) {
				Device dev = byToken(body.optString("Code"));
				if (dev == null || user(dev.profileId) == null) {
					send(ex, 401, "");
					return;
				}
				key = dev.key;
				JSONObject request = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, key, unb64(body.optString("Text"))), StandardCharsets.UTF_8));
				Functions.Call call = new Functions.Call(this, dev, request);
				Functions.Handler handler = functions.get(call.fn);
				if (handler == null) {
					send(ex, 404, "");
					return;
				}
				response = handler.handle(call);
			}
			int status = response.has("_http") ? response.getInt("_http") : 200;
			response.remove("_http");
			JSONObject reply = new JSONObject();
			Functions.put(reply, "Code", response.optString("Code"));
			Functions.put(reply, "Text", b64(aes(Cipher.ENCRYPT_MODE, key, response.toString().getBytes(StandardCharsets.UTF_8))));
			send(ex, status, reply.toString());
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "");
		}
	}

	/** Keeps a reply for a user's device and tells it, if connected, that an outbox item waits. */
	synchronized void push(int profileId, JSONObject response) {
		if (profileId == 0 || user(profileId) == null)
			return;
		JSONObject box = new JSONObject();
		Functions.put(box, "ProfileId", profileId);
		Functions.put(box, "Fetched", false);
		Functions.put(box, "Response", Functions.copy(response));
		store.add("Outbox", "Id", box);
		notify(profileId, box.optInt("Id"), response.optString("State"), response.opt("Data"));
	}

	/** A notification that carries its data itself (OutboxId 0), for connected devices only. */
	synchronized void notify(int profileId, int outboxId, String function, Object data) {
		JSONObject n = new JSONObject();
		Functions.put(n, "OutboxId", outboxId);
		Functions.put(n, "Function", function);
		Functions.put(n, "Data", data == null || data == JSONObject.NULL ? JSONObject.NULL : data.toString());
		Functions.put(n, "SentOn", Functions.now());
		Functions.put(n, "ShortMessages", "");
		for (Device dev : devices.values())
			if (dev.profileId == profileId && dev.conn != null && dev.conn.isOpen())
				dev.conn.send(n.toString());
	}

	synchronized boolean isOnline(int profileId) {
		for (Device dev : devices.values())
			if (dev.profileId == profileId && dev.conn != null)
				return true;
		return false;
	}

	synchronized String newAuthCode(Device dev) {
		dev.authCode = b64(bytes(12)).replace('/', '_').replace('+', '-');
		return dev.authCode;
	}

	/** Unbinds the phone from its user (Reset); a later VerifyDevice answers the front page. */
	synchronized void reset(Device dev) {
		dev.profileId = 0;
	}

	// ---- notification websocket ----

	private class Notif extends WebSocketServer {
		Notif(InetSocketAddress address) {
			super(address);
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			conn.send("RGD");
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			synchronized (StandInServer.this) {
				Device dev = conn.getAttachment();
				if (dev != null) {
					if (dev.token != null && message.startsWith(dev.token) && message.length() == dev.token.length() + 10)
						conn.send("1111111111");
					return;
				}
				if (message.length() > 36) {
					dev = byToken(message.substring(0, 36));
					try {
						if (dev != null && dev.profileId != 0
								&& new String(aes(Cipher.DECRYPT_MODE, dev.key, unb64(message.substring(36))), StandardCharsets.UTF_8).equals(dev.phone)) {
							conn.setAttachment(dev);
							dev.conn = conn;
							conn.send("RGDOK");
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				conn.send("INVALID_TOKEN");
			}
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			synchronized (StandInServer.this) {
				Device dev = conn.getAttachment();
				if (dev != null && dev.conn == conn)
					dev.conn = null;
			}
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
			ex.printStackTrace();
		}

		@Override
		public void onStart() {
		}
	}

	// ---- file transfer ----

	/**
	 * Http/Start (POST, JSON of the upload) answers a new file id; Http/Upload/<id> (POST, header
	 * Content-Range "bytes s-e/total") takes bytes from offset s, answering 200 once the file is
	 * whole, else 206 with the last byte held; Http/Info/<id> answers 200 with the size of a whole
	 * file, 206 with the last byte held (0 when none) or 404; Http/Download/<id> (header Range
	 * "bytes=s-") answers the bytes from s. Every call needs a known device token in the "Token"
	 * header, else 401.
	 */
	private void httpFile(HttpExchange ex) throws IOException {
		try {
			String[] path = ex.getRequestURI().getPath().substring("/Http/".length()).split("/");
			byte[] body = readBytes(ex);
			synchronized (this) {
				Device dev = byToken(ex.getRequestHeaders().getFirst("Token"));
				if (dev == null || user(dev.profileId) == null) {
					send(ex, 401, "");
					return;
				}
				if (path[0].equals("Start")) {
					StoredFile file = new StoredFile();
					file.id = UUID.randomUUID().toString().replace("-", "");
					file.meta = Functions.obj(new String(body, StandardCharsets.UTF_8));
					file.total = file.meta.optLong("FileSize");
					file.name = file.id + file.meta.optString("FileType");
					files.put(file.id, file);
					send(ex, 200, file.id);
					return;
				}
				StoredFile file = path.length > 1 ? fileById(path[1]) : null;
				if (path[0].equals("Upload")) {
					String range = ex.getRequestHeaders().getFirst("Content-Range");
					long start = range == null ? 0 : Long.parseLong(range.replaceAll("bytes\\s*(\\d+)-.*", "$1"));
					if (file == null || file.meta == null || start > file.data.size()) {
						send(ex, 400, "");
						return;
					}
					byte[] held = file.data.toByteArray();
					file.data.reset();
					file.data.write(held, 0, (int) start);
					file.data.write(body, 0, body.length);
					if (file.data.size() >= file.total && !file.done) {
						file.done = true;
						file.announced = true;
						Functions.uploaded(this, dev, file.meta, file.name, file.data.size());
					}
					if (file.done)
						send(ex, 200, String.valueOf(file.data.size()));
					else
						send(ex, 206, String.valueOf(Math.max(file.data.size() - 1, 0)));
				} else if (file == null) {
					send(ex, 404, "");
				} else if (path[0].equals("Info")) {
					if (file.done)
						send(ex, 200, String.valueOf(file.data.size()));
					else
						send(ex, 206, String.valueOf(Math.max(file.data.size() - 1, 0)));
				} else if (path[0].equals("Download") && file.done) {
					sendRange(ex, file);
				} else {
					send(ex, 404, "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "");
		}
	}

	/**
	 * Snap/<folder>/<auth code>/<file name> serves an uploaded file to a device whose auth code
	 * (GetAuthenticationCode) matches; Files/<name> serves what putFile put. HttpServer writes
	 * header names its own way ("Etag", "Content-length"), so a HEAD goes on (307) to a plain
	 * socket that answers with ETag and Content-Length as HTTP spells them (head).
	 */
	private void snap(HttpExchange ex) throws IOException {
		try {
			if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
				ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + headPort + ex.getRequestURI().getRawPath());
				send(ex, 307, "");
				return;
			}
			StoredFile[] file = new StoredFile[1];
			int status = snapFile(ex.getRequestURI().getPath(), file);
			if (status != 200)
				send(ex, status, "");
			else
				sendRange(ex, file[0]);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "");
		}
	}

	/** The file a Snap/ or Files/ path names: 200 with the file, 403 for an unknown auth code, 404. */
	private synchronized int snapFile(String uriPath, StoredFile[] file) {
		String[] path = uriPath.split("/");
		if (path[1].equals("Snap")) {
			String auth = path.length > 3 ? path[path.length - 2] : "";
			boolean known = false;
			for (Device dev : devices.values())
				known |= auth.equals(dev.authCode);
			if (!known)
				return 403;
		}
		for (StoredFile f : files.values())
			if (f.done && f.name != null && f.name.equals(path[path.length - 1]))
				file[0] = f;
		return file[0] == null ? 404 : 200;
	}

	/** Answers a HEAD that snap passed on: the file's ETag and Content-Length. */
	private void head(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			String request = in.readLine();
			for (String line = request; line != null && !line.isEmpty();)
				line = in.readLine();
			if (request == null)
				return;
			StoredFile[] file = new StoredFile[1];
			int status = snapFile(request.split(" ")[1].replaceAll("\\?.*", ""), file);
			String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 403 ? " Forbidden" : " Not Found") + "\r\n";
			if (status == 200) {
				byte[] data = file[0].data.toByteArray();
				head += "ETag: \"" + Integer.toHexString(java.util.Arrays.hashCode(data)) + "\"\r\nContent-Length: " + data.length + "\r\n";
			} else {
				head += "Content-Length: 0\r\n";
			}
			s.getOutputStream().write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void sendRange(HttpExchange ex, StoredFile file) throws IOException {
		byte[] data = file.data.toByteArray();
		String range = ex.getRequestHeaders().getFirst("Range");
		int start = range == null ? 0 : Math.min(Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")), data.length);
		ex.sendResponseHeaders(start > 0 ? 206 : 200, data.length - start == 0 ? -1 : data.length - start);
		OutputStream os = ex.getResponseBody();
		os.write(data, start, data.length - start);
		os.close();
	}

	/** Adds a FileTransfer block; returns the stored file, whole once every block came. */
	synchronized StoredFile transferBlock(Device dev, JSONObject block) {
		String id = String.valueOf(block.optInt("Id"));
		StoredFile file = files.get(id);
		if (file == null) {
			file = new StoredFile();
			file.id = String.valueOf(store.newId());
			file.meta = block;
			file.name = block.optString("FileName");
			file.total = block.optLong("FileSize64BaseString");
			files.put(file.id, file);
		}
		int index = block.optInt("SendingBlockIndex");
		if (index * 16384L == file.base64.length())
			file.base64.append(block.optString("FileContent"));
		if (!file.done && file.base64.length() >= file.total) {
			file.done = true;
			byte[] bytes = unb64(file.base64.toString());
			file.data.write(bytes, 0, bytes.length);
		}
		return file;
	}

	/** A file by its id, or by its name without the extension (how the app names a download). */
	private StoredFile fileById(String id) {
		StoredFile file = files.get(id);
		for (StoredFile f : files.values())
			if (file == null && f.done && f.name != null && f.name.replaceAll("\\.[^.]*$", "").equals(id))
				file = f;
		return file;
	}

	/** A block-transferred file by its id, else the one sent for that object (state and id). */
	synchronized StoredFile transferFile(int id, String state, int relationId) {
		StoredFile file = files.get(String.valueOf(id));
		for (StoredFile f : files.values())
			if (file == null && f.done && f.meta != null && f.meta.optString("ObjectStateName").equals(state) && f.meta.optInt("ObjectRelationId") == relationId)
				file = f;
		return file;
	}

	synchronized void dropTransfer(int id) {
		files.remove(String.valueOf(id));
	}

	// ---- helpers ----

	private static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static byte[] readBytes(HttpExchange ex) throws IOException {
		InputStream is = ex.getRequestBody();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[16384];
		int count;
		while ((count = is.read(buffer)) != -1)
			bos.write(buffer, 0, count);
		is.close();
		return bos.toByteArray();
	}

	private static String read(HttpExchange ex) throws IOException {
		return new String(readBytes(ex), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		}
		ex.close();
	}

	private byte[] bytes(int count) {
		byte[] b = new byte[count];
		random.nextBytes(b);
		return b;
	}

	static String b64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	static byte[] unb64(String data) {
		return Base64.getMimeDecoder().decode(data);
	}

	/** AES/CBC as the app does it; key is "<keyB64> <ivB64>", or null for the default key. */
	static byte[] aes(int mode, String key, byte[] data) throws Exception {
		String[] k = key == null ? new String[] { KEY_DEFAULT, IV_DEFAULT } : key.split("\\s+");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(unb64(k[0]), "AES"), new IvParameterSpec(unb64(k[1])));
		return cipher.doFinal(data);
	}

	/** Base64 text that the app encrypted, as plain text (empty when there is none). */
	private static String plain(String encrypted, String key) throws Exception {
		if (encrypted == null || encrypted.isEmpty())
			return "";
		return new String(aes(Cipher.DECRYPT_MODE, key, unb64(encrypted)), StandardCharsets.UTF_8);
	}
}
