package com.galmeto.meshow.room.videoplayer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Stand-in for the native video chat engine (librtmpplayer and friends), which can't be had here.
 * It is a renderer and codec: it draws no picture and plays no stream, it only keeps the state the
 * program asks about, so the code around it runs.
 * Its two signing functions are computed in Java, and the live module's stand-in server
 * (stub.meshow) checks them the same way:
 * EncodeMD5(a, b) is the lower-case hex MD5 of the UTF-8 bytes of a + b;
 * EncodeUserNameAndPassword(s) is the Base64 (no line breaks) of the UTF-8 bytes of s, a form
 * such as "uuid=..." or "username=...&password=...".
 */
public class PlayerEngine {
	private boolean started;

	public static String EncodeMD5(String text, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(text + key).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String EncodeUserNameAndPassword(String form) {
		if (form == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(form.getBytes(StandardCharsets.UTF_8));
	}

	/** Returns 0 (ok) for a parameter set with a stream url, -1 without one. */
	public int Create(int handle, VCEParameters param) {
		return param != null && param.Url != null ? 0 : -1;
	}

	public int Start(int handle) {
		started = true;
		return 0;
	}

	public int Stop(int handle) {
		started = false;
		return 0;
	}

	public int Close(int handle) {
		started = false;
		return 0;
	}

	public int VideoDisable(int handle, boolean disable) {
		return started ? 0 : -1;
	}

	public int ResetDisplay(int handle, VCEParameters param) {
		return 0;
	}
}
