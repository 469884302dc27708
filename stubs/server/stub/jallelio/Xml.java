/*
 * Stand-in server helper: writes a reply as compact XML (no whitespace between tags), with
 * <result> as the root.
 */
package stub.jallelio;

import java.util.Map;

final class Xml {
	private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");

	/** Starts a reply with the envelope: code first (some handlers create their bean on it). */
	static Xml reply(long code, String errorText) {
		Xml x = new Xml();
		x.el("code", code);
		x.el("error_text", errorText == null ? "" : errorText);
		return x;
	}

	Xml el(String name, Object value) {
		if (value != null) {
			out.append('<').append(name).append('>');
			escape(String.valueOf(value));
			out.append("</").append(name).append('>');
		}
		return this;
	}

	/** Writes the named fields of a row; a field the row lacks is left out. */
	Xml fields(Map<String, String> row, String... names) {
		for (String name : names) {
			el(name, row.get(name));
		}
		return this;
	}

	/** Writes the fields of a row under other names: pairs of element name, row field. */
	Xml renamed(Map<String, String> row, String... elementField) {
		for (int i = 0; i + 1 < elementField.length; i += 2) {
			el(elementField[i], row.get(elementField[i + 1]));
		}
		return this;
	}

	Xml open(String name) {
		out.append('<').append(name).append('>');
		return this;
	}

	Xml close(String name) {
		out.append("</").append(name).append('>');
		return this;
	}

	String done() {
		return out.append("</result>").toString();
	}

	private void escape(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			default: out.append(c);
			}
		}
	}
}
