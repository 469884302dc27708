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
 * The programme reminders, earliest first. The list is kept in memory and saved as a serialized
 * object in the app's private file named by the caller ("remind").
 */
public class ClockHelper {
    public static List<Program> listRemind = new ArrayList<Program>();

    /** Replaces the list in memory with the saved one; keeps it when nothing is saved yet. */
    @SuppressWarnings("unchecked")
    public static void loadRemind(Context context) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput("remind"));
            try {
                listRemind = (List<Program>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveObject(Context context, Object object, String name) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sortRemind() {
        Collections.sort(listRemind, new Comparator<Program>() {
            public int compare(Program a, Program b) {
                return Long.compare(a.getStartMilis(), b.getStartMilis());
            }
        });
    }
}
