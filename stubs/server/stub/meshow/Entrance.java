/*
 * Serves the live module's requests from an in-memory Store: handle parses the text, and answer
 * holds the Store's lock for the whole request, checks the sv signature only when one is sent, and
 * then lets dispatch choose a branch by FuncTag. Each branch reads and changes the user, news and
 * seed objects in the Store and returns a reply, to which answer adds TagCode "0". A Refusal
 * thrown anywhere on that path becomes a reply holding only its code, and malformed JSON, a
 * missing key or any RuntimeException becomes INVALID_PARAM. No branch adds coins to a user: the
 * order branches build an order but change no balance.
 */
package stub.meshow;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live module's JSON entrance: one request object with FuncTag, one reply object with TagCode
 * ("0" = ok; otherwise the code that ApiRequests.getErrorStringRes maps to a message). Signed
 * requests (sv) are checked as PlayerEngine.EncodeMD5 makes them: the MD5 of "key:value" of every
 * other key, sorted by name ignoring case.
 */
final class Entrance {
	static final int INVALID_PARAM = 1020001;
	static final int BAD_SIGNATURE = 1030001;
	static final int WRONG_PASSWORD = 1030102;
	static final int DUPLICATE_ACCOUNT = 1410103;
	static final int NOT_REGISTERED = 1070103;
	static final int NOT_A_PHONE = 1290102;
	static final int WRONG_CODE = 1180009;
	static final int SMS_LIMIT = 1220009;
	static final int SMS_NOT_REGISTERED = 1220011;
	static final int SMS_REGISTERED = 1220012;
	static final int NO_SUCH_USER = 5010102;
	static final int DUPLICATE_NICKNAME = 5020102;
	static final int VIP_NOT_EXISTS = 5100104;
	static final int VIP_NO_MONEY = 5100106;
	static final int CAR_NO_MONEY = 5120101;
	static final int CAR_NOT_EXISTS = 5120103;
	static final int PAY_FAILED = 5170105;
	static final int BAD_TOKEN = 30001005;

	/** A refusal with its TagCode. */
	static final class Refusal extends Exception {
		final int code;

		Refusal(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	private Entrance() {
	}

	static String handle(Store store, String parameter) {
		try {
			return answer(store, new JSONObject(parameter));
		} catch (JSONException e) {
			return "{\"TagCode\":\"" + INVALID_PARAM + "\"}";
		}
	}

	static String answer(Store store, JSONObject req) {
		synchronized (store) {
			try {
				if (req.has("sv") && !md5(signedText(req)).equals(req.getString("sv"))) {
					throw new Refusal(BAD_SIGNATURE);
				}
				JSONObject reply = dispatch(store, req.optInt("FuncTag"), req);
				reply.put("TagCode", "0");
				return reply.toString();
			} catch (Refusal r) {
				return "{\"TagCode\":\"" + r.code + "\"}";
			} catch (JSONException | RuntimeException e) {
				return "{\"TagCode\":\"" + INVALID_PARAM + "\"}";
			}
		}
	}

	/** "k:v" of every key but sv, sorted ignoring case; names (sent URL-encoded) as typed. */
	static String signedText(JSONObject req) throws JSONException {
		TreeMap<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (java.util.Iterator<String> keys = req.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.equals("sv")) {
				String value = req.get(key).toString();
				if (key.equals("nickname") || key.equals("newname")) {
					value = MeshowServer.decode(value);
				}
				sorted.put(key, value);
			}
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			text.append(e.getKey()).append(':').append(e.getValue());
		}
		return text.toString();
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The form inside a credential (PlayerEngine.EncodeUserNameAndPassword): its values in order. */
	static List<String> credentials(String encoded) throws Refusal {
		List<String> values = new ArrayList<>();
		try {
			String form = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				values.add(MeshowServer.decode(eq < 0 ? pair : pair.substring(eq + 1)));
			}
		} catch (IllegalArgumentException | NullPointerException e) {
			throw new Refusal(INVALID_PARAM);
		}
		return values;
	}

	/** The caller, from userId and token; BAD_TOKEN when they don't match. */
	static JSONObject me(Store store, JSONObject req) throws Refusal {
		JSONObject user = store.byToken(req.optString("token", null));
		if (user == null || req.has("userId") && req.optInt("userId") != user.optInt("userId")) {
			throw new Refusal(BAD_TOKEN);
		}
		return user;
	}

	static JSONObject user(Store store, int userId) throws Refusal {
		JSONObject user = store.users.get(userId);
		if (user == null) {
			throw new Refusal(NO_SUCH_USER);
		}
		return user;
	}

	static JSONObject loggedIn(Store store, JSONObject user) throws JSONException {
		JSONObject reply = store.profile(user);
		reply.put("token", store.newToken(user));
		reply.put("RICount", user.optInt("rechargeCount"));
		reply.put("RIGiftTotal", user.optInt("rechargeGiftTotal"));
		reply.put("phoneNum", user.optString("phoneNum"));
		reply.put("username", user.optString("account"));
		reply.put("noPwd", user.optString("password").isEmpty());
		reply.put("defPwd", 0);
		reply.put("couponCount", user.optJSONArray("coupons") == null ? 0 : user.getJSONArray("coupons").length());
		return reply;
	}

	static JSONObject newUser(Store store, String key, String value) throws JSONException {
		int id = store.newId() + 20000;
		JSONObject user = new JSONObject().put("userId", id).put(key, value).put("account", "")
				.put("password", "").put("nickname", "Guest" + id).put("gender", 1).put("money", 0)
				.put("portrait", "/portrait/" + id + ".png").put("phoneNum", "")
				.put("follows", new JSONArray()).put("photos", new JSONArray()).put("props", new JSONArray())
				.put("cars", new JSONArray()).put("coupons", new JSONArray()).put("luckIds", new JSONArray());
		store.users.put(id, user);
		return user;
	}

	static JSONArray page(List<JSONObject> rows, int pageIndex, int perPage) {
		JSONArray page = new JSONArray();
		int from = Math.max(pageIndex - 1, 0) * perPage;
		for (int i = from; i < rows.size() && i < from + perPage; i++) {
			page.put(rows.get(i));
		}
		return page;
	}

	static int pages(int count, int perPage) {
		return (count + perPage - 1) / perPage;
	}

	static JSONObject dispatch(Store store, int funcTag, JSONObject req) throws Refusal, JSONException {
		JSONObject reply = new JSONObject();
		switch (funcTag) {
			case 40000002: { // login: by account (-2, -3, -4) or by device uuid (21)
				int type = req.optInt("loginType");
				if (type == 21) {
					String uuid = credentials(req.getString("uuid")).get(0);
					for (JSONObject user : store.users.values()) {
						if (uuid.equals(user.optString("uuid"))) {
							return loggedIn(store, user);
						}
					}
					return loggedIn(store, newUser(store, "uuid", uuid));
				}
				List<String> up = credentials(req.optString("up"));
				JSONObject user = up.size() < 2 ? null : store.byAccount(up.get(0));
				if (user == null || user.optString("password").isEmpty()
						|| !user.optString("password").equals(up.get(1))) {
					throw new Refusal(WRONG_PASSWORD);
				}
				return loggedIn(store, user);
			}
			case 40000003: { // open platform login, registering on first use
				String uuid = credentials(req.getString("uuid")).get(0);
				String key = "open" + req.optInt("openPlatform");
				for (JSONObject user : store.users.values()) {
					if (uuid.equals(user.optString(key))) {
						return loggedIn(store, user).put("userId", user.getInt("userId"));
					}
				}
				JSONObject user = newUser(store, key, uuid);
				if (req.has("nickname")) {
					user.put("nickname", MeshowServer.decode(req.getString("nickname")));
				}
				user.put("gender", req.optInt("gender", 1));
				return loggedIn(store, user).put("needNotify", false);
			}
			case 40000010: { // register by phone with the SMS code
				String phone = req.optString("phoneNum");
				checkCode(store, phone, req.optString("verifyCode"));
				if (store.byAccount(phone) != null) {
					throw new Refusal(SMS_REGISTERED);
				}
				JSONObject user = newUser(store, "phoneNum", phone);
				return loggedIn(store, user).put("loginName", phone).put("needNotify", false);
			}
			case 40000011: { // log in by phone with the SMS code
				String phone = req.optString("phoneNum");
				checkCode(store, phone, req.optString("verifyCode"));
				JSONObject user = store.byAccount(phone);
				if (user == null) {
					throw new Refusal(NOT_REGISTERED);
				}
				return loggedIn(store, user).put("loginName", phone).put("needNotify", false);
			}
			case 40000008: { // set a password (dp) for the caller
				JSONObject user = me(store, req);
				user.put("password", credentials(req.getString("dp")).get(0));
				return reply;
			}
			case 40000012: { // change the password: up = (userId, new password)
				JSONObject user = me(store, req);
				List<String> up = credentials(req.getString("up"));
				user.put("password", up.get(up.size() - 1));
				return reply;
			}
			case 40000014: { // rename the login name
				JSONObject user = me(store, req);
				String name = MeshowServer.decode(req.getString("newname"));
				JSONObject other = store.byAccount(name);
				if (other != null && other != user) {
					throw new Refusal(DUPLICATE_ACCOUNT);
				}
				user.put("account", name);
				return reply;
			}
			case 10001025: { // log out
				JSONObject user = me(store, req);
				store.tokens.remove(user.optString("token"));
				user.put("token", "");
				return reply;
			}
			case 10001016:
			case 10001017:
			case 10001020:
			case 10003017:
			case 10003018:
			case 10007001:
				me(store, req);
				return reply;
			case 10003016: // report
			case 10007003: // device info
				return reply;
			case 10001022: { // send an SMS code
				String phone = req.optString("phoneNum");
				if (!phone.matches("1\\d{10}")) {
					throw new Refusal(NOT_A_PHONE);
				}
				boolean bound = store.byAccount(phone) != null;
				if (req.optInt("smsType") == 4 && bound) {
					throw new Refusal(SMS_REGISTERED);
				}
				if (req.optInt("smsType") != 4 && req.optInt("smsType") != 1 && !bound) {
					throw new Refusal(SMS_NOT_REGISTERED);
				}
				int sent = store.smsCount.merge(phone, 1, Integer::sum);
				if (sent > 3) {
					throw new Refusal(SMS_LIMIT);
				}
				store.smsCodes.put(phone, String.format(Locale.ROOT, "%06d",
						Math.floorMod(md5(phone + store.newId()).hashCode(), 1000000)));
				return reply;
			}
			case 10001018: { // bind a phone with the SMS code
				JSONObject user = me(store, req);
				String phone = req.optString("phoneNum");
				checkCode(store, phone, req.optString("verifyCode"));
				user.put("phoneNum", phone);
				return reply;
			}
			case 10003015: // my own card
				return store.profile(me(store, req));
			case 10008006: // my family: none here (the family screens are not in the program)
				me(store, req);
				return reply.put("familyId", 0).put("familyName", "").put("memberGrade", 0).put("memberState", 0);
			case 10005001: // a user's card
				return store.profile(user(store, req.optInt("userId")));
			case 10005042:
				return store.userRow(user(store, req.optInt("userId")));
			case 10005002: { // update my profile
				JSONObject user = me(store, req);
				if (req.has("nickname")) {
					String name = MeshowServer.decode(req.getString("nickname"));
					for (JSONObject other : store.users.values()) {
						if (other != user && name.equals(other.optString("nickname"))) {
							throw new Refusal(DUPLICATE_NICKNAME);
						}
					}
					user.put("nickname", name);
				}
				if (req.has("gender")) {
					user.put("gender", req.getInt("gender"));
				}
				if (req.has("city")) {
					user.put("city", req.getInt("city"));
				}
				if (req.has("photo")) {
					user.put("portrait", req.getString("photo").replace(store.files(), ""));
				}
				return store.profile(user);
			}
			case 10001008: { // set gender and nickname
				JSONObject user = me(store, req);
				user.put("gender", req.optInt("gender", user.optInt("gender")));
				if (req.has("nickname")) {
					user.put("nickname", MeshowServer.decode(req.getString("nickname")));
				}
				return reply;
			}
			case 10003001: { // follow
				JSONObject user = me(store, req);
				int target = user(store, req.getInt("followedIds")).getInt("userId");
				if (!Store.ids(user.getJSONArray("follows")).contains(target)) {
					user.getJSONArray("follows").put(target);
				}
				return reply;
			}
			case 10003002: { // unfollow
				JSONObject user = me(store, req);
				JSONArray follows = user.getJSONArray("follows");
				for (int i = follows.length() - 1; i >= 0; i--) {
					if (follows.getInt(i) == req.getInt("canceledId")) {
						follows.remove(i);
					}
				}
				return reply;
			}
			case 10003003: // whom a user follows
			case 10003004: { // a user's fans
				JSONObject user = user(store, req.optInt("userId"));
				List<JSONObject> rows = new ArrayList<>();
				for (JSONObject other : store.users.values()) {
					boolean row = funcTag == 10003003
							? Store.ids(user.getJSONArray("follows")).contains(other.getInt("userId"))
							: Store.ids(other.optJSONArray("follows")).contains(user.getInt("userId"));
					if (row) {
						rows.add(store.userRow(other));
					}
				}
				return reply.put("total", rows.size()).put("userList", page(rows, req.optInt("pageIndex", 1), 20));
			}
			case 10004002: { // delete one of my photos
				JSONObject user = me(store, req);
				JSONArray photos = user.getJSONArray("photos");
				for (int i = photos.length() - 1; i >= 0; i--) {
					if (photos.getJSONObject(i).getInt("photoId") == req.optInt("photoId")) {
						photos.remove(i);
					}
				}
				return reply;
			}
			case 10004003: { // a user's pictures (the empty room's slideshow)
				JSONObject user = user(store, req.optInt("userId"));
				return reply.put("photoList", store.photoList(user)).put("pathPrefix", store.files());
			}
			case 10005019: { // a user's props
				JSONObject user = user(store, req.optInt("userId"));
				JSONArray props = new JSONArray();
				for (int prop : Store.ids(user.optJSONArray("props"))) { // the VIPs, named as the cars are
					JSONObject vip = find(store.seed.getJSONArray("vip"), "propId", prop);
					props.put(new JSONObject().put("propId", prop).put("name", vip == null ? null : vip.optString("name"))
							.put("leftTime", 30L * 24 * 3600 * 1000));
				}
				for (int car : Store.ids(user.optJSONArray("cars"))) {
					JSONObject item = find(store.seed.getJSONArray("cars"), "carId", car);
					props.put(carRow(store, item).put("leftTime", 365L * 24 * 3600 * 1000));
				}
				return reply.put("props", props);
			}
			case 10005013: // a room owner's lucky ids
			case 10005052: { // a user's lucky ids
				JSONObject user = user(store, req.optInt("userId"));
				if (user.has("validId")) {
					reply.put("validId", user.getJSONObject("validId").toString());
				}
				JSONArray list = new JSONArray();
				JSONArray own = user.optJSONArray("luckIds");
				for (int i = 0; own != null && i < own.length(); i++) {
					JSONObject id = own.getJSONObject(i);
					list.put(new JSONObject(id.toString()).put("isLight",
							user.has("validId") && user.getJSONObject("validId").optInt("id") == id.getInt("id") ? 1 : 0));
				}
				return reply.put("idList", list.toString());
			}
			case 10005046: { // wear another of my lucky ids
				JSONObject user = me(store, req);
				JSONObject id = find(user.optJSONArray("luckIds"), "id", req.optInt("luckyId"));
				if (id == null) {
					throw new Refusal(INVALID_PARAM);
				}
				user.put("validId", new JSONObject().put("id", id.getInt("id"))
						.put("idType", id.getInt("idType")).put("isLight", 1));
				return reply;
			}
			case 10005033: { // use one of my coupons
				JSONObject user = me(store, req);
				JSONArray coupons = user.getJSONArray("coupons");
				for (int i = coupons.length() - 1; i >= 0; i--) {
					if (coupons.getJSONObject(i).getInt("couponId") == req.optInt("ucId")) {
						coupons.remove(i);
						return reply;
					}
				}
				throw new Refusal(INVALID_PARAM);
			}
			case 10005051: { // my coupons
				JSONObject user = me(store, req);
				return reply.put("coupons", user.getJSONArray("coupons"));
			}
			case 10005030: // my balance
			case 10005027: { // an order's state: nothing is ever paid here
				JSONObject user = me(store, req);
				return reply.put("money", user.optLong("money")).put("showmoney", user.optLong("money"))
						.put("maxamount", 50000);
			}
			case 10009001: { // VIP prices
				JSONArray list = new JSONArray();
				JSONArray vip = store.seed.getJSONArray("vip");
				for (int i = 0; i < vip.length(); i++) {
					list.put(new JSONObject().put("propId", vip.getJSONObject(i).getInt("propId"))
							.put("propPriceList", vip.getJSONObject(i).getJSONArray("prices")));
				}
				return reply.put("propList", list.toString());
			}
			case 10005010: { // buy VIP
				JSONObject user = me(store, req);
				JSONObject vip = find(store.seed.getJSONArray("vip"), "propId", req.optInt("propId"));
				JSONObject price = vip == null ? null
						: find(vip.getJSONArray("prices"), "periodOfValidity", req.optInt("periodOfValidity"));
				if (price == null) {
					throw new Refusal(VIP_NOT_EXISTS);
				}
				spend(user, price.getLong("propPrice"), VIP_NO_MONEY);
				user.put("vipType", vip.getInt("propId"));
				if (!Store.ids(user.getJSONArray("props")).contains(vip.getInt("propId"))) {
					user.getJSONArray("props").put(vip.getInt("propId"));
				}
				return reply.put("money", user.getLong("money"));
			}
			case 10005011: { // the car shop, by pages
				JSONArray cars = store.seed.getJSONArray("cars");
				List<JSONObject> rows = new ArrayList<>();
				for (int i = 0; i < cars.length(); i++) {
					rows.add(carRow(store, cars.getJSONObject(i)));
				}
				int perPage = req.optInt("numPerPage", 20);
				return reply.put("pageTotal", pages(rows.size(), perPage))
						.put("carList", page(rows, req.optInt("pageIndex", 1), perPage));
			}
			case 10005012: { // buy a car
				JSONObject user = me(store, req);
				JSONObject car = find(store.seed.getJSONArray("cars"), "carId", req.optInt("carId"));
				if (car == null) {
					throw new Refusal(CAR_NOT_EXISTS);
				}
				spend(user, car.getLong("price"), CAR_NO_MONEY);
				if (!Store.ids(user.getJSONArray("cars")).contains(car.getInt("carId"))) {
					user.getJSONArray("cars").put(car.getInt("carId"));
				}
				return reply.put("money", user.getLong("money"));
			}
			case 10005014: // recharge promotions: none, so no text tells of one
				return reply.put("total", 0).put("preferentials", "");
			case 10005017: // card recharge: the card can't be charged here, the payment is not made
				me(store, req);
				throw new Refusal(PAY_FAILED);
			case 10005028: // Alipay order: made, and left unpaid (the plug-in's stand-in pays nothing)
			case 10005901: { // Payeco order, the same
				JSONObject user = me(store, req);
				user.put("orderCoupon", req.optInt("couponId"));
				String orderId = "M" + store.newId();
				String order = "out_trade_no=\"" + orderId + "\"&total_fee=\"" + req.optInt("payMoney") + "\"";
				return reply.put("status", 0).put("orderId", orderId).put("orderInfo", order).put("signData", order)
						.put("maxamount", 50000)
						.put("merchantName", "meshow").put("merchantId", "stand-in").put("merchantOrderId", orderId)
						.put("tradeTime", System.currentTimeMillis()).put("orderType", "00")
						.put("goodsName", "coins").put("amount", req.optInt("payMoney"))
						.put("userPhone", user.optString("phoneNum")).put("merchantCode", "")
						.put("merchantInfo", "").put("money", user.optLong("money"));
			}
			case 10005025: { // the gift stars: for each gift a user got, who gave the most of it; the star rank: who gave most
				JSONObject user = user(store, req.optInt("userId"));
				JSONObject received = user.optJSONObject("giftsReceived");
				JSONArray stars = new JSONArray();
				JSONArray categories = store.seed.getJSONArray("gifts");
				for (int c = 0; received != null && c < categories.length(); c++) {
					JSONArray gifts = categories.getJSONObject(c).getJSONArray("gifts");
					for (int g = 0; g < gifts.length(); g++) {
						JSONObject givers = received.optJSONObject(String.valueOf(gifts.getJSONObject(g).getInt("giftId")));
						if (givers != null) {
							stars.put(giftStar(store, gifts.getJSONObject(g), givers));
						}
					}
				}
				return reply.put("giftStarList", stars.toString()).put("starList", starList(store, received).toString());
			}
			case 10003013: // a user's rank lists (CDN), one a slot
				return reply.put("slotType", req.optInt("slotType"))
						.put("userList", rankList(store, user(store, req.optInt("userId")), req.optInt("slotType")));
			case 10002004: { // the rank lists (CDN)
				JSONArray list = topSpenders(store, req.optInt("userId"));
				return reply.put("slotType", req.optInt("slotType")).put("userList", list);
			}
			case 10002009: // the gift lists (CDN)
			case 10002010:
				return reply.put("giftList", store.seed.getJSONArray("gifts"));
			case 10002008: { // search rooms by owner name or room name
				String text = MeshowServer.decode(req.optString("content")).toLowerCase(Locale.ROOT);
				List<JSONObject> rows = new ArrayList<>();
				for (JSONObject room : store.rooms.values()) {
					JSONObject owner = store.users.get(room.getInt("ownerId"));
					if (owner.optString("nickname").toLowerCase(Locale.ROOT).contains(text)
							|| room.optString("name").toLowerCase(Locale.ROOT).contains(text)
							|| String.valueOf(room.getInt("roomId")).equals(text)) {
						rows.add(store.userRow(owner));
					}
				}
				return reply.put("total", rows.size()).put("userList", new JSONArray(rows));
			}
			case 10006004: // one user's news
			case 10006014: { // everyone's news
				List<JSONObject> rows = new ArrayList<>();
				for (JSONObject item : store.news.values()) {
					if (funcTag == 10006014 && !req.has("userId") || item.getInt("userId") == req.optInt("userId")) {
						rows.add(item);
					}
				}
				rows.sort(Comparator.comparingLong((JSONObject n) -> n.optLong("publishedTime")).reversed());
				List<JSONObject> items = new ArrayList<>();
				for (JSONObject item : rows) {
					items.add(newsRow(store, item));
				}
				int perPage = req.optInt("countPerPage", 20);
				return reply.put("pathPrefix", store.files()).put("mediaPathPrefix", store.files())
						.put("pageTotal", pages(items.size(), perPage)).put("newsTotal", items.size())
						.put("newsList", page(items, req.optInt("pageIndex", 1), perPage));
			}
			case 10006012: { // one news item with its top rewarders
				JSONObject item = news(store, req.optInt("newsId"));
				return reply.put("pathPrefix", store.files()).put("mediaPathPrefix", store.files())
						.put("news", newsRow(store, item)).put("rewardList", rewardRows(store, item, 4));
			}
			case 10006007: { // a news item's comments: start, offset
				JSONObject item = news(store, req.optInt("newsId"));
				return commentPage(store, item, req.optInt("start"), req.optInt("offset", 20), reply);
			}
			case 10006005: { // comment on a news item (or reply to toUserId)
				JSONObject user = me(store, req);
				JSONObject item = news(store, req.optInt("newsId"));
				String content = MeshowServer.decode(req.optString("content"));
				if (content.trim().isEmpty()) {
					throw new Refusal(INVALID_PARAM);
				}
				JSONObject comment = new JSONObject().put("commentId", store.newId())
						.put("userId", user.getInt("userId")).put("toUserId", req.optInt("toUserId"))
						.put("content", content).put("time", System.currentTimeMillis());
				item.getJSONArray("comments").put(comment);
				return commentPage(store, item, 0, 20, reply.put("commentId", comment.getInt("commentId")));
			}
			case 10006003: { // delete my news item
				JSONObject user = me(store, req);
				JSONObject item = news(store, req.optInt("newsId"));
				if (item.getInt("userId") != user.getInt("userId")) {
					throw new Refusal(INVALID_PARAM);
				}
				store.news.remove(item.getInt("newsId"));
				return reply.put("newsId", item.getInt("newsId"));
			}
			case 10006013: { // reward a news item: rewardCount times the reward cost
				JSONObject user = me(store, req);
				JSONObject item = news(store, req.optInt("newsId"));
				int count = req.optInt("rewardCount");
				if (count <= 0) {
					throw new Refusal(INVALID_PARAM);
				}
				long cost = count * store.seed.optLong("rewardCost");
				spend(user, cost, VIP_NO_MONEY);
				JSONObject owner = store.users.get(item.getInt("userId"));
				owner.put("earnTotal", owner.optLong("earnTotal") + cost);
				item.getJSONArray("rewards").put(new JSONObject().put("userId", user.getInt("userId")).put("count", count));
				return reply.put("newsId", item.getInt("newsId")).put("commentId", 0)
						.put("commentCount", item.getJSONArray("comments").length())
						.put("rewardCount", Store.rewardTotal(item)).put("showMoney", user.getLong("money"))
						.put("money", user.getLong("money"));
			}
			case 10006015: { // a news item's top 20 rewarders
				JSONObject item = news(store, req.optInt("newsId"));
				JSONArray top = rewardRows(store, item, 20);
				return reply.put("pathPrefix", store.files()).put("total", top.length()).put("topUserList", top);
			}
			case 10006016: { // the reward amounts
				return reply.put("rewardList", store.seed.getJSONArray("rewardList")).put("total", store.seed.getJSONArray("rewardList").length())
						.put("rewardCost", store.seed.optLong("rewardCost"));
			}
			case 10006002: { // publish a news item
				JSONObject user = me(store, req);
				int id = store.newId();
				JSONObject item = new JSONObject().put("newsId", id).put("userId", user.getInt("userId"))
						.put("content", MeshowServer.decode(req.optString("content")))
						.put("publishedTime", System.currentTimeMillis()).put("mediaType", req.optInt("mediaType"))
						.put("mediaUrl", req.optString("mediaUrl").replace(store.files(), ""))
						.put("imageUrl", req.optString("imageUrl").replace(store.files(), ""))
						.put("mediaDur", req.optLong("mediaDur")).put("rewards", new JSONArray())
						.put("comments", new JSONArray());
				store.news.put(id, item);
				ChatSocket.newsPublished(user.getInt("userId"), newsRow(store, item), store.files());
				return reply.put("newsId", id);
			}
			case 10004012: // upload step 1: where and how to put a picture (10004014: a voice or video file)
			case 10004014: {
				JSONObject user = me(store, req);
				String ext = funcTag == 10004014 ? (req.optInt("fileType") == 1 ? ".amr" : ".mp4") : ".jpg";
				String key = "/" + user.getInt("userId") + "/" + store.newId() + ext;
				String policy = store.policy(key);
				return reply.put("url", key).put("thumbUrl", key).put("policy", policy)
						.put("signature", store.signature(policy)).put("bucket", store.seed.optString("upyunBucket"))
						.put("domain", store.files());
			}
			case 10004013: { // upload step 3: the picture is stored, file it as a photo or the avatar
				JSONObject user = me(store, req);
				String key = req.optString("url");
				if (!store.files.containsKey(key)) {
					throw new Refusal(4010008);
				}
				int id = store.newId();
				if (req.optInt("pictureType") == 0) {
					user.put("portrait", key);
				} else {
					user.getJSONArray("photos").put(new JSONObject().put("photoId", id).put("path", key));
				}
				return reply.put("url", key).put("thumbUrl", key).put("pictureId", id);
			}
			default:
				throw new Refusal(INVALID_PARAM);
		}
	}

	static void checkCode(Store store, String phone, String code) throws Refusal {
		if (code.isEmpty() || !code.equals(store.smsCodes.get(phone))) {
			throw new Refusal(WRONG_CODE);
		}
		store.smsCodes.remove(phone);
	}

	static void spend(JSONObject user, long cost, int refusal) throws Refusal, JSONException {
		if (user.optLong("money") < cost) {
			throw new Refusal(refusal);
		}
		user.put("money", user.optLong("money") - cost);
		user.put("consumeTotal", user.optLong("consumeTotal") + cost);
	}

	static JSONObject find(JSONArray array, String key, int value) throws JSONException {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.getJSONObject(i).optInt(key) == value) {
				return array.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject news(Store store, int newsId) throws Refusal {
		JSONObject item = store.news.get(newsId);
		if (item == null) {
			throw new Refusal(INVALID_PARAM);
		}
		return item;
	}

	static JSONObject carRow(Store store, JSONObject car) throws JSONException {
		return new JSONObject().put("carId", car.getInt("carId")).put("id", car.getInt("carId"))
				.put("name", car.getString("name")).put("price", car.getLong("price"))
				.put("originalPrice", car.getLong("originalPrice"))
				.put("iconUrl", store.files() + car.getString("icon"))
				.put("thumbUrl", store.files() + car.getString("icon"))
				.put("imageUrl", store.files() + car.getString("icon"));
	}

	static JSONObject newsRow(Store store, JSONObject item) throws JSONException {
		JSONObject owner = store.users.get(item.getInt("userId"));
		return new JSONObject().put("newsId", item.getInt("newsId")).put("userId", item.getInt("userId"))
				.put("nickname", owner.optString("nickname")).put("gender", owner.optInt("gender"))
				.put("portrait_path_128", store.files() + owner.optString("portrait"))
				.put("actorLevel", Store.level(owner.optLong("earnTotal"))[0])
				.put("richLevel", Store.level(owner.optLong("consumeTotal"))[0])
				.put("content", item.optString("content")).put("publishedTime", item.optLong("publishedTime"))
				.put("rewardCount", Store.rewardTotal(item))
				.put("commentCount", item.getJSONArray("comments").length())
				.put("mediaSource", Store.mediaSource(item));
	}

	static JSONArray rewardRows(Store store, JSONObject item, int max) throws JSONException {
		TreeMap<Integer, Integer> byUser = new TreeMap<>();
		JSONArray rewards = item.getJSONArray("rewards");
		for (int i = 0; i < rewards.length(); i++) {
			byUser.merge(rewards.getJSONObject(i).getInt("userId"), rewards.getJSONObject(i).getInt("count"), Integer::sum);
		}
		List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(byUser.entrySet());
		sorted.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
		JSONArray rows = new JSONArray();
		for (Map.Entry<Integer, Integer> e : sorted.subList(0, Math.min(max, sorted.size()))) {
			JSONObject row = store.userRow(store.users.get(e.getKey()));
			row.put("portrait_path_48", store.users.get(e.getKey()).optString("portrait")).put("rewardCount", e.getValue())
					.put("count", e.getValue());
			rows.put(row);
		}
		return rows;
	}

	static JSONObject commentPage(Store store, JSONObject item, int start, int count, JSONObject reply)
			throws JSONException {
		JSONArray comments = item.getJSONArray("comments");
		JSONArray rows = new JSONArray();
		for (int i = comments.length() - 1 - start; i >= 0 && rows.length() < count; i--) {
			JSONObject comment = comments.getJSONObject(i);
			JSONObject row = store.userRow(store.users.get(comment.getInt("userId")));
			row.put("commentId", comment.getInt("commentId")).put("content", comment.getString("content"))
					.put("commentTime", comment.getLong("time")).put("toUserId", comment.optInt("toUserId"));
			JSONObject to = store.users.get(comment.optInt("toUserId"));
			if (to != null) {
				row.put("toNickname", to.optString("nickname"));
			}
			rows.put(row);
		}
		return reply.put("newsId", item.getInt("newsId")).put("commentCount", comments.length())
				.put("commentList", rows);
	}

	static JSONObject giftStar(Store store, JSONObject gift, JSONObject givers) throws JSONException {
		String best = null;
		int total = 0;
		for (java.util.Iterator<String> keys = givers.keys(); keys.hasNext();) {
			String giver = keys.next();
			total += givers.getInt(giver);
			if (best == null || givers.getInt(giver) > givers.getInt(best)) {
				best = giver;
			}
		}
		JSONObject row = store.userRow(store.users.get(Integer.parseInt(best)));
		return row.put("giftId", gift.getInt("giftId")).put("giftName", gift.optString("giftName"))
				.put("androidIcon", store.files() + "/gift/" + gift.getInt("giftId") + ".png")
				.put("giftLevel", gift.optInt("luxury")).put("starGift", givers.getInt(best)).put("total", total);
	}

	/** Who gave the user the most, in coins, over all gifts: the room's star rank. */
	static JSONArray starList(Store store, JSONObject received) throws JSONException {
		return ranked(store, given(store, received));
	}

	/**
	 * A user's rank list in a slot (0 today, 1 the last 7 days, 2 the last 30, 3 all time): who gave
	 * the user most, from this run's gifts (all of today) and the seed's dated ones (giftsBefore).
	 */
	static JSONArray rankList(Store store, JSONObject user, int slotType) throws JSONException {
		Map<Integer, Long> given = given(store, user.optJSONObject("giftsReceived"));
		int days = new int[] { 1, 7, 30, Integer.MAX_VALUE }[Math.max(0, Math.min(slotType, 3))];
		JSONArray before = user.optJSONArray("giftsBefore");
		for (int i = 0; before != null && i < before.length(); i++) {
			if (before.getJSONObject(i).getInt("daysAgo") < days) {
				given.merge(before.getJSONObject(i).getInt("userId"), before.getJSONObject(i).getLong("amount"), Long::sum);
			}
		}
		return ranked(store, given);
	}

	/** What each giver gave, in coins, in the gifts received (giftId: {giver: count}). */
	static Map<Integer, Long> given(Store store, JSONObject received) throws JSONException {
		Map<Integer, Long> given = new HashMap<>();
		JSONArray categories = store.seed.getJSONArray("gifts");
		for (int c = 0; received != null && c < categories.length(); c++) {
			JSONArray gifts = categories.getJSONObject(c).getJSONArray("gifts");
			for (int g = 0; g < gifts.length(); g++) {
				JSONObject givers = received.optJSONObject(String.valueOf(gifts.getJSONObject(g).getInt("giftId")));
				for (java.util.Iterator<String> keys = givers == null ? null : givers.keys(); keys != null && keys.hasNext();) {
					String giver = keys.next();
					given.merge(Integer.valueOf(giver), givers.getInt(giver) * gifts.getJSONObject(g).getLong("price"), Long::sum);
				}
			}
		}
		return given;
	}

	/** The givers, who gave most first, as user rows with what they gave. */
	static JSONArray ranked(Store store, Map<Integer, Long> given) throws JSONException {
		List<Map.Entry<Integer, Long>> order = new ArrayList<>(given.entrySet());
		order.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
		JSONArray rows = new JSONArray();
		for (Map.Entry<Integer, Long> e : order) {
			rows.put(store.userRow(store.users.get(e.getKey())).put("contribution", e.getValue()));
		}
		return rows;
	}

	static JSONArray topSpenders(Store store, int excluding) throws JSONException {
		List<JSONObject> users = new ArrayList<>(store.users.values());
		users.sort(Comparator.comparingLong((JSONObject u) -> u.optLong("consumeTotal")).reversed());
		JSONArray rows = new JSONArray();
		for (JSONObject user : users) {
			if (user.getInt("userId") != excluding && rows.length() < 10) {
				rows.put(store.userRow(user).put("contribution", user.optLong("consumeTotal")));
			}
		}
		return rows;
	}
}
