/*
 * Covers sign-in, sign-up, sign-out, account binding, feedback, the about page and the update
 * download in Robolectric against the StandIns servers. startServers clears the shared HTTP
 * client's cookies and the static isLogin flag, so each test begins as a guest. Tests fill
 * EditTexts, click views and hand each started intent to the next Robolectric.buildActivity.
 * Results are read from JalleLioApplication's static fields, the CacheRepository "user" entries,
 * message dialogs through dialogText and rows in StandIns.store(). The public static signIn is
 * also used by the other test classes, and restart() replays a cold start from the kept
 * preferences.
 */
package com.jallelio.ui.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.core.CacheRepository;
import com.jallelio.constant.Constant;
import com.jallelio.newui.activity.BindAccountActivity;
import com.jallelio.newui.activity.FrameActivity;
import com.jallelio.newui.activity.MenuGuestActivity;
import com.jallelio.newui.activity.MenuLoginedActivity;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.ui.ProgrammeGroups.CpShareActivity;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.activity.MainActivity;
import com.jallelio.ui.activity.PersonalCenterActivity;
import com.jallelio.ui.activity.SplashActivity;
import com.jallelio.ui.personnal.activity.MyMessageActivity;
import com.jallelio.ui.personnal.adapter.LetterAdapter;
import com.jallelio.util.HttpUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.StandIns;

/** Account and settings: sign in, sign up, sign out, binding, feedback, about and the update. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	@Before
	public void startServers() throws Exception {
		StandIns.start();
		// A fresh start: no cookies kept from another test's sessions.
		WalaAPI.getInstance(RuntimeEnvironment.getApplication()).getHttpClient().getCookieStore().clear();
		JalleLioApplication.isLogin = false;
	}

	@After
	public void stopServers() {
		StandIns.stop();
	}

	@Test
	public void signInShowsAWrongPasswordThenSignsTheUserIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.username_edit, "xiaoming@jallelio.example");
		fill(login, R.id.password_edit, "wrong1");
		// A wrong password must bring up a message dialog while LoginActivity stays open for a
		// second try.
		login.findViewById(R.id.login_button).performClick();
		assertEquals("邮箱或密码错误", dialogText());

		fill(login, R.id.password_edit, "xiaoming1");
		login.findViewById(R.id.login_button).performClick();
		// LoginActivity finishes itself on success, so isFinishing marks the end of the sign-in.
		waitFor(login::isFinishing);
		assertTrue(JalleLioApplication.isLogin);
		assertEquals("1", JalleLioApplication.user_id);
		assertEquals("小明", CacheRepository.getInstance().fromContext(login).getString("user", "nickname"));
		assertFalse("no password kept on the device", login.getSharedPreferences(login.getPackageName(), 0).contains("password"));
	}

	@Test
	public void feedbackRefusesAnEmptyTextAndSendsOne() throws Exception {
		Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// ib_right sends the feedback; with an empty text a dialog comes up and nothing is sent.
		feedback.findViewById(R.id.ib_right).performClick();
		assertEquals("意见不能为空", dialogText());

		fill(feedback, R.id.content_edit, "希望多加几个节目");
		feedback.findViewById(R.id.ib_right).performClick();
		waitFor(feedback::isFinishing);
		// The sent text arrives at the server as a feedback row.
		assertEquals("希望多加几个节目", StandIns.store().one("feedback").get("text"));
	}

	@Test
	public void signUpRefusesAShortPasswordThenRegistersAndSignsInAndTheCentreShowsTheNewAccount() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(register, R.id.email_edit, "xiaoli@jallelio.example");
		fill(register, R.id.password_edit, "12345");
		fill(register, R.id.fullname_edit, "小李");
		register.findViewById(R.id.register_button).performClick();
		// A five-character password brings up a message dialog, and the form stays open.
		assertEquals("密码不能少于6位", dialogText());

		fill(register, R.id.password_edit, "xiaoli1");
		register.findViewById(R.id.register_button).performClick();
		waitFor(register::isFinishing);
		assertTrue(JalleLioApplication.isLogin);
		assertEquals("小李", CacheRepository.getInstance().fromContext(register).getString("user", "nickname"));
		assertFalse("no password kept on the device", register.getSharedPreferences(register.getPackageName(), 0).contains("password"));
		// The user id the app keeps equals the one the server gave the new e-mail.
		assertEquals(JalleLioApplication.user_id, StandIns.store().one("user", "email", "xiaoli@jallelio.example").get("user_id"));

		// the signed-in menu, as the frame opens it, opens the old centre, whose header needs an avatar
		String id = CacheRepository.getInstance().fromContext(register).getString("user", "id");
		// The cached id goes in the "userId" extra, the same way the frame opens the signed-in
		// menu.
		ActivityController<MenuLoginedActivity> menu = Robolectric.buildActivity(MenuLoginedActivity.class,
				new Intent().putExtra("userId", id)).setup();
		menu.get().findViewById(R.id.menu_profile_layout).performClick();
		Activity centre = Robolectric.buildActivity(PersonalCenterActivity.class,
				Shadows.shadowOf(menu.get()).getNextStartedActivity()).setup().get();
		ListView list = (ListView) centre.findViewById(R.id.advisor_comment_list);
		// The centre's first row is built afresh on each poll until the server's name shows in it.
		waitFor(() -> "小李".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_user_name)).getText().toString()));
		assertEquals("0", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_fensi_num)).getText().toString());
		menu.destroy(); // ends the menu's refresh timer
	}

	@Test
	public void sinaSignInBindsTheNewAccountOnceAndARestartKeepsItThenSignsStraightIn() throws Exception {
		Activity menu = Robolectric.buildActivity(MenuGuestActivity.class).setup().get();
		menu.findViewById(R.id.menu_sina_sigin_btn).performClick();
		// The guest menu opens the bind screen for a result, so the result can be handed back
		// through receiveResult.
		ShadowActivity.IntentForResult bind = Shadows.shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(BindAccountActivity.class.getName(), bind.intent.getComponent().getClassName());
		// Back on the bind screen returns to the menu, still a guest
		Activity left = Robolectric.buildActivity(BindAccountActivity.class, bind.intent).setup().get();
		left.onBackPressed();
		// The back press's result code and intent go back to the menu, as Android would deliver
		// them.
		Shadows.shadowOf(menu).receiveResult(bind.intent, Shadows.shadowOf(left).getResultCode(), Shadows.shadowOf(left).getResultIntent());
		// The bind intent is still the next recorded start, so handing back the cancelled result
		// started nothing after it.
		assertEquals("nothing opened after the bind screen", BindAccountActivity.class.getName(),
				Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertFalse(JalleLioApplication.isLogin);
		// A fresh bind screen on the same intent, this time filled and sent.
		Activity form = Robolectric.buildActivity(BindAccountActivity.class, bind.intent).setup().get();
		fill(form, R.id.bind_account_email_edit, "xiaoming@jallelio.example");
		fill(form, R.id.bind_account_password_edit, "xiaoming1");
		form.findViewById(R.id.bind_account_submit_button).performClick();
		Shadows.shadowOf(menu).receiveResult(bind.intent, Shadows.shadowOf(form).getResultCode(),
				Shadows.shadowOf(form).getResultIntent());
		Intent opened = Shadows.shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// The bind joined the existing account, so the cached id is "1".
		assertEquals("1", CacheRepository.getInstance().fromContext(menu).getString("user", "id"));
		// Restarted before the map is opened, so everything below runs on a session rebuilt from
		// the kept preferences.
		restart();
		// The SD map that the bind opens: its VIP spread counts, its share and group page open signed in.
		Activity map = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
		ViewGroup popular = (ViewGroup) map.findViewById(R.id.ll_renqi);
		// The spread's rows arrive from the server; the test waits for its one row.
		waitFor(() -> popular.getChildCount() == 1);
		popular.getChildAt(0).findViewById(R.id.iv_rqcb).performClick();
		// The click's effect is checked in the store: vip 8's num_point becomes "211".
		waitFor(() -> "211".equals(StandIns.store().one("vip", "vip_id", "8").get("num_point")));
		((ViewGroup) map.findViewById(R.id.ll_bxs)).getChildAt(0).findViewById(R.id.iv_jtfx).performClick();
		assertEquals(CpShareActivity.class.getName(), Shadows.shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		map.findViewById(R.id.iv_title).performClick();
		Activity group = Robolectric.buildActivity(GroupActivity.class, Shadows.shadowOf(map).getNextStartedActivity()).setup().get();
		group.findViewById(R.id.ib_check_in).performClick();
		assertEquals("签到成功", dialogText());
		ListView posts = (ListView) group.findViewById(R.id.pull_refresh_list);
		((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter().getView(1, null, posts).findViewById(R.id.ll_pg_appointment).performClick();
		// Waits for a yuyue row matching both the user and the group name that the group screen
		// received.
		waitFor(() -> StandIns.store().one("yuyue", "user_id", "1", "groupname", group.getIntent().getStringExtra("groupname")) != null);
		group.findViewById(R.id.ib_pgroup_back).performClick(); // ends its posts' poll
		// The http host's screens share the session that the https sign-in began.
		Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		fill(feedback, R.id.content_edit, "绑定好了");
		feedback.findViewById(R.id.ib_right).performClick();
		waitFor(feedback::isFinishing);
		// The feedback row carries user id "1", so the session reached this screen's requests.
		assertEquals("1", StandIns.store().one("feedback").get("user_id"));
		// The signed-in menu's messages list shows the user's letters.
		ActivityController<MenuLoginedActivity> signedIn = Robolectric.buildActivity(MenuLoginedActivity.class).setup();
		signedIn.get().findViewById(R.id.menu_my_msg).performClick();
		Activity messages = Robolectric.buildActivity(MyMessageActivity.class, Shadows.shadowOf(signedIn.get()).getNextStartedActivity()).setup().get();
		messages.findViewById(R.id.li_letter).performClick();
		// Letters land in LetterAdapter's static list once loaded.
		waitFor(() -> LetterAdapter.list != null && !LetterAdapter.list.isEmpty());
		assertEquals("小红", LetterAdapter.list.get(0).getUser_fullname());
		signedIn.destroy(); // ends the menu's refresh timer

		Activity again = Robolectric.buildActivity(MenuGuestActivity.class).setup().get();
		// Now that the binding exists, the same button leads straight to the frame and signs in.
		again.findViewById(R.id.menu_sina_sigin_btn).performClick();
		assertEquals(FrameActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(JalleLioApplication.isLogin);
	}

	@Test
	public void aRestartStartsSignedInAndSignOutEndsTheSessionOnBothHosts() throws Exception {
		signIn("xiaoming@jallelio.example", "xiaoming1");
		// Restarting after sign-in checks that the kept preferences alone rebuild the session.
		restart();

		ActivityController<MenuLoginedActivity> controller = Robolectric.buildActivity(MenuLoginedActivity.class).setup();
		Activity menu = controller.get();
		assertEquals("小明", ((TextView) menu.findViewById(R.id.menu_profile_fullname)).getText().toString());
		menu.findViewById(R.id.menu_signout_btn).performClick();

		// Signing out reopens the frame, clears the static flag and removes the cached id.
		assertEquals(FrameActivity.class.getName(), Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertFalse(JalleLioApplication.isLogin);
		assertNull(CacheRepository.getInstance().fromContext(menu).getString("user", "id"));
		// Both request paths, HttpUtil and WalaAPI, must return code 2900 after the sign-out.
		MyParse.SigninBeanParse(HttpUtil.getRequest(Constant.USER_INFO_SELF_URL), new UserinfoselfHandler());
		assertEquals("2900", UserinfoselfHandler.userInfoSelfBean.getCode());
		assertEquals(Long.valueOf(2900), WalaAPI.getInstance(menu).getSelfInfo().getCode());
		// Destroying the controller ends the menu's refresh timer.
		controller.destroy(); // ends the menu's refresh timer
	}

	@Test
	public void settingsOpenTheBindingWhoseQqPageBindsTheAccount() throws Exception {
		signIn("xiaoming@jallelio.example", "xiaoming1");
		Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.li_bind).performClick();
		Intent next = Shadows.shadowOf(set).getNextStartedActivity();
		assertEquals(AccountBindActivity.class.getName(), next.getComponent().getClassName());
		AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class, next).setup().get();
		// Before binding, the QQ icon has no drawable.
		assertNull(bind.tengxun_icon_img.getDrawable());

		bind.findViewById(R.id.re_tengxun).performClick();
		next = Shadows.shadowOf(bind).getNextStartedActivity();
		Activity qq = Robolectric.buildActivity(BindTengxunActivity.class, next).setup().get();
		// The WebView's part: it loads the page with the session's cookies, then runs the script.
		WebView web = (WebView) qq.findViewById(R.id.webview_tengxun);
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		assertEquals(Constant.BAND_TENGXUN, url);
		// Fetches the page itself, sending the cookies CookieManager holds for the URL, since
		// Robolectric's WebView loads nothing.
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
		String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// onPageFinished comes first, then the page's source is passed to the local_obj interface,
		// which is the order the WebView would follow.
		Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);
		((BindTengxunActivity.InJavaScriptLocalObj) Shadows.shadowOf(web).getJavascriptInterface("local_obj"))
				.showSource("<head>" + html + "</head>");

		waitFor(qq::isFinishing);
		assertEquals(com.jallelio.ui.activity.FrameActivity.class.getName(),
				Shadows.shadowOf(qq).getNextStartedActivity().getComponent().getClassName());
		// The icon's drawable is checked by the resource it was created from.
		assertEquals(R.drawable.share_btnqq_active, drawable(bind.tengxun_icon_img));
		assertEquals("1", StandIns.store().one("user", "user_id", "1").get("qqwb"));
	}

	@Test
	public void aboutShowsTheSitePageAndItsHomeLinkCloses() throws Exception {
		signIn("xiaoming@jallelio.example", "xiaoming1");
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		WebView web = (WebView) about.findViewById(R.id.web_about_url);
		assertEquals(Constant.MD_ABOUT_URL_DATA, Shadows.shadowOf(web).getLastLoadedUrl());
		// The home link, passed to the WebView's client, must close the about screen.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/home");
		assertTrue(about.isFinishing());
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Lowering the installed version name makes the server's 3.0.8 count as newer.
		Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.0.7";
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The positive button of Splash's dialog leads on to an AlertDialog that offers the
		// download.
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 3.0.8，现在下载吗？", Shadows.shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent[] install = new Intent[1];
		// Polls until the installer's intent has been started, because the download takes real
		// time.
		waitFor(() -> (install[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// a content URI that the installer may read, not a file URI, which Android 7 on refuses to hand out
		assertEquals("content", install[0].getData().getScheme());
		// Masking with the flag checks that read permission is granted, whatever other flags are
		// set.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		InputStream apk = app.getContentResolver().openInputStream(install[0].getData());
		// The line is 30 characters long and repeated 2000 times, so the file must be 60000 bytes.
		assertEquals(("jallelio 3.0.8 update package\n").length() * 2000, apk.readAllBytes().length);
		apk.close();
	}

	/** Signs in as a user does: the guest menu's e-mail sign-in (LoginActivity). */
	public static void signIn(String email, String password) throws Exception {
		// Goes through the guest menu's login button, so LoginActivity receives the intent a
		// user's tap would give it.
		Activity menu = Robolectric.buildActivity(MenuGuestActivity.class).setup().get();
		menu.findViewById(R.id.menu_login_btn).performClick();
		Activity login = Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(menu).getNextStartedActivity()).setup().get();
		fill(login, R.id.username_edit, email);
		fill(login, R.id.password_edit, password);
		login.findViewById(R.id.login_button).performClick();
		// LoginActivity finishes on success; a failed sign-in keeps it open until waitFor gives
		// up.
		waitFor(login::isFinishing);
		assertTrue(JalleLioApplication.isLogin);
	}

	/** A new process with the same preferences (no cookies in memory, a guest's static state) starts signed in as 小明 on both hosts. */
	private static void restart() throws InterruptedException {
		// Clearing the cookies and the static fields leaves only the preferences, as in a new
		// process.
		WalaAPI.getInstance(RuntimeEnvironment.getApplication()).getHttpClient().getCookieStore().clear();
		JalleLioApplication.isLogin = false;
		JalleLioApplication.user_id = null;
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Splash finishes once its start work is done, and only then are the statics checked.
		waitFor(splash::isFinishing);
		assertTrue(JalleLioApplication.isLogin);
		// Fixed to user 1, so restart() applies only after user 1 has signed in.
		assertEquals("1", JalleLioApplication.user_id);
		assertEquals(Long.valueOf(1), WalaAPI.getInstance(splash).getSelfInfo().getUser_id());
	}

	private static int drawable(ImageView view) {
		// Reads the resource id the drawable was created from, so tests can compare icons by
		// resource.
		return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The text of the message dialog that comes up, which is then closed. */
	private static String dialogText() throws InterruptedException {
		// The wait needs a showing dialog that has content_text, so only a message dialog ends it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.content_text) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Dismissed before its text is read, so the next dialogText call waits for a new dialog.
		dialog.dismiss();
		return ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// 600 rounds, each moving the looper clock 50 ms and sleeping 50 ms.
			assertTrue("waited 60 s", i < 600);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}
}
