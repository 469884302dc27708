package stub.meshow;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the live room's chat socket: a WebSocket (ws://api.service.example:PORT/room/ID,
 * the address /room/address hands out) carrying one JSON object per text frame, each with MsgTag.
 * It keeps each room's members and relays what one sends to the room, or to the one addressed.
 * Client to server, as ApiRequests.build*Json make them; server to client:
 * 10010201 entered {TagCode, roomId, roomName, ownerId, owner{row}, liveType, userCount, me{member},
 *   money (the balance of one signed in)}
 *   (TagCode 30001005 for a bad token; without a token one enters as a guest);
 * 10010202 someone entered {member, userCount}; 10010203 someone left {userId, nickname, userCount};
 * 10010206 member page {startIndex, endIndex, userCount, memberList[member]};
 * 10010209 chat {chatType, sUserId, sNickname, dUserId, dNickname, contentType, content, time}
 *   (chatType 1 goes to the sender and dUserId only; TagCode 30001005 to a guest who talks, MUTED
 *   to a muted member); 10010204 {userId} from the owner mutes a member: the room gets 10010204
 *   {userId, nickname} (a VIP can't be muted);
 * 10010208 gift {TagCode, sUserId, sNickname, dUserId, dNickname, giftId, giftName, giftCount,
 *   luxury, money (the sender's balance)} to the room (TagCode 5100106 to the sender alone when
 *   short of money); 10010219 song {songId} and 10010244 adventure {a}, likewise, with songName (an
 *   adventure costs 10000/15000/20000 by the anchor's level); 10010216 the song list and 10010243
 *   the adventure list {songList[{songId, songName}]}; 10010210 live type;
 * 10010249 {TagCode, pathPrefix, mediaPathPrefix, pageTotal 1, newsList[1]} to the others when the
 *   owner publishes (from the owner, 10010211 {liveType} ends that
 *   live type: the room gets 10010210 {liveType 0}); 10010223/10010224 a user's row or profile;
 * a gift with redPacket shares also gives the room a red packet: 10010240 {packetId, sUserId, sNickname,
 *   giftId}; 10010241 {packetId} opens it: the room gets 10010241 {userId, nickname, sUserId, sNickname,
 *   giftId, amount (the price over the shares), money (the opener's balance)}, each member once while
 *   shares last (else INVALID_PARAM to the opener);
 * 10010233 the gift list {giftList, baseUrl, urlSuffix, giftPrefix/Suffix, vipPrefix/Suffix,
 *   redPacketPrefix/Suffix}; 10010263 the lucky stars {luckyStarList[{giftId, giftName, count, need}]}: of
 *   each gift with a luckyStar need, how many of it the room was given (at most the need);
 * 10010205 {userId} from the owner puts a member out: that one gets
 *   10010205 {forceTag 2 (a guest: 4, the login offer), forceMsg}, the room 10010203 (a VIP can't be put out);
 * any other MsgTag is answered {MsgTag, TagCode 0}.
 * A member is {userId, nickname, prettyId, prettyType, prettyValid, actorLevel, richLevel, vipType,
 * platform, walaLevel, identity, gender, avatarUrl, carId, carName, carImageUrl}.
 */
final class ChatSocket extends WebSocketServer {
	private static ChatSocket running;

	/** TagCode of a chat line from a muted member. */
	static final int MUTED = 5200101;

	private final Store store;
	private final CountDownLatch started = new CountDownLatch(1);
	private final ScheduledExecutorService rearm = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "meshow-chat-rearm");
		thread.setDaemon(true);
		return thread;
	});
	private final List<Member> members = new ArrayList<>();
	private int nextGuest = -1000; // guests count down from -1001: -1 means everyone

	/** One connection: the room it asked for and who it is once entered. */
	private static final class Member {
		final WebSocket conn;
		final int roomId;
		JSONObject user;
		int guestId;
		boolean entered;

		Member(WebSocket conn, int roomId) {
			this.conn = conn;
			this.roomId = roomId;
		}

		int userId() {
			return user != null ? user.optInt("userId") : guestId;
		}

		String nickname() {
			return user != null ? user.optString("nickname") : "Guest" + (-1000 - guestId);
		}
	}

	private ChatSocket(Store store, int port) throws UnknownHostException {
		super(new InetSocketAddress(InetAddress.getByName("localhost"), port));
		this.store = store;
		setReuseAddr(true);
	}

	static synchronized void launch(Store store) throws UnknownHostException {
		running = new ChatSocket(store, store.seed.optInt("chatPort", 8090));
		running.start();
		try {
			running.started.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static synchronized void shutdown() {
		if (running != null) {
			try {
				running.stop(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			running.rearm.shutdownNow();
			running = null;
		}
	}

	/** How many are in a room now. */
	static int memberCount(int roomId) {
		ChatSocket socket = running;
		if (socket == null) {
			return 0;
		}
		synchronized (socket.members) {
			int count = 0;
			for (Member m : socket.members) {
				count += m.entered && m.roomId == roomId ? 1 : 0;
			}
			return count;
		}
	}

	/** Tells the owner's room of a news item just published; the owner's own panel shows it already. */
	static void newsPublished(int ownerId, JSONObject row, String files) {
		ChatSocket socket = running;
		if (socket != null) {
			try {
				socket.toRoomExcept(ownerId, socket.find(ownerId, ownerId), new JSONObject().put("MsgTag", 10010249)
						.put("TagCode", 0).put("pathPrefix", files).put("mediaPathPrefix", files).put("pageTotal", 1)
						.put("newsList", new JSONArray().put(row)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
		// Java-WebSocket's selector sets a connection back to reading when it has written all that was
		// queued; a frame that a worker queues in that moment stays unsent. Such connections are re-armed.
		rearm.scheduleWithFixedDelay(() -> {
			for (WebSocket conn : getConnections()) {
				if (!((WebSocketImpl) conn).outQueue.isEmpty()) {
					onWriteDemand(conn);
				}
			}
		}, 20, 20, TimeUnit.MILLISECONDS);
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		String path = handshake.getResourceDescriptor();
		int roomId = 0;
		try {
			roomId = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1).split("\\?")[0]);
		} catch (NumberFormatException e) {
			// the room comes with 10010201 then
		}
		Member member = new Member(conn, roomId);
		conn.setAttachment(member);
		synchronized (members) {
			members.add(member);
		}
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		Member member = conn.getAttachment();
		boolean wasIn;
		synchronized (members) {
			members.remove(member);
			wasIn = member != null && member.entered;
		}
		if (wasIn) {
			try {
				toRoom(member.roomId, new JSONObject().put("MsgTag", 10010203).put("userId", member.userId())
						.put("nickname", member.nickname()).put("userCount", memberCount(member.roomId)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		if (conn == null) {
			started.countDown();
			ex.printStackTrace();
		}
	}

	@Override
	public void onMessage(WebSocket conn, String text) {
		Member member = conn.getAttachment();
		try {
			JSONObject msg = new JSONObject(text);
			synchronized (store) {
				answer(member, msg.optInt("MsgTag"), msg);
			}
		} catch (JSONException e) {
			conn.send("{\"MsgTag\":0,\"TagCode\":\"" + Entrance.INVALID_PARAM + "\"}");
		}
	}

	private void answer(Member member, int tag, JSONObject msg) throws JSONException {
		JSONObject reply = new JSONObject().put("MsgTag", tag).put("TagCode", "0");
		JSONObject room = store.rooms.get(tag == 10010201 ? msg.optInt("roomId", member.roomId) : member.roomId);
		if (tag != 10010201 && (room == null || !member.entered)) {
			member.conn.send(reply.put("TagCode", "1").toString());
			return;
		}
		switch (tag) {
			case 10010201: { // enter
				if (room == null || msg.optInt("roomId", member.roomId) != member.roomId) {
					member.conn.send(reply.put("TagCode", "1").toString());
					return;
				}
				if (msg.has("token")) {
					member.user = store.byToken(msg.optString("token"));
					if (member.user == null || member.user.optInt("userId") != msg.optInt("userId")) {
						member.conn.send(reply.put("TagCode", String.valueOf(Entrance.BAD_TOKEN)).toString());
						return;
					}
				} else {
					member.guestId = --nextGuest;
				}
				synchronized (members) {
					member.entered = true;
				}
				JSONObject owner = store.users.get(room.getInt("ownerId"));
				reply.put("roomId", room.getInt("roomId")).put("roomName", room.optString("name"))
						.put("ownerId", room.getInt("ownerId")).put("owner", store.userRow(owner))
						.put("liveType", room.optInt("liveType")).put("userCount", memberCount(member.roomId))
						.put("me", memberRow(member));
				if (member.user != null) {
					reply.put("money", member.user.optLong("money"));
				}
				member.conn.send(reply.toString());
				toRoomExcept(member, new JSONObject().put("MsgTag", 10010202).put("member", memberRow(member))
						.put("userCount", memberCount(member.roomId)));
				return;
			}
			case 10010206: { // a page of members
				int start = Math.max(msg.optInt("startIndex"), 0);
				int end = Math.max(msg.optInt("endIndex"), start);
				JSONArray list = new JSONArray();
				int index = 0;
				synchronized (members) {
					for (Member m : members) {
						if (m.entered && m.roomId == member.roomId) {
							if (index >= start && index < end) {
								list.put(memberRow(m));
							}
							index++;
						}
					}
				}
				member.conn.send(reply.put("startIndex", start).put("endIndex", end).put("userCount", index)
						.put("memberList", list).toString());
				return;
			}
			case 10010209: { // chat
				if (member.user == null) {
					member.conn.send(reply.put("TagCode", String.valueOf(Entrance.BAD_TOKEN)).toString());
					return;
				}
				if (room.has("muted") && room.getJSONObject("muted").has(String.valueOf(member.userId()))) {
					member.conn.send(reply.put("TagCode", String.valueOf(MUTED)).toString());
					return;
				}
				int to = msg.optInt("dUserId", -1);
				Member target = find(member.roomId, to);
				reply.put("chatType", msg.optInt("chatType")).put("sUserId", member.userId())
						.put("sNickname", member.nickname()).put("dUserId", to)
						.put("dNickname", target != null ? target.nickname() : "")
						.put("contentType", msg.optInt("contentType", 1)).put("content", msg.optString("content"))
						.put("time", System.currentTimeMillis());
				if (msg.optInt("chatType") == 1) {
					member.conn.send(reply.toString());
					if (target != null && target != member) {
						target.conn.send(reply.toString());
					}
				} else {
					toRoom(member.roomId, reply);
				}
				return;
			}
			case 10010208: { // a gift
				JSONObject gift = gift(msg.optInt("giftId"));
				int count = msg.has("storeHouseCount") ? msg.optInt("storeHouseCount") : msg.optInt("giftCount");
				JSONObject receiver = store.users.get(msg.optInt("dUserId"));
				if (member.user == null) {
					member.conn.send(reply.put("TagCode", String.valueOf(Entrance.BAD_TOKEN)).toString());
					return;
				}
				if (gift == null || count <= 0 || receiver == null) {
					member.conn.send(reply.put("TagCode", String.valueOf(Entrance.INVALID_PARAM)).toString());
					return;
				}
				if (!pay(member, gift.getLong("price") * count, reply)) {
					return;
				}
				receiver.put("earnTotal", receiver.optLong("earnTotal") + gift.getLong("price") * count);
				if (!receiver.has("giftsReceived")) {
					receiver.put("giftsReceived", new JSONObject());
				}
				JSONObject received = receiver.getJSONObject("giftsReceived");
				String giftKey = String.valueOf(gift.getInt("giftId"));
				if (!received.has(giftKey)) {
					received.put(giftKey, new JSONObject());
				}
				String giver = String.valueOf(member.userId());
				JSONObject given = room.has("giftsGiven") ? room.getJSONObject("giftsGiven") : new JSONObject();
				room.put("giftsGiven", given.put(giftKey, given.optInt(giftKey) + count));
				received.getJSONObject(giftKey).put(giver, received.getJSONObject(giftKey).optInt(giver) + count);
				toRoom(member.roomId, reply.put("sUserId", member.userId()).put("sNickname", member.nickname())
						.put("dUserId", receiver.getInt("userId")).put("dNickname", receiver.optString("nickname"))
						.put("giftId", gift.getInt("giftId")).put("giftName", gift.optString("giftName"))
						.put("giftCount", count).put("luxury", gift.optInt("luxury")));
				if (gift.optInt("redPacket") > 0) {
					JSONArray packets = room.has("redPackets") ? room.getJSONArray("redPackets") : new JSONArray();
					room.put("redPackets", packets.put(new JSONObject().put("sUserId", member.userId())
							.put("sNickname", member.nickname()).put("giftId", gift.getInt("giftId"))
							.put("amount", gift.getLong("price") * count / gift.getInt("redPacket"))
							.put("shares", gift.getInt("redPacket")).put("openedBy", new JSONObject())));
					toRoom(member.roomId, new JSONObject().put("MsgTag", 10010240).put("packetId", packets.length())
							.put("sUserId", member.userId()).put("sNickname", member.nickname()).put("giftId", gift.getInt("giftId")));
				}
				return;
			}
			case 10010241: { // open a red packet: one share each while shares last
				JSONArray packets = room.optJSONArray("redPackets");
				int id = msg.optInt("packetId");
				JSONObject packet = packets != null && id >= 1 && id <= packets.length() ? packets.getJSONObject(id - 1) : null;
				String opener = String.valueOf(member.userId());
				if (member.user == null || packet == null || packet.getInt("shares") == 0
						|| packet.getJSONObject("openedBy").has(opener)) {
					member.conn.send(reply.put("TagCode", String.valueOf(Entrance.INVALID_PARAM)).toString());
					return;
				}
				packet.put("shares", packet.getInt("shares") - 1);
				packet.getJSONObject("openedBy").put(opener, true);
				member.user.put("money", member.user.optLong("money") + packet.getLong("amount"));
				toRoom(member.roomId, reply.put("packetId", id).put("userId", member.userId()).put("nickname", member.nickname())
						.put("sUserId", packet.getInt("sUserId")).put("sNickname", packet.getString("sNickname"))
						.put("giftId", packet.getInt("giftId")).put("amount", packet.getLong("amount"))
						.put("money", member.user.optLong("money")));
				return;
			}
			case 10010204: // the owner mutes a member, or puts them out (a VIP stays)
			case 10010205: {
				Member target = find(member.roomId, msg.optInt("userId"));
				if (member.userId() != room.getInt("ownerId") || target == null || target == member
						|| (target.user != null && target.user.optInt("vipType") > 0)) {
					member.conn.send(reply.put("TagCode", String.valueOf(Entrance.INVALID_PARAM)).toString());
					return;
				}
				if (tag == 10010204) {
					room.put("muted", (room.has("muted") ? room.getJSONObject("muted") : new JSONObject())
							.put(String.valueOf(target.userId()), true));
					toRoom(member.roomId, reply.put("userId", target.userId()).put("nickname", target.nickname()));
					return;
				}
				synchronized (members) {
					target.entered = false;
				}
				target.conn.send(new JSONObject().put("MsgTag", 10010205).put("forceTag", target.user == null ? 4 : 2)
						.put("forceMsg", member.nickname() + " put you out of " + room.optString("name")).toString());
				toRoom(member.roomId, new JSONObject().put("MsgTag", 10010203).put("userId", target.userId())
						.put("nickname", target.nickname()).put("userCount", memberCount(member.roomId)));
				return;
			}
			case 10010219: // request a song
			case 10010244: { // start an adventure: a = its level (1-3)
				if (member.user == null) {
					member.conn.send(reply.put("TagCode", String.valueOf(Entrance.BAD_TOKEN)).toString());
					return;
				}
				String id = msg.optString(tag == 10010219 ? "songId" : "a");
				JSONObject song = Entrance.find(store.seed.getJSONArray(tag == 10010219 ? "songs" : "adventures"),
						"songId", Integer.parseInt(id.matches("\\d+") ? id : "0"));
				if (song == null) {
					member.conn.send(reply.put("TagCode", String.valueOf(Entrance.INVALID_PARAM)).toString());
					return;
				}
				// an adventure costs by the anchor's level, as the client's AdventureController says
				long level = Store.level(store.users.get(room.getInt("ownerId")).optLong("earnTotal"))[0];
				long cost = tag == 10010219 ? 1000 : level <= 6 ? 10000 : level <= 11 ? 15000 : 20000;
				if (!pay(member, cost, reply)) {
					return;
				}
				reply.put(tag == 10010219 ? "songId" : "a", id).put("songName", song.optString("songName"));
				toRoom(member.roomId, reply.put("userId", member.userId()).put("nickname", member.nickname()));
				return;
			}
			case 10010210: // the owner's live type
			case 10010211: { // the owner ends that live type: the room is empty again
				boolean owner = member.userId() == room.getInt("ownerId");
				if (tag == 10010211 && (!owner || room.optInt("liveType") != msg.optInt("liveType"))) {
					return;
				}
				if (owner) {
					room.put("liveType", tag == 10010211 ? 0 : msg.optInt("liveType"));
				}
				toRoom(member.roomId, new JSONObject().put("MsgTag", 10010210).put("liveType", room.optInt("liveType")));
				return;
			}
			case 10010223: // a user's row, or whole profile
			case 10010224: {
				JSONObject user = store.users.get(msg.optInt("userId"));
				if (user == null) {
					reply.put("TagCode", String.valueOf(Entrance.NO_SUCH_USER));
				} else {
					reply.put("user", tag == 10010223 ? store.userRow(user) : store.profile(user));
				}
				member.conn.send(reply.toString());
				return;
			}
			case 10010216: // the song list
			case 10010243: // the adventure list
				member.conn.send(reply.put("songList", store.seed.getJSONArray(tag == 10010216 ? "songs" : "adventures"))
						.toString());
				return;
			case 10010263: { // the lucky stars of the room's gifts
				JSONArray stars = new JSONArray();
				JSONArray categories = store.seed.getJSONArray("gifts");
				JSONObject given = room.optJSONObject("giftsGiven");
				for (int i = 0; i < categories.length(); i++) {
					JSONArray gifts = categories.getJSONObject(i).getJSONArray("gifts");
					for (int j = 0; j < gifts.length(); j++) {
						JSONObject gift = gifts.getJSONObject(j);
						int need = gift.optInt("luckyStar");
						if (need > 0) {
							int count = given == null ? 0 : given.optInt(String.valueOf(gift.getInt("giftId")));
							stars.put(new JSONObject().put("giftId", gift.getInt("giftId"))
									.put("giftName", gift.optString("giftName")).put("count", Math.min(count, need)).put("need", need));
						}
					}
				}
				member.conn.send(reply.put("luckyStarList", stars).toString());
				return;
			}
			case 10010233: // the gift list, and where a gift's pictures lie: prefix + giftId + suffix
				for (String kind : new String[] { "gift", "vip", "redPacket" }) {
					reply.put(kind + "Prefix", store.files() + "/gift/" + kind + "/").put(kind + "Suffix", ".png");
				}
				reply.put("baseUrl", store.files() + "/gift/").put("urlSuffix", ".png");
				member.conn.send(reply.put("giftList", store.seed.getJSONArray("gifts")).toString());
				return;
			default:
				member.conn.send(reply.toString());
		}
	}

	private boolean pay(Member member, long cost, JSONObject reply) throws JSONException {
		if (member.user.optLong("money") < cost) {
			member.conn.send(new JSONObject(reply.toString()).put("TagCode", String.valueOf(Entrance.VIP_NO_MONEY))
					.put("money", member.user.optLong("money")).toString());
			return false;
		}
		member.user.put("money", member.user.optLong("money") - cost);
		member.user.put("consumeTotal", member.user.optLong("consumeTotal") + cost);
		reply.put("money", member.user.optLong("money"));
		return true;
	}

	private JSONObject gift(int giftId) throws JSONException {
		JSONArray categories = store.seed.getJSONArray("gifts");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject gift = Entrance.find(categories.getJSONObject(i).getJSONArray("gifts"), "giftId", giftId);
			if (gift != null) {
				return gift;
			}
		}
		return null;
	}

	private JSONObject memberRow(Member m) throws JSONException {
		JSONObject row = new JSONObject().put("userId", m.userId()).put("nickname", m.nickname())
				.put("platform", 2).put("walaLevel", 0).put("prettyId", 0).put("prettyType", 0).put("prettyValid", 0);
		if (m.user == null) {
			return row.put("identity", 0).put("gender", 1).put("actorLevel", 0).put("richLevel", 0)
					.put("vipType", 0).put("avatarUrl", "");
		}
		JSONObject room = store.rooms.get(m.roomId);
		row.put("identity", room != null && room.getInt("ownerId") == m.userId() ? 1 : 2)
				.put("gender", m.user.optInt("gender"))
				.put("actorLevel", Store.level(m.user.optLong("earnTotal"))[0])
				.put("richLevel", Store.level(m.user.optLong("consumeTotal"))[0])
				.put("vipType", m.user.optInt("vipType")).put("avatarUrl", store.files() + m.user.optString("portrait"));
		JSONObject valid = m.user.optJSONObject("validId");
		if (valid != null) {
			row.put("prettyId", valid.optInt("id")).put("prettyType", valid.optInt("idType"))
					.put("prettyValid", valid.optInt("isLight"));
		}
		List<Integer> cars = Store.ids(m.user.optJSONArray("cars"));
		if (!cars.isEmpty()) {
			JSONObject car = Entrance.carRow(store, Entrance.find(store.seed.getJSONArray("cars"), "carId", cars.get(cars.size() - 1)));
			row.put("carId", car.getInt("carId")).put("carName", car.getString("name"))
					.put("carImageUrl", car.getString("imageUrl"));
		}
		return row;
	}

	private Member find(int roomId, int userId) {
		synchronized (members) {
			for (Member m : members) {
				if (m.entered && m.roomId == roomId && m.userId() == userId) {
					return m;
				}
			}
		}
		return null;
	}

	private void toRoom(int roomId, JSONObject msg) {
		toRoomExcept(roomId, null, msg);
	}

	private void toRoomExcept(Member except, JSONObject msg) {
		toRoomExcept(except.roomId, except, msg);
	}

	private void toRoomExcept(int roomId, Member except, JSONObject msg) {
		String text = msg.toString();
		synchronized (members) {
			for (Member m : members) {
				if (m.entered && m.roomId == roomId && m != except && m.conn.isOpen()) {
					m.conn.send(text);
				}
			}
		}
	}
}
