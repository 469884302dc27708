package stub.meshow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live module stand-in's state: users (accounts, passwords, tokens, money, follows, photos,
 * lucky ids, props, cars, coupons), rooms, news (dynamics with rewards and comments), the shop and
 * gift catalogues, SMS codes and uploaded files. Seeded from the data file, kept in memory.
 */
public final class Store {
	final JSONObject seed;
	final Map<Integer, JSONObject> users = new LinkedHashMap<>();
	final Map<Integer, JSONObject> rooms = new LinkedHashMap<>();
	final Map<Integer, JSONObject> news = new LinkedHashMap<>();
	final Map<String, Integer> tokens = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<String, Integer> smsCount = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	int nextId = 1000;

	private Store(JSONObject seed) throws JSONException {
		this.seed = seed;
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject user = list.getJSONObject(i);
			users.put(user.getInt("userId"), user);
			if (!user.optString("token").isEmpty()) {
				tokens.put(user.getString("token"), user.getInt("userId"));
			}
		}
		list = seed.getJSONArray("rooms");
		for (int i = 0; i < list.length(); i++) {
			rooms.put(list.getJSONObject(i).getInt("roomId"), list.getJSONObject(i));
		}
		list = seed.getJSONArray("news");
		for (int i = 0; i < list.length(); i++) {
			news.put(list.getJSONObject(i).getInt("newsId"), list.getJSONObject(i));
		}
	}

	static Store load(String path) throws IOException {
		try {
			return new Store(new JSONObject(
					new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
		} catch (JSONException e) {
			throw new IOException("bad data file " + path, e);
		}
	}

	/** The last SMS code sent to a phone number: shown nowhere but here. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** A user's current money. */
	public synchronized long money(int userId) {
		JSONObject user = users.get(userId);
		return user == null ? -1 : user.optLong("money");
	}

	/**
	 * The pay host's notice that a user's order of these coins was paid: no stand-in sends it, only a test.
	 * The coupon of the user's last order is used up, and the recharge counts.
	 */
	public synchronized void paid(int userId, long coins) throws JSONException {
		JSONObject user = users.get(userId);
		user.put("money", money(userId) + coins).put("rechargeCount", user.optInt("rechargeCount") + 1);
		JSONArray coupons = user.getJSONArray("coupons");
		for (int i = coupons.length() - 1; i >= 0; i--) {
			if (coupons.getJSONObject(i).getInt("couponId") == user.optInt("orderCoupon", -1)) {
				coupons.remove(i);
			}
		}
		user.remove("orderCoupon");
	}

	/** How many coupons a user holds. */
	public synchronized int coupons(int userId) {
		return users.get(userId).optJSONArray("coupons").length();
	}

	synchronized int newId() {
		return ++nextId;
	}

	String files() {
		return seed.optString("files");
	}

	/** The user a token belongs to, or null. */
	JSONObject byToken(String token) {
		Integer id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	JSONObject byAccount(String account) {
		for (JSONObject user : users.values()) {
			if (account.equals(user.optString("account")) || account.equals(user.optString("phoneNum"))
					&& !account.isEmpty()) {
				return user;
			}
		}
		return null;
	}

	String newToken(JSONObject user) throws JSONException {
		tokens.remove(user.optString("token"));
		String token = "t" + user.getInt("userId") + "-" + newId();
		user.put("token", token);
		tokens.put(token, user.getInt("userId"));
		return token;
	}

	/** Level from a running total: level L spans [500 L^2, 500 (L+1)^2). Returns {level, min, max}. */
	static long[] level(long total) {
		long level = (long) Math.floor(Math.sqrt(Math.max(total, 0) / 500.0));
		return new long[] { level, 500 * level * level, 500 * (level + 1) * (level + 1) };
	}

	static List<Integer> ids(JSONArray array) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			ids.add(array.optInt(i));
		}
		return ids;
	}

	int fansCount(int userId) {
		int fans = 0;
		for (JSONObject user : users.values()) {
			if (ids(user.optJSONArray("follows")).contains(userId)) {
				fans++;
			}
		}
		return fans;
	}

	JSONObject latestNews(int userId) {
		JSONObject latest = null;
		for (JSONObject item : news.values()) {
			if (item.optInt("userId") == userId
					&& (latest == null || item.optLong("publishedTime") > latest.optLong("publishedTime"))) {
				latest = item;
			}
		}
		return latest;
	}

	/** The short fields of a user as list rows carry them (ApiRequests.parseUserList's keys). */
	JSONObject userRow(JSONObject user) throws JSONException {
		JSONObject row = new JSONObject();
		int id = user.getInt("userId");
		row.put("userId", id);
		row.put("nickname", user.optString("nickname"));
		row.put("gender", user.optInt("gender"));
		row.put("portrait_path_128", files() + user.optString("portrait"));
		row.put("actorLevel", level(user.optLong("earnTotal"))[0]);
		row.put("richLevel", level(user.optLong("consumeTotal"))[0]);
		row.put("signature", user.optString("signature"));
		if (user.has("validId")) {
			row.put("validId", user.getJSONObject("validId").toString());
		}
		JSONObject room = rooms.get(id);
		if (room != null) {
			row.put("onlineCount", ChatSocket.memberCount(id));
			row.put("poster_path_272", files() + user.optString("portrait"));
			row.put("poster_path_1280", files() + user.optString("portrait"));
		}
		return row;
	}

	/** A user's whole profile with the keys the profile parser reads. */
	JSONObject profile(JSONObject user) throws JSONException {
		JSONObject p = userRow(user);
		int id = user.getInt("userId");
		p.put("gender", String.valueOf(user.optInt("gender")));
		p.put("actorTag", user.optInt("actorTag"));
		p.put("liveType", user.optInt("liveType"));
		p.put("livestarttime", user.optLong("livestarttime"));
		p.put("liveendtime", user.optLong("liveendtime"));
		p.put("nextstarttime", user.optLong("nextstarttime"));
		p.put("city", user.optInt("city"));
		long[] actor = level(user.optLong("earnTotal"));
		long[] rich = level(user.optLong("consumeTotal"));
		p.put("actorMin", actor[1]);
		p.put("actorMax", actor[2]);
		p.put("earnTotal", user.optLong("earnTotal"));
		p.put("richMin", rich[1]);
		p.put("richMax", rich[2]);
		p.put("consumeTotal", user.optLong("consumeTotal"));
		p.put("money", user.optLong("money"));
		p.put("vipType", user.optInt("vipType"));
		p.put("fansCount", fansCount(id));
		p.put("followCount", ids(user.optJSONArray("follows")).size());
		p.put("livevideoquality", 1);
		p.put("pathPrefix", files());
		p.put("mediaPathPrefix", files());
		JSONObject latest = latestNews(id);
		if (latest != null) {
			JSONObject item = new JSONObject();
			item.put("newsId", latest.getInt("newsId"));
			item.put("content", latest.optString("content"));
			item.put("rewardCount", rewardTotal(latest));
			item.put("publishedTime", latest.optLong("publishedTime"));
			item.put("commentCount", latest.optJSONArray("comments").length());
			item.put("mediaSource", mediaSource(latest));
			p.put("latestNews", item);
		}
		StringBuilder followed = new StringBuilder();
		for (int f : ids(user.optJSONArray("follows"))) {
			followed.append(followed.length() > 0 ? "," : "").append(f);
		}
		p.put("getUserFollowedIdsResult",
				new JSONObject().put("TagCode", "0").put("followedIds", followed.toString()).toString());
		p.put("getPhotoListResult",
				new JSONObject().put("TagCode", "0").put("photoList", photoList(user)).toString());
		JSONArray props = new JSONArray();
		for (int prop : ids(user.optJSONArray("props"))) {
			props.put(new JSONObject().put("propId", prop));
		}
		p.put("props", props);
		p.put("userMedal", user.has("medals") ? user.getJSONArray("medals") : new JSONArray());
		return p;
	}

	JSONArray photoList(JSONObject user) throws JSONException {
		JSONArray photos = new JSONArray();
		JSONArray own = user.optJSONArray("photos");
		for (int i = 0; own != null && i < own.length(); i++) {
			JSONObject photo = own.getJSONObject(i);
			photos.put(new JSONObject().put("photoId", photo.getInt("photoId"))
					.put("photo_path_1280", files() + photo.getString("path"))
					.put("photo_path_128", files() + photo.getString("path")));
		}
		return photos;
	}

	static int rewardTotal(JSONObject item) {
		int total = 0;
		JSONArray rewards = item.optJSONArray("rewards");
		for (int i = 0; rewards != null && i < rewards.length(); i++) {
			total += rewards.optJSONObject(i).optInt("count");
		}
		return total;
	}

	static JSONObject mediaSource(JSONObject item) throws JSONException {
		return new JSONObject().put("mediaType", item.optInt("mediaType"))
				.put("mediaUrl", item.optString("mediaUrl"))
				.put("imageUrl_128", item.optString("imageUrl"))
				.put("imageUrl_1280", item.optString("imageUrl"))
				.put("mediaDur", item.optLong("mediaDur"));
	}

	/** The chat socket's address for a room: {ErrTag, roomId, ws}; ErrTag 1 for an unknown room. */
	synchronized String roomAddress(Map<String, String> query) {
		try {
			int roomId = Integer.parseInt(query.getOrDefault("roomId", "0"));
			if (!rooms.containsKey(roomId)) {
				return new JSONObject().put("ErrTag", 1).toString();
			}
			return new JSONObject().put("ErrTag", 0).put("roomId", roomId)
					.put("ws", "ws://api.service.example:" + seed.optInt("chatPort") + "/room/" + roomId)
					.toString();
		} catch (NumberFormatException | JSONException e) {
			return "{\"ErrTag\":-1}";
		}
	}

	/**
	 * The CDN lists: /CDN/output/M/{minutes}/I/{id}/P/platform-2_k-v_k-v/json.js. The lists are
	 * computed from the state like the entrance's, with TagCode.
	 */
	synchronized String cdn(String path) {
		String[] parts = path.split("/");
		Map<String, String> params = new HashMap<>();
		int id = 0;
		for (int i = 0; i + 1 < parts.length; i++) {
			if (parts[i].equals("I")) {
				id = Integer.parseInt(parts[i + 1]);
			} else if (parts[i].equals("P")) {
				for (String pair : parts[i + 1].split("_")) {
					int dash = pair.indexOf('-');
					if (dash > 0) {
						params.put(pair.substring(0, dash), pair.substring(dash + 1));
					}
				}
			}
		}
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> e : params.entrySet()) {
			try {
				json.put(e.getKey(), Integer.parseInt(e.getValue()));
			} catch (NumberFormatException | JSONException ex) {
				try {
					json.put(e.getKey(), e.getValue());
				} catch (JSONException ignored) {
				}
			}
		}
		try {
			json.put("FuncTag", id);
		} catch (JSONException ignored) {
		}
		return Entrance.answer(this, json);
	}

	/** An uploaded file, or a plain placeholder picture for any other path under /files/. */
	synchronized byte[] file(String path) {
		byte[] data = files.get(path.substring("/files".length()));
		return data != null ? data : placeholder(path);
	}

	private static byte[] placeholder(String path) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The UpYun policy for a save key, as step 1 hands it out and the form post checks it. */
	String policy(String key) throws JSONException {
		JSONObject policy = new JSONObject().put("bucket", seed.optString("upyunBucket"))
				.put("save-key", key).put("expiration", System.currentTimeMillis() / 1000 + 3600);
		return Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
	}

	String signature(String policy) {
		return Entrance.md5(policy + "&" + seed.optString("upyunSecret"));
	}

	/** UpYun's form upload: checks bucket, policy and signature, then stores the file. */
	synchronized String upyun(String path, String contentType, byte[] body) {
		try {
			String bucket = path.replace("/", "");
			Map<String, String> fields = Multipart.fields(contentType, body);
			String policy = fields.getOrDefault("policy", "");
			if (!bucket.equals(seed.optString("upyunBucket")) || policy.isEmpty()
					|| !signature(policy).equals(fields.get("signature"))) {
				return new JSONObject().put("code", 401).put("message", "Not accept, signature error")
						.put("url", "").put("time", System.currentTimeMillis() / 1000).toString();
			}
			JSONObject decoded = new JSONObject(
					new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8));
			String key = decoded.getString("save-key");
			for (Multipart part : Multipart.parse(contentType, body)) {
				if (part.fileName != null) {
					files.put(key, part.data);
				}
			}
			return new JSONObject().put("code", 200).put("message", "ok").put("url", key)
					.put("time", System.currentTimeMillis() / 1000).toString();
		} catch (JSONException | IllegalArgumentException e) {
			return "{\"code\":400,\"message\":\"bad form\",\"url\":\"\",\"time\":0}";
		}
	}
}
