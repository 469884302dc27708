/*
 * Stand-in server pages (not the product's server): the web pages the app opens in WebViews
 * on its own host, as plain pages. The TV wall (/discover2_a) links each programme group of the
 * store. The weibo/QQ "connect" pages bind the signed-in user's account to that service (a
 * sign-in service: no outside call) and say so.
 */
package stub.jallelio;

import java.util.Map;

final class Pages {
	private Pages() {
	}

	static String page(AppServer app, Req r) {
		String path = r.path;
		boolean qq = path.startsWith("/qq-connect"), sina = path.startsWith("/weibo-connect");
		if (qq || sina) {
			if (r.uid == null) {
				return html("绑定", "<!--登录前-->请先登录<!--/登录前-->");
			}
			Map<String, String> u = app.user(r.uid);
			u.put(qq ? "qqwb" : "wb", "1");
			return html("绑定", (qq ? "QQ微博" : "新浪微博") + "登录成功，已绑定 " + u.get("user_fullname"));
		}
		if (path.equals("/discover2_a")) { // the TV wall: a link to each programme group's home
			StringBuilder links = new StringBuilder();
			for (Map<String, String> g : app.store.rows("group")) {
				links.append("<p><a href=\"http://").append(r.host).append("/group?groupname=").append(g.get("groupname"))
						.append("&channelname=").append(g.get("channelname")).append("\">").append(g.get("title")).append("</a></p>");
			}
			return html("电视墙", links.toString());
		}
		return html(path, "<h1>" + r.host + path + "</h1><p>这是站内页面的替身。</p><a href=\"http://127.0.0.1/home\">返回</a>");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>";
	}
}
