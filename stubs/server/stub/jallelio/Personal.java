/*
 * Stand-in server endpoints (not the product's server): the personal centre: feeds, follows,
 * fans, nearby users, check-ins, messages, replies, notifications, bookings.
 */
package stub.jallelio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Personal {
	private final AppServer app;
	private final Store store;

	Personal(AppServer app) {
		this.app = app;
		this.store = app.store;
		app.api.put("user2013_timeline", this::userTimeline);
		app.api.put("user_dongtai", r -> feed(r, false));
		app.api.put("user_dongtaiguanzhu", r -> feed(r, true));
		app.api.put("user_follow", this::follow);
		app.api.put("user_fanlist", r -> people(r, "follow_id", "user_id"));
		app.api.put("user_friendlist", r -> people(r, "user_id", "follow_id"));
		app.api.put("user_gpsupdate", this::nearby);
		app.api.put("user_checkinlist", this::checkins);
		app.api.put("user_replylist", r -> replies(r, false));
		app.api.put("user_replylist2", r -> replies(r, true));
		app.api.put("user_msgcheck", this::msgCheck);
		app.api.put("user_msglist", this::msgList);
		app.api.put("user_msgread", this::msgRead);
		app.api.put("user_msgsend", this::msgSend);
		app.api.put("user_tongzhilist", this::notices);
		app.api.put("yuyue_add", this::book);
		app.api.put("yuyue_list", this::bookings);
		app.api.put("yuyue_remove", this::unbook);
	}

	/** The user_id parameter, or the signed-in user when it is absent; null if neither. */
	private Map<String, String> who(Req r) {
		String id = r.need("user_id");
		return app.user(id == null || "null".equals(id) ? r.uid : id);
	}

	private String userTimeline(Req r) {
		Map<String, String> u = who(r);
		if (u == null) {
			return r.uid == null ? AppServer.notSignedIn() : AppServer.refused("用户不存在");
		}
		List<Map<String, String>> posts = AppServer.newestFirst(store.where("post", "user_id", u.get("user_id")));
		int page = r.page(1);
		Xml x = Xml.reply(AppServer.OK, "").fields(u, "user_id", "user_fullname", "user_about_me");
		x.el("user_avatar", app.img(u.get("user_avatar"))).fields(u, "user_gender", "user_location");
		x.el("num_friends", store.count("follow", "user_id", u.get("user_id")));
		x.el("num_fans", store.count("follow", "follow_id", u.get("user_id"))).el("user_score", Store.num(u.get("user_score")));
		x.el("i_follow_him", app.follows(r.uid, u.get("user_id")) ? 1 : 0).el("num_results", posts.size());
		x.el("thisPagenum", page).el("num_pages", AppServer.pages(posts.size(), 10)).open("posts");
		for (Map<String, String> p : AppServer.page(posts, page, 1, 10)) {
			app.postFields(x.open("row"), p).close("row");
		}
		return x.close("posts").done();
	}

	/** A user's own posts, or (followed) those of the users they follow and their own. */
	private String feed(Req r, boolean followed) {
		Map<String, String> u = who(r);
		if (u == null) {
			return r.uid == null ? AppServer.notSignedIn() : AppServer.refused("用户不存在");
		}
		List<String> authors = new ArrayList<>();
		authors.add(u.get("user_id"));
		if (followed) {
			for (Map<String, String> f : store.where("follow", "user_id", u.get("user_id"))) {
				authors.add(f.get("follow_id"));
			}
		}
		List<Map<String, String>> posts = new ArrayList<>();
		for (Map<String, String> p : store.rows("post")) {
			if (authors.contains(p.get("user_id"))) {
				posts.add(p);
			}
		}
		posts = AppServer.newestFirst(posts);
		Xml x = Xml.reply(AppServer.OK, "").el("num_results", posts.size()).el("num_pages", AppServer.pages(posts.size(), 10));
		x.fields(u, "user_id", "user_fullname").open("posts");
		for (Map<String, String> p : AppServer.page(posts, r.page(1), 1, 10)) {
			app.postFields(x.open("row"), p).close("row");
		}
		return x.close("posts").done();
	}

	private String follow(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> other = app.user(r.need("user_id"));
		String type = r.get("type");
		if (other == null || !("on".equals(type) || "off".equals(type))) {
			return AppServer.badParameter(other == null ? "user_id" : "type");
		}
		String id = other.get("user_id");
		if (id.equals(r.uid)) {
			return AppServer.refused("不能关注自己");
		}
		if ("off".equals(type)) {
			store.remove("follow", "user_id", r.uid, "follow_id", id);
		} else if (!app.follows(r.uid, id)) {
			store.insert("follow", null, "user_id", r.uid, "follow_id", id);
			notice(id, r.uid, app.user(r.uid).get("user_fullname") + " 关注了你");
		}
		return Xml.reply(AppServer.OK, "").done();
	}

	void notice(String to, String from, String text) {
		store.insert("tongzhi", "tongzhi_id", "user_id", to, "from_id", from, "post_text", text,
				"post_date_unix", String.valueOf(AppServer.now()), "seen", "0");
	}

	/** Fans (people who follow the user) or friends (people the user follows). */
	private String people(Req r, String matchField, String otherField) {
		Map<String, String> u = who(r);
		if (u == null) {
			return r.uid == null ? AppServer.notSignedIn() : AppServer.refused("用户不存在");
		}
		Xml x = Xml.reply(AppServer.OK, "").fields(u, "user_id", "user_fullname").open("users");
		for (Map<String, String> f : store.where("follow", matchField, u.get("user_id"))) {
			Map<String, String> other = app.user(f.get(otherField));
			if (other != null) {
				app.userRow(x, other, r.uid).close("row");
			}
		}
		return x.close("users").done();
	}

	/** Stores the user's position, then lists the other users with a position, nearest first. */
	private String nearby(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		String lat = r.need("jing"), lon = r.need("wei");
		if (lat == null || lon == null) {
			return AppServer.badParameter(lat == null ? "jing" : "wei");
		}
		Map<String, String> me = app.user(r.uid);
		me.put("user_jingdu", lat);
		me.put("user_weidu", lon);
		List<Map<String, String>> near = new ArrayList<>();
		for (Map<String, String> u : store.rows("user")) {
			if (u != me && u.get("user_jingdu") != null) {
				near.add(u);
			}
		}
		near.sort((a, b) -> Double.compare(distance(me, a), distance(me, b)));
		Xml x = Xml.reply(AppServer.OK, "").el("num_results", near.size()).open("users");
		for (Map<String, String> u : AppServer.page(near, r.page(1), 1, 20)) {
			app.userRow(x, u, r.uid).fields(u, "user_jingdu", "user_weidu");
			x.el("distance", String.format("%.1fkm", distance(me, u))).close("row");
		}
		return x.close("users").done();
	}

	private static double distance(Map<String, String> a, Map<String, String> b) {
		double lat1 = Math.toRadians(Double.parseDouble(a.get("user_jingdu")));
		double lat2 = Math.toRadians(Double.parseDouble(b.get("user_jingdu")));
		double dLon = Math.toRadians(Double.parseDouble(b.get("user_weidu")) - Double.parseDouble(a.get("user_weidu")));
		double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
		return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
	}

	private String checkins(Req r) {
		Map<String, String> u = who(r);
		if (u == null) {
			return r.uid == null ? AppServer.notSignedIn() : AppServer.refused("用户不存在");
		}
		List<Map<String, String>> cs = new ArrayList<>(store.where("checkin", "user_id", u.get("user_id")));
		cs.sort((a, b) -> Long.compare(Store.num(b.get("date")), Store.num(a.get("date"))));
		Xml x = Xml.reply(AppServer.OK, "").fields(u, "user_id", "user_urlname").el("num_results", cs.size());
		x.el("thisPageNum", 1).el("num_pages", 1).open("checkins");
		for (Map<String, String> c : cs) {
			Map<String, String> g = app.group(c.get("groupname"));
			if (g != null) {
				x.open("row").el("g_id", g.get("groupname")).el("g_title", g.get("title")).el("g_groupname", g.get("groupname"));
				x.el("g_about_me", g.get("about_me")).el("g_type", g.get("type")).el("g_avatar", app.img(g.get("avatar")));
				x.el("g_checkindate", AppServer.date(c.get("date"))).el("g_checkindate_unix", c.get("date")).close("row");
			}
		}
		return x.close("checkins").done();
	}

	/**
	 * Comments others wrote on the user's posts (replylist), or answers to the user's own
	 * comments (replylist2): the posts they are on, each with the newest such comment. Reading
	 * the list marks them seen.
	 */
	private String replies(Req r, boolean answers) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, Map<String, String>> latest = new LinkedHashMap<>();
		for (Map<String, String> c : store.rows("comment")) {
			Map<String, String> p = store.one("post", "post_id", c.get("post_id"));
			boolean mine = answers ? r.uid.equals(c.get("to_user_id"))
					: p != null && r.uid.equals(p.get("user_id")) && !r.uid.equals(c.get("user_id"));
			if (p != null && mine) {
				latest.put(p.get("post_id"), c);
				c.put(answers ? "seen2" : "seen", "1");
			}
		}
		Map<String, String> me = app.user(r.uid);
		Xml x = Xml.reply(AppServer.OK, "").el("num_results", latest.size()).el("num_pages", 1);
		x.fields(me, "user_id", "user_fullname").open("posts");
		for (Map<String, String> c : latest.values()) {
			Map<String, String> p = store.one("post", "post_id", c.get("post_id"));
			Map<String, String> g = p.get("groupname") == null ? null : app.group(p.get("groupname"));
			app.postFields(x.open("row"), p).el("post_cmt", c.get("comment_text"));
			x.el("post_source", g == null ? "" : g.get("title")).close("row");
		}
		return x.close("posts").done();
	}

	/** A guest has no new messages: the answer of a user with none (a null uid matches no row). */
	private String msgCheck(Req r) {
		int msgs = store.count("msg", "to_id", r.uid, "is_read", "0");
		int replies = 0, answers = 0;
		for (Map<String, String> c : r.uid == null ? List.<Map<String, String>>of() : store.rows("comment")) {
			Map<String, String> p = store.one("post", "post_id", c.get("post_id"));
			if (p != null && r.uid.equals(p.get("user_id")) && !r.uid.equals(c.get("user_id")) && "0".equals(c.get("seen"))) {
				replies++;
			}
			if (r.uid.equals(c.get("to_user_id")) && !"1".equals(c.get("seen2"))) {
				answers++;
			}
		}
		int notices = store.count("tongzhi", "user_id", r.uid, "seen", "0");
		Xml x = Xml.reply(AppServer.OK, "").el("num_newmsg", msgs).el("num_newreply", replies);
		x.el("num_newreply2", answers).el("num_newtongzhi", notices);
		return x.el("num_total", msgs + replies + answers + notices).done();
	}

	/** One row per conversation partner, with the newest message. */
	private String msgList(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, List<Map<String, String>>> talks = new LinkedHashMap<>();
		for (Map<String, String> m : store.rows("msg")) {
			String other = r.uid.equals(m.get("user_id")) ? m.get("to_id") : r.uid.equals(m.get("to_id")) ? m.get("user_id") : null;
			if (other != null) {
				talks.computeIfAbsent(other, o -> new ArrayList<>()).add(m);
			}
		}
		Xml x = Xml.reply(AppServer.OK, "").open("msgs");
		for (Map.Entry<String, List<Map<String, String>>> t : talks.entrySet()) {
			Map<String, String> other = app.user(t.getKey());
			List<Map<String, String>> ms = t.getValue();
			Map<String, String> last = ms.get(ms.size() - 1);
			int unread = 0;
			for (Map<String, String> m : ms) {
				unread += r.uid.equals(m.get("to_id")) && "0".equals(m.get("is_read")) ? 1 : 0;
			}
			x.open("row").fields(other, "user_id").el("user_avatar", app.img(other.get("user_avatar")));
			x.fields(other, "user_fullname").el("user_totalmsg_nums", ms.size()).el("user_unread_nums", unread);
			message(x, last, r.uid).close("row");
		}
		return x.close("msgs").done();
	}

	private Xml message(Xml x, Map<String, String> m, String me) {
		x.el("post_iSend", me.equals(m.get("user_id")) ? 1 : 0).fields(m, "post_text", "post_date");
		return x.el("post_date_s", AppServer.date(m.get("post_date")));
	}

	private String msgRead(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> other = app.user(r.need("that_user_id"));
		if (other == null) {
			return AppServer.badParameter("that_user_id");
		}
		Xml x = Xml.reply(AppServer.OK, "").fields(other, "user_id").el("user_avatar", app.img(other.get("user_avatar")));
		x.fields(other, "user_fullname").open("msgs");
		String id = other.get("user_id");
		for (Map<String, String> m : store.rows("msg")) {
			boolean mine = r.uid.equals(m.get("user_id")) && id.equals(m.get("to_id"));
			if (mine || id.equals(m.get("user_id")) && r.uid.equals(m.get("to_id"))) {
				if (!mine) {
					m.put("is_read", "1");
				}
				message(x.open("row"), m, r.uid).close("row");
			}
		}
		return x.close("msgs").done();
	}

	private String msgSend(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> other = app.user(r.need("user_id"));
		String text = r.need("message");
		if (other == null || text == null) {
			return AppServer.badParameter(other == null ? "user_id" : "message");
		}
		store.insert("msg", "msg_id", "user_id", r.uid, "to_id", other.get("user_id"), "post_text", text,
				"post_date", String.valueOf(AppServer.now()), "is_read", "0");
		return Xml.reply(AppServer.OK, "").done();
	}

	private String notices(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> me = app.user(r.uid);
		Xml x = Xml.reply(AppServer.OK, "").fields(me, "user_id", "user_fullname").open("posts");
		for (Map<String, String> n : store.where("tongzhi", "user_id", r.uid)) {
			n.put("seen", "1");
			Map<String, String> from = app.user(n.get("from_id"));
			x.open("row").fields(n, "post_text").el("post_date", AppServer.date(n.get("post_date_unix")));
			x.el("user_avatar", from == null ? "" : app.img(from.get("user_avatar"))).fields(n, "post_date_unix").close("row");
		}
		return x.close("posts").done();
	}

	/** Books a reminder for a group's next showing (starttime, in Unix seconds). */
	private String book(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> g = app.group(r.need("groupname"));
		String start = r.need("starttime");
		if (g == null || start == null) {
			return AppServer.badParameter(g == null ? "groupname" : "starttime");
		}
		if (store.one("yuyue", "user_id", r.uid, "groupname", g.get("groupname"), "starttime_unix", start) != null) {
			return AppServer.refused("已经预约过了");
		}
		store.insert("yuyue", "yuyue_id", "user_id", r.uid, "groupname", g.get("groupname"),
				"starttime_unix", start, "createdate_unix", String.valueOf(AppServer.now()));
		return app.questStep(Xml.reply(AppServer.OK, "预约成功"), r.uid, 4, g.get("groupname")).done();
	}

	private String bookings(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> me = app.user(r.uid);
		List<Map<String, String>> ys = store.where("yuyue", "user_id", r.uid);
		Xml x = Xml.reply(AppServer.OK, "").el("num_results", ys.size()).el("thisPageNum", 1).el("num_pages", 1);
		x.fields(me, "user_id", "user_fullname").open("yuyue");
		for (Map<String, String> y : ys) {
			Map<String, String> g = app.group(y.get("groupname"));
			x.open("row").fields(y, "yuyue_id", "groupname").el("title", g.get("title"));
			x.el("starttime", AppServer.date(y.get("starttime_unix"))).fields(y, "starttime_unix").fields(g, "channelname");
			x.el("createdate", AppServer.date(y.get("createdate_unix"))).fields(y, "createdate_unix");
			x.el("avatar", app.img(g.get("avatar"))).close("row");
		}
		return x.close("yuyue").done();
	}

	private String unbook(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		if (!store.remove("yuyue", "yuyue_id", String.valueOf(r.need("id")), "user_id", r.uid)) {
			return AppServer.badParameter("id");
		}
		return Xml.reply(AppServer.OK, "").done();
	}
}
