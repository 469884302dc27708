/*
 * Stand-in server state (not the product's server): the app's data held in memory as tables
 * of rows, seeded from the plain data file stubs/data/jallelio.txt and changed by the requests.
 * A row maps field names to text; the field names are the XML element names of the replies.
 */
package stub.jallelio;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
	public static final String DEFAULT_FILE = "stubs/data/jallelio.txt";

	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

	/**
	 * Reads the data file. Each line is "table | field=value | field=value ..."; blank lines and
	 * lines starting with # are skipped. A value runs to the next " | ".
	 */
	public static Store load(Path file) throws IOException {
		Store store = new Store();
		try (BufferedReader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split(" \\| ");
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 1; i < parts.length; i++) {
					int eq = parts[i].indexOf('=');
					if (eq < 0) {
						throw new IOException("no '=' in \"" + parts[i] + "\" of line: " + line);
					}
					row.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
				}
				store.rows(parts[0].trim()).add(row);
			}
		}
		return store;
	}

	public List<Map<String, String>> rows(String table) {
		return tables.computeIfAbsent(table, t -> new ArrayList<>());
	}

	/** Rows of the table whose fields equal the given field/value pairs. */
	public List<Map<String, String>> where(String table, String... fieldValues) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : rows(table)) {
			if (matches(row, fieldValues)) {
				found.add(row);
			}
		}
		return found;
	}

	public Map<String, String> one(String table, String... fieldValues) {
		for (Map<String, String> row : rows(table)) {
			if (matches(row, fieldValues)) {
				return row;
			}
		}
		return null;
	}

	public int count(String table, String... fieldValues) {
		return where(table, fieldValues).size();
	}

	public boolean remove(String table, String... fieldValues) {
		return rows(table).removeIf(row -> matches(row, fieldValues));
	}

	/** Adds a row; when idField is given, the row gets the next free number in it. */
	public Map<String, String> insert(String table, String idField, String... fieldValues) {
		Map<String, String> row = new LinkedHashMap<>();
		if (idField != null) {
			long max = 0;
			for (Map<String, String> r : rows(table)) {
				max = Math.max(max, num(r.get(idField)));
			}
			row.put(idField, String.valueOf(max + 1));
		}
		for (int i = 0; i + 1 < fieldValues.length; i += 2) {
			row.put(fieldValues[i], fieldValues[i + 1]);
		}
		rows(table).add(row);
		return row;
	}

	/** The first row of table "setting" holds single values such as the current version. */
	public String setting(String field) {
		Map<String, String> row = one("setting");
		return row == null ? null : row.get(field);
	}

	public static long num(String text) {
		try {
			return text == null ? 0 : Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Adds delta to a numeric field and gives the new value. */
	public static long add(Map<String, String> row, String field, long delta) {
		long value = num(row.get(field)) + delta;
		row.put(field, String.valueOf(value));
		return value;
	}

	private static boolean matches(Map<String, String> row, String... fieldValues) {
		for (int i = 0; i + 1 < fieldValues.length; i += 2) {
			if (!String.valueOf(fieldValues[i + 1]).equals(row.get(fieldValues[i]))) {
				return false;
			}
		}
		return true;
	}
}
