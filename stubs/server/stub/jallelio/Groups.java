/*
 * Stand-in server endpoints (not the product's server): the homes, programme groups, their
 * timelines, posts and comments, check-ins, screenshots and the groups' "more" links.
 */
package stub.jallelio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Groups {
	private final AppServer app;
	private final Store store;

	Groups(AppServer app) {
		this.app = app;
		this.store = app.store;
		app.api.put("home_2013", this::home);
		app.api.put("home_normal", r -> newHome(r, false));
		app.api.put("home_normal2", r -> newHome(r, true));
		app.api.put("g2013_timeline", r -> timeline(r, 0));
		app.api.put("group_timeline", r -> timeline(r, 1));
		app.api.put("post_read", this::postRead);
		app.api.put("post_comment", r -> comment(r, null));
		app.api.put("post_comment2", r -> comment(r, r.need("user_id")));
		app.api.put("group_checkin", this::checkin);
		app.api.put("group_post", r -> post(r, false));
		app.api.put("group_captv", r -> post(r, true));
		app.api.put("channel_getvideo", r -> covers(r, r.need("channelname")));
		app.api.put("g2013_info", this::info);
		app.api.put("group_more_a", this::more);
	}

	private String home(Req r) {
		Map<String, String> me = r.uid == null ? null : app.user(r.uid);
		Xml x = Xml.reply(AppServer.OK, "").el("user_id", r.uid == null ? "0" : r.uid);
		x.el("is_need_login", me == null ? 1 : 0);
		x.el("is_need_bindwb", me != null && "0".equals(me.get("wb")) && "0".equals(me.get("qqwb")) ? 1 : 0);
		x.open("tuijians");
		for (Map<String, String> h : store.rows("home")) {
			x.open("row");
			for (Map.Entry<String, String> f : h.entrySet()) {
				if (!f.getKey().startsWith("x_")) {
					x.el(f.getKey(), f.getValue().matches("\\S+\\.(png|jpe?g|gif)") ? app.img(f.getValue()) : f.getValue());
				}
			}
			Map<String, String> g = app.group(h.get("s5_groupname"));
			if (g != null) {
				x.el("s5_gtitle", g.get("title")).el("s5_grouptitle", g.get("title"));
				x.el("s5_timelabel", g.get("playtime_label")).el("s5_channelname", g.get("channelname"));
				x.el("s4_numwatch", store.count("checkin", "groupname", g.get("groupname")));
				int friends = 0;
				for (Map<String, String> f : store.where("follow", "user_id", String.valueOf(r.uid))) {
					friends += store.count("checkin", "groupname", g.get("groupname"), "user_id", f.get("follow_id")) > 0 ? 1 : 0;
				}
				x.el("s6_numfriend", friends);
			}
			Map<String, String> q = store.one("quest", "quest_id", String.valueOf(h.get("s7_quest_id")));
			if (q != null) {
				x.renamed(q, "s7_qtitle", "title", "s7_jump_type", "jump_type", "s7_jump_url", "jump_url",
						"s7_jump_url_title", "jump_url_title", "s7_qabout", "about", "s7_vote_id", "vote_id",
						"s7_groupname", "groupname", "s7_channelname", "channelname");
				x.el("s7_is_doing", Quests.doing(store, r.uid, q) ? 1 : 0);
			}
			extra(x, h);
			x.close("row");
		}
		return x.close("tuijians").done();
	}

	/** Advisors and news of a round home row (x_advisors, x_news: lists of ids). */
	private void extra(Xml x, Map<String, String> h) {
		if (h.get("x_advisors") == null && h.get("x_news") == null) {
			return;
		}
		x.open("extra");
		for (String id : String.valueOf(h.get("x_advisors")).split(",")) {
			Map<String, String> a = store.one("advisor", "advisor_id", id.trim());
			if (a != null) {
				x.open("advisor").el("id", id.trim()).open("avatar").el("url", app.img(a.get("avatar"))).close("avatar").close("advisor");
			}
		}
		for (String id : String.valueOf(h.get("x_news")).split(",")) {
			Map<String, String> n = store.one("news", "news_id", id.trim());
			if (n != null) {
				x.open("news").fields(n, "title", "url").close("news");
			}
		}
		x.close("extra");
	}

	/** The older home: every group (home_normal), or those the user checked in to or booked. */
	private String newHome(Req r, boolean mine) {
		Xml x = Xml.reply(AppServer.OK, "").open("tuijians");
		for (Map<String, String> g : store.rows("group")) {
			String name = g.get("groupname");
			if (mine && r.uid != null && store.count("checkin", "user_id", r.uid, "groupname", name) == 0
					&& store.count("yuyue", "user_id", r.uid, "groupname", name) == 0) {
				continue;
			}
			long start = Store.num(AppServer.nextShowing(g).get("playtime_unix")) - AppServer.period(g); // the last showing
			x.open("row").el("type", "group").el("jump_url", "").el("is_game", 0).fields(g, "groupname", "title");
			x.el("home_avatar", app.img(g.get("avatar"))).el("num_like", store.count("checkin", "groupname", name));
			x.fields(g, "channelname").el("is_playing", start <= AppServer.now() && AppServer.now() < start + 3600 ? 1 : 0);
			x.el("playtime_str", g.get("playtime_label")).el("home_about", g.get("about_me")).close("row");
		}
		return x.close("tuijians").done();
	}

	/** A group's header and one page of its posts (g2013_timeline counts pages from 0). */
	private String timeline(Req r, int first) {
		Map<String, String> g = app.group(r.need("groupname"));
		if (g == null) {
			return r.need("groupname") == null ? AppServer.badParameter("groupname") : AppServer.refused("没有这个节目");
		}
		String name = g.get("groupname");
		List<Map<String, String>> posts = AppServer.newestFirst(store.where("post", "groupname", name));
		int size = r.count(10), page = r.page(first);
		Xml x = Xml.reply(AppServer.OK, "").el("num_results", posts.size()).fields(g, "title");
		x.el("thisPageNum", page).el("num_pages", AppServer.pages(posts.size(), size)).fields(g, "type", "about_me");
		x.el("avatar", app.img(g.get("avatar"))).fields(g, "sgIds");
		x.el("num_checkin", store.count("checkin", "groupname", name)).el("num_posts", posts.size());
		x.el("num_quests", store.count("quest", "groupname", name)).el("lastcheckindate", app.lastCheckin(name));
		x.fields(g, "wbmsg1", "wbmsg2", "wbmsg3").el("wbsharebg", app.img(g.get("wbsharebg")));
		x.fields(g, "playtime_label", "playtime_unix", "channelname");
		x.el("last_post_id", posts.isEmpty() ? "0" : posts.get(0).get("post_id")).open("posts");
		for (Map<String, String> p : AppServer.page(posts, page, first, size)) {
			app.postFields(x.open("row"), p).close("row");
		}
		return x.close("posts").done();
	}

	private String postRead(Req r) {
		Map<String, String> p = store.one("post", "post_id", String.valueOf(r.need("post_id")));
		if (p == null) {
			return r.need("post_id") == null ? AppServer.badParameter("post_id") : AppServer.refused("帖子不存在");
		}
		List<Map<String, String>> cs = app.comments(p.get("post_id"));
		if (r.get("count") != null) {
			cs = AppServer.page(cs, r.page(1), 1, r.count(20));
		}
		return app.postFields(Xml.reply(AppServer.OK, ""), p, cs).done();
	}

	/** A comment on a post; replyTo is the user whose comment is answered (post_comment2). */
	private String comment(Req r, String replyTo) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		String text = r.need("message");
		Map<String, String> p = store.one("post", "post_id", String.valueOf(r.need("post_id")));
		if (p == null || text == null) {
			return AppServer.badParameter(p == null ? "post_id" : "message");
		}
		Map<String, String> c = store.insert("comment", "comment_id", "post_id", p.get("post_id"), "user_id", r.uid,
				"comment_text", text, "comment_date_unix", String.valueOf(AppServer.now()), "seen", "0");
		if (replyTo != null) {
			c.put("to_user_id", replyTo);
			c.put("to_comment_id", String.valueOf(r.get("comment_id")));
		}
		return Xml.reply(AppServer.OK, "评论成功").el("is_quest_done", 0).done();
	}

	private String checkin(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> g = app.group(r.need("groupname"));
		if (g == null) {
			return AppServer.badParameter("groupname");
		}
		long today = (AppServer.now() + 8 * 3600) / 86400;
		for (Map<String, String> c : store.where("checkin", "user_id", r.uid, "groupname", g.get("groupname"))) {
			if ((Store.num(c.get("date")) + 8 * 3600) / 86400 == today) {
				return AppServer.refused("今天已经签到过了");
			}
		}
		store.insert("checkin", null, "user_id", r.uid, "groupname", g.get("groupname"), "date", String.valueOf(AppServer.now()));
		return app.questStep(Xml.reply(AppServer.OK, "签到成功"), r.uid, 1, g.get("groupname")).done();
	}

	/** A post to a group: text (group_post) or a screenshot with text (group_captv). */
	private String post(Req r, boolean picture) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> g = app.group(r.need("groupname"));
		String text = r.need("message");
		if (g == null || (!picture && text == null)) {
			return AppServer.badParameter(g == null ? "groupname" : "message");
		}
		if (picture && (r.files.get("file") == null || r.files.get("file").length == 0)) {
			return AppServer.badParameter("file");
		}
		Map<String, String> p = app.newPost(r.uid, text == null ? "" : text, "groupname", g.get("groupname"));
		if (picture) {
			p.put("post_wala_type", "2");
			p.put("img", app.saveUpload(r, "captv/" + g.get("channelname") + "_"));
		}
		return app.questStep(Xml.reply(AppServer.OK, "发布成功"), r.uid, picture ? 3 : 2, g.get("groupname")).done();
	}

	/** The last 12 frames of a channel, one every 10 seconds, newest first. */
	String covers(Req r, String channel) {
		if (channel == null || store.one("group", "channelname", channel) == null && store.one("vip", "channelname", channel) == null) {
			return channel == null ? AppServer.badParameter("channelname") : AppServer.refused("该频道没有节目");
		}
		Xml x = Xml.reply(AppServer.OK, "");
		long slot = AppServer.now() / 10;
		for (int i = 1; i <= 12; i++) {
			x.el("video_cover" + i, app.img("cover/" + channel + "_" + (slot - i + 1) + ".jpg"));
		}
		return x.done();
	}

	private String info(Req r) {
		Map<String, String> g = app.group(r.need("groupname"));
		if (g == null) {
			return AppServer.badParameter("groupname");
		}
		Xml x = Xml.reply(AppServer.OK, "").el("avatar", app.img(g.get("avatar"))).fields(g, "playtime_label").open("mores");
		Map<String, List<Map<String, String>>> types = new LinkedHashMap<>();
		for (Map<String, String> m : store.where("more", "groupname", g.get("groupname"))) {
			types.computeIfAbsent(m.get("type_id"), t -> new ArrayList<>()).add(m);
		}
		for (List<Map<String, String>> items : types.values()) {
			Map<String, String> t = items.get(0);
			x.open("row").fields(t, "type_id", "type").el("if_all", items.size() > 1 ? 1 : 0).fields(t, "typename").open("items");
			for (Map<String, String> m : items) {
				x.open("row").fields(m, "title", "detail", "url").close("row");
			}
			x.close("items").close("row");
		}
		return x.close("mores").done();
	}

	private String more(Req r) {
		Map<String, String> g = app.group(r.need("groupname"));
		if (g == null) {
			return AppServer.badParameter("groupname");
		}
		Xml x = Xml.reply(AppServer.OK, "").open("mores");
		List<Map<String, String>> items = store.where("more", "groupname", g.get("groupname"));
		for (Map<String, String> m : items) {
			x.open("row").fields(m, "title").el("title_str", m.get("title"));
			x.el("number", store.count("more", "groupname", g.get("groupname"), "type_id", m.get("type_id"))).fields(m, "url").close("row");
		}
		return x.close("mores").done();
	}
}
