/*
 * Gathers the app's shared settings in one class: logging switches, a local image folder, JSON key
 * names and result codes for the game features, request type codes, and the server endpoints the
 * network code calls. The final int and String fields are compile-time constants, which Java
 * copies into each class that uses them, so changing one means rebuilding those classes. The
 * endpoint fields, the user cache, the version and the clock flags are plain static fields. Any
 * code may reassign them at runtime, and every reader then sees the new value. No field here has
 * any locking around it.
 */
package com.jallelio.constant;

import com.jallelio.entity.UserInfoSelfBean;

import java.util.HashMap;

public class Constant {
	/**
	 * This and LOG_TYPE are inlined as literals into every class that reads them, so a new value
	 * only takes effect after those classes are recompiled.
	 */
	public static final int LOG_ISTOFILE = 0;
	public static final int LOG_TYPE = 5;
	
	/**
	 * The path is absolute and ends in a slash, so a file name can be appended directly to build a
	 * full path; it is fixed text and is not looked up on the device.
	 */
	public static final String SDCARD_IMG_SAVE = "/sdcard/jalleLioImages/";	
	
	/**
	 * MD_TIPS_TYPE below holds the same text, so the two constants always address the same entry
	 * in any map or JSON object they are used with.
	 */
	public static final String MD_TYPE = "type";
	/**
	 * 收果时间
	 */
	public static final int MD_GET_CONTROL_FRUIT_TIME_TYPE = 111;
	/**
	 * 上传分数
	 */
	public static final int MD_UP_LOADSCORE_TYPE = 112;
	//md产出原子
	public static final int MD_PRODUCE_MATERIALS_TYPE = 113;
	//获取原子列表
	public static final int MD_GET_MATERIALS_TYPE = 114;
	//获取果子数
	public static final int MD_GET_SEED_NUM_TYPE = 115;
	//空间果子数兑换奖励
	public static final int MD_UP_SPACE_SEED_REWARD_TYPE = 116;
	//提交心愿单请求答题列表
	public static final int MD_BACK_DATA_LIST_TYPE = 117;
	//提交答案
	public static final int MD_BACK_JOIN_DATA_TYPE = 118;
	//答题条目刷新
	public static final int MD_BACK_DATA_ITEM_TYPE = 119;
	//空间图片点亮
	public static final int MD_SPACE_IMG_TYPE = 120;
	/**
	 * The ten request codes above run from 111 to 120 with no repeats, so a switch can tell them
	 * apart; a new code needs a number that is not already used here.
	 */
	public static final String MD_TIPS_TYPE = "type";
	public static final String MD_TIPS_MESSAGE = "message";
	/**
	 * This key and the next use the same text as BaseBean's code and error_text fields.
	 */
	public static final String MD_RESULT_DATA_ATTB = "code";
	public static final String MD_RESULT_ERROR_ATTB = "error_text";
	public static final String MD_CONTENT = "content";
	public static final String MD_KEYID = "keyid";
	public static final String MD_REWARD = "jiangli";
	public static final String MD_REWARD_ROW = "row";
	public static final String MD_REWARD_ROW_TEXT = "text";
	public static final String MD_DATA = "data";
	public static final String MD_BACK_LIST = "mdhl";
	public static final String MD_BACK_ROW_ID = "mdhl_id";
	public static final String MD_BACK_ROW_TITLE = "title";
	/**
	 * Same text as MD_TIPS_IMG_URL, so both constants read the same key.
	 */
	public static final String MD_BACK_ROW_URL = "img_url";
	public static final String MD_BACK_ROW_DEGRESS = "degress";
	public static final String MD_ERRNO = "errno";
	public static final String MD_FILE_ID = "filename";
	public static final String MD_TIPS_IMG_URL = "img_url";
	public static final String MD_TIPS_SEED_TYPE = "seed_type";
	public static final String MD_TIPS_MD_POSITION = "md_position";
	/**
	 * The three values 1, 2 and 3 are distinct ints, so they can be compared with ==; a new kind
	 * needs an unused number.
	 */
	public static final int MD_TIPS_TYPE_MD = 1;
	public static final int MD_TIPS_TYPE_SEED = 2;
	public static final int MD_TIPS_TYPE_SPACE = 3;
	/**
	 * Result values are Strings, so compare them with equals. For example,
	 * MD_RESULT_OK.equals(code) is true for a parsed "2000", while == on a String built by a
	 * parser may be false even when the text matches.
	 */
	public static final String MD_RESULT_OK = "2000";
	public static final String MD_RESULT_ERR = "-1";
	
	
	// 网络请求Url接口
	public static String lOGIN_URLString = "http://tv.appservice.example/ajax/signin"; // 登陆Api
	/**
	 * These endpoint fields are not final, so any code can point them elsewhere at runtime, and
	 * later reads pick up the change.
	 */
	public static String USER_INFO_SELF_URL = "http://tv.appservice.example/ajax/user_info_self"; // 获取用户信息Api
	public static String USER_SETTING_URL = "http://tv.appservice.example/ajax/user_setting2"; // 设置用户信息Api
	public static String LOADING_PAGE = "http://tv.appservice.example/ajax/loadingpic"; // 加载页图片Api
	
	// 静态数据定义
	public static HashMap<String, UserInfoSelfBean> userinfos = new HashMap<String, UserInfoSelfBean>();
	public static String version_a = "1.0";
	/**
	 * Static fields start again from these values each time the class is loaded, so isClock begins
	 * as false and Clocks begins at 2, the both-failed state.
	 */
	public static boolean isClock = false;
	
	/**
	 * Clocks 0：两个成功 ，1：其中一个成功 2：两个失败
	 */
	public static int Clocks = 2;
	
	// 我的圈子
	public static String REBO_URL = "http://tv.appservice.example/ajax/home_normal2";// 我的热播
	// 节目推荐
	public static String TUIJIAN_URL = "http://tv.appservice.example/ajax/home_normal";// 节目推荐
	// 雷达地图搜索数据
	public static String SD_HOME_URL = "http://tv.appservice.example/ajax/sd_home";
	// 我的地图，获取达人信息
	public static String MEMBER_INFO = "http://tv.appservice.example/ajax/sd_vip_timeline?vip_id=";
	/**
	 * 节目信息
	 */
	public static String PROGRAM_GROUP = "http://tv.appservice.example/ajax/group_timeline?groupname=";
	/**
	 * 更多节目信息
	 */
	public static String PROGRAM_GROUP_MORE = "http://tv.appservice.example/ajax/group_more_a?groupname=";
	/**
	 * 获取节目任务
	 */
	public static String GET_GROUP_TASKS = "http://tv.appservice.example/ajax/quest_listfromgroup?groupname=";
	/**
	 * 预约节目
	 */
	public static String YUYUE = "http://tv.appservice.example/ajax/yuyue_add?groupname=";
	/**
	 * 评论节目
	 */
	public static String GROUP_POST = "http://tv.appservice.example/ajax/group_post";
	/**
	 * 签到节目
	 */
	public static String GROUP_CHECK_IN = "http://tv.appservice.example/ajax/group_checkin";
	/**
	 * 发表达人帖子
	 */
	public static String MEMBER_COMMENT = "http://tv.appservice.example/ajax/sd_vip_post";
	/**
	 * 给达人加油
	 */
	public static String MEMBER_OIL = "http://tv.appservice.example/ajax/sd_vip_addoil";
	/**
	 * 上传图片
	 */
	public static String ADD_POINT = "http://tv.appservice.example/ajax/sd_vip_addpicpoint";

	/**
	 * 我的签到接口
	 */
	public static String USER_checkinlist_URL = "http://tv.appservice.example/ajax/user_checkinlist";// 我的签到
	/**
	 * Addresses that end in '=' (MEMBER_INFO, PROGRAM_GROUP, YUYUE, DUI_HUAN2, YANZ, SD_GET_VIDEO
	 * and others) are prefixes, and the caller appends the value as is. For example, DUI_HUAN2 +
	 * "42" ends in shop_buyitem?id=42. A value that contains spaces or '&' must be URL-encoded
	 * first, or the query breaks.
	 */
	public static String USER_friendlist_URL = "http://tv.appservice.example/ajax/user_friendlist";// 他的朋友
	public static String USER_Fanslist_URL = "http://tv.appservice.example/ajax/user_fanlist";// 他的粉丝
	public static String USER_FOLLOW = "http://tv.appservice.example/ajax/user_follow";// 取掉/添加关注
	public static String USER_REPLYLIST = "http://tv.appservice.example/ajax/user_replylist";// 我的回复列表
	public static String USER_REPLYLIST_TWO = "http://tv.appservice.example/ajax/user_replylist2";// 我的回复列表(2)
	public static String USER_MSGLIST = "http://tv.appservice.example/ajax/user_msglist";// 我的私信
	public static String USER_TONGZHILISTT = "http://tv.appservice.example/ajax/user_tongzhilist";// 我的通知
	public static String USER_MSGREAD = "http://tv.appservice.example/ajax/user_msgread";// 未读私信列表
	public static String USER_MSGSEND = "http://tv.appservice.example/ajax/user_msgsend";// 给他私信
	public static String POST_READ = "http://tv.appservice.example/ajax/post_read";// 读取帖子
	public static String QUEST_LISTALL = "http://tv.appservice.example/ajax/quest_listall2";// 取得用户所有任务(TaskCenterPageBean)
	public static String QUEST_LISTMYQUEST = "http://tv.appservice.example/ajax/quest_listmyquest";// 我的任务
	public static String QUEST_REMOVEMYQUEST = "http://tv.appservice.example/ajax/quest_removemyquest";// 删除任务
	public static String VOTE_CHECKONE = "http://tv.appservice.example/ajax/vote_checkone";// 任务是否参与
	public static String VOTE_DO = "http://tv.appservice.example/ajax/vote_do";// 参与任务
	public static String QUEST_GET = "http://tv.appservice.example/ajax/quest_get";// 领奖
	public static String YUYUE_LIST = "http://tv.appservice.example/ajax/yuyue_list";// 预约
	public static String USER_DONGTAI = "http://tv.appservice.example/ajax/user_dongtai";//动态 关注+自己+通知
	public static String USER_DONGTAIGUANZHU = "http://tv.appservice.example/ajax/user_dongtaiguanzhu";//动态
	public static String POST_COMMENT = "http://tv.appservice.example/ajax/post_comment"; // 评论帖子
	public static String POST_COMMENT_TOW = "http://tv.appservice.example/ajax/post_comment2"; // 评论帖子
	public static String SHOP_OKLOG = "http://tv.appservice.example/ajax/shop_oklog"; // 奖品
	public static String USER_MSGCHECK = "http://tv.appservice.example/ajax/user_msgcheck"; // 他是否是自己的粉丝
	public static String SIGNUP = "http://tv.appservice.example/ajax/signup"; // 注册
	/**
	 * Unlike the ajax endpoints, this address and the next one point at connect pages. Their
	 * backto parameter names a sign-in page on the same host to return to.
	 */
	public static String BAND_TENGXUN = "http://tv.appservice.example/qq-connect?backto=http://tv.appservice.example/signin/get:qq";//绑定腾讯
	public static String BAND_XINLANG = "http://tv.appservice.example/weibo-connect?backto=http://tv.appservice.example/signin/get:weibo";//绑定新浪
	public static String FEEDBACK = "http://tv.appservice.example/ajax/feedback";//意见反馈
	/**
	 * The four about addresses are plain page paths, not ajax calls.
	 */
	public static String ABOUT_1 = "http://tv.appservice.example/about_1";//官网
	public static String ABOUT_2 = "http://tv.appservice.example/about_2";//新浪微博
	public static String ABOUT_3 = "http://tv.appservice.example/about_3";//腾讯微博
	public static String ABOUT_4 = "http://tv.appservice.example/about_4";//千人计划
	public static String USER_SIGNOUT = "http://tv.appservice.example/ajax/user_signout";//退出登录
	public static String VERSION_CHECK = "http://tv.appservice.example/ajax/version_check";//版本跟新
	public static String USER_UPLOADAVATAR = "http://tv.appservice.example/ajax/user_uploadavatar";//上传图片
	public static String USER_INFO = "http://tv.appservice.example/ajax/user_info";//用户信息
	public static String YUYUE_ROMOVE = "http://tv.appservice.example/ajax/yuyue_remove";//取消预约
	public static String USER_GPSUPDATE = "http://tv.appservice.example/ajax/user_gpsupdate";//签到
	public static String GET_MALL_LIST = "http://tv.appservice.example/ajax/shop_listitem";//获取奖品列表
	public static String DUI_HUAN2 = "http://tv.appservice.example/ajax/shop_buyitem?id=";//兑换
	public static String DUI_HUAN = "http://tv.appservice.example/ajax/user_mobilecheck?id=";//兑换
	public static String YANZ = "http://tv.appservice.example/ajax/user_mobileget?mobile=";//验证
	public static String TIJIAO = "http://tv.appservice.example/ajax/user_mobileauth?key=";//提交
	public static String CHANNEL_GETVIDEO="http://tv.appservice.example/ajax/channel_getvideo";//获取广播视频地址
	public static String GROUP_CAPTV="http://tv.appservice.example/ajax/group_captv";//获取游戏上的视频地址
	public static String SD_VIP_CAPTV="http://tv.appservice.example/ajax/sd_vip_captv";//达人的视频地址
	public static String SD_GET_VIDEO = "http://tv.appservice.example/ajax/sd_channel_getvideo?channelname=";
	/**
	 * 获取用户总积分
	 */
	public static String USER_SCOREGET="http://tv.appservice.example/ajax/user_scoreget";
	/**
	 * 广播游戏数据接口
	 */
	public static String TV_WEB="http://tv.appservice.example/discover2_a";
	/**
	 * 判断摩点是否成熟接口
	 */
	public static String MD_GET_CONTROL_FRUIT_TIME = "http://tv.appservice.example/ajax/mlf_timeset";
	/**
	 * 上传成绩
	 */
	public static String MD_UP_LOADSCORE = "http://tv.appservice.example/ajax/mlf_uploadscore";
	/**
	 * 排行榜
	 */
	public static String MD_WEB_URL_RANK = "http://tv.appservice.example/zt_mlf_rank";
	/**
	 * 玩法规则
	 */
	public static String MD_WEB_URL_HELP = "http://tv.appservice.example/zt_mlf_help";
	/**
	 * 公告
	 */
	public static String MD_WEB_URL_NOTICE = "http://tv.appservice.example/zt_mlf_notice";
	/**
	 * 产出原子
	 */
	public static String MD_PRODUCE_MATERIALS = "http://tv.appservice.example/ajax/mlf_mizonemake";
	/**
	 * 获取原子列表
	 */
	public static String MD_GET_MATERIALS  = "http://tv.appservice.example/ajax/mlf_myitemlist";
	/** 
	 * 获取果子数量
	 */
	public static String MD_GET_SEED_NUM = "http://tv.appservice.example/ajax/mlf_getseed";
	/**
	 * 空间果子兑换奖励
	 */
	public static String MD_UP_SPACE_SEED_REWARD = "http://tv.appservice.example/ajax/mlf_seed2item";
	/**
	 * 发送MLf数据（游戏）
	 */
	public static String MLF_SEND_DATA = "http://tv.appservice.example/ajax/mlfpost";
	/**
	 * 询问心愿单开始接口
	 */
	public static String MD_BACK_DATA_LIST = "http://tv.appservice.example/ajax/mdhl_list";
	/**
	 * 提交答题
	 */
	public static String MD_BACK_JOIN_DATA = "http://tv.appservice.example/ajax/mdhl_do";
	
	/**
	 * 关于我们网页接口
	 */
	public static String MD_ABOUT_URL_DATA = "http://tv.appservice.example/zt_hezuohuoban";
}
