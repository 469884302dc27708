/*
 * Stand-in server endpoints (not the product's server): sign-in, sign-up, sign-out, weibo/QQ
 * sign-in and binding, own profile, profile edits, avatar upload, crash log and feedback.
 */
package stub.jallelio;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Account {
	private final AppServer app;
	private final Store store;

	Account(AppServer app) {
		this.app = app;
		this.store = app.store;
		app.api.put("signin", this::signIn);
		app.api.put("signup", this::signUp);
		app.api.put("user_signout", r -> {
			r.uid = null;
			return Xml.reply(AppServer.OK, "").done();
		});
		app.api.put("user_info_self", r -> r.uid == null ? AppServer.notSignedIn()
				: app.userFields(Xml.reply(AppServer.OK, ""), app.user(r.uid), r.uid, true).done());
		app.api.put("user_info", this::userInfo);
		app.api.put("signinbywb_1", r -> thirdParty1(r, "sina_uid", "uid"));
		app.api.put("signinbyqqwb_1", r -> thirdParty1(r, "qq_openid", "openid"));
		app.api.put("signinbywb_2", r -> thirdParty2(r, "wb"));
		app.api.put("signinbyqqwb_2", r -> thirdParty2(r, "qqwb"));
		app.api.put("user_setting2", this::setting);
		app.api.put("user_uploadavatar", this::uploadAvatar);
		app.api.put("client_error_log", r -> log(r, "errorlog", "error_log"));
		app.api.put("feedback", r -> log(r, "feedback", "text"));
	}

	/**
	 * A missing email is reported before a missing password. The password is compared as stored,
	 * and a wrong one gets the same refusal as an unknown email.
	 */
	private String signIn(Req r) {
		String email = r.need("email"), password = r.get("password");
		if (email == null || password == null) {
			return AppServer.badParameter(email == null ? "email" : "password");
		}
		Map<String, String> u = store.one("user", "email", email);
		if (u == null || !password.equals(u.get("password"))) {
			return AppServer.refused("邮箱或密码错误");
		}
		r.uid = u.get("user_id");
		return app.userFields(Xml.reply(AppServer.OK, ""), u, r.uid, true).done();
	}

	/**
	 * Checks run in this order: a missing parameter, no '@' in the email, a password under six
	 * characters, then an email already taken. Only after all four is the row inserted, with score
	 * 0, both weibo/QQ flags 0, gender m and the default avatar.
	 */
	private String signUp(Req r) {
		String email = r.need("email"), password = r.get("password"), name = r.need("fullname");
		if (email == null || password == null || name == null) {
			return AppServer.badParameter(email == null ? "email" : password == null ? "password" : "fullname");
		}
		if (!email.contains("@")) {
			return AppServer.refused("邮箱格式不正确");
		}
		if (password.length() < 6) {
			return AppServer.refused("密码至少6位");
		}
		if (store.one("user", "email", email) != null) {
			return AppServer.refused("该邮箱已注册");
		}
		Map<String, String> u = store.insert("user", "user_id", "email", email, "password", password,
				"user_fullname", name, "user_score", "0", "wb", "0", "qqwb", "0", "user_gender", "m", "user_avatar", "avatar/default.png");
		// The url name follows from the id the store put in user_id: user_id 7 gives u7.
		u.put("user_urlname", "u" + u.get("user_id"));
		r.uid = u.get("user_id");
		return app.userFields(Xml.reply(AppServer.OK, ""), u, r.uid, true).done();
	}

	/**
	 * Shows any user's profile by user_id, passing r.uid (null when nobody is signed in) and false
	 * where the own-profile replies pass true.
	 */
	private String userInfo(Req r) {
		Map<String, String> u = app.user(r.need("user_id"));
		if (u == null) {
			return AppServer.refused("用户不存在");
		}
		return app.userFields(Xml.reply(AppServer.OK, ""), u, r.uid, false).done();
	}

	/**
	 * Step 1 of a weibo/QQ sign-in: the token JSON names the outside account. A known account
	 * signs its user in; an unknown one gets an apidata_id to bind with email and password.
	 */
	private String thirdParty1(Req r, String userField, String jsonKey) {
		// WalaAPI encodes the token and its RestTemplate encodes the URL again: decode once more.
		String token = r.need("token") == null ? null : URLDecoder.decode(r.need("token"), StandardCharsets.UTF_8);
		// The pattern takes the value after the key, quoted or not, up to the next quote, comma or
		// brace: {"uid":12345,"name":"x"} with key uid gives 12345.
		Matcher m = token == null ? null
				: Pattern.compile("\"" + jsonKey + "\"\\s*:\\s*\"?([^\",}]+)").matcher(token);
		if (m == null || !m.find()) {
			return AppServer.badParameter("token");
		}
		String account = m.group(1).trim();
		Map<String, String> u = store.one("user", userField, account);
		if (u != null) {
			r.uid = u.get("user_id");
			return app.userFields(Xml.reply(AppServer.OK, ""), u, r.uid, true)
					.el("is_needinputemail", 0).done();
		}
		// For an unknown account, the apidata row keeps which user column the account belongs in
		// and its value, for step 2 to copy.
		Map<String, String> data = store.insert("apidata", "apidata_id", "field", userField, "account", account);
		// The bind screen names the outside account: the token's name (QQ), else its id (Sina).
		Matcher name = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"").matcher(token);
		return Xml.reply(AppServer.OK, "").el("is_needinputemail", 1).el("apidata_id", data.get("apidata_id"))
				.el("user_fullname", name.find() ? name.group(1) : account).done();
	}

	/** Step 2: binds the outside account of apidata_id to the user of email and password. */
	private String thirdParty2(Req r, String flag) {
		// String.valueOf turns a missing apidata_id into the string "null" rather than passing
		// null to the store.
		Map<String, String> data = store.one("apidata", "apidata_id", String.valueOf(r.need("apidata_id")));
		if (data == null) {
			return AppServer.badParameter("apidata_id");
		}
		String email = r.need("email"), password = r.get("password");
		Map<String, String> u = email == null ? null : store.one("user", "email", email);
		// A missing password compares as "null" instead of throwing, and any mismatch gets the
		// sign-in refusal.
		if (u == null || !String.valueOf(password).equals(u.get("password"))) {
			return AppServer.refused("邮箱或密码错误");
		}
		// Copies the outside account into its column (sina_uid or qq_openid) and sets the wb or
		// qqwb flag to 1, so a later step 1 finds this user directly.
		u.put(data.get("field"), data.get("account"));
		u.put(flag, "1");
		r.uid = u.get("user_id");
		return app.userFields(Xml.reply(AppServer.OK, ""), u, r.uid, true).done();
	}

	private String setting(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		Map<String, String> u = app.user(r.uid);
		String name = r.get("fullname");
		// An absent fullname leaves the name alone, but a blank one is refused before any field
		// changes.
		if (name != null && name.trim().isEmpty()) {
			return AppServer.refused("昵称不能为空");
		}
		String[][] fields = {{"fullname", "user_fullname"}, {"gender", "user_gender"},
				{"location", "user_location"}, {"about_me", "user_about_me"}};
		// Each field that is given is stored trimmed; absent fields keep their values.
		for (String[] f : fields) {
			if (r.get(f[0]) != null) {
				u.put(f[1], r.get(f[0]).trim());
			}
		}
		// An optional picture sent in the same request also replaces the avatar.
		if (r.files.containsKey("file")) {
			u.put("user_avatar", app.saveUpload(r, "avatar/u" + r.uid + "_"));
		}
		return Xml.reply(AppServer.OK, "").done();
	}

	private String uploadAvatar(Req r) {
		if (r.uid == null) {
			return AppServer.notSignedIn();
		}
		byte[] file = r.files.get("file");
		if (file == null || file.length == 0) {
			return AppServer.badParameter("file");
		}
		Map<String, String> u = app.user(r.uid);
		String name = app.saveUpload(r, "avatar/u" + r.uid + "_");
		u.put("user_avatar", name);
		Xml x = Xml.reply(AppServer.OK, "").el("status", 1).el("tempfile", name)
				.el("filename", name).el("filesize", file.length).el("user_fullname", u.get("user_fullname"))
				.el("user_avatar", app.img(name));
		return app.questStep(x, r.uid, 6, null).done();
	}

	private String log(Req r, String table, String field) {
		String text = r.need(field);
		if (text == null) {
			return AppServer.badParameter(field);
		}
		// Stores the text with the user id, or with the string "null" when nobody is signed in.
		store.insert(table, null, "user_id", String.valueOf(r.uid), field, text);
		return Xml.reply(AppServer.OK, "").done();
	}
}
