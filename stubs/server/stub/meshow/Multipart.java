package stub.meshow;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Splits a multipart/form-data body into its parts (the uploads' forms). */
final class Multipart {
	final String name;
	final String fileName;
	final byte[] data;

	private Multipart(String name, String fileName, byte[] data) {
		this.name = name;
		this.fileName = fileName;
		this.data = data;
	}

	static List<Multipart> parse(String contentType, byte[] body) {
		List<Multipart> parts = new ArrayList<>();
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // the CRLF before the delimiter
			byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			parts.add(new Multipart(attribute(head, "name"), attribute(head, "filename"), data));
			at = next;
		}
		return parts;
	}

	static Map<String, String> fields(String contentType, byte[] body) {
		Map<String, String> map = new HashMap<>();
		for (Multipart part : parse(contentType, body)) {
			if (part.fileName == null) {
				map.put(part.name, new String(part.data, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String attribute(String head, String key) {
		int at = head.indexOf(" " + key + "=\"");
		if (at < 0) {
			at = head.indexOf(";" + key + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int start = at + key.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
