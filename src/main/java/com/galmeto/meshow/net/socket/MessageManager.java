package com.galmeto.meshow.net.socket;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * The room's chat socket: a WebSocket at the address that the room's address reply names (key
 * ws), carrying one JSON object a text frame. What arrives, and the socket's opening and closing,
 * reach the Listener on the main looper.
 */
public class MessageManager implements MessageSender {
	/** Told on the main looper. */
	public interface Listener {
		void onSocketOpen();

		void onSocketMessage(int msgTag, JSONObject msg);

		void onSocketClose();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Listener listener;
	private WebSocketClient client;

	public MessageManager(Listener listener) {
		this.listener = listener;
	}

	/** Opens the socket at the given ws:// address, closing the one open before. */
	public synchronized void connect(String url) {
		reset();
		client = new WebSocketClient(URI.create(url)) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				post(new Runnable() {
					@Override
					public void run() {
						listener.onSocketOpen();
					}
				});
			}

			@Override
			public void onMessage(String text) {
				final JSONObject msg;
				try {
					msg = new JSONObject(text);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				final WebSocketClient self = this;
				post(new Runnable() {
					@Override
					public void run() {
						if (client != self) {
							return;
						}
						listener.onSocketMessage(msg.optInt("MsgTag"), msg);
					}
				});
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				if (client == this) {
					post(new Runnable() {
						@Override
						public void run() {
							listener.onSocketClose();
						}
					});
				}
			}

			@Override
			public void onError(Exception ex) {
				ex.printStackTrace();
			}
		};
		client.connect();
	}

	private void post(Runnable r) {
		handler.post(r);
	}

	public synchronized boolean isConnected() {
		return client != null && client.isOpen();
	}

	/** Sends one message; dropped when the socket isn't open. */
	@Override
	public synchronized void send(String json) {
		if (isConnected()) {
			client.send(json);
		}
	}

	/** Closes the socket without telling the Listener. */
	public synchronized void reset() {
		WebSocketClient old = client;
		client = null;
		if (old != null) {
			old.close();
		}
		handler.removeCallbacksAndMessages(null);
	}
}
