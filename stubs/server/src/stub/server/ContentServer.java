/*
 * A working stand-in for the app's content server, for local runs and tests (the real server cannot
 * be had). It listens on 127.0.0.1 only, loads its content from a JSON data file (content.json) and
 * keeps all state in memory: device tokens issued at /register behind a verify code (system
 * property stub.verifyCode, default "2468"; empty = no code asked), a revision counter for the
 * incremental syncs (max / num / updateVersion, updates, deletes), comments, vote counts and
 * statistics uploads.
 *
 * API: POST <path> with a zlib-deflated JSON body, answered with zlib-deflated JSON. Errors are
 * {"error":{"code":N}}: 101 bad request, 102 verify code needed or wrong, 103 unknown token,
 * 104 comments closed, 105 already voted. Downloads: GET /res/<Type>/t/<id> (a solid-colour image)
 * and GET /res/<Type>/c/<id> (a flat ZIP: index.html and image.jpg, or the .jpg pages of a picture set).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {
	/** Lists whose ids share one id space: the client caches files by id alone. */
	static final String[] CONTENT = {"headlines", "articles", "pictures", "products", "videos", "contacts", "votes", "magicEntitys", "splashs"};
	/** Download type (URL segment) -> list, and the entityType a magic entity wraps it with. */
	static final String[][] TYPES = {{"Headline", "headlines", ""}, {"Article", "articles", "article"}, {"Picture", "pictures", "picture"},
			{"Product", "products", ""}, {"Video", "videos", "video"}, {"Contact", "contacts", ""}, {"Vote", "votes", "vote"}, {"Splash", "splashs", ""}};

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final String verifyCode = System.getProperty("stub.verifyCode", "2468");
	private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
	private final Map<String, JSONObject> objects = new HashMap<String, JSONObject>();
	private final Map<String, Long> stamps = new HashMap<String, Long>();
	private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	/** Deleted items: {id, scope (part or channel), revision, list}. */
	private final List<Object[]> deletes = new ArrayList<Object[]>();
	private final Map<Long, Set<Long>> voters = new HashMap<Long, Set<Long>>();
	private final List<String> statistics = new ArrayList<String>();
	private long revision = 1;
	private long customers = 0;

	private ContentServer(int port, File dataFile) throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
			String key = keys.next();
			JSONArray array = data.optJSONArray(key);
			if (array == null) {
				objects.put(key, data.getJSONObject(key));
				stamps.put(key, System.currentTimeMillis());
				continue;
			}
			for (int i = 0; i < array.length(); i++)
				list(key).add(array.getJSONObject(i));
			stamps.put(key, System.currentTimeMillis());
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	public static ContentServer start(int port, File dataFile) throws IOException, JSONException {
		return new ContentServer(port, dataFile);
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File file = new File(args.length > 1 ? args[1] : "stubs/server/content.json");
		start(port, file);
		System.out.println("Content server on http://127.0.0.1:" + port + " from " + file + ", verify code \""
				+ System.getProperty("stub.verifyCode", "2468") + "\"");
	}

	// ---- Java API for tests: changes made here reach clients through the normal syncs ----

	/** Adds an item to a list (an id is given when it has none) and returns its id. */
	public synchronized long add(String name, JSONObject item) throws JSONException {
		if (item.optLong("id") <= 0)
			item.put("id", nextId(name));
		list(name).add(item);
		touch(name);
		return item.optLong("id");
	}

	/** Replaces the item with the same id; clients get it in "updates" (headlines: a new expire). */
	public synchronized void update(String name, JSONObject item) throws JSONException {
		JSONObject old = find(name, item.optLong("id"));
		List<JSONObject> list = list(name);
		list.set(list.indexOf(old), item);
		item.put("_rev", ++revision);
		if (name.equals("headlines"))
			item.put("expire", old.optInt("expire") + 1);
		touch(name);
	}

	/** Removes an item; clients that hold it get its id in "deletes". */
	public synchronized void delete(String name, long id) throws JSONException {
		JSONObject old = find(name, id);
		list(name).remove(old);
		deletes.add(new Object[] {id, old.optLong(name.equals("pictures") ? "channel" : "part"), ++revision, name});
		touch(name);
	}

	/** The text of every statistics upload received (the Statistic entry of each ZIP). */
	public synchronized List<String> statistics() {
		return new ArrayList<String>(statistics);
	}

	// ---- transport ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/res/")) {
				download(ex, path.split("/"));
				return;
			}
			if (!ex.getRequestMethod().equals("POST")) {
				send(ex, 405, new byte[0]);
				return;
			}
			String token = ex.getRequestHeaders().getFirst("deeper_token");
			JSONObject reply;
			// State is touched only under this monitor, which the public add, update and delete
			// methods also hold. The /statistic and bad-body replies are sent while the monitor is
			// still held.
			synchronized (this) {
				JSONObject device = token == null ? null : tokens.get(token);
				if (path.equals("/statistic")) {
					if (device == null) {
						send(ex, 200, deflate(error(103)));
					} else {
						statistics.add(unzipText(body));
						send(ex, 200, new byte[0]);
					}
					return;
				}
				JSONObject request;
				try {
					request = new JSONObject(new String(new InflaterInputStream(new ByteArrayInputStream(body)).readAllBytes(), StandardCharsets.UTF_8));
				} catch (Exception e) {
					send(ex, 400, new byte[0]);
					return;
				}
				if (path.equals("/register"))
					reply = register(request, ex.getRequestHeaders().getFirst("client_imei"));
				else if (device == null)
					reply = error(103);
				else
					reply = api(path, request, device, ex.getRequestHeaders().getFirst("Host"));
			}
			if (reply == null)
				send(ex, 404, new byte[0]);
			else
				send(ex, 200, deflate(reply));
		} catch (IOException e) {
			// the client went away
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new byte[0]);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		// A length of -1 tells HttpExchange there is no body; a positive length fixes
		// Content-Length.
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		}
	}

	private static byte[] deflate(JSONObject json) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(out);
		dos.write(json.toString().getBytes(StandardCharsets.UTF_8));
		dos.close();
		return out.toByteArray();
	}

	private static String unzipText(byte[] body) throws IOException {
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(body));
		StringBuilder text = new StringBuilder();
		boolean zip = false;
		for (ZipEntry e; (e = zis.getNextEntry()) != null; zip = true)
			text.append(new String(zis.readAllBytes(), StandardCharsets.UTF_8));
		// A body that is not a ZIP yields no entries and is kept as plain UTF-8 text.
		return zip ? text.toString() : new String(body, StandardCharsets.UTF_8);
	}

	// ---- API ----

	private JSONObject register(JSONObject req, String imei) throws JSONException {
		if (verifyCode.length() > 0 && !verifyCode.equals(req.optString("verifyCode").trim()))
			return error(102);
		// Without an IMEI, every registration makes a new device keyed device1, device2 and so on.
		// With an IMEI, registering again replaces that device's old token.
		String key = imei == null || imei.isEmpty() ? "device" + (customers + 1) : imei;
		JSONObject device = devices.get(key);
		if (device == null) {
			device = new JSONObject().put("customer", ++customers);
			devices.put(key, device);
		} else {
			tokens.remove(device.getString("token"));
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		device.put("token", token).put("profile", req.optJSONObject("profile"));
		tokens.put(token, device);
		return new JSONObject().put("token", token).put("customer", device.getLong("customer"))
				.put("timestamp", stamps.get("channels")).put("channels", out(list("channels")));
	}

	private JSONObject api(String path, JSONObject req, JSONObject device, String host) throws JSONException {
		switch (path) {
		case "/channel": return stamped("channels", req);
		case "/part": return stamped("parts", req);
		case "/provider": return stamped("provider", req);
		case "/category": return new JSONObject().put("timestamp", stamps.get("categories"))
				.put("categories", out(select("categories", "channel", req.optLong("channel"))));
		case "/product": return new JSONObject().put("products", out(select("products", "category", req.optLong("category"))));
		case "/splash": return splashes(req.optLong("max"));
		case "/upgrade": return upgrade(req, host);
		case "/headline": return headlines(req.optLong("channel"));
		case "/article": return newestFirst(changes("articles", "part", req), "articles");
		case "/picture": return changes("pictures", "channel", req);
		case "/video": return changes("videos", "part", req);
		case "/vote": return newestFirst(changes("votes", "part", req), "votes");
		case "/contact": return changes("contacts", "part", req);
		case "/magicEntity": return newestFirst(changes("magicEntitys", "part", req), "magicEntitys");
		case "/comment": return comments(req);
		case "/open/commentAdd": return addComment(req, device);
		case "/open/voteAdd": return addVote(req, device);
		default: return null;
		}
	}

	/** Full list (or the object) when the client's timestamp differs from the server's, else only the timestamp. */
	private JSONObject stamped(String name, JSONObject req) throws JSONException {
		long stamp = stamps.containsKey(name) ? stamps.get(name) : 0;
		JSONObject reply = new JSONObject().put("timestamp", stamp);
		if (req.optLong("timestamp") != stamp)
			reply.put(name, objects.containsKey(name) ? objects.get(name) : out(list(name)));
		return reply;
	}

	private JSONObject splashes(long max) throws JSONException {
		JSONArray result = new JSONArray();
		for (JSONObject splash : list("splashs"))
			if (splash.optLong("id") > max && splash.optLong("expire") > System.currentTimeMillis())
				result.put(out(splash));
		return new JSONObject().put("splashs", result);
	}

	/** The upgrade entry when it is newer than appVersion (a versionCode or a dotted version name). */
	private JSONObject upgrade(JSONObject req, String host) throws JSONException {
		JSONObject up = objects.get("upgrade");
		if (up == null)
			return new JSONObject();
		String have = req.optString("appVersion");
		// For example, appVersion "12" is read as a versionCode and compared with versionCode.
		// "1.2" is compared part by part with a version of "1.10": 10 beats 2, so the upgrade is
		// newer.
		boolean newer = have.matches("\\d+") ? up.optInt("versionCode") > Long.parseLong(have)
				: compareVersions(up.optString("version"), have) > 0;
		if (!newer)
			return new JSONObject();
		String url = up.optString("url");
		return new JSONObject().put("url", url.startsWith("/") ? "http://" + host + url : url)
				.put("version", up.optString("version")).put("desc", up.optString("desc"));
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Missing or non-numeric parts count as 0, so 1.2 equals 1.2.0, and 1.2b counts as
			// 1.0.
			int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
			if (p != q)
				return p - q;
		}
		return 0;
	}

	private static int parseInt(String s) {
		return s.matches("\\d+") ? Integer.parseInt(s) : 0;
	}

	/** The channel's current headlines, newest six (the gallery's size); expire is their version. */
	private JSONObject headlines(long channel) throws JSONException {
		List<JSONObject> found = select("headlines", "channel", channel);
		found.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("id")).reversed());
		return new JSONObject().put("headlines", out(found.subList(0, Math.min(6, found.size()))));
	}

	/**
	 * An incremental sync of one part (pictures: one channel): ids deleted and items changed since
	 * updateVersion, then at most num (0 = all) items above max, oldest first so that repeated
	 * syncs page forward without gaps. updateVersion comes back as the current revision.
	 */
	private JSONObject changes(String name, String scopeKey, JSONObject req) throws JSONException {
		long scope = req.optLong(scopeKey), max = req.optLong("max");
		int num = req.optInt("num");
		long since;
		try {
			// updateVersion arrives as a string. Anything that is not a number counts as 0, which
			// asks for every delete and update.
			since = Long.parseLong(req.optString("updateVersion", "0"));
		} catch (NumberFormatException e) {
			since = 0;
		}
		JSONArray deleted = new JSONArray(), updated = new JSONArray(), added = new JSONArray();
		for (Object[] d : deletes)
			if (d[3].equals(name) && (Long) d[1] == scope && (Long) d[2] > since)
				deleted.put(d[0]);
		List<JSONObject> items = select(name, scopeKey, scope);
		items.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("id")));
		for (JSONObject item : items) {
			// For example, with ids 3, 5, 8 and 9, max 5 and num 1: 8 is added, 9 waits for the
			// next page, and 3 and 5 go to updates only if their _rev is above since.
			if (item.optLong("id") > max) {
				if (num <= 0 || added.length() < num)
					added.put(out(item));
			} else if (item.optLong("_rev") > since) {
				updated.put(out(item));
			}
		}
		return new JSONObject().put("deletes", deleted).put("updates", updated).put(name, added)
				.put("updateVersion", String.valueOf(revision));
	}

	/** The client puts a reply's new items above its list as they come, so they come newest first. */
	private static JSONObject newestFirst(JSONObject reply, String name) throws JSONException {
		JSONArray items = reply.getJSONArray(name), reversed = new JSONArray();
		for (int i = items.length() - 1; i >= 0; i--)
			reversed.put(items.get(i));
		return reply.put(name, reversed);
	}

	/** startId 0: the newest comments; otherwise the next ones older than startId. Newest first. */
	private JSONObject comments(JSONObject req) throws JSONException {
		long start = req.optLong("startId");
		int number = req.optInt("number") > 0 ? req.optInt("number") : 20;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : select("comments", "article", req.optLong("article")))
			if (start <= 0 || c.optLong("id") < start)
				found.add(c);
		found.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("id")).reversed());
		return new JSONObject().put("comments", out(found.subList(0, Math.min(number, found.size()))))
				.put("timestamp", System.currentTimeMillis());
	}

	private JSONObject addComment(JSONObject req, JSONObject device) throws JSONException {
		String text = req.optString("content").trim();
		JSONObject item = findContent(req.optLong("article"));
		if (text.isEmpty() || item == null)
			return error(101);
		if ("1".equals(item.optString("closeComment")))
			return error(104);
		JSONObject comment = new JSONObject().put("article", item.optLong("id")).put("comment", req.optLong("comment", -1))
				.put("content", text).put("user", String.valueOf(device.getLong("customer"))).put("provider", 0)
				.put("createDate", System.currentTimeMillis()).put("userName", "");
		return new JSONObject().put("id", add("comments", comment));
	}

	/**
	 * A vote from the vote page: {"vote": id, "options": [option ids], "answers": {id: text}}
	 * (answers for surveys). One vote per customer; replies with the counts per option.
	 */
	private JSONObject addVote(JSONObject req, JSONObject device) throws JSONException {
		JSONObject vote = findContent(req.optLong("vote"));
		JSONArray chosen = req.optJSONArray("options");
		JSONArray options = vote == null ? null : vote.optJSONArray("options");
		if (options == null || chosen == null || chosen.length() == 0
				|| "0".equals(vote.optString("optionType")) && chosen.length() > 1)
			return error(101);
		Set<Long> ids = new HashSet<Long>();
		for (int i = 0; i < chosen.length(); i++)
			ids.add(chosen.optLong(i));
		for (Long id : ids)
			if (option(options, id) == null)
				return error(101);
		Set<Long> who = voters.computeIfAbsent(vote.optLong("id"), k -> new HashSet<Long>());
		// Set.add returns false for a customer who has already voted, so a second vote is rejected
		// before any count moves.
		if (!who.add(device.getLong("customer")))
			return error(105);
		JSONObject answers = req.optJSONObject("answers");
		for (Long id : ids) {
			JSONObject option = option(options, id);
			option.put("count", option.optInt("count") + 1);
			if (answers != null && answers.has(String.valueOf(id)))
				option.append("answers", answers.optString(String.valueOf(id)));
		}
		return new JSONObject().put("vote", vote.optLong("id")).put("total", who.size()).put("options", options);
	}

	private static JSONObject option(JSONArray options, long id) throws JSONException {
		for (int i = 0; i < options.length(); i++)
			if (options.getJSONObject(i).optLong("id") == id)
				return options.getJSONObject(i);
		return null;
	}

	// ---- downloads ----

	/** /res/<Type>/<t|c>/<id>: 404 for an unknown item, or a thumb of an item marked "thumb": false. */
	private void download(HttpExchange ex, String[] parts) throws IOException, JSONException {
		JSONObject item = null;
		String type = parts.length == 5 ? parts[2] : "";
		synchronized (this) {
			for (String[] t : TYPES) {
				if (!t[0].equals(type))
					continue;
				// For a path such as /res/Article/c/12, split gives "", "res", "Article", "c" and
				// "12", hence the length of 5.
				long id = parts[4].matches("\\d+") ? Long.parseLong(parts[4]) : -1;
				item = find(t[1], id);
				if (item == null && t[2].length() > 0) {
					JSONObject magic = find("magicEntitys", id);
					// An id missing from its own list may belong to a magic entity of the matching
					// entityType; for example, a Video request can be served from magicEntitys.
					item = magic != null && t[2].equals(magic.optString("entityType")) ? magic : null;
				}
				// A copy is taken so that the rest of the download runs outside the lock, on a
				// snapshot.
				item = item == null ? null : new JSONObject(item.toString());
			}
		}
		if (item == null || !ex.getRequestMethod().equals("GET") || !parts[3].matches("[tc]")
				|| parts[3].equals("t") && !item.optBoolean("thumb", true)) {
			send(ex, 404, new byte[0]);
			return;
		}
		long id = item.optLong("id");
		if (parts[3].equals("t")) {
			send(ex, 200, type.equals("Splash") ? image("jpg", id, 480, 800) : image("png", id, 160, 120));
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		if (type.equals("Picture") || type.equals("Headline") && item.optString("type").equals("picture")) {
			int pages = Math.max(1, pages(item));
			for (int i = 1; i <= pages; i++)
				entry(zip, String.format("page%02d.jpg", i), image("jpg", id * 10 + i, 480, 640));
		} else {
			entry(zip, "index.html", page(type, item).getBytes(StandardCharsets.UTF_8));
			entry(zip, "image.jpg", image("jpg", id, 320, 180));
		}
		zip.close();
		send(ex, 200, out.toByteArray());
	}

	private static int pages(JSONObject item) {
		Object details = item.opt("details");
		try {
			JSONObject d = details instanceof JSONObject ? (JSONObject) details : new JSONObject(String.valueOf(details));
			return d.getJSONArray("images").length();
		} catch (Exception e) {
			return item.optInt("pages", 3);
		}
	}

	private static void entry(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(bytes);
		zip.closeEntry();
	}

	/** A solid-colour image whose hue follows the id. */
	private static byte[] image(String format, long id, int width, int height) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// The hue is id*47 mod 360 degrees: id 1 gives 47, and id 8 gives 16 (376 - 360).
		Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), Color.HSBtoRGB((id * 47 % 360) / 360f, 0.55f, 0.85f));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	/** The item's HTML page: title, byline, image, description and text; contact details; a vote form. */
	private static String page(String type, JSONObject item) throws JSONException {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
				.append(esc(item.optString("title"))).append("</title></head><body><h1>").append(esc(item.optString("title"))).append("</h1><p><small>")
				.append(esc(item.optString("author"))).append(' ').append(esc(item.optString("source")))
				.append(item.has("createDate") ? " " + new java.sql.Date(item.optLong("createDate")) : "").append("</small></p><a href=\"image.jpg\"><img src=\"image.jpg\" width=\"100%\"/></a><p>")
				.append(esc(item.optString("description"))).append("</p>");
		for (String line : item.optString("text").split("\n"))
			if (!line.isEmpty())
				html.append("<p>").append(esc(line)).append("</p>");
		JSONObject details = type.equals("Contact") ? item.optJSONObject("details") : null;
		if (details != null) {
			html.append("<h2>").append(esc(details.optString("displayName"))).append("</h2><ul>");
			String[][] keys = {{"phones", "number"}, {"emails", "address"}, {"organizations", "company"}, {"ims", "data"}, {"notes", "note"}};
			for (String[] k : keys) {
				JSONArray a = details.optJSONArray(k[0]);
				for (int i = 0; a != null && i < a.length(); i++)
					html.append("<li>").append(esc(a.getJSONObject(i).optString(k[1]))).append("</li>");
			}
			html.append("</ul>");
		}
		JSONArray options = item.optJSONArray("options");
		if (options != null) {
			boolean survey = "2".equals(item.optString("optionType"));
			String input = "1".equals(item.optString("optionType")) ? "checkbox" : "radio";
			html.append("<form id=\"f\">");
			for (int i = 0; i < options.length(); i++) {
				JSONObject o = options.getJSONObject(i);
				html.append("<p><label>").append(survey ? esc(o.optString("title")) + "<br/><input type=\"text\" name=\"o\" id=\"o" + o.optLong("id") + "\"/>"
						: "<input type=\"" + input + "\" name=\"o\" value=\"" + o.optLong("id") + "\"/> " + esc(o.optString("title"))).append("</label></p>");
			}
			// the app's JavaScript interface "_callback" posts the vote (/open/voteAdd) and returns the reply text
			html.append("<button type=\"button\" onclick=\"send()\">OK</button></form><div id=\"r\"></div><script>\nfunction send(){var q={vote:")
					.append(item.optLong("id")).append(",options:[],answers:{}};var e=document.getElementsByName('o');\n")
					.append("for(var i=0;i<e.length;i++){var id=e[i].type=='text'?Number(e[i].id.substring(1)):Number(e[i].value);\n")
					.append("if(e[i].type=='text'?e[i].value.length>0:e[i].checked){q.options.push(id);if(e[i].type=='text')q.answers[id]=e[i].value;}}\n")
					.append("var r=window._callback.vote(JSON.stringify(q));if(!r)return;var o=JSON.parse(r),s='';\n")
					.append("for(var i=0;i<o.options.length;i++)s+=o.options[i].title+': '+(o.options[i].count||0)+'<br/>';document.getElementById('r').innerHTML=s;}\n</script>");
		}
		return html.append("</body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- data ----

	private List<JSONObject> list(String name) {
		return lists.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
	}

	private List<JSONObject> select(String name, String key, long value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : list(name))
			if (o.optLong(key) == value)
				found.add(o);
		return found;
	}

	private JSONObject find(String name, long id) {
		for (JSONObject o : list(name))
			if (o.optLong("id") == id)
				return o;
		return null;
	}

	/** Any commentable or votable item (ids are unique across the content lists, but a video, vote or contact headline has its item's id). */
	private JSONObject findContent(long id) {
		for (String name : CONTENT) {
			JSONObject o = find(name, id);
			if (o != null)
				return o;
		}
		return null;
	}

	/** Content ids are unique across all content lists; other lists number on their own. */
	private long nextId(String name) {
		List<String> names = Arrays.asList(CONTENT).contains(name) ? Arrays.asList(CONTENT) : Arrays.asList(name);
		long max = 0;
		for (String n : names)
			for (JSONObject o : list(n))
				max = Math.max(max, o.optLong("id"));
		// For example, if the headlines max is 4 and the articles max is 9, either list gets 10
		// next; comments are numbered on their own.
		return max + 1;
	}

	private void touch(String name) {
		Long old = stamps.get(name);
		// The stamp always moves forward, even within one millisecond: old+1 wins when the clock
		// has not passed it, so clients see a new timestamp.
		stamps.put(name, Math.max(System.currentTimeMillis(), old == null ? 0 : old + 1));
	}

	private static JSONObject error(int code) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("code", code));
	}

	/** A copy without the server's bookkeeping keys (those starting with "_"). */
	private static JSONObject out(JSONObject item) throws JSONException {
		JSONObject copy = new JSONObject(item.toString());
		for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
			String key = keys.next();
			if (key.startsWith("_"))
				copy.remove(key);
		}
		return copy;
	}

	private static JSONArray out(List<JSONObject> items) throws JSONException {
		JSONArray array = new JSONArray();
		for (JSONObject item : items)
			array.put(out(item));
		return array;
	}
}
