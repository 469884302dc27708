package com.jallelio.clock;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jallelio.entity.Program;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reminders are kept soonest first and survive a reload from the "remind" file. */
@RunWith(RobolectricTestRunner.class)
public class ClockHelperTest {
	@Test
	public void remindersAreSortedSavedAndLoaded() {
		Context context = RuntimeEnvironment.getApplication();
		ClockHelper.listRemind = new ArrayList<Program>();
		ClockHelper.listRemind.add(program(3000, "late"));
		ClockHelper.listRemind.add(program(1000, "early"));
		ClockHelper.sortRemind();
		ClockHelper.saveObject(context, ClockHelper.listRemind, "remind");

		ClockHelper.listRemind = new ArrayList<Program>();
		ClockHelper.loadRemind(context);
		assertEquals(2, ClockHelper.listRemind.size());
		assertEquals("early", ClockHelper.listRemind.get(0).getInfo());
	}

	private static Program program(long millis, String info) {
		Program program = new Program();
		program.setStartMilis(millis);
		program.setInfo(info);
		return program;
	}
}
