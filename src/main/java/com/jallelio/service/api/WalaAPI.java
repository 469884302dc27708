/*
 * Wraps the app's calls to one HTTPS host behind a single instance that is built when the class
 * loads. Each request method builds a URL with query text, or a form map, and sends it through the
 * shared RestHttpClient with getForObject or postForObject, then returns the typed reply. Every
 * request method catches any Throwable and returns a fresh empty object of the same type, filled
 * in by wrapperThrowable, so callers receive an object rather than an exception. Each request
 * method also writes a debug log line in finally. signOut and clearCookie are the methods here
 * that reset the client's session state and the WebView cookies.
 */
package com.jallelio.service.api;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.UserInfo;
import com.jallelio.service.api.entity.activity.ActivityList;
import com.jallelio.service.api.entity.advisor.AdvisorTimeline;
import com.jallelio.service.api.entity.advisor.AdvisorVoteResponse;
import com.jallelio.service.api.entity.game.GamePreferenceResponce;
import com.jallelio.service.api.entity.game.GameRespnose;
import com.jallelio.service.api.entity.game.User;
import com.jallelio.service.api.entity.group.GroupChannelVideo;
import com.jallelio.service.api.entity.group.GroupInfoResponse;
import com.jallelio.service.api.entity.group.GroupMoreResponse;
import com.jallelio.service.api.entity.group.GroupTimeline;
import com.jallelio.service.api.entity.home.HomeList;
import com.jallelio.service.api.entity.home.IdolCampHome;
import com.jallelio.service.api.entity.home.IdolHomeList;
import com.jallelio.service.api.entity.ldol.live.IdolActivateResponse;
import com.jallelio.service.api.entity.ldol.live.IdolApplyResponse;
import com.jallelio.service.api.entity.ldol.live.IdolLiveSync;
import com.jallelio.service.api.entity.player.IdolPlayer;
import com.jallelio.service.api.entity.player.IdolPlayerPKResponse;
import com.jallelio.service.api.entity.player.IdolPlayerVote;
import com.jallelio.service.api.entity.player.IdolVoiceResponse;
import com.jallelio.service.api.entity.post.PostRead;
import com.jallelio.service.api.entity.thirdparty.SinaSigninResponse;
import com.jallelio.service.http.RestHttpClient;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class WalaAPI {
	/**
	 * The domain under which RestHttpClient keeps the session cookies of both app hosts, and
	 * clearCookie clears them. It must stay equal to the host in BASE_URL.
	 */
	public static final String DOMAIN = "tv.jallelio.example";
	/**
	 * Every endpoint constant below is this prefix plus a path, so changing the host here moves
	 * all requests at once.
	 */
	private static final String BASE_URL = "https://tv.jallelio.example";
	/**
	 * The constants hold paths only; the methods append any query string at call time.
	 */
	private static final String SIGN_IN = BASE_URL + "/ajax/signin";
	private static final String SIGN_OUT = BASE_URL + "/ajax/user_signout";
	private static final String USER_SELF_INFO = BASE_URL + "/ajax/user_info_self";
	private static final String USER = BASE_URL + "/ajax/user2013_timeline";
	private static final String HOME = BASE_URL + "/ajax/home_2013";
	private static final String ADVISOR_HOME = BASE_URL + "/ajax/ldol_advisor_timeline";
	private static final String ADVISOR_COMMENT = BASE_URL + "/ajax/ldol_advisor_posts";
	private static final String ERROR_LOG = BASE_URL + "/ajax/client_error_log";
	private static final String USER_EDIT = BASE_URL + "/ajax/user_setting2";

	private static final String GROUP_TIMELINE = BASE_URL + "/ajax/g2013_timeline";
	private static final String POST_READ = BASE_URL + "/ajax/post_read";
	private static final String POST_COMMENT = BASE_URL + "/ajax/post_comment";
	private static final String GROUPS_CHECKIN = BASE_URL + "/ajax/group_checkin";
	private static final String GROUP_POST = BASE_URL + "/ajax/group_post";
	private static final String GROUP_CAPTV = BASE_URL + "/ajax/group_captv";
	private static final String GROUP_CHANNEL_GETVIDEO = BASE_URL + "/ajax/channel_getvideo";
	private static final String GROUP_MORE = BASE_URL + "/ajax/group_more_a";
	private static final String GROUP_INFO = BASE_URL + "/ajax/g2013_info";

	private static final String IDOL_HOME = BASE_URL + "/ajax/ldol_home";
	private static final String IDOL_CAMP_HOME = BASE_URL + "/ajax/ldol_camp_home";
	private static final String IDOL_LIVE_SYNC = BASE_URL + "/ajax/ldol_live_sync";
	private static final String IDOL_LIVE_APPLY = BASE_URL + "/ajax/ldol_live_apply";
	private static final String IDOL_LIVE_ACTIVATE = BASE_URL + "/ajax/ldol_live_activate";
	private static final String IDOL_PLAYER_POSTS = BASE_URL + "/ajax/ldol_player_posts";
	
	private static final String POST_SHARE = BASE_URL + "/ajax/share_post";
	
	private static final String SIGN_IN_BY_SINA_1 = BASE_URL + "/ajax/signinbywb_1";
	private static final String SIGN_IN_BY_SINA_2 = BASE_URL + "/ajax/signinbywb_2";
	private static final String SIGN_IN_BY_QQ_1 = BASE_URL + "/ajax/signinbyqqwb_1";
	private static final String SIGN_IN_BY_QQ_2 = BASE_URL + "/ajax/signinbyqqwb_2";
	
	private static final String GAME_EXCHANGE = BASE_URL + "/ajax/beta_game_piece_exchange";
	private static final String GAME_PREFERENCE = BASE_URL + "/ajax/beta_syncnow_preference";
	
	private static final String ADVISOR_VOTE = BASE_URL + "/ajax/ldol_advisor_vote";
	private static final String GET_QUEST = BASE_URL + "/ajax/q2013_get";
	
	// 活动
	private static final String ALL_ACTIVITY = BASE_URL + "/ajax/q2013_listall";
	private static final String MY_JOINED_ACTIVITY = BASE_URL + "/ajax/q2013_mylist";
	private static final String GROUP_ACTIVITY = BASE_URL + "/ajax/q2013_listgroup";
	
	private static final String IDOL_PLAYER = BASE_URL + "/ajax/ldol_player";
	private static final String IDOL_PLAYER_PK = BASE_URL + "/ajax/ldol_player_pk";
	private static final String IDOL_PLAYER_VOTE = BASE_URL + "/ajax/ldol_player_vote";
	private static final String IDOL_VOICE = BASE_URL + "/ajax/ldol_voice";
	
	
	/**
	 * Built eagerly when the class loads. The constructor reads JalleLioApplication.context, so
	 * that must already be set before anything first touches WalaAPI.
	 */
	private static WalaAPI walaAPI = new WalaAPI();

	/**
	 * The context argument is ignored; every caller gets the same instance that was built at class
	 * load, whatever context it passes.
	 */
	public static final WalaAPI getInstance(Context context) {
		return walaAPI;
	}

	/**
	 * One client serves every request of this singleton, so any session state it keeps is shared
	 * by all callers.
	 */
	private RestHttpClient walaRestHttpClient;

	/**
	 * Uses the application context rather than a caller's, so the client does not hold a reference
	 * to any short-lived component.
	 */
	private WalaAPI() {
		walaRestHttpClient = RestHttpClient.newRestHttpClient(JalleLioApplication.context);
	}

	/**
	 * Returns the client held inside the wrapper, so work done with it goes through the same
	 * instance the API methods use.
	 */
	public DefaultHttpClient getHttpClient(){
		return walaRestHttpClient.getHttpClient();
	}
	
	/**
	 * Posts the three values as a string-only form; rememberme is sent exactly as the caller gives
	 * it.
	 */
	public User signIn(String email, String passwd, String rememberme) {
		User response;
		try {

			MultiValueMap<String, String> request = new LinkedMultiValueMap<String, String>();
			request.add("email", email);
			request.add("password", passwd);
			request.add("rememberme", rememberme);

			response = walaRestHttpClient.postForObject(SIGN_IN, request, User.class);

		} catch (Throwable e) {
			response = new User();
			wrapperThrowable(e, response);
		} finally {
			// finally runs on both the success and the failure path, so the log line appears once
			// for every call.
			Log.d(WalaAPI.class.getName(), "sigIn");
		}

		return response;
	}

	public User getSelfInfo() {
		User response;
		try {
			response = walaRestHttpClient.getForObject(USER_SELF_INFO, User.class);
	
		} catch (Throwable e) {
			response = new User();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getSelfInfo");
		}

		return response;
	}
	
	
	/**
	 * Both values are appended unencoded, with page first; for userId 42 and pageId 1 the URL ends
	 * in user2013_timeline?page=1&user_id=42, and a null value becomes the text null.
	 */
	public UserInfo getUserInfo(String userId, String pageId) {
		UserInfo response;
		try {
			String requestUrl = USER + "?page=" + pageId + "&user_id=" + userId;
			response = walaRestHttpClient.getForObject(requestUrl, UserInfo.class);
		} catch (Throwable e) {
			response = new UserInfo();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getUserInfo");
		}

		return response;
	}
	
	/**
	 * Sends a form whose message part carries its own UTF-8 text header; advisorId goes through
	 * String.valueOf, so a null id is sent as the text null.
	 */
	public CommonResponse sendAdvisorComment(Long advisorId, String message, File file) {
		CommonResponse response;
		try {
			HttpHeaders heads = new HttpHeaders();
			heads.setContentType(new MediaType("text", "plain", Charset.forName("UTF-8")));
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			request.add("message", new HttpEntity<String>(message, heads));
			request.add("advisor_id", String.valueOf(advisorId));
			// With no file the picture part is left out, so the same endpoint takes both text-only
			// and picture posts.
			if (file != null) {
				Resource picture = new FileSystemResource(file);
				request.add("file", picture);
			}

			response = walaRestHttpClient.postForObject(ADVISOR_COMMENT, request, CommonResponse.class);

		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "sendAdvisorComment");
		}

		return response;
	}
	
	
	public AdvisorTimeline getAdvisorHome(Long advisorId) {
		AdvisorTimeline response;
		try {

			// The Long is concatenated directly, so a null advisorId yields advisor_id=null in the
			// URL.
			response = walaRestHttpClient.getForObject(ADVISOR_HOME + "?advisor_id=" + advisorId, AdvisorTimeline.class);
		} catch (Throwable e) {
			response = new AdvisorTimeline();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getAdvisorHome");
		}

		return response;
	}
	
	/**
	 * GET with no parameters.
	 */
	public HomeList getHome() {
		HomeList response;
		try {
			response = walaRestHttpClient.getForObject(HOME, HomeList.class);
		} catch (Throwable e) {
			response = new HomeList();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getHome");
		}
		return response;
	}
	
	/**
	 * groupname and channelname are always sent, unencoded; count and page are added only when set
	 * and positive.
	 */
	public GroupTimeline getGroupTimeline(String groupname, String channelname,
			Integer count, Integer page) {
		GroupTimeline response;
		try {
			String requestUrl = GROUP_TIMELINE 	+ "?groupname=" + groupname + "&channelname=" + channelname;
			// Example: count 20 and page 0 give ...?groupname=g&channelname=c&count=20, with no
			// page parameter, so zero or null lets the server pick its default.
			if(count != null && count > 0) {
				requestUrl += "&count=" + count;
			}
			if(page != null && page > 0) {
				requestUrl += "&page=" + page;
			}
			response = walaRestHttpClient.getForObject(requestUrl, GroupTimeline.class);
		} catch (Throwable e) {
			response = new GroupTimeline();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getGroupTimeline");
		}
		return response;
	}
	
	/**
	 * Unlike getGroupTimeline, page and count are primitives and are always sent, even when they
	 * are 0.
	 */
	public PostRead getPostRead(String postId,int page, int count) {
		PostRead response;
		try {
			String requestUrl = POST_READ 	+ "?post_id=" + postId + "&page=" + page + "&count=" + count;
			response = walaRestHttpClient.getForObject(requestUrl, PostRead.class);
		} catch (Throwable e) {
			response = new PostRead();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getPostRead");
		}
		return response;
	}
	
	/**
	 * Only the message part is wrapped with the UTF-8 text header; post_id is added as a plain
	 * string.
	 */
	public CommonResponse getReplyPostComment(String postId, String message) {
		CommonResponse response;
		try {
			HttpHeaders heads = new HttpHeaders();
			heads.setContentType(new MediaType("text", "plain", Charset.forName("UTF-8")));
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			request.add("message", new HttpEntity<String>(message, heads));
			request.add("post_id", postId);

			response = walaRestHttpClient.postForObject(POST_COMMENT, request, CommonResponse.class);

		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getReplyPostComment");
		}

		return response;
	}
	
	/**
	 * The group name is the only field, and it goes in a wrapped UTF-8 text part.
	 */
	public CommonResponse getGroupsCheckIn(String groupsName) {
		CommonResponse response;
		try {
			HttpHeaders heads = new HttpHeaders();
			heads.setContentType(new MediaType("text", "plain", Charset.forName("UTF-8")));
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			request.add("groupname", new HttpEntity<String>(groupsName, heads));
			
			response = walaRestHttpClient.postForObject(GROUPS_CHECKIN, request, CommonResponse.class);

		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getGroupsCheckIn");
		}

		return response;
	}
	
	/**
	 * The two share flags are passed through verbatim as form values; this method does not check
	 * or convert them.
	 */
	public CommonResponse getGroupsReplyComment(String groupsName, String message,String sinaWeibo,String qqWeibo) {
		CommonResponse response;
		try {
			HttpHeaders heads = new HttpHeaders();
			heads.setContentType(new MediaType("text", "plain", Charset.forName("UTF-8")));
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			request.add("message", new HttpEntity<String>(message, heads));
			request.add("groupname", groupsName);
			request.add("is_post_to_weibo", sinaWeibo);
			request.add("is_post_to_qq", qqWeibo);

			response = walaRestHttpClient.postForObject(GROUP_POST, request, CommonResponse.class);

		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getGroupsReplyComment");
		}

		return response;
	}
	
	/**
	 * LinkedMultiValueMap keeps insertion order, so the parts go out as channelname, message,
	 * groupname, optional file, then the two flags.
	 */
	public CommonResponse getGroupsCommentAndScreenShot(String groupsName, String channelname, 
										File file, String message,String sinaWeibo,String qqWeibo) {
		CommonResponse response;
		try {
			HttpHeaders heads = new HttpHeaders();
			heads.setContentType(new MediaType("text", "plain", Charset.forName("UTF-8")));
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			
			request.add("channelname", new HttpEntity<String>(channelname, heads));
			request.add("message", new HttpEntity<String>(message, heads));
			request.add("groupname", groupsName);
			// When no screenshot is given, the file part is skipped and the post carries text
			// only.
			if (file != null) {
				Resource picture = new FileSystemResource(file);
				request.add("file", picture);
			}
			request.add("is_post_to_weibo", sinaWeibo);
			request.add("is_post_to_qq", qqWeibo);
			
			
			response = walaRestHttpClient.postForObject(GROUP_CAPTV, request, CommonResponse.class);

		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getGroupsCommentAndScreenShot");
		}

		return response;
	}
	
	/**
	 * channelname is URL-encoded as UTF-8, but groupname is appended as given; a null channelname
	 * makes encode throw, which ends in the error response.
	 */
	public GroupChannelVideo getGroupsScreenShot(String groupsName, String channelname) {
		GroupChannelVideo response;
		try {
			String requestUrl = GROUP_CHANNEL_GETVIDEO
					+ "?channelname=" + URLEncoder.encode(channelname, "UTF-8") 
					+ "&groupname=" + groupsName;
			
			response = walaRestHttpClient.getForObject(requestUrl, GroupChannelVideo.class);
		} catch (Throwable e) {
			response = new GroupChannelVideo();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getGroupsScreenShot");
		}
		return response;
	}
	
	/**
	 * This overload sends no query at all, unlike the four-argument version above.
	 */
	public GroupTimeline getGroupTimeline() {
		GroupTimeline response;
		try {
			response = walaRestHttpClient.getForObject(GROUP_TIMELINE, GroupTimeline.class);
		} catch (Throwable e) {
			response = new GroupTimeline();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getGroupTimeline");
		}
		return response;
	}
	
	/**
	 * groupname is appended unencoded.
	 */
	public GroupMoreResponse getGroupMore(String groupname) {
		GroupMoreResponse response;
		try {
			String requestUrl = GROUP_MORE
					+ "?groupname=" + groupname;
			
			response = walaRestHttpClient.getForObject(requestUrl, GroupMoreResponse.class);
		} catch (Throwable e) {
			response = new GroupMoreResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getGroupMore");
		}
		return response;
	}
	
	
	/**
	 * GET with no parameters; the reply type is IdolHomeList.
	 */
	public IdolHomeList getIdolHome() {
		IdolHomeList response;
		try {
			response = walaRestHttpClient.getForObject(IDOL_HOME, IdolHomeList.class);
		} catch (Throwable e) {
			response = new IdolHomeList();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getIdolHome");
		}
		return response;
	}
	
	/**
	 * GET with no parameters; the reply type is IdolCampHome.
	 */
	public IdolCampHome getIdolCampHome() {
		IdolCampHome response;
		try {
			response = walaRestHttpClient.getForObject(IDOL_CAMP_HOME, IdolCampHome.class);
		} catch (Throwable e) {
			response = new IdolCampHome();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getIdolCampHome");
		}
		return response;
	}
	
	/**
	 * GET with no parameters; the reply type is IdolLiveSync.
	 */
	public IdolLiveSync getIdolLiveSync() {
		IdolLiveSync response;
		try {
			response = walaRestHttpClient.getForObject(IDOL_LIVE_SYNC, IdolLiveSync.class);
		} catch (Throwable e) {
			response = new IdolLiveSync();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getIdolLiveSync");
		}
		return response;
	}
	
	/**
	 * name and location go as wrapped UTF-8 text parts; the rest go through String.valueOf, which
	 * turns a null argument into the text null instead of leaving the field out.
	 */
	public IdolApplyResponse getIdolLiveApply(String name,String gender,String phone,String identify,
										String email,String location,String supportPlayer) {
		IdolApplyResponse response;
		try {
			HttpHeaders heads = new HttpHeaders();
			heads.setContentType(new MediaType("text", "plain", Charset.forName("UTF-8")));
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			request.add("name", new HttpEntity<String>(name, heads));
			request.add("gender", String.valueOf(gender));
			request.add("phone", String.valueOf(phone));
			request.add("identify", String.valueOf(identify));
			request.add("email", String.valueOf(email));
			request.add("location", new HttpEntity<String>(location, heads));
			request.add("supportPlayer", String.valueOf(supportPlayer));
			
			response = walaRestHttpClient.postForObject(IDOL_LIVE_APPLY, request, IdolApplyResponse.class);
			
		} catch (Throwable e) {
			response = new IdolApplyResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getIdolLiveApply");
		}
		return response;
	}
	
	/**
	 * The code is appended unencoded to the query.
	 */
	public IdolActivateResponse getIdolLiveActivate(String code) {
		IdolActivateResponse response;
		try {
			String requestUrl = IDOL_LIVE_ACTIVATE
					+ "?code=" + code;
			response = walaRestHttpClient.getForObject(requestUrl, IdolActivateResponse.class);
		} catch (Throwable e) {
			response = new IdolActivateResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getIdolLiveActivate");
		}
		return response;
	}
	
	/**
	 * The server is asked to end the session first; the local cleanup follows only if that call
	 * returns without throwing.
	 */
	public CommonResponse signOut() {
		CommonResponse response;
		try {
			response = walaRestHttpClient.getForObject(SIGN_OUT, CommonResponse.class);
			// If the request above fails, control jumps to catch and neither the cookies nor the
			// client state are cleared.
			clearCookie();
			walaRestHttpClient.clear();
		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "signOut");
		}
		return response;
	}
	
	/**
	 * Boolean.TRUE.equals treats null as false. Example: true, null and activity a give
	 * share_post?shareActivity=a&shareToSinaWeibo=true; a flag that is not true adds nothing.
	 */
	public CommonResponse postShare(Boolean shareSinaWeibo, Boolean shareTencentWeibo, String shareActivity) {
		CommonResponse response;
		try {
			String requestUrl = POST_SHARE + "?shareActivity=" + shareActivity;
			if (Boolean.TRUE.equals(shareSinaWeibo)) {
				requestUrl += "&shareToSinaWeibo=true";
			}

			if (Boolean.TRUE.equals(shareTencentWeibo)) {
				requestUrl += "&shareToTencentWeibo=true";
			}
			response = walaRestHttpClient.getForObject(requestUrl, CommonResponse.class);
		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);

		} finally {
			Log.d(WalaAPI.class.getName(), "postShare");
		}
		return response;
	}
	
	/**
	 * The signal value is appended unencoded.
	 */
	public GameRespnose getGameExchange(String signal) {
		GameRespnose response;
		try {
			response = walaRestHttpClient.getForObject(GAME_EXCHANGE + "?signal=" + signal, GameRespnose.class);
		} catch (Throwable e) {
			response = new GameRespnose();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getGameExchange");
		}
		return response;
	}
	
	
	/**
	 * GET with no parameters; the reply type is GamePreferenceResponce.
	 */
	public GamePreferenceResponce getGamePreference() {
		GamePreferenceResponce response;
		try {
			response = walaRestHttpClient.getForObject(GAME_PREFERENCE, GamePreferenceResponce.class);
		} catch (Throwable e) {
			response = new GamePreferenceResponce();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getGameExchange");
		}
		return response;
	}
	
	/**
	 * Each failure path ends here. The response passed in is always a freshly built empty object,
	 * and it gets the same code and message whatever went wrong.
	 */
	private void wrapperThrowable(Throwable e, CommonResponse response) {
		// Code 9999 is written on every failure, so callers can test the code of the returned
		// object in the same way as a server reply.
		response.setCode(9999L);
		// This runs inside the caller's catch block, so if reading the string resource throws,
		// that exception escapes the request method.
		response.setError_text(JalleLioApplication.context.getString(R.string.neterror));
		Log.e(WalaAPI.class.getName(), e.getMessage(), e);
	
	}

	/**
	 * The field is not replaced, so calls made after this go to the same client that was shut
	 * down.
	 */
	public void shutdown() {
		walaRestHttpClient.shutdown();
	}
	
	/**
	 * Both values are concatenated unencoded; a null advisorId or type appears as the text null.
	 */
	public AdvisorVoteResponse getAdvisorVote(Long advisorId,String type) {
		AdvisorVoteResponse response;
		try {
			response = walaRestHttpClient.getForObject(ADVISOR_VOTE + "?advisor_id=" + advisorId + "&type=" + type, AdvisorVoteResponse.class);
		} catch (Throwable e) {
			response = new AdvisorVoteResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getAdvisorVote");
		}
		return response;
	}
	
	/**
	 * Both Longs are always appended; for count 10 and page 1 the URL ends in
	 * q2013_listall?count=10&page=1, and null values appear as null.
	 */
	public ActivityList getAllActivity(Long count, Long page) {
		ActivityList response;
		try {
			response = walaRestHttpClient.getForObject(ALL_ACTIVITY + "?count=" + count + "&page=" + page, ActivityList.class);
		} catch (Throwable e) {
			response = new ActivityList();	
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getAllActivity");
		}
		return response;
	}
	
	/**
	 * Same query layout as getAllActivity, sent to the endpoint for the user's joined activities.
	 */
	public ActivityList getMyJoinedActivity(Long count, Long page) {
		ActivityList response;
		try {
			response = walaRestHttpClient.getForObject(MY_JOINED_ACTIVITY + "?count=" + count + "&page=" + page, ActivityList.class);
		} catch (Throwable e) {
			response = new ActivityList();	
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getAllActivity");
		}
		return response;
	}
	
	/**
	 * groupname, count and page are always sent; in_group is added only when it is non-null and
	 * non-empty.
	 */
	public ActivityList getGroupActivity(String groupname, String in_group, Long count, Long page) {
		ActivityList response;
		try {
			String requestUrl = GROUP_ACTIVITY + "?groupname=" + groupname + "&count=" + count + "&page=" + page;
			if(in_group != null && in_group.length() > 0){
				requestUrl += "&in_group=" + in_group;
			}
			response = walaRestHttpClient.getForObject(requestUrl, ActivityList.class);
		} catch (Throwable e) {
			response = new ActivityList();	
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getAllActivity");
		}
		return response;
	}

	/**
	 * The token is URL-encoded as UTF-8 before it is appended; a null token makes encode throw,
	 * which ends in the error response.
	 */
	public SinaSigninResponse signInBySina_1(String token) {
		SinaSigninResponse response;
		try {
			response = walaRestHttpClient.getForObject(SIGN_IN_BY_SINA_1 + "?token=" + URLEncoder.encode(token, "UTF-8"), SinaSigninResponse.class);			
		} catch (Throwable e) {
			response = new SinaSigninResponse();	
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "signInBySina_1");
		}
		return response;
	}
	
	/**
	 * Same steps as signInBySina_1 against the QQ endpoint, and it returns the same response type.
	 */
	public SinaSigninResponse signInByQq_1(String token) {
		SinaSigninResponse response;
		try {
			response = walaRestHttpClient.getForObject(SIGN_IN_BY_QQ_1 + "?token=" + URLEncoder.encode(token, "UTF-8"), SinaSigninResponse.class);			
		} catch (Throwable e) {
			response = new SinaSigninResponse();	
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "signInByQq_1");
		}
		return response;
	}
	
	/**
	 * All three form values are added as plain strings, without the UTF-8 wrapper used for free
	 * text elsewhere.
	 */
	public User signInByQq_2(String apidata_id, String email, String password) {
		User response;
		try {
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			request.add("apidata_id", apidata_id);
			request.add("email", email);
			request.add("password", password);
			
			response = walaRestHttpClient.postForObject(SIGN_IN_BY_QQ_2, request, User.class);
			
		} catch (Throwable e) {
			response = new User();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "signInByQq_1");
		}
		return response;
	}
	
	/**
	 * The form carries the account under the email key, alongside apidata_id and password.
	 */
	public User signInBySina_2(String apidataId, String account, String password) {
		User response;
		try {
			HttpHeaders heads = new HttpHeaders();
			heads.setContentType(new MediaType("text", "plain", Charset.forName("UTF-8")));
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			request.add("apidata_id", apidataId);
			request.add("email", account);
			request.add("password", password);
			
			response = walaRestHttpClient.postForObject(SIGN_IN_BY_SINA_2, request, User.class);
			// Returning inside try still runs finally, so the log line is written on success too.
			return response;
		} catch (Throwable e) {
			// The fallback is a SinaSigninResponse held in the User variable, which compiles only
			// because that type is a User.
			response = new SinaSigninResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "signInBySina_2");
		}
		return response;
	}
	
	/**
	 * playerId is appended unencoded.
	 */
	public IdolPlayer getIdolPlayer(String playerId) {
		IdolPlayer response;
		try {
			String requestUrl = IDOL_PLAYER
					+ "?player_id=" + playerId;
			response = walaRestHttpClient.getForObject(requestUrl, IdolPlayer.class);
		} catch (Throwable e) {
			response = new IdolPlayer();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getIdolPlayer");
		}
		return response;
	}
	
	/**
	 * scene and type are appended only when they are non-null and non-empty; for player 5 and
	 * scene s with an empty type, the URL ends in ?player_id=5&scene=s.
	 */
	public IdolPlayerVote voteIdolPlayer(String playerId, String scene, String type) {
		IdolPlayerVote response;
		try {
			String requestUrl = IDOL_PLAYER_VOTE
					+ "?player_id=" + playerId;
			if(scene != null && scene.length() > 0){
				requestUrl += "&scene=" + scene;
			}
			if(type != null && type.length() > 0){
				requestUrl += "&type=" + type;
			}
			response = walaRestHttpClient.getForObject(requestUrl, IdolPlayerVote.class);
		} catch (Throwable e) {
			response = new IdolPlayerVote();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "voteIdolPlayer");
		}
		return response;
	}
	
	/**
	 * The message is a wrapped UTF-8 text part, player_id is a plain string, and the picture part
	 * is added only when a file is given.
	 */
	public CommonResponse postIdolPlayer(String playerId, String message, File file) {
		CommonResponse response;
		try {
			HttpHeaders heads = new HttpHeaders();
			heads.setContentType(new MediaType("text", "plain", Charset.forName("UTF-8")));
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			request.add("message", new HttpEntity<String>(message, heads));
			request.add("player_id", playerId);
			if (file != null) {
				Resource picture = new FileSystemResource(file);
				request.add("file", picture);
			}

			response = walaRestHttpClient.postForObject(IDOL_PLAYER_POSTS, request, CommonResponse.class);

		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "postIdolPlayer");
		}

		return response;
	}
	
	/**
	 * GET with no parameters; the reply type is IdolPlayerPKResponse.
	 */
	public IdolPlayerPKResponse getIdolPlayerPK() {
		IdolPlayerPKResponse response;
		try {
			response = walaRestHttpClient.getForObject(IDOL_PLAYER_PK, IdolPlayerPKResponse.class);
		} catch (Throwable e) {
			response = new IdolPlayerPKResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getIdolPlayerPK");
		}
		return response;
	}
	
	/**
	 * The signal is appended unencoded to the query.
	 */
	public IdolVoiceResponse submitVoiceSignal(String signal){
		IdolVoiceResponse response;
		try {
			response = walaRestHttpClient.getForObject(IDOL_VOICE+ "?signal="+signal, IdolVoiceResponse.class);
		} catch (Throwable e) {
			response = new IdolVoiceResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "submitVoiceSignal");
		}
		return response;
	}
	
	/**
	 * As in getGroupsScreenShot, only channelname is URL-encoded, and a null channelname ends in
	 * the error response.
	 */
	public GroupInfoResponse getGroupInfo(String channelname, String groupname){
		GroupInfoResponse response;
		try {
			response = walaRestHttpClient.getForObject(GROUP_INFO + "?channelname=" + URLEncoder.encode(channelname, "UTF-8") + "&groupname=" + groupname, GroupInfoResponse.class);
		} catch (Throwable e) {
			response = new GroupInfoResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getGroupInfo");
		}
		return response;
	}
	
	/**
	 * The reply is parsed into a GroupInfoResponse and returned through the wider CommonResponse
	 * type; on failure a plain CommonResponse comes back instead.
	 */
	public CommonResponse getQuest(String questId){
		CommonResponse response;
		try {
			response = walaRestHttpClient.getForObject(GET_QUEST + "?id=" + questId, GroupInfoResponse.class);
		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getQuest");
		}
		return response;
	}
	
	/**
	 * The three free-text fields go as wrapped UTF-8 parts, gender goes as a plain string, and the
	 * avatar part is sent only when a file is given.
	 */
	public CommonResponse saveUserInfo(String fullname, String location, String gender, String aboutMe, File file){
		CommonResponse response;
		try {
			HttpHeaders heads = new HttpHeaders();
			heads.setContentType(new MediaType("text", "plain", Charset.forName("UTF-8")));
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			request.add("fullname", new HttpEntity<String>(fullname, heads));
			request.add("gender", gender);
			request.add("location", new HttpEntity<String>(location, heads));
			request.add("about_me", new HttpEntity<String>(aboutMe, heads));
			if (file != null) {
				Resource avatar = new FileSystemResource(file);
				request.add("file", avatar);
			}
			

			response = walaRestHttpClient.postForObject(USER_EDIT, request, CommonResponse.class);

		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "getQuest");
		}
		return response;
	}
	
	/**
	 * Each value except phone_cpu is URL-encoded as UTF-8 before it goes into the form; any null
	 * among the encoded ones makes encode throw, which ends in the error response.
	 */
	public CommonResponse submitError(String client_version, String phone_model, String phone_platform, 
			String phone_cpu, String finger_print, String error_log){
		CommonResponse response;
		try {
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			request.add("client_version", URLEncoder.encode(client_version, "UTF-8"));
			request.add("phone_model", URLEncoder.encode(phone_model, "UTF-8"));
			request.add("phone_platform", URLEncoder.encode(phone_platform, "UTF-8"));
			request.add("phone_cpu", phone_cpu);
			request.add("finger_print", URLEncoder.encode(finger_print, "UTF-8"));
			request.add("error_log", URLEncoder.encode(error_log, "UTF-8"));
			
			response = walaRestHttpClient.postForObject(ERROR_LOG, request, CommonResponse.class);
		} catch (Throwable e) {
			response = new CommonResponse();
			wrapperThrowable(e, response);
		} finally {
			Log.d(WalaAPI.class.getName(), "submitError");
		}
		return response;
	}
	
	/**
	 * Drops the two named session cookies from the shared client, one under DOMAIN and one under
	 * the dot-prefixed domain, and then wipes the WebView cookie store.
	 */
	public void clearCookie() {
		walaRestHttpClient.clearCookie(DOMAIN, "walakey1");
		walaRestHttpClient.clearCookie("." + DOMAIN, "12321tvlookbangcom");
		// CookieSyncManager.createInstance is called before CookieManager is used, because older
		// Android versions require that instance to exist first.
		CookieSyncManager.createInstance(JalleLioApplication.context);
		// removeAllCookie clears every WebView cookie, not only those for DOMAIN.
		CookieManager.getInstance().removeAllCookie();
	}
}
