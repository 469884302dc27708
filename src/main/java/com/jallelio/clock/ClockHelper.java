package com.jallelio.clock;

import android.content.Context;

import com.jallelio.entity.Program;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The programme reminders, soonest first, kept in the app's file "remind".
 */
public class ClockHelper {
	private static final String REMIND = "remind";
	public static List<Program> listRemind = new ArrayList<Program>();

	public static void sortRemind() {
		Collections.sort(listRemind, new Comparator<Program>() {
			@Override
			public int compare(Program a, Program b) {
				return Long.compare(a.getStartMilis(), b.getStartMilis());
			}
		});
	}

	/** Writes the object into the app's file of this name. */
	public static void saveObject(Context context, Object object, String name) {
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
			out.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads the saved reminders into listRemind; with none saved it stays as it is. */
	@SuppressWarnings("unchecked")
	public static void loadRemind(Context context) {
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(REMIND))) {
			listRemind = (List<Program>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
