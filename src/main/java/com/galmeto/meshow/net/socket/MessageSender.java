package com.galmeto.meshow.net.socket;

/**
 * Sends one JSON message to the room's chat socket.
 */
public interface MessageSender {
	void send(String json);
}
