/*
 * Stand-in server endpoints (not the product's server): activities (quests) a user takes and
 * advances, and the votes behind some of them.
 */
package stub.jallelio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Quests {
	private final AppServer app;
	private final Store store;

	Quests(AppServer app) {
		this.app = app;
		this.store = app.store;
		app.api.put("q2013_listall", r -> activities(r, store.rows("quest")));
		app.api.put("q2013_mylist", r -> r.uid == null ? AppServer.notSignedIn() : activities(r, taken(r.uid)));
		app.api.put("q2013_listgroup", r -> activities(r, ofGroup(r)));
		app.api.put("q2013_get", this::take);
		app.api.put("quest_get", this::take);
		app.api.put("quest_listall2", r -> quests(r, store.rows("quest")));
		app.api.put("quest_listfromgroup", r -> quests(r, ofGroup(r)));
		app.api.put("quest_listmyquest", r -> {
			String id = r.need("user_id");
			id = id == null || "null".equals(id) ? r.uid : id;
			return id == null ? AppServer.notSignedIn() : quests(r, taken(id));
		});
		app.api.put("quest_removemyquest", this::drop);
		app.api.put("vote_checkone", this::vote);
		app.api.put("vote_do", this::voteDo);
	}

	static boolean doing(Store store, String uid, Map<String, String> q) {
		return uid != null && store.one("myquest", "user_id", uid, "quest_id", q.get("quest_id")) != null;
	}

	private List<Map<String, String>> taken(String uid) {
		List<Map<String, String>> qs = new ArrayList<>();
		for (Map<String, String> mq : store.where("myquest", "user_id", uid)) {
			Map<String, String> q = store.one("quest", "quest_id", mq.get("quest_id"));
			if (q != null) {
				qs.add(q);
			}
		}
		return qs;
	}

	/** The quests of the groupname parameter; in_group (0 or 1) picks the group's own or its camp's. */
	private List<Map<String, String>> ofGroup(Req r) {
		List<Map<String, String>> qs = new ArrayList<>();
		for (Map<String, String> q : store.where("quest", "groupname", String.valueOf(r.need("groupname")))) {
			if (r.get("in_group") == null || r.get("in_group").equals(q.getOrDefault("in_group", "0"))) {
				qs.add(q);
			}
		}
		return qs;
	}

	/** The newer activity list (ActivityList). */
	private String activities(Req r, List<Map<String, String>> qs) {
		int size = r.count(20), page = r.page(1);
		Xml x = Xml.reply(AppServer.OK, "").el("num_pages", AppServer.pages(qs.size(), size)).el("thisPageNum", page);
		x.open("questitems");
		for (Map<String, String> q : AppServer.page(qs, page, 1, size)) {
			Map<String, String> g = app.group(q.get("groupname"));
			x.open("row").fields(q, "quest_id", "quest_type", "groupentra", "jump_type", "title", "about");
			x.el("avatar", app.img(q.get("avatar"))).fields(q, "groupname").el("grouptitle", g == null ? "" : g.get("title"));
			x.fields(q, "channelname").el("num_people", store.count("myquest", "quest_id", q.get("quest_id")));
			x.el("s1_icon", app.img(q.get("s1_icon"))).fields(q, "s2_tag", "s3_open_jp");
			x.el("is_doing", doing(store, r.uid, q) ? 1 : 0).fields(q, "jump_url", "jump_url_title").close("row");
		}
		return x.close("questitems").done();
	}

	/** The older quest list (QuestListAllHandler and its copies), with the user's progress. */
	private String quests(Req r, List<Map<String, String>> qs) {
		String uid = r.need("user_id") == null || "null".equals(r.get("user_id")) ? r.uid : r.need("user_id");
		Xml x = Xml.reply(AppServer.OK, "").el("about", "").el("num_results", qs.size()).el("thisPageNum", 1);
		x.el("num_pages", 1).open("questitems");
		for (Map<String, String> q : qs) {
			Map<String, String> mq = uid == null ? null : store.one("myquest", "user_id", uid, "quest_id", q.get("quest_id"));
			int finished = 0;
			for (Map<String, String> m : store.where("myquest", "quest_id", q.get("quest_id"))) {
				finished += Store.num(m.get("step_now")) >= Math.max(1, Store.num(q.get("step_need"))) ? 1 : 0;
			}
			x.open("row").el("myquest_id", mq == null ? "0" : mq.get("myquest_id"));
			x.el("step_now", mq == null ? "0" : mq.get("step_now")).fields(q, "quest_id", "quest_type", "is_once");
			x.fields(q, "starttime_str", "endtime_str", "step_need", "title", "about").el("avatar", app.img(q.get("avatar")));
			x.fields(q, "score", "groupname", "channelname").el("num_people", store.count("myquest", "quest_id", q.get("quest_id")));
			x.el("num_finished", finished).el("is_doing", mq == null ? 0 : 1).fields(q, "vote_id").close("row");
		}
		return x.close("questitems").done();
	}

	private String take(Req r) {
		if (r.uid == null) {
			return Xml.reply(AppServer.NOT_SIGNED_IN, "登录后才能领取任务哦").done();
		}
		Map<String, String> q = store.one("quest", "quest_id", String.valueOf(r.need("id")));
		if (q == null) {
			return AppServer.badParameter("id");
		}
		if (doing(store, r.uid, q)) {
			return AppServer.refused("已经领取过这个任务了");
		}
		store.insert("myquest", "myquest_id", "user_id", r.uid, "quest_id", q.get("quest_id"), "step_now", "0");
		return Xml.reply(AppServer.OK, "领取成功").done();
	}

	private String drop(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		if (!store.remove("myquest", "myquest_id", String.valueOf(r.need("id")), "user_id", r.uid)) {
			return AppServer.badParameter("id");
		}
		return Xml.reply(AppServer.OK, "").done();
	}

	private String vote(Req r) {
		Map<String, String> v = store.one("vote", "vote_id", String.valueOf(r.need("vote_id")));
		if (v == null) {
			return AppServer.badParameter("vote_id");
		}
		Xml x = Xml.reply(AppServer.OK, "").el("about", "").fields(v, "vote_id", "is_vote", "title");
		x.el("avatar", app.img(v.get("avatar"))).el("avatar_cover", app.img(v.get("avatar_cover")));
		return answers(x, v, false).done();
	}

	private Xml answers(Xml x, Map<String, String> v, boolean results) {
		List<Map<String, String>> as = store.where("answer", "vote_id", v.get("vote_id"));
		int total = store.count("votedo", "vote_id", v.get("vote_id"));
		x.open("answers");
		for (Map<String, String> a : as) {
			int n = store.count("votedo", "vote_id", v.get("vote_id"), "answer_id", a.get("answer_id"));
			x.open("row").fields(a, "answer_id", "title").el("num_choice", n);
			if (results) {
				x.el("num_percent", (total == 0 ? 0 : Math.round(100.0 * n / total)) + "%").el("is_right", a.getOrDefault("is_right", "0"));
			}
			x.close("row");
		}
		return x.close("answers");
	}

	private String voteDo(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> v = store.one("vote", "vote_id", String.valueOf(r.need("vote_id")));
		List<String> chosen = new ArrayList<>();
		for (String name : new String[] {"answer_id[]", "answer_id"}) {
			if (r.params.get(name) != null) {
				chosen.addAll(r.params.get(name));
			}
		}
		if (v == null || chosen.isEmpty()) {
			return AppServer.badParameter(v == null ? "vote_id" : "answer_id");
		}
		if (store.one("votedo", "user_id", r.uid, "vote_id", v.get("vote_id")) != null) {
			return AppServer.refused("你已经投过票了");
		}
		boolean right = true;
		for (String id : chosen) {
			Map<String, String> a = store.one("answer", "vote_id", v.get("vote_id"), "answer_id", id);
			if (a == null) {
				return AppServer.badParameter("answer_id");
			}
			right &= "1".equals(a.get("is_right"));
		}
		for (String id : chosen) {
			store.insert("votedo", null, "user_id", r.uid, "vote_id", v.get("vote_id"), "answer_id", id);
		}
		Xml x = Xml.reply(AppServer.OK, "").el("about", "").fields(v, "vote_id", "is_vote", "title");
		x.el("is_guess_right", right ? 1 : 0);
		Map<String, String> q = store.one("quest", "vote_id", v.get("vote_id")); // the vote's quest, by its group
		// A poll (is_vote 1) counts for its quest (type 5) when answered, a quiz only when answered
		// right; type 0 is no quest's.
		int counts = right || "1".equals(v.get("is_vote")) ? 5 : 0;
		return answers(app.questStep(x, r.uid, counts, q == null ? null : q.get("groupname")), v, true).done();
	}
}
