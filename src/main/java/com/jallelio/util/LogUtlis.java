/*
 * Wrappers over android.util.Log, one per level, each with an optional exception whose stack trace
 * is printed after the message. A level logs when 5 is at least its public mutable constant, so
 * with the defaults (V=5 down to E=1) every level logs, and setting a constant above 5 silences
 * that level. Every wrapper also calls writeFileToSDLog, whose body does nothing;
 * writeFileToSDLog1 is the variant that actually appends to a file.
 */
package com.jallelio.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtlis {

	private static final String DEF_FILEPATH = "/sdcard/socialtvlog.txt";
	public static final String TAG = "LogUtlis";
	public static int V = 5;
	public static int D = 4;
	public static int I = 3;
	public static int W = 2;
	public static int E = 1;
	private int logstate = 0;

	public static void v(String tag, Object msg, Exception e) {
		// With V=5 the test 5 >= 5 passes; setting V to 6 makes 5 >= 6 false and drops verbose
		// output.
		if (5 >= V) {
			Log.v(tag, String.valueOf(msg));
			// A null path is passed, so the default file would be chosen by any writer that
			// honours that rule.
			writeFileToSDLog(tag, String.valueOf(msg), null);
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public static void d(String tag, Object msg, Exception e) {
		if (5 >= D) {
			Log.d(tag, String.valueOf(msg));
			writeFileToSDLog(tag, String.valueOf(msg), null);
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public static void i(String tag, Object msg, Exception e) {
		if (5 >= I) {
			Log.i(tag, String.valueOf(msg));
			writeFileToSDLog(tag, String.valueOf(msg), null);
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public static void w(String tag, Object msg, Exception e) {
		if (5 >= W) {
			Log.w(tag, String.valueOf(msg));
			writeFileToSDLog(tag, String.valueOf(msg), null);
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public static void e(String tag, Object msg, Exception e) {
		if (5 >= E) {
			Log.e(tag, String.valueOf(msg));
			writeFileToSDLog(tag, String.valueOf(msg), null);
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public static void v(String tag, Object msg) {
		if (5 >= V) {
			Log.v(tag, String.valueOf(msg));
			writeFileToSDLog(tag, String.valueOf(msg), null);
		}
	}

	public static void d(String tag, Object msg) {
		if (5 >= D) {
			Log.d(tag, String.valueOf(msg));
			writeFileToSDLog(tag, String.valueOf(msg), null);
		}
	}

	public static void i(String tag, Object msg) {
		if (5 >= I) {
			Log.i(tag, String.valueOf(msg));
			writeFileToSDLog(tag, String.valueOf(msg), null);
		}
	}

	public static void w(String tag, Object msg) {
		if (5 >= W) {
			Log.w(tag, String.valueOf(msg));
			writeFileToSDLog(tag, String.valueOf(msg), null);
		}
	}

	public static void e(String tag, Object msg) {
		if (5 >= E) {
			Log.e(tag, String.valueOf(msg));
			writeFileToSDLog(tag, String.valueOf(msg), null);
		}
	}

	// 写入日志文件当前未启用
	public static void writeFileToSDLog(String key, Object value, String path) {
		if (path != null && "".equals(path)) {
		}
	}

	/**
	 * Appends one entry to path, or to DEF_FILEPATH when path is null or empty, creating the file
	 * first if needed. If creation fails, the error is printed and the FileWriter below then fails
	 * and is caught.
	 */
	public static void writeFileToSDLog1(String key, Object value, String path) {
		if (path == null || "".equals(path)) {
			path = DEF_FILEPATH;
		}
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			// true opens the file in append mode, so earlier entries are kept.
			fw = new FileWriter(path, true);
			bw = new BufferedWriter(fw);
			// Writing the line break before each entry puts every entry on its own line and leaves
			// the file starting with a blank line.
			bw.newLine();
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String time = format.format(new Date());

			// An entry looks like "<yyyy-MM-dd HH:mm:ss>===>key////////////value", where value is
			// printed through its toString.
			bw.write(time + "===>" + key + "////////////" + value);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closing bw flushes it and also closes fw, so the second close below has no further
		// effect.
		if (bw != null) {
			try {
				bw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (fw != null) {
			try {
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
