/*
 * Stand-in of the app's XML API (not the product's server): answers /ajax/<name> on both of the
 * app's hosts, http://tv.appservice.example (SAX handlers) and https://tv.jallelio.example
 * (simple-xml), computing each reply from the in-memory Store and the request. The session is
 * the cookie walakey1; 12321tvlookbangcom carries the signed-in user's id (0 for a guest).
 * The endpoints are registered by Account, Groups, Personal, Quests and More.
 */
package stub.jallelio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class AppServer implements HttpHandler {
	static final String SESSION_COOKIE = "walakey1";
	static final String USER_COOKIE = "12321tvlookbangcom";
	static final long OK = 2000, NOT_SIGNED_IN = 2900, BAD_PARAMETER = 2100, REFUSED = 2200;

	interface Endpoint {
		String call(Req r);
	}

	public final Store store;
	final Map<String, Endpoint> api = new HashMap<>();
	/** Session id to user id ("" for a guest). */
	private final Map<String, String> sessions = new HashMap<>();
	/** Picture URLs in replies point here; StandIns serves any image path on it. */
	final String imageBase;
	final Groups groups;

	public AppServer(Store store, String imageBase) {
		this.store = store;
		this.imageBase = imageBase;
		new Account(this);
		groups = new Groups(this);
		new Personal(this);
		new Quests(this);
		new More(this);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String body;
		int status = 200;
		String type = "text/xml; charset=UTF-8";
		try {
			Req r = new Req(ex);
			synchronized (store) {
				String sid = r.cookies.get(SESSION_COOKIE);
				if (sid == null || !sessions.containsKey(sid)) {
					sid = UUID.randomUUID().toString().replace("-", "");
					sessions.put(sid, "");
					ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/");
					ex.getResponseHeaders().add("Set-Cookie", USER_COOKIE + "=0; Path=/");
				}
				String before = sessions.get(sid);
				r.uid = before.isEmpty() ? null : before;
				if (r.path.startsWith("/ajax/")) {
					Endpoint endpoint = api.get(r.path.substring("/ajax/".length()));
					body = endpoint == null ? null : endpoint.call(r);
				} else {
					body = Pages.page(this, r);
					type = "text/html; charset=UTF-8";
				}
				String after = r.uid == null ? "" : r.uid;
				if (!after.equals(before)) {
					sessions.put(sid, after);
					ex.getResponseHeaders().add("Set-Cookie",
							USER_COOKIE + "=" + (r.uid == null ? "0" : r.uid) + "; Path=/");
				}
			}
			if (body == null) {
				status = 404;
				body = "no such endpoint: " + r.path;
				type = "text/plain; charset=UTF-8";
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e);
			type = "text/plain; charset=UTF-8";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The update package that version_check's updateurl_a names (GET on its host): bytes made from
	 * the setting's version, as many as a small package holds; any other path is not found.
	 */
	public void download(HttpExchange ex) throws IOException {
		String url, version;
		synchronized (store) {
			url = store.setting("updateurl_a");
			version = store.setting("version_a");
		}
		byte[] file = ("jallelio " + version + " update package\n").repeat(2000).getBytes(StandardCharsets.UTF_8);
		boolean found = url != null && url.endsWith(ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "")
				+ ex.getRequestURI().getPath());
		ex.getResponseHeaders().set("Content-Type", found ? "application/vnd.android.package-archive" : "text/plain");
		ex.sendResponseHeaders(found ? 200 : 404, found ? file.length : -1);
		try (OutputStream out = ex.getResponseBody()) {
			if (found) {
				out.write(file);
			}
		}
	}

	// ---- shared pieces of the replies ----

	static String notSignedIn() {
		return Xml.reply(NOT_SIGNED_IN, "请先登录").el("is_quest_done", 0).done();
	}

	static String badParameter(String name) {
		return Xml.reply(BAD_PARAMETER, "缺少参数 " + name).el("is_quest_done", 0).done();
	}

	static String refused(String text) {
		return Xml.reply(REFUSED, text).el("is_quest_done", 0).done();
	}

	static final long WEEK = 7 * 86400;

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String date(String unix) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(Store.num(unix) * 1000));
	}

	String img(String name) {
		return name == null || name.isEmpty() || name.startsWith("http") ? name : imageBase + name;
	}

	Map<String, String> user(String id) {
		return store.one("user", "user_id", String.valueOf(id));
	}

	Map<String, String> group(String groupname) {
		return nextShowing(store.one("group", "groupname", String.valueOf(groupname)));
	}

	/** Moves a programme's time (playtime_unix) on by whole periods of its slot to its next showing after now. */
	static Map<String, String> nextShowing(Map<String, String> g) {
		if (g != null) {
			long t = Store.num(g.get("playtime_unix")), period = period(g);
			g.put("playtime_unix", String.valueOf(t + Math.max(0, Math.floorDiv(now() - t, period) + 1) * period));
		}
		return g;
	}

	/** A programme's slot: a day for one labelled 每天 (daily), else a week. */
	static long period(Map<String, String> g) {
		return String.valueOf(g.get("playtime_label")).startsWith("每天") ? 86400 : WEEK;
	}

	boolean follows(String uid, String other) {
		return uid != null && store.one("follow", "user_id", uid, "follow_id", other) != null;
	}

	/** The profile fields of the Login, UserInfo and Userinfoself replies. */
	Xml userFields(Xml x, Map<String, String> u, String viewer, boolean self) {
		String id = u.get("user_id");
		x.fields(u, "user_id", "user_urlname", "user_about_me");
		x.el("user_avatar", img(u.get("user_avatar")));
		x.fields(u, "user_gender", "user_birthdate", "user_location", "user_fullname", "wb", "qqwb");
		if (self) {
			x.el("user_email_str", u.get("email")).el("user_phone_str", u.getOrDefault("mobile", ""));
		}
		x.el("num_checkin", store.count("checkin", "user_id", id));
		x.el("num_posts", store.count("post", "user_id", id));
		x.el("user_score", Store.num(u.get("user_score")));
		x.el("num_friends", store.count("follow", "user_id", id));
		x.el("num_fans", store.count("follow", "follow_id", id));
		x.el("i_follow_him", follows(viewer, id) ? 1 : 0);
		return x.el("is_guest", 0);
	}

	/** A user row of the fan, friend and nearby lists. */
	Xml userRow(Xml x, Map<String, String> u, String viewer) {
		x.open("row").fields(u, "user_id", "user_fullname", "user_about_me");
		x.el("user_avatar", img(u.get("user_avatar"))).fields(u, "user_gender", "user_location");
		return x.el("user_i_follow_him", follows(viewer, u.get("user_id")) ? 1 : 0);
	}

	List<Map<String, String>> comments(String postId) {
		return store.where("comment", "post_id", postId);
	}

	/** One post as a row: the fields every post reply uses, then its comments. */
	Xml postFields(Xml x, Map<String, String> p) {
		return postFields(x, p, comments(p.get("post_id")));
	}

	/** As postFields, showing only the given comments (one page of them). */
	Xml postFields(Xml x, Map<String, String> p, List<Map<String, String>> shown) {
		Map<String, String> g = p.get("groupname") == null ? null : group(p.get("groupname"));
		Map<String, String> author = user(p.get("user_id"));
		String img = img(p.get("img"));
		List<Map<String, String>> cs = comments(p.get("post_id"));
		x.el("post_id", p.get("post_id"));
		if (g != null) {
			x.el("lastcheckindate", lastCheckin(g.get("groupname")));
			x.fields(g, "playtime_label", "playtime_unix").el("post_group_title", g.get("title"));
		}
		x.fields(p, "post_wala_type", "post_text").el("post_date", date(p.get("post_date_unix")));
		x.el("post_date_c", date(p.get("post_date_unix"))).el("post_date_unix", p.get("post_date_unix"));
		x.el("post_commentsnum", cs.size());
		x.el("post_is_attimg", img == null ? 0 : 1).el("post_attimg_url_large", img);
		x.el("imgurl_small", img).el("imgurl_large", img);
		x.el("post_is_video", p.get("video_url") == null ? 0 : 1);
		x.el("post_video_cover", img(p.get("video_cover"))).el("post_video_url", p.get("video_url"));
		if (author != null) {
			x.fields(author, "user_id").el("user_avatar", img(author.get("user_avatar")));
			x.fields(author, "user_fullname");
		}
		x.open("comments");
		for (Map<String, String> c : shown) {
			comment(x, c);
		}
		return x.close("comments");
	}

	Xml comment(Xml x, Map<String, String> c) {
		Map<String, String> author = user(c.get("user_id"));
		x.open("c").fields(c, "comment_id", "comment_text");
		x.el("comment_date", date(c.get("comment_date_unix"))).el("comment_date_c", date(c.get("comment_date_unix")));
		x.el("comment_user_id", c.get("user_id"));
		if (author != null) {
			x.el("comment_user_avatar", img(author.get("user_avatar"))).el("comment_user_fullname", author.get("user_fullname"));
		}
		return x.close("c");
	}

	String lastCheckin(String groupname) {
		long last = 0;
		for (Map<String, String> c : store.where("checkin", "groupname", groupname)) {
			last = Math.max(last, Store.num(c.get("date")));
		}
		return last == 0 ? "" : date(String.valueOf(last));
	}

	/** The newest first, as every timeline shows them. */
	static List<Map<String, String>> newestFirst(List<Map<String, String>> posts) {
		List<Map<String, String>> sorted = new ArrayList<>(posts);
		sorted.sort((a, b) -> Long.compare(Store.num(b.get("post_date_unix")), Store.num(a.get("post_date_unix")))
				* 2 + Long.compare(Store.num(b.get("post_id")), Store.num(a.get("post_id"))));
		return sorted;
	}

	/** Rows of one page; pages count from first (0 or 1, as the caller of the endpoint does). */
	static <T> List<T> page(List<T> all, int page, int first, int size) {
		int from = Math.min(all.size(), (page - first) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	static int pages(int total, int size) {
		return Math.max(1, (total + size - 1) / size);
	}

	/** Keeps an uploaded picture (part "file") so that its URL shows it; gives its path. */
	String saveUpload(Req r, String prefix) {
		String name = prefix + now() + "_" + store.rows("upload").size() + ".jpg";
		store.insert("upload", null, "path", name);
		stub.Images.put("/img/" + name, r.files.get("file"));
		return name;
	}

	Map<String, String> newPost(String uid, String text, String... where) {
		String[] fields = new String[where.length + 6];
		System.arraycopy(where, 0, fields, 0, where.length);
		fields[where.length] = "user_id";
		fields[where.length + 1] = uid;
		fields[where.length + 2] = "post_text";
		fields[where.length + 3] = text;
		fields[where.length + 4] = "post_date_unix";
		fields[where.length + 5] = String.valueOf(now());
		Map<String, String> p = store.insert("post", "post_id", fields);
		p.put("post_wala_type", "1");
		return p;
	}

	/**
	 * Counts an action of the signed-in user (quest types: 1 check-in, 2 post, 3 screenshot,
	 * 4 booking, 5 vote, 6 avatar) towards the quests they took, and writes is_quest_done,
	 * quest_msg, user_scoreadd and user_score.
	 */
	Xml questStep(Xml x, String uid, int questType, String groupname) {
		long added = 0;
		StringBuilder msg = new StringBuilder();
		for (Map<String, String> mq : store.where("myquest", "user_id", uid)) {
			Map<String, String> q = store.one("quest", "quest_id", mq.get("quest_id"));
			if (q == null || Store.num(q.get("quest_type")) != questType
					|| (groupname != null && q.get("groupname") != null && !q.get("groupname").equals(groupname))) {
				continue;
			}
			long need = Math.max(1, Store.num(q.get("step_need")));
			if (Store.num(mq.get("step_now")) >= need) {
				continue;
			}
			if (Store.add(mq, "step_now", 1) == need) {
				added += Store.num(q.get("score"));
				msg.append("完成任务「").append(q.get("title")).append("」，获得").append(q.get("score")).append("积分");
			}
		}
		Map<String, String> u = user(uid);
		if (added > 0) {
			Store.add(u, "user_score", added);
		}
		x.el("is_quest_done", added > 0 ? 1 : 0).el("quest_msg", msg.toString());
		return x.el("user_id", uid).el("user_scoreadd", added).el("user_score", Store.num(u.get("user_score")));
	}
}
