/*
 * Drives the personal-centre screens under Robolectric against the StandIns servers and checks
 * what each screen shows once the program's worker threads have fetched and parsed their data.
 * Before each test the servers start from their seed and user 1 signs in. Each test then builds an
 * activity and calls waitFor, which idles the main looper between short sleeps until a condition
 * holds. Most conditions read static lists on the adapters (PersonalAdapter.posts,
 * MyFansAdapter.list and the like), so whichever screen loaded last decides what a check sees.
 * Some tests change server state directly through HttpUtil and MyParse before opening a screen.
 */
package com.jallelio.ui.personnal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.CommentBean;
import com.jallelio.entity.MsgBean;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.QuestItemBean;
import com.jallelio.entity.UserBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.UserMsgreadHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.NewPersonalCenterActivity;
import com.jallelio.ui.activity.PersonalCenterActivity;
import com.jallelio.ui.adapter.PersonalAdapter;
import com.jallelio.ui.more.activity.AccountJobsTest;
import com.jallelio.ui.personnal.activity.EditInfoActivity;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.ui.personnal.activity.LetterFansActivtiy;
import com.jallelio.ui.personnal.activity.MyAppointmentActivity;
import com.jallelio.ui.personnal.activity.MyAttentionActivity;
import com.jallelio.ui.personnal.activity.MyExchangeRecordActivity;
import com.jallelio.ui.personnal.activity.MyFansActivity;
import com.jallelio.ui.personnal.activity.MyMessageActivity;
import com.jallelio.ui.personnal.activity.MyRecentTrends;
import com.jallelio.ui.personnal.activity.MyRecentTrendsComActivity;
import com.jallelio.ui.personnal.activity.MySignActivity;
import com.jallelio.ui.personnal.activity.MySignDetailActivity;
import com.jallelio.ui.personnal.activity.MyTaskActivity;
import com.jallelio.ui.personnal.activity.TaskGalleryActivity;
import com.jallelio.ui.personnal.activity.UserMsgreadActivity;
import com.jallelio.ui.personnal.activity.VoteCheckoneActivity;
import com.jallelio.ui.personnal.adapter.FansInfoAdapter;
import com.jallelio.ui.personnal.adapter.FansTrendsAdapter;
import com.jallelio.ui.personnal.adapter.LetterAdapter;
import com.jallelio.ui.personnal.adapter.MyAppointmentAdapter;
import com.jallelio.ui.personnal.adapter.MyExchangeRecordAdapter;
import com.jallelio.ui.personnal.adapter.MyFansAdapter;
import com.jallelio.ui.personnal.adapter.MySignAdapter;
import com.jallelio.ui.personnal.adapter.MyTaskAdapter;
import com.jallelio.ui.personnal.adapter.RecentTrendsComAdapter;
import com.jallelio.ui.personnal.adapter.TaskGalleryAdapter;
import com.jallelio.ui.personnal.adapter.TrendsAdapter;
import com.jallelio.ui.personnal.adapter.UserMsgreadAdapter;
import com.jallelio.ui.personnal.adapter.VoteCheckoneAdapter;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.util.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StandIns;

/** The personal centre's jobs through the program's own screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

	/**
	 * Fresh stand-ins (seeded state) for each test, started once the sandbox's TLS is in place,
	 * and the seed's user 1 (小明) signed in.
	 */
	@Before
	public void startServersAndSignIn() throws Exception {
		// The servers must be up before signIn, because signing in goes through them. Restarting
		// them for every test restores the seed, so counts such as the two followed users in
		// anotherUsersFollowListLeavesTheOwnCountAlone hold whatever ran before.
		StandIns.start();
		signIn("xiaoming@jallelio.example", "xiaoming1");
	}

	@After
	public void stopServers() {
		// Runs after every test, including noServerShowsTheNetworkError, which has already stopped
		// the servers itself.
		StandIns.stop();
	}

	/** Signs in through the guest menu's e-mail sign-in (LoginActivity). */
	private static void signIn(String email, String password) throws Exception {
		// Later direct HttpUtil calls in these tests act as whichever user signed in last, so a
		// second signIn in a test switches the acting user.
		AccountJobsTest.signIn(email, password);
	}

	@Test
	public void profileShowsTheUserAndTheFeedOfThoseFollowed() throws Exception {
		// setup() runs create, start and resume. The feed arrives on a worker thread, so the
		// static posts list stays null or empty until waitFor has idled the looper enough times.
		Activity centre = Robolectric.buildActivity(NewPersonalCenterActivity.class).setup().get();
		waitFor(() -> PersonalAdapter.posts != null && !PersonalAdapter.posts.isEmpty());
		assertTrue(texts(centre).contains("小明"));
		List<String> posts = postTexts(PersonalAdapter.posts);
		assertTrue(posts.contains("今晚的导师太精彩了！")); // 小红's, whom 小明 follows
		assertTrue(posts.contains("截图留念")); // 小明's own
	}

	@Test
	public void noServerShowsTheNetworkError() throws Exception {
		// With nothing listening, the screen's request fails, and the failure is reported in a
		// dialog rather than a toast.
		StandIns.stop();
		Activity checkins = Robolectric.buildActivity(MySignActivity.class).setup().get();
		// The message is read from resources, so the check does not depend on its wording.
		String neterror = checkins.getString(R.string.neterror);
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(neterror));
	}

	@Test
	public void loadMoreAddsTheLastPageOfTheFeed() throws Exception {
		// Ten extra posts go to the "news" group. MyParse consumes each reply with a base handler,
		// and its result is not checked.
		for (int i = 0; i < 10; i++) {
			HashMap<String, String> form = new HashMap<String, String>();
			form.put("groupname", "news");
			form.put("message", "第" + i + "条");
			MyParse.SigninBeanParse(HttpUtil.postRequest(Constant.GROUP_POST, form), new ParseBaseHandler());
		}
		Activity centre = Robolectric.buildActivity(NewPersonalCenterActivity.class).setup().get();
		// The first page holds 10 posts. The ten new ones plus the seed's posts make 16, so the
		// second page should add 16 − 10 = 6.
		waitFor(() -> PersonalAdapter.posts != null && PersonalAdapter.posts.size() == 10);
		// Clicking the footer asks for the next page.
		centre.findViewById(R.id.footer_content).performClick();
		waitFor(() -> PersonalAdapter.posts.size() == 16); // 16 posts in two pages
		ListView list = (ListView) centre.findViewById(R.id.pull_refresh_list);
		// A synthetic drag from y 0 to y 1000 at x 100, followed by a release, is how the list's
		// pull-to-refresh gesture is triggered here.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 1000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 1000, 0));
		waitFor(() -> PersonalAdapter.posts.size() == 10); // pulled down: page 1 again
		// After a refresh, the next load-more must fetch the second page again. Any other page
		// would leave a count other than 16 or repeat posts.
		centre.findViewById(R.id.footer_content).performClick();
		waitFor(() -> PersonalAdapter.posts.size() > 10);
		assertEquals(16, PersonalAdapter.posts.size());
		// The set of texts has 16 members only if no text repeats. The posted texts 第0条 to 第9条 are
		// all distinct.
		assertEquals("no post twice", 16, new HashSet<String>(postTexts(PersonalAdapter.posts)).size());
	}

	@Test
	public void avatarPickedAndCroppedIsUploaded() throws Exception {
		Activity centre = Robolectric.buildActivity(NewPersonalCenterActivity.class).setup().get();
		waitFor(() -> PersonalAdapter.posts != null && !PersonalAdapter.posts.isEmpty());
		// Read before the upload, so the later wait can tell when the signed-in user's info has
		// been refreshed with a new avatar.
		String before = UserinfoselfHandler.userInfoSelfBean.getUser_avatar();
		ListView list = (ListView) centre.findViewById(R.id.pull_refresh_list);
		// Row 0 of the wrapped adapter is the user's header row, which holds the avatar. Clicking
		// it opens a dialog whose do_button starts the picker.
		row(list, 0).findViewById(R.id.iv_pic_user).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.do_button).performClick();
		Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries a content Uri. The program answers it by starting a crop
		// activity, which is read next.
		shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
		Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// The cropped picture comes back as a Bitmap in the "data" extra. This starts the upload,
		// which ends in a success dialog.
		shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传成功!"));
		waitFor(() -> !before.equals(UserinfoselfHandler.userInfoSelfBean.getUser_avatar()));
	}

	@Test
	public void anotherUsersFollowListLeavesTheOwnCountAlone() throws Exception {
		// User 1 follows user 3 directly. The seed already has user 1 following user 2, so the own
		// follow count becomes 2.
		MyParse.SigninBeanParse(HttpUtil.getRequest(Constant.USER_FOLLOW + "?user_id=3&type=on"), new ParseBaseHandler());
		Robolectric.buildActivity(MyAttentionActivity.class).setup();
		waitFor(() -> names(MyFansAdapter.list).contains("老王"));
		assertEquals(2, UserinfoselfHandler.userInfoSelfBean.getNum_friends());
		// This follow list belongs to user 2 and loads into the same static MyFansAdapter.list.
		// Loading it must not write its size into the signed-in user's friend count, which stays
		// 2.
		Robolectric.buildActivity(MyAttentionActivity.class, new Intent().putExtra("user_id", "2")).setup();
		waitFor(() -> names(MyFansAdapter.list).contains("小明"));
		assertEquals(2, UserinfoselfHandler.userInfoSelfBean.getNum_friends());
	}

	@Test
	public void fansListReloadsWhenTheUserComesBack() throws Exception {
		// The controller is kept so the same screen can be stopped and brought back later.
		ActivityController<MyFansActivity> fans = Robolectric.buildActivity(MyFansActivity.class).setup();
		waitFor(() -> names(MyFansAdapter.list).contains("老王"));
		// "0" means user 1 does not follow this fan yet.
		assertEquals("0", MyFansAdapter.list.get(names(MyFansAdapter.list).indexOf("老王")).getUser_i_follow_him());
		fans.pause().stop();
		// The follow is made behind the stopped screen. The flag can only become "1" if the screen
		// reloads on restart.
		MyParse.SigninBeanParse(HttpUtil.getRequest(Constant.USER_FOLLOW + "?user_id=3&type=on"), new ParseBaseHandler());
		fans.restart().start().resume();
		waitFor(() -> "1".equals(MyFansAdapter.list.get(names(MyFansAdapter.list).indexOf("老王")).getUser_i_follow_him()));
	}

	@Test
	public void recentTrendsShowOwnPostsThenThoseOfTheFollowed() throws Exception {
		// Only the user's own posts are listed here, so the followed user's post must be absent.
		Activity trends = Robolectric.buildActivity(MyRecentTrends.class).setup().get();
		waitFor(() -> postTexts(TrendsAdapter.posts).contains("截图留念"));
		assertFalse(postTexts(TrendsAdapter.posts).contains("今晚的导师太精彩了！"));
		// A row that showed a post without a picture, recycled for the picture post, shows it.
		ListView list = ((PullToRefreshListView) trends.findViewById(R.id.my_pull_refresh_list)).getRefreshableView();
		// The picture post's index decides which other row serves as the recycled view. If the
		// picture post is row 0, row 1 is used, and the reverse for any other index.
		int picture = postTexts(TrendsAdapter.posts).indexOf("截图留念");
		View recycled = row(list, picture == 0 ? 1 : 0);
		// list.getAdapter() is the header wrapper, so the data position is shifted by the header
		// count. With one header, post 0 is asked for at position 1.
		list.getAdapter().getView(picture + list.getHeaderViewsCount(), recycled, list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.li_picture_img).getVisibility());
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.picture_img).getVisibility());
		// This tab loads the posts of followed users into a different static list,
		// FansTrendsAdapter.fansposts.
		trends.findViewById(R.id.li_fans_trends).performClick();
		waitFor(() -> postTexts(FansTrendsAdapter.fansposts).contains("今晚的导师太精彩了！"));
	}

	@Test
	public void bookingShowsAndCancelRemovesIt() throws Exception {
		Activity bookings = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
		// The seed holds exactly one booking for user 1.
		waitFor(() -> MyAppointmentAdapter.list != null && MyAppointmentAdapter.list.size() == 1);
		assertEquals("好声音", MyAppointmentAdapter.list.get(0).getTitle());
		ListView list = ((PullToRefreshListView) bookings.findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		// The li_ic_arrow group holds the cancel label as its first child. Clicking the group
		// sends the cancellation, and the list then reloads empty.
		ViewGroup cancel = (ViewGroup) row(list, 0).findViewById(R.id.li_ic_arrow);
		assertEquals("取消预约", ((TextView) cancel.getChildAt(0)).getText().toString());
		cancel.performClick();
		waitFor(() -> MyAppointmentAdapter.list.isEmpty());
	}

	@Test
	public void questsListOpensTheGalleryWhichRemovesOne() throws Exception {
		Activity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		// Two quests are expected, in the order the server lists them.
		waitFor(() -> MyTaskAdapter.list != null && MyTaskAdapter.list.size() == 2);
		assertEquals("梦之声签到", MyTaskAdapter.list.get(0).getTitle());
		ListView list = ((PullToRefreshListView) tasks.findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		row(list, 1).performClick();
		// The click on the adapter's fresh row is read from the application's record of started
		// activities.
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TaskGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(TaskGalleryActivity.class, gallery).setup().get();
		// Idling lets the gallery settle on its selected item before it is read.
		idle();
		assertEquals("好声音发言", ((QuestItemBean) ((Gallery) screen.findViewById(R.id.task_gallery))
				.getSelectedItem()).getTitle());
		// ib_right removes the selected quest, leaving 2 − 1 = 1 in the gallery. A freshly built
		// task list must then load 1, which shows the removal reached the server.
		screen.findViewById(R.id.ib_right).performClick();
		waitFor(() -> TaskGalleryAdapter.list.size() == 1);
		Robolectric.buildActivity(MyTaskActivity.class).setup();
		waitFor(() -> MyTaskAdapter.list.size() == 1);
	}

	@Test
	public void aPollShowsItsCountsAfterAVote() throws Exception {
		// In a vote list, row 0 comes before the answers, rows 1 to n hold the answers, and row n
		// + 1 holds the buttons. With 3 answers, 张老师 is row 2 and the buttons are row 4.
		ListView list = vote(3, "1", "2", 3);
		row(list, 2).findViewById(R.id.vote_checkbox).performClick(); // 张老师
		View done = commit(list, 4);
		// The dialog's texts are joined with toString, so a substring check works across separate
		// views.
		assertTrue(texts(done).toString().contains("完成任务"));
		// Dismissing the dialog makes the list show counts. row builds fresh views, so it sees the
		// reloaded data.
		done.findViewById(R.id.query_button).performClick();
		View counted = row(list, 2); // the poll's counts: 小红's earlier vote and this one
		assertEquals("张老师", ((TextView) counted.findViewById(R.id.answer_text)).getText().toString());
		// The poll has 2 votes, and 1 of them went to this answer, so 1 / 2 gives 50%.
		assertEquals("1", ((TextView) counted.findViewById(R.id.num_choice)).getText().toString());
		assertEquals("50%", ((TextView) counted.findViewById(R.id.num_percent)).getText().toString());
	}

	@Test
	public void aQuizRightlyAnsweredDoesItsQuestShowsTheRightAnswerAndItsBackOpensTheFrame() throws Exception {
		com.jallelio.ui.activity.FrameActivity.historyFrameActivity = null; // the program runs the new frame
		// Quest 6 with vote 2 has 2 answers, so they are rows 1 and 2, and the buttons are row 3.
		ListView list = vote(6, "2", "1", 2);
		row(list, 1).findViewById(R.id.vote_checkbox).performClick(); // 19:00, the right answer
		View done = commit(list, 3);
		assertTrue(texts(done).toString().contains("完成任务「新闻知识问答」"));
		done.findViewById(R.id.query_button).performClick();
		CheckBox right = (CheckBox) row(list, 1).findViewById(R.id.vote_checkbox);
		// After the answer is submitted, the right answer's checkbox shows the icon_vote_yes
		// drawable. Robolectric records which resource the drawable was created from.
		assertEquals(R.drawable.icon_vote_yes, shadowOf(right.getButtonDrawable()).getCreatedFromResId());
		// The button row's query_button now leads back. The vote screen is read from the static
		// historyVoteCheckoneActivity, because vote does not return the activity.
		row(list, 3).findViewById(R.id.query_button).performClick();
		Activity vote = VoteCheckoneActivity.historyVoteCheckoneActivity;
		assertEquals(com.jallelio.ui.activity.FrameActivity.class.getName(),
				shadowOf(vote).getNextStartedActivity().getComponent().getClassName());
		assertTrue(vote.isFinishing());
	}

	@Test
	public void aWrongQuizAnswerDoesNotDoItsQuest() throws Exception {
		ListView list = vote(6, "2", "1", 2);
		// The score is read straight from the store before answering, so it can be compared
		// afterwards.
		String score = StandIns.store().one("user", "user_id", "1").get("user_score");
		row(list, 2).findViewById(R.id.vote_checkbox).performClick(); // 20:00, a wrong answer
		row(list, 3).findViewById(R.id.commit_button).performClick();
		// The votedo record for user 1 and vote 2 shows the answer reached the server. The idle
		// that follows lets any queued reply run before the checks.
		waitFor(() -> StandIns.store().one("votedo", "user_id", "1", "vote_id", "2") != null);
		idle();
		// A step_now of "0" means quest 6 did not advance, and the score must be unchanged.
		assertEquals("0", StandIns.store().one("myquest", "user_id", "1", "quest_id", "6").get("step_now"));
		assertEquals(score, StandIns.store().one("user", "user_id", "1").get("user_score"));
	}

	/** The vote of a quest that the user takes, opened as the quest lists open it, its answers shown. */
	private static ListView vote(int quest, String voteId, String direction, int answers) throws Exception {
		// Fetching the quest first, as the quest lists do, sets the quest up for the vote screen.
		MyParse.SigninBeanParse(HttpUtil.getRequest(Constant.QUEST_GET + "?id=" + quest), new ParseBaseHandler());
		// The vote id reaches the screen through this static field, while direction goes through
		// the intent.
		TaskGalleryAdapter.vote_id = voteId;
		Intent intent = new Intent().putExtra("direction", direction);
		Activity vote = Robolectric.buildActivity(VoteCheckoneActivity.class, intent).setup().get();
		// The screen counts as loaded only once the answer count matches, which guards against an
		// earlier test's leftover list.
		waitFor(() -> VoteCheckoneAdapter.list != null && VoteCheckoneAdapter.list.size() == answers);
		return (ListView) vote.findViewById(R.id.vote_content_list);
	}

	/** Sends the picked answers; the quest's done message comes up. */
	private static View commit(ListView list, int buttons) throws Exception {
		// buttons is the row after the last answer, that is, the answer count plus 1.
		row(list, buttons).findViewById(R.id.commit_button).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The posts a user's page lists. */
	private static List<PostBean> posts(Activity page) {
		// A user's page wraps its adapter in a HeaderViewListAdapter. posts is a field of that
		// adapter instance, not a static, so two open pages can be compared.
		ListAdapter list = ((ListView) page.findViewById(R.id.pull_refresh_list)).getAdapter();
		return ((FansInfoAdapter) ((HeaderViewListAdapter) list).getWrappedAdapter()).posts;
	}

	/**
	 * Returns an empty list for null, so waitFor conditions can call it before anything has
	 * loaded.
	 */
	private static List<String> postTexts(List<PostBean> posts) {
		List<String> texts = new ArrayList<String>();
		if (posts != null) {
			for (PostBean post : posts) {
				texts.add(post.getPost_text());
			}
		}
		return texts;
	}

	@Test
	public void fansListFollowsBackAndTheFollowListShowsIt() throws Exception {
		Activity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
		waitFor(() -> names(MyFansAdapter.list).contains("老王"));
		ListView list = ((PullToRefreshListView) fans.findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		int wang = names(MyFansAdapter.list).indexOf("老王");
		// The expectation depends on the current state, because clicking toggles the follow either
		// way.
		boolean following = "1".equals(MyFansAdapter.list.get(wang).getUser_i_follow_him());
		row(list, wang).findViewById(R.id.user_i_follow_him).performClick();
		// The toast only marks that the request finished, and its text is not checked.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		Robolectric.buildActivity(MyAttentionActivity.class).setup();
		// User 2 is followed in the seed. Waiting for that name makes sure the static list now
		// holds the follow list, not the fans list.
		waitFor(() -> names(MyFansAdapter.list).contains("小红"));
		assertEquals(!following, names(MyFansAdapter.list).contains("老王"));
	}

	@Test
	public void anotherUsersPageTogglesTheFollowAndSendsALetter() throws Exception {
		Activity page = Robolectric.buildActivity(FansInfoActivity.class, new Intent().putExtra("user_id", "3")).setup().get();
		TextView follow = (TextView) page.findViewById(R.id.bt_guanzhu);
		// The follow button's text is set only after the user's info loads, so empty text means
		// not loaded yet.
		waitFor(() -> texts(page).contains("老王") && follow.getText().length() > 0);
		// "关注中" means already followed, so the click should unfollow and the toast should say so.
		boolean followed = "关注中".equals(follow.getText().toString());
		follow.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(followed ? "取消关注成功" : "关注成功", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.bt_sendletter).performClick();
		// The letter screen gets its recipient from the intent the page started.
		Intent started = shadowOf(page).getNextStartedActivity();
		Activity letter = Robolectric.buildActivity(LetterFansActivtiy.class, started).setup().get();
		((TextView) letter.findViewById(R.id.user_about_me_edit)).setText("一起看好声音");
		// ib_right sends the letter. On success the screen toasts and finishes.
		letter.findViewById(R.id.ib_right).performClick();
		waitFor(() -> "发送私信成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(letter.isFinishing());
	}

	@Test
	public void aUsersPageFollowsThatUserAfterAnotherUsersPage() throws Exception {
		// Two pages are opened in turn. Loading user 2's page must not replace the posts or target
		// of user 3's page.
		ActivityController<FansInfoActivity> wang = Robolectric.buildActivity(FansInfoActivity.class,
				new Intent().putExtra("user_id", "3")).setup();
		waitFor(() -> texts(wang.get()).contains("老王") && postTexts(posts(wang.get())).contains("好声音第一季最好看"));
		Activity hong = Robolectric.buildActivity(FansInfoActivity.class, new Intent().putExtra("user_id", "2")).setup().get();
		waitFor(() -> texts(hong).contains("小红") && postTexts(posts(hong)).contains("今晚的导师太精彩了！"));
		assertEquals("老王's page keeps his posts", Arrays.asList("好声音第一季最好看"), postTexts(posts(wang.get())));
		// Kept only for an identity comparison: the wait ends when the restarted screen holds a
		// new bean object.
		Object shown = wang.get().userInfoBean;
		wang.pause().stop().restart().resume();
		waitFor(() -> wang.get().userInfoBean != shown);
		wang.get().findViewById(R.id.bt_guanzhu).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// "关注成功" shows the click followed a user not already followed. User 2 is already followed
		// in the seed, so the follow did not go to user 2's page.
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(MyAttentionActivity.class).setup();
		waitFor(() -> names(MyFansAdapter.list).contains("老王"));
		assertTrue("小红 is still followed", names(MyFansAdapter.list).contains("小红"));
	}

	@Test
	public void postShowsItsCommentsAndTakesNewOnes() throws Exception {
		Activity post = Robolectric.buildActivity(MyRecentTrendsComActivity.class, new Intent().putExtra("post_id", "2")).setup().get();
		waitFor(() -> comments().contains("截得好"));
		// Two comments are sent in a row, so the screen must still send after the first success
		// dialog is dismissed.
		for (String comment : new String[] { "拍得真清楚", "再来一张" }) {
			((TextView) post.findViewById(R.id.editText_talk)).setText(comment);
			post.findViewById(R.id.send_button).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			View sent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertTrue(texts(sent).contains("发送成功"));
			// Dismissing the dialog is followed by the list showing the new comment.
			sent.findViewById(R.id.query_button).performClick();
			waitFor(() -> comments().contains(comment));
		}
	}

	/**
	 * Returns an empty list for null, like postTexts, for use in waitFor conditions.
	 */
	private static List<String> comments() {
		List<String> texts = new ArrayList<String>();
		if (RecentTrendsComAdapter.list != null) {
			for (CommentBean comment : RecentTrendsComAdapter.list) {
				texts.add(comment.getComment_text());
			}
		}
		return texts;
	}

	@Test
	public void editedProfileShowsInTheCentreItOpens() throws Exception {
		Activity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
		TextView location = (TextView) edit.findViewById(R.id.user_location_edit);
		// The form opens already filled with the signed-in user's name.
		assertEquals("小明", ((TextView) edit.findViewById(R.id.user_fullname_edit)).getText().toString());
		location.setText("杭州");
		edit.findViewById(R.id.edit_save).performClick();
		// Saving starts PersonalCenterActivity. Building that activity from the recorded intent
		// lets the edited location be seen there.
		Intent started = shadowOf(edit).getNextStartedActivity();
		Activity centre = Robolectric.buildActivity(PersonalCenterActivity.class, started).setup().get();
		waitFor(() -> texts(centre).contains("杭州"));
	}

	@Test
	public void messagesShowTheLettersReceived() throws Exception {
		Activity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		// The li_letter tab loads the received letters into LetterAdapter.list.
		messages.findViewById(R.id.li_letter).performClick();
		waitFor(() -> LetterAdapter.list != null && !LetterAdapter.list.isEmpty());
		assertEquals("小红", LetterAdapter.list.get(0).getUser_fullname());
	}

	@Test
	public void conversationShowsTheirLetterAndSendsOneBothSidesSee() throws Exception {
		Activity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		messages.findViewById(R.id.li_letter).performClick();
		waitFor(() -> LetterAdapter.list != null && !LetterAdapter.list.isEmpty());
		ListView letters = ((PullToRefreshListView) messages.findViewById(R.id.letter_pull_refresh_list))
				.getRefreshableView();
		row(letters, 0).performClick();
		Intent started = shadowOf(messages).getNextStartedActivity();
		ActivityController<UserMsgreadActivity> talk = Robolectric.buildActivity(UserMsgreadActivity.class, started).setup();
		// The seed conversation between users 1 and 2 holds 2 messages. Sending one makes 3, and
		// the new one is row 2.
		waitFor(() -> UserMsgreadAdapter.list.size() == 2);
		ListView list = ((PullToRefreshListView) talk.get().findViewById(R.id.user_msgread_list)).getRefreshableView();
		assertTrue(texts(row(list, 0)).contains("周日一起看梦之声吗？")); // 小红's, on the left
		((TextView) talk.get().findViewById(R.id.editText_talk)).setText("不见不散");
		talk.get().findViewById(R.id.send_button).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发布成功!"));
		waitFor(() -> UserMsgreadAdapter.list.size() == 3);
		assertTrue(texts(row(list, 2)).contains("不见不散"));
		// The conversation screen is ended before the acting user changes.
		talk.pause().stop().destroy();

		signIn("xiaohong@jallelio.example", "xiaohong1");
		// As user 2, the same conversation is fetched for user 1. UserMsgreadHandler fills its
		// static userMsgreadBean.
		MyParse.SigninBeanParse(HttpUtil.getRequest(Constant.USER_MSGREAD + "?that_user_id=1"), new UserMsgreadHandler());
		MsgBean last = UserMsgreadHandler.userMsgreadBean.getMsgs().get(2);
		assertEquals("不见不散", last.getPost_text());
		// From user 2's side the third message, at index 2, was not sent by them, so post_iSend is
		// "0".
		assertEquals("0", last.getPost_iSend());
	}


	@Test
	public void checkinsListAndDetail() throws Exception {
		Robolectric.buildActivity(MySignActivity.class).setup();
		waitFor(() -> MySignAdapter.list != null && !MySignAdapter.list.isEmpty());
		assertEquals("中国梦之声", MySignAdapter.list.get(0).getG_title());
		// The detail screen is opened with the first check-in's group name, as the list would pass
		// it.
		Intent intent = new Intent().putExtra("g_groupname", MySignAdapter.list.get(0).getG_groupname());
		Activity detail = Robolectric.buildActivity(MySignDetailActivity.class, intent).setup().get();
		assertTrue(texts(detail).contains("中国梦之声"));
	}



	@Test
	public void exchangeRecordShowsThePrizesTaken() throws Exception {
		// User 2 signs in on top of the @Before sign-in, and that user's exchange record holds one
		// prize.
		signIn("xiaohong@jallelio.example", "xiaohong1");
		Robolectric.buildActivity(MyExchangeRecordActivity.class).setup();
		waitFor(() -> MyExchangeRecordAdapter.list != null && MyExchangeRecordAdapter.list.size() == 1);
		assertEquals("电影票", MyExchangeRecordAdapter.list.get(0).getShopitem_name());
	}

	/**
	 * Returns an empty list for null, so name checks can run before a list has loaded.
	 */
	private static List<String> names(List<UserBean> users) {
		List<String> names = new ArrayList<String>();
		if (users != null) {
			for (UserBean user : users) {
				names.add(user.getUser_fullname());
			}
		}
		return names;
	}

	/** The view the screen's own adapter gives for a row. */
	private static View row(ListView list, int position) {
		// Unwrapping means position 0 is the first data row, not a header. That differs from the
		// header-shifted position used directly in recentTrendsShowOwnPostsThenThoseOfTheFollowed.
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// A null convertView makes the adapter build a new view, which is not attached to the
		// list. Clicks on it still run the adapter's listeners.
		return adapter.getView(position, null, list);
	}

	/** Runs the main looper while the program's worker threads talk to the stand-ins. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 1200 rounds of 25 ms, about 30 s in total. Each round first idles the main
		// looper so that replies posted by worker threads are handled.
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(25);
		}
		// A last idle, then an assertion, so a timeout fails the test instead of returning
		// quietly.
		idle();
		assertTrue(done.getAsBoolean());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Walks the tree depth first and adds each TextView's text before its children. Buttons,
		// EditTexts and CheckBoxes are TextViews, so their texts are counted too.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
