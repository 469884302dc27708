package alex.zhrenjie04.wordfilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for an outside sensitive-word filter that no registry serves. It reads a dictionary of
 * one word per line (UTF-8; blank lines and lines starting with # are skipped) and finds those
 * words in a text, ignoring case.
 */
public final class WordFilterUtil {
	private static List<String> words;

	/** What filterText found: the text with each bad word masked, and the bad words. */
	public static final class FilteredResult {
		private final String filteredContent;
		private final String badWords;

		FilteredResult(String filteredContent, String badWords) {
			this.filteredContent = filteredContent;
			this.badWords = badWords;
		}

		public String getFilteredContent() {
			return filteredContent;
		}

		/** The bad words found, joined by commas; "" when there are none. */
		public String getBadWords() {
			return badWords;
		}
	}

	private WordFilterUtil() {
	}

	public static synchronized boolean isInited() {
		return words != null;
	}

	public static synchronized void init(InputStream in) throws IOException {
		List<String> loaded = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				line = line.trim().toLowerCase(Locale.ROOT);
				if (!line.isEmpty() && !line.startsWith("#")) {
					loaded.add(line);
				}
			}
		}
		words = loaded;
	}

	public static synchronized FilteredResult filterText(String text, char mask) {
		StringBuilder filtered = new StringBuilder(text);
		String lower = text.toLowerCase(Locale.ROOT);
		StringBuilder bad = new StringBuilder();
		for (String word : words == null ? new ArrayList<String>() : words) {
			int at = lower.indexOf(word);
			if (at >= 0) {
				bad.append(bad.length() > 0 ? "," : "").append(word);
			}
			for (; at >= 0; at = lower.indexOf(word, at + word.length())) {
				for (int i = at; i < at + word.length(); i++) {
					filtered.setCharAt(i, mask);
				}
			}
		}
		return new FilteredResult(filtered.toString(), bad.toString());
	}
}
