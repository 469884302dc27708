/*
 * The start command (not a test: surefire's default includes skip this name). It does the
 * host's part and no more: starts the stand-ins, launches the program's launcher activity
 * com.jallelio.ui.activity.SplashActivity under Robolectric with the manifest's Application,
 * lets the program run, and follows the activities the program starts by itself. For each
 * screen it prints the activity's name and the texts it shows (and those of a dialog or
 * toast it opens), and writes a PNG of it under target/screens; a tab frame's other tabs are
 * shown in turn (see tabs()). It clicks nothing.
 * With -Droomid=N it starts the live module as its host would instead: an Intent to
 * com.galmeto.meshow.room.RoomLauncher with the extra "roomid".
 *
 *   mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Droomid=N]
 *
 * -Dstub.settle=MS sets how long each screen may run before the next is followed (6000).
 */
package stub;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Group.class,
		RealTabs.Embedded.class})
public class StartProgram {
	private static final String LAUNCHER = "com.jallelio.ui.activity.SplashActivity";
	private static final String ROOM_LAUNCHER = "com.galmeto.meshow.room.RoomLauncher";
	private static final int MAX_SCREENS = 12;

	private final File out = new File(System.getProperty("stub.screens", "target/screens"));
	private final long settle = Long.getLong("stub.settle", 6000);
	private int screens;
	private int pictures;
	private Dialog lastDialog;
	private int toasts;

	@Test
	public void start() throws Exception {
		StandIns.start();
		RealTabs.allow();
		// Native graphics are warmed up here, on the main thread: first used on worker threads (the
		// image downloader's pool, several at once) they can abort the JVM ("JniConstants: Class not
		// found: java/nio/FloatBuffer"). The warm-up covers two paths: a picture made
		// (Bitmap.createBitmap), and a file decoded (BitmapFactory.decodeFile through
		// decodeFileDescriptor, the downloader's path), on a small PNG that it writes first.
		File warmUp = File.createTempFile("warm-up", ".png");
		try (OutputStream png = new FileOutputStream(warmUp)) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		BitmapFactory.decodeFile(warmUp.getPath());
		warmUp.delete();
		try {
			out.mkdirs();
			String roomId = System.getProperty("roomid");
			Intent intent = new Intent();
			if (roomId != null && !roomId.isEmpty()) {
				intent.setClassName(RuntimeEnvironment.getApplication(), ROOM_LAUNCHER).putExtra("roomid", roomId);
			} else {
				intent.setClassName(RuntimeEnvironment.getApplication(), LAUNCHER)
						.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			}
			ActivityController<? extends Activity> previous = null;
			while (intent != null && screens < MAX_SCREENS) {
				ActivityController<? extends Activity> controller = launch(intent);
				if (previous != null) {
					end(previous);
				}
				previous = controller;
				intent = nextStarted();
			}
			if (previous != null) {
				end(previous);
			}
		} finally {
			StandIns.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private ActivityController<? extends Activity> launch(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		run(controller.get());
		show(controller.get());
		tabs(controller.get(), controller.get());
		return controller;
	}

	/**
	 * A tab frame shows one tab at a time; its other tabs (and those of a tab frame inside it) are
	 * shown in turn, each as the screen looks once that tab is picked, unless its tab strip is hidden.
	 */
	private void tabs(Activity screen, Activity activity) throws IOException, InterruptedException {
		if (!(activity instanceof TabActivity)) {
			return;
		}
		TabHost host = ((TabActivity) activity).getTabHost();
		if (host.getTabWidget().getVisibility() != View.VISIBLE) {
			return; // no tab to pick: the screen keeps its first one
		}
		for (int i = 0; i < host.getTabWidget().getTabCount(); i++) {
			if (i != host.getCurrentTab()) {
				host.setCurrentTab(i);
				run(screen);
				show(screen, activity.getClass().getName() + ".tab-" + host.getCurrentTabTag());
			}
			tabs(screen, ((TabActivity) activity).getLocalActivityManager().getCurrentActivity());
		}
	}

	/** Lets the program run: its main looper, its delayed messages and its own threads. */
	private void run(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + settle;
		while (System.currentTimeMillis() < end && !activity.isFinishing()) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			showPopups(activity);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		showPopups(activity);
	}

	private Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void end(ActivityController<? extends Activity> controller) {
		try {
			if (controller.get().isFinishing()) {
				controller.pause().stop().destroy();
			} else {
				controller.pause().stop();
			}
		} catch (RuntimeException e) {
			System.out.println("   (" + controller.get().getClass().getName() + " on stopping: " + e + ")");
		}
	}

	private void show(Activity activity) throws IOException {
		show(activity, activity.getClass().getName());
	}

	private void show(Activity activity, String name) throws IOException {
		System.out.println("== screen " + (++screens) + ": " + name
				+ (activity.isFinishing() ? " (finished itself)" : ""));
		View root = activity.getWindow().getDecorView();
		print(root);
		save(root, name);
	}

	private void showPopups(Activity activity) {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("== toast over " + activity.getClass().getName() + ": " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			System.out.println("== dialog over " + activity.getClass().getName());
			View root = dialog.getWindow().getDecorView();
			print(root);
			try {
				save(root, activity.getClass().getName() + ".dialog");
			} catch (IOException e) {
				System.out.println("   (no picture: " + e + ")");
			}
		}
	}

	private static void print(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		for (String text : texts) {
			System.out.println("   " + text);
		}
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private void save(View root, String name) throws IOException {
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		File file = new File(out, String.format("%02d-%s.png", ++pictures, name));
		try (OutputStream png = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("   picture: " + file);
	}
}
