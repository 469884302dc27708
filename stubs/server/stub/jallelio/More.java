/*
 * Stand-in server endpoints (not the product's server): start-up (loading picture, version),
 * the points mall, the SD map and its VIPs, the idol camp (players, PK, advisors, voice
 * signals) and the DreamWork game's bag, seeds and rewards.
 */
package stub.jallelio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class More {
	static final List<String> FRUITS = Arrays.asList("lemon", "orange", "mango", "pineapple", "litchi", "peach");
	/** Mizones a seed tier turns into a reward: seed_n 1, seed_y 3, seed_g all 6. */
	static final Map<String, Integer> SEED_NEEDS = Map.of("seed_n", 1, "seed_y", 3, "seed_g", 6);

	private final AppServer app;
	private final Store store;

	More(AppServer app) {
		this.app = app;
		this.store = app.store;
		app.api.put("loadingpic", r -> Xml.reply(AppServer.OK, "").el("picurl", app.img(store.setting("loadingpic"))).done());
		app.api.put("version_check", r -> Xml.reply(AppServer.OK, "").el("version_a", store.setting("version_a"))
				.el("updateurl_a", store.setting("updateurl_a")).el("update_text_a", store.setting("update_text_a")).done());
		app.api.put("shop_listitem", this::shop);
		app.api.put("shop_oklog", this::shopLog);
		app.api.put("user_mobilecheck", this::mobileCheck);
		app.api.put("user_mobileget", this::mobileGet);
		app.api.put("user_mobileauth", r -> buy(r, true));
		app.api.put("shop_buyitem", r -> buy(r, false));
		app.api.put("sd_home", this::sdHome);
		app.api.put("sd_vip_timeline", this::vipTimeline);
		app.api.put("sd_vip_addoil", r -> vipAdd(r, "num_oil", "加油成功"));
		app.api.put("sd_vip_addpicpoint", r -> vipAdd(r, "num_point", "传播成功"));
		app.api.put("sd_vip_post", r -> vipPost(r, false));
		app.api.put("sd_vip_captv", r -> vipPost(r, true));
		app.api.put("sd_channel_getvideo", r -> app.groups.covers(r, r.need("channelname")));
		app.api.put("ldol_camp_home", this::camp);
		app.api.put("ldol_home", this::trends);
		app.api.put("ldol_player", this::player);
		app.api.put("ldol_player_posts", r -> posted(r, "player", "player_id"));
		app.api.put("ldol_player_vote", this::playerVote);
		app.api.put("ldol_player_pk", r -> pk(Xml.reply(AppServer.OK, "")).done());
		app.api.put("ldol_voice", this::voice);
		app.api.put("ldol_advisor_timeline", this::advisor);
		app.api.put("ldol_advisor_vote", this::advisorVote);
		app.api.put("ldol_advisor_posts", r -> posted(r, "advisor", "advisor_id"));
		app.api.put("mlf_timeset", r -> Xml.reply(AppServer.OK, "").el("second", store.setting("fruit_seconds")).done());
		app.api.put("mlf_uploadscore", this::uploadScore);
		app.api.put("mlf_myitemlist", r -> r.uid == null ? AppServer.notSignedIn() : bag(Xml.reply(AppServer.OK, ""), r.uid).done());
		app.api.put("mlf_mizonemake", this::makeMizone);
		app.api.put("mlf_getseed", this::getSeed);
		app.api.put("mlf_seed2item", this::seedToItem);
		app.api.put("mdhl_list", this::mdhlList);
		app.api.put("mdhl_do", this::mdhlDo);
	}

	// ---- mall ----

	private String shop(Req r) {
		Xml x = Xml.reply(AppServer.OK, "").el("thisPageNum", 1).open("shopitems");
		for (Map<String, String> s : store.rows("shopitem")) {
			x.open("row").fields(s, "shopitem_id", "shopitem_name", "shopitem_type", "shopitem_tag", "shopitem_about",
					"shopitem_about_more").el("shopitem_avatar", app.img(s.get("shopitem_avatar")));
			x.el("shopitem_innerpic", app.img(s.get("shopitem_innerpic"))).fields(s, "shopitem_price", "shopitem_num_sold").close("row");
		}
		return x.close("shopitems").done();
	}

	private String shopLog(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		List<Map<String, String>> log = store.where("shoplog", "user_id", r.uid);
		Xml x = Xml.reply(AppServer.OK, "").el("num_results", log.size()).el("thisPageNum", 1).el("num_pages", 1).open("shopitems");
		for (Map<String, String> l : log) {
			Map<String, String> s = store.one("shopitem", "shopitem_id", l.get("shopitem_id"));
			x.open("row").fields(s, "shopitem_id", "shopitem_name", "shopitem_type", "shopitem_about");
			x.el("shopitem_avatar", app.img(s.get("shopitem_avatar"))).el("shopitem_innerpic", app.img(s.get("shopitem_innerpic")));
			x.fields(s, "shopitem_price", "shopitem_num_sold").el("shopitem_date", AppServer.date(l.get("date")));
			x.el("shopitem_date_unix", l.get("date")).close("row");
		}
		return x.close("shopitems").done();
	}

	/** Before an exchange: is a mobile number bound, and which. */
	private String mobileCheck(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> s = store.one("shopitem", "shopitem_id", String.valueOf(r.need("id")));
		if (s == null) {
			return AppServer.badParameter("id");
		}
		String mobile = app.user(r.uid).get("mobile");
		Xml x = Xml.reply(AppServer.OK, "").el("is_quest_done", 0).el("is_bind_mobile", mobile == null ? 0 : 1);
		return x.el("about", s.get("shopitem_about")).el("mobile_now", mobile == null ? "" : mobile).done();
	}

	/** Sends a check code to a mobile number (the code is kept for user_mobileauth). */
	private String mobileGet(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		String mobile = r.need("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return AppServer.refused("请输入正确的手机号码");
		}
		String code = String.valueOf(100000 + (Math.abs(mobile.hashCode() + AppServer.now() / 600) % 900000));
		store.remove("smscode", "user_id", r.uid);
		store.insert("smscode", null, "user_id", r.uid, "mobile", mobile, "key", code);
		return Xml.reply(AppServer.OK, "验证码已发送：" + code).el("is_quest_done", 0).done();
	}

	/** Exchanges points for an item; with the check code (auth) it binds the number once the exchange is made. */
	private String buy(Req r, boolean auth) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> u = app.user(r.uid);
		Map<String, String> s = store.one("shopitem", "shopitem_id", String.valueOf(r.need("id")));
		if (s == null) {
			return AppServer.badParameter("id");
		}
		Map<String, String> sms = store.one("smscode", "user_id", r.uid);
		if (auth) {
			if (sms == null || !sms.get("key").equals(r.get("key"))) {
				return AppServer.refused("验证码错误");
			}
		} else if (u.get("mobile") == null) {
			return AppServer.refused("请先绑定手机");
		}
		long price = Store.num(s.get("shopitem_price"));
		if (Store.num(u.get("user_score")) < price) {
			return AppServer.refused("积分不足");
		}
		if (auth) {
			u.put("mobile", sms.get("mobile"));
			store.remove("smscode", "user_id", r.uid);
		}
		Store.add(u, "user_score", -price);
		Store.add(s, "shopitem_num_sold", 1);
		store.insert("shoplog", null, "user_id", r.uid, "shopitem_id", s.get("shopitem_id"), "date", String.valueOf(AppServer.now()));
		Xml x = Xml.reply(AppServer.OK, "兑换成功").el("is_quest_done", 0).el("shop_msg", "兑换成功，" + s.get("shopitem_name") + "将寄到您的手机号 " + u.get("mobile"));
		return x.el("user_id", r.uid).el("user_score", Store.num(u.get("user_score"))).done();
	}

	// ---- SD map and its VIPs ----

	private String sdHome(Req r) {
		Map<String, String> me = r.uid == null ? null : app.user(r.uid);
		Map<String, String> g = app.group(store.setting("sd_groupname"));
		Xml x = Xml.reply(AppServer.OK, "").el("pageload", 1).el("user_id", r.uid == null ? "0" : r.uid);
		x.el("is_need_login", me == null ? 1 : 0).el("is_need_bindwb", me != null && "0".equals(me.get("wb")) ? 1 : 0);
		if (g != null) {
			x.open("groups").fields(g, "groupname", "channelname", "title", "about_me").el("home_avatar", app.img(g.get("avatar")));
			x.el("avatar", app.img(g.get("avatar"))).el("is_have_quest", store.count("quest", "groupname", g.get("groupname")) > 0 ? 1 : 0).close("groups");
		}
		for (String list : new String[] {"pingwei", "vip1", "vip2"}) {
			x.open(list);
			for (Map<String, String> v : store.where("vip", "list", list)) {
				x.open("row").fields(v, "vip_id", "name", "type").el("home_avatar", app.img(v.get("home_avatar")));
				x.el("avatar", app.img(v.get("avatar"))).fields(v, "num_oil", "num_point").close("row");
			}
			x.close(list);
		}
		return x.done();
	}

	private String vipTimeline(Req r) {
		Map<String, String> v = store.one("vip", "vip_id", String.valueOf(r.need("vip_id")));
		if (v == null) {
			return AppServer.badParameter("vip_id");
		}
		List<Map<String, String>> posts = AppServer.newestFirst(store.where("post", "vip_id", v.get("vip_id")));
		Xml x = Xml.reply(AppServer.OK, "").fields(v, "about_me").el("avatar_cover", app.img(v.get("avatar_cover")));
		x.el("avatar_large", app.img(v.get("avatar_large"))).fields(v, "num_oil", "num_point").el("num_posts", posts.size()).open("posts");
		for (Map<String, String> p : posts) {
			app.postFields(x.open("row"), p).close("row");
		}
		return x.close("posts").done();
	}

	/** Oil or spread points for a VIP: once a day each per user. */
	private String vipAdd(Req r, String field, String done) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> v = store.one("vip", "vip_id", String.valueOf(r.need("vip_id")));
		if (v == null) {
			return AppServer.badParameter("vip_id");
		}
		String day = String.valueOf((AppServer.now() + 8 * 3600) / 86400);
		if (store.one("vipgive", "user_id", r.uid, "vip_id", v.get("vip_id"), "field", field, "day", day) != null) {
			return AppServer.refused("今天已经给TA" + done.substring(0, 2) + "过了");
		}
		store.insert("vipgive", null, "user_id", r.uid, "vip_id", v.get("vip_id"), "field", field, "day", day);
		Store.add(v, field, 1);
		return Xml.reply(AppServer.OK, done).el("is_quest_done", 0).el("quest_msg", "").done();
	}

	private String vipPost(Req r, boolean picture) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> v = store.one("vip", "vip_id", String.valueOf(r.need("vip_id")));
		String text = r.need("message");
		if (v == null || (!picture && text == null) || (picture && r.files.get("file") == null)) {
			return AppServer.badParameter(v == null ? "vip_id" : picture ? "file" : "message");
		}
		Map<String, String> p = app.newPost(r.uid, text == null ? "" : text, "vip_id", v.get("vip_id"));
		if (picture) {
			p.put("post_wala_type", "2");
			p.put("img", app.saveUpload(r, "captv/" + v.get("channelname") + "_"));
		}
		return Xml.reply(AppServer.OK, "发布成功").el("is_quest_done", 0).el("quest_msg", "").done();
	}

	// ---- idol camp ----

	private String camp(Req r) {
		long total = 0;
		for (Map<String, String> p : store.rows("player")) {
			total += Store.num(p.get("support"));
		}
		Xml x = Xml.reply(AppServer.OK, "");
		for (Map<String, String> c : store.rows("camp")) {
			x.open("camp").fields(c, "id", "name").open("pic").el("url", app.img(c.get("pic"))).close("pic").close("camp");
		}
		x.open("liveApplyBanner").el("url", app.img(store.setting("live_banner"))).close("liveApplyBanner");
		x.open("applaudBanner").el("total", total).el("words", store.setting("applaud_words"));
		x.open("pic").el("url", app.img(store.setting("applaud_banner"))).close("pic").close("applaudBanner");
		return x.open("playerPkBanner").el("url", app.img(store.setting("pk_banner"))).close("playerPkBanner").done();
	}

	/** The camp's trends: a row per news item, the players' videos in pairs, the advisors by four. */
	private String trends(Req r) {
		Xml x = Xml.reply(AppServer.OK, "");
		for (Map<String, String> n : store.rows("news")) {
			x.open("row").open("cell").el("type", "NEWS").open("news").fields(n, "title");
			x.el("img", app.img(n.get("img"))).fields(n, "url").close("news").close("cell").close("row");
		}
		List<Map<String, String>> videos = store.where("cell", "type", "VIDEO");
		for (int i = 0; i + 1 < videos.size(); i += 2) {
			x.open("row");
			for (Map<String, String> v : videos.subList(i, i + 2)) {
				x.open("cell").el("type", "VIDEO").open("video").el("cover_img", app.img(v.get("img"))).fields(v, "url");
				x.close("video").close("cell");
			}
			x.close("row");
		}
		List<Map<String, String>> advisors = store.rows("advisor");
		for (int i = 0; i + 3 < advisors.size(); i += 4) {
			x.open("row");
			for (Map<String, String> a : advisors.subList(i, i + 4)) {
				x.open("cell").el("type", "ADVISOR").open("advisor").el("id", a.get("advisor_id"));
				x.open("avatar").el("url", app.img(a.get("avatar"))).close("avatar").close("advisor").close("cell");
			}
			x.close("row");
		}
		return x.done();
	}

	private String player(Req r) {
		Map<String, String> p = store.one("player", "player_id", String.valueOf(r.need("player_id")));
		if (p == null) {
			return AppServer.badParameter("player_id");
		}
		Xml x = Xml.reply(AppServer.OK, "").el("avatar", app.img(p.get("avatar"))).open("information");
		for (Map<String, String> c : store.where("cell", "player_id", p.get("player_id"))) {
			x.open("cell").fields(c, "type");
			if ("VIDEO".equals(c.get("type"))) {
				x.open("video").el("cover_img", app.img(c.get("img"))).fields(c, "url").close("video");
			} else {
				x.open("pic").el("url", app.img(c.get("img"))).close("pic");
			}
			x.close("cell");
		}
		x.close("information");
		return posts(x, store.where("post", "player_id", p.get("player_id"))).done();
	}

	/** Posts of a player or an advisor, each as an inline <post>. */
	private Xml posts(Xml x, List<Map<String, String>> posts) {
		for (Map<String, String> p : AppServer.newestFirst(posts)) {
			app.postFields(x.open("post"), p).close("post");
		}
		return x;
	}

	private String posted(Req r, String table, String idField) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> target = store.one(table, idField, String.valueOf(r.need(idField)));
		String text = r.need("message");
		if (target == null || text == null) {
			return AppServer.badParameter(target == null ? idField : "message");
		}
		Map<String, String> p = app.newPost(r.uid, text, idField, target.get(idField));
		if (r.files.get("file") != null && r.files.get("file").length > 0) {
			p.put("post_wala_type", "2");
			p.put("img", app.saveUpload(r, table + "/" + target.get(idField) + "_"));
		}
		return Xml.reply(AppServer.OK, "发布成功").done();
	}

	/** Applause for a player (once per scene and user); the reply carries the share texts. */
	private String playerVote(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> p = store.one("player", "player_id", String.valueOf(r.need("player_id")));
		if (p == null) {
			return AppServer.badParameter("player_id");
		}
		String scene = r.get("scene") == null ? "" : r.get("scene");
		if (store.one("playervote", "user_id", r.uid, "player_id", p.get("player_id"), "scene", scene) != null) {
			return AppServer.refused("你已经为TA鼓过掌了");
		}
		store.insert("playervote", null, "user_id", r.uid, "player_id", p.get("player_id"), "scene", scene);
		long support = Store.add(p, "support", 1);
		String text = "我为" + p.get("name") + "鼓掌，TA已获得" + support + "次掌声";
		Xml x = Xml.reply(AppServer.OK, "").fields(p, "thanks").el("notice", "TA已获得" + support + "次掌声");
		x.el("player_avatar", app.img(p.get("avatar"))).open("shareTemplate").el("forOnlyText", text);
		x.el("forOnlyImg", app.img(p.get("avatar"))).el("forBoth", text).el("bgImg", app.img(store.setting("share_bg")));
		return x.close("shareTemplate").done();
	}

	private Xml pk(Xml x) {
		x.open("player_pk");
		for (String side : new String[] {"player_1", "player_2"}) {
			Map<String, String> p = store.one("player", "player_id", String.valueOf(store.setting("pk_" + side)));
			if (p != null) {
				x.open(side).el("id", p.get("player_id")).el("pk_img", app.img(p.get("pk_img"))).close(side);
			}
		}
		return x.close("player_pk");
	}

	/** A TV sound signal: what the programme shows now (a player to applaud, or the PK). */
	private String voice(Req r) {
		Map<String, String> s = store.one("signal", "signal", String.valueOf(r.need("signal")));
		if (s == null) {
			return Xml.reply(AppServer.OK, "").el("type", "none").el("show", 0).done();
		}
		Xml x = Xml.reply(AppServer.OK, "").fields(s, "type", "show");
		if ("pk".equals(s.get("type"))) {
			return pk(x.open("pk")).close("pk").done();
		}
		Map<String, String> p = store.one("player", "player_id", String.valueOf(s.get("player_id")));
		x.open("vote").fields(p, "player_id").el("player_avatar", app.img(p.get("avatar")));
		return x.fields(p, "declaration", "notice").close("vote").done();
	}

	private String advisor(Req r) {
		Map<String, String> a = store.one("advisor", "advisor_id", String.valueOf(r.need("advisor_id")));
		if (a == null) {
			return AppServer.badParameter("advisor_id");
		}
		Xml x = Xml.reply(AppServer.OK, "").el("avatar", app.img(a.get("avatar"))).fields(a, "support", "oppose");
		return posts(x, store.where("post", "advisor_id", a.get("advisor_id"))).done();
	}

	private String advisorVote(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> a = store.one("advisor", "advisor_id", String.valueOf(r.need("advisor_id")));
		String type = r.get("type");
		if (a == null || !("supp".equals(type) || "oppo".equals(type))) {
			return AppServer.badParameter(a == null ? "advisor_id" : "type");
		}
		if (store.one("advisorvote", "user_id", r.uid, "advisor_id", a.get("advisor_id")) != null) {
			return AppServer.refused("你已经表过态了");
		}
		store.insert("advisorvote", null, "user_id", r.uid, "advisor_id", a.get("advisor_id"), "type", type);
		Store.add(a, "supp".equals(type) ? "support" : "oppose", 1);
		return Xml.reply(AppServer.OK, "").fields(a, "support", "oppose").done();
	}

	// ---- DreamWork game ----

	private Map<String, String> bagRow(String uid) {
		Map<String, String> b = store.one("bag", "user_id", uid);
		return b != null ? b : store.insert("bag", null, "user_id", uid);
	}

	/** The user's bag: fruits, water, diamonds, seeds, mizones, then the rewards as rows. */
	private Xml bag(Xml x, String uid) {
		Map<String, String> b = bagRow(uid);
		List<String> items = new ArrayList<>(FRUITS);
		items.add("water");
		for (String f : FRUITS) {
			items.add(f + "_diamond");
		}
		items.addAll(Arrays.asList("life_flash", "seed_n", "seed_y", "seed_g"));
		for (String f : FRUITS) {
			items.add(f + "_mizone");
		}
		for (String item : items) {
			x.el(item, Store.num(b.get(item)));
		}
		for (Map<String, String> w : store.where("reward", "user_id", uid)) {
			x.open("row").fields(w, "text").close("row");
		}
		return x;
	}

	/** The fruit game's catch: each known fruit, water, diamond and life flash counted into the bag. */
	private String uploadScore(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> b = bagRow(r.uid);
		int caught = 0;
		for (String item : r.params.keySet()) {
			String fruit = item.replace("_diamond", "");
			if (FRUITS.contains(fruit) || "water".equals(item) || "life_flash".equals(item)) {
				long n = Math.max(0, Store.num(r.get(item)));
				Store.add(b, item, n);
				caught += n;
			}
		}
		return caught == 0 && r.params.isEmpty() ? AppServer.badParameter("lemon") : Xml.reply(AppServer.OK, "").done();
	}

	/** A mizone of one fruit takes 1 of that fruit, its diamond, water and life flash (as the screen counts them). */
	private String makeMizone(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		String name = r.need("name");
		String fruit = name == null ? "" : name.replace("_mizone", "");
		if (!FRUITS.contains(fruit)) {
			return AppServer.badParameter("name");
		}
		Map<String, String> b = bagRow(r.uid);
		List<String> needs = Arrays.asList(fruit, fruit + "_diamond", "water", "life_flash");
		for (String item : needs) {
			if (Store.num(b.get(item)) < 1) {
				return AppServer.refused("材料不足，需要果子、钻石、水滴和生命闪电各1个");
			}
		}
		for (String item : needs) {
			Store.add(b, item, -1);
		}
		Store.add(b, name, 1);
		return bag(Xml.reply(AppServer.OK, ""), r.uid).done();
	}

	/** A shake gives a seed; every 10th is golden, every 3rd otherwise silver, else normal. */
	private String getSeed(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> b = bagRow(r.uid);
		long n = Store.add(b, "seeds_got", 1);
		String seed = n % 10 == 0 ? "seed_g" : n % 3 == 0 ? "seed_y" : "seed_n";
		Store.add(b, seed, 1);
		return Xml.reply(AppServer.OK, "").el("seed", seed).el("msg", "获得" + store.setting(seed + "_name")).done();
	}

	private String seedToItem(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		String seed = r.need("s");
		String list = r.need("mizone");
		if (seed == null || !SEED_NEEDS.containsKey(seed) || list == null) {
			return AppServer.badParameter(seed == null || !SEED_NEEDS.containsKey(seed) ? "s" : "mizone");
		}
		List<String> mizones = new ArrayList<>(Arrays.asList(list.split(",")));
		mizones.replaceAll(String::trim);
		Map<String, String> b = bagRow(r.uid);
		if (Store.num(b.get(seed)) < 1) {
			return AppServer.refused("没有这种种子");
		}
		if (mizones.size() != SEED_NEEDS.get(seed) || mizones.stream().distinct().count() != mizones.size()) {
			return AppServer.refused("需要" + SEED_NEEDS.get(seed) + "种不同的mizone");
		}
		for (String m : mizones) {
			if (Store.num(b.get(m)) < 1) {
				return AppServer.refused("mizone不足");
			}
		}
		for (String m : mizones) {
			Store.add(b, m, -1);
		}
		Store.add(b, seed, -1);
		String reward = store.setting("reward_" + seed);
		store.insert("reward", null, "user_id", r.uid, "text", reward);
		return Xml.reply(AppServer.OK, "").el("msg", "恭喜获得" + reward).el("img_url", app.img("reward/" + seed + ".png")).done();
	}

	private String mdhlList(Req r) {
		Xml x = Xml.reply(AppServer.OK, "").open("mdhl");
		for (Map<String, String> m : store.rows("mdhl")) {
			x.open("row").fields(m, "mdhl_id").el("img_url", app.img(m.get("img_url"))).fields(m, "degress", "title").close("row");
		}
		return x.close("mdhl").done();
	}

	private String mdhlDo(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> m = store.one("mdhl", "mdhl_id", String.valueOf(r.need("mdhl_id")));
		if (m == null) {
			return AppServer.badParameter("mdhl_id");
		}
		boolean again = store.one("mdhljoin", "user_id", r.uid, "mdhl_id", m.get("mdhl_id")) != null;
		if (!again) {
			store.insert("mdhljoin", null, "user_id", r.uid, "mdhl_id", m.get("mdhl_id"));
		}
		Xml x = Xml.reply(AppServer.OK, "").el("is_ok", again ? 0 : 1).el("msg", again ? "你已经参加过了" : "参加成功");
		x.el("s3_sharestr", "我参加了「" + m.get("title") + "」");
		return x.el("s3_img_url", app.img(m.get("img_url"))).done();
	}
}
