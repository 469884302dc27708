package com.galmeto.meshw.startkk;

public final class R {
	public static final class style {
		public static final int ActivityAnim = 2131492864;
		public static final int KKRoomPopupColorAnimation = 2131492872;
		public static final int KKRoomPopupLoginAnimation = 2131492873;
		public static final int LoadingAnim = 2131492880;
		public static final int MatchDialog = 2131492881;
		public static final int PhotoViewAnim = 2131492883;
		public static final int ProgressBar_Mini = 2131492884;
		public static final int Theme_ActivityAnim = 2131492932;
		public static final int Theme_ContextMenuDialog = 2131492933;
		public static final int Theme_KKDialog = 2131492934;
		public static final int Theme_KKGiftStarDialog = 2131492935;
		public static final int Theme_KKRoom = 2131492936;
		public static final int Theme_LoadingAnim = 2131492937;
		public static final int Theme_PhotoViewAnim = 2131492939;
		public static final int Theme_PickDialog = 2131492940;
		public static final int Theme_PopuLayout = 2131492941;
		public static final int Theme_PublishDialog = 2131492942;
		public static final int Theme_YYSSDKBaseStyle = 2131492949;
		public static final int Theme_YYSSDKStyle = 2131492950;
		public static final int Theme_dialog = 2131492952;
		public static final int Theme_newerTutorialDialog = 2131492951;
		public static final int Transparent = 2131492953;
		public static final int payeco_applicationBgStyle = 2131493008;
		public static final int payeco_fullHeightDialog = 2131493009;
		public static final int payeco_fullScreendialog = 2131493010;
		public static final int payeco_keyboardButton = 2131493011;
		public static final int payeco_keyboardDigitButton = 2131493012;
		public static final int payeco_pluginButtonSingle = 2131493013;
		public static final int payeco_pluginCancelButton = 2131493014;
		public static final int payeco_pluginConfirmButton = 2131493015;
		public static final int payeco_pluginNormalEditText = 2131493016;
		public static final int payeco_pluginNormalInputLayout = 2131493017;
		public static final int payeco_pluginNormalLayout = 2131493018;
		public static final int payeco_pluginNormalText = 2131493019;
		public static final int payeco_pluginNormalText2 = 2131493020;
		public static final int payeco_pluginNormalUnInputLayout = 2131493021;
		public static final int payeco_pluginPasswordButton = 2131493022;
		public static final int payeco_pluginTitleLayout = 2131493023;
		public static final int payeco_pluginTitleText = 2131493024;
	}

	public static final class styleable {
		public static final int SlidMenu_fadeDegree = 11;
		public static final int SlidMenu_fadeEnabled = 10;
		public static final int SlidMenu_behindOffset = 3;
		public static final int SlidMenu_selectorDrawable = 13;
		public static final int SlidMenu_behindWidth = 4;
		public static final int SlidMenu_selectorEnabled = 12;
		public static final int SlidMenu_shadowWidth = 9;
		public static final int SlidMenu_touchModeAbove = 6;
		public static final int SlidMenu_behindScrollScale = 5;
		public static final int SlidMenu_touchModeBehind = 7;
		public static final int SlidMenu_viewBehind = 2;
		public static final int SlidMenu_shadowDrawable = 8;
		public static final int SlidMenu_viewAbove = 1;
		public static final int SlidMenu_mode = 0;

		public static final int[] SlidMenu = {
				0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e,
				0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3,
				0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7 };

		public static final int media_state_state_playing = 0x00000000;
		public static final int media_state_state_stoped = 0x00000001;
		public static final int media_state_state_volume = 0x00000002;

		public static final int[] media_state = {
				0x7f0100bc, 0x7f0100bd, 0x7f0100be
		};

	}

	public static final class string {
		public static final int about_str = 2131427328;

		public static final int account_from_str = 2131427342;
		public static final int account_hint = 2131427343;
		public static final int account_illegal_chars = 2131427344;
		public static final int account_length_max_tip = 2131427345;
		public static final int account_length_min_tip = 2131427346;
		public static final int account_phonenum_hint = 2131427347;
		public static final int account_userid_hint = 2131427348;
		public static final int account_username_hint = 2131427349;
		public static final int activity_notify = 2131427353;

		public static final int again_verify_code = 2131427356;
		public static final int agreement = 2131427357;
		public static final int agreementtitle = 2131427358;

		public static final int alipay_is_paying = 2131427359;
		public static final int alipay_is_success_get_meshow_money = 2131427360;
		public static final int alipay_plugin_check_failed = 2131427361;
		public static final int alipay_plugin_confirm_download = 2131427362;
		public static final int alipay_plugin_confirm_download_hint = 2131427363;
		public static final int alipay_plugin_confirm_downloading = 2131427364;
		public static final int alipay_plugin_confirm_install = 2131427365;
		public static final int alipay_plugin_confirm_install_hint = 2131427366;
		public static final int alipay_plugin_confirm_update = 2131427367;
		public static final int alipay_plugin_confirm_update_hint = 2131427368;
		public static final int alipay_plugin_download_failed = 2131427369;
		public static final int alipay_remote_server_failed = 2131427370;
		public static final int alipay_subject = 2131427371;
		public static final int app_name = 2131427372;

		public static final int areaadd = 2131427374;
		public static final int areacount = 2131427375;
		public static final int areaelectnone = 2131427376;
		public static final int areaselectfail = 2131427377;
		public static final int areaselecttitle = 2131427378;

		public static final int bind_phone_count_limit = 2131427384;
		public static final int bind_phone_failed = 2131427385;
		public static final int bind_phone_help = 2131427386;
		public static final int bind_phone_tips_act = 2131427387;

		public static final int card_account = 2131427399;
		public static final int card_money = 2131427400;
		public static final int card_money_not_enough = 2131427401;
		public static final int card_money_type = 2131427402;
		public static final int card_pwd = 2131427403;

		public static final int check_pwd = 2131427405;
		public static final int check_sign_failed = 2131427406;

		public static final int company_name = 2131427420;

		public static final int coupon_get_list = 2131427426;
		public static final int coupon_not_list = 2131427427;
		public static final int coupon_not_today = 2131427428;
		public static final int coupon_please = 2131427429;
		public static final int coupon_recharge_best = 2131427430;
		public static final int coupon_recharge_chong_tips = 2131427431;
		public static final int coupon_recharge_string_tips = 2131427432;
		public static final int coupon_recharge_title = 2131427433;
		public static final int coupon_recharge_title_type = 2131427434;
		public static final int coupon_select_payment_type = 2131427435;
		public static final int coupon_use_not = 2131427436;
		public static final int coupon_valid_string_tips = 2131427437;

		public static final int delete_account_btn = 2131427442;
		public static final int delete_account_info = 2131427443;
		public static final int delete_account_info_title = 2131427444;
		public static final int delete_dynamic_info = 2131427445;

		public static final int edit = 2131427455;

		public static final int enter_phone = 2131427459;

		public static final int family_honor_character = 2131427462;
		public static final int family_honor_norank = 2131427463;
		public static final int family_honor_type_bigcrown = 2131427464;
		public static final int family_honor_type_consume = 2131427465;
		public static final int family_honor_type_crown = 2131427466;
		public static final int family_honor_type_medal = 2131427467;
		public static final int family_honor_type_pop = 2131427468;
		public static final int family_honor_type_time = 2131427469;

		public static final int fill_money_alipay = 2131427475;
		public static final int fill_money_alipay_plugin_check = 2131427476;
		public static final int fill_money_chinamobile = 2131427477;
		public static final int fill_money_chinaunicom = 2131427478;
		public static final int fill_money_else = 2131427479;
		public static final int fill_money_get = 2131427480;
		public static final int fill_money_payeco = 2131427481;
		public static final int fill_money_wechat = 2131427482;
		public static final int fill_tips = 2131427483;
		public static final int fill_tips_content1 = 2131427484;
		public static final int fill_tips_content2 = 2131427485;
		public static final int fill_tips_content3 = 2131427486;

		public static final int follow_room_pos_tag = 2131427491;
		public static final int forget = 2131427492;
		public static final int forget_baL = 2131427493;
		public static final int forget_help = 2131427494;

		public static final int forget_phone_count_limit = 2131427496;
		public static final int forget_phone_failed = 2131427497;
		public static final int forget_pw = 2131427498;

		public static final int get_failed = 2131427501;
		public static final int get_promotion_failed = 2131427502;

		public static final int get_user_info_failed = 2131427504;
		public static final int get_userinfo_failed = 2131427505;
		public static final int get_verify_code = 2131427506;
		public static final int get_verify_code_fail = 2131427507;
		public static final int get_verify_code_ret = 2131427508;
		public static final int getting_rooms = 2131427509;

		public static final int hide_pwd = 2131427515;

		public static final int image_description = 2131427522;

		public static final int include_year_date = 2131427524;

		public static final int kas_login = 2131427533;
		public static final int kk_account_pwd_wrong = 2131427534;
		public static final int kk_account_update_notification = 2131427535;
		public static final int kk_account_update_tips = 2131427536;
		public static final int kk_add_attention_ing = 2131427537;
		public static final int kk_add_form_failed = 2131427538;
		public static final int kk_add_photo_title = 2131427539;
		public static final int kk_all = 2131427540;
		public static final int kk_already_login = 2131427541;
		public static final int kk_app_name = 2131427542;
		public static final int kk_attention = 2131427543;
		public static final int kk_attention_self = 2131427544;
		public static final int kk_auth_success = 2131427545;
		public static final int kk_avatar = 2131427546;
		public static final int kk_blank_user = 2131427547;
		public static final int kk_buy = 2131427548;

		public static final int kk_buy_car = 2131427549;
		public static final int kk_buy_car_msg = 2131427550;
		public static final int kk_buy_failed_need_not = 2131427551;
		public static final int kk_buy_failed_not_enough_money = 2131427552;
		public static final int kk_buy_failed_not_exists = 2131427553;
		public static final int kk_buy_limited = 2131427554;
		public static final int kk_buy_not_exists = 2131427555;

		public static final int kk_buy_success = 2131427556;
		public static final int kk_buy_vip = 2131427557;
		public static final int kk_buy_vip_month = 2131427558;
		public static final int kk_buying = 2131427559;

		public static final int kk_by = 2131427560;
		public static final int kk_cancel = 2131427561;
		public static final int kk_cancel_attention = 2131427562;
		public static final int kk_cancel_attention_ing = 2131427563;

		public static final int kk_change = 2131427564;
		public static final int kk_change_account = 2131427565;
		public static final int kk_change_now = 2131427566;
		public static final int kk_change_success = 2131427567;
		public static final int kk_choice_song_myself = 2131427568;
		public static final int kk_city = 2131427569;
		public static final int kk_city_set = 2131427570;
		public static final int kk_civilization_hint = 2131427571;
		public static final int kk_civilization_sure = 2131427572;
		public static final int kk_civilization_title = 2131427573;
		public static final int kk_clear_room_message = 2131427574;
		public static final int kk_clear_viewed_history = 2131427575;
		public static final int kk_clear_viewed_history_dialog = 2131427576;
		public static final int kk_comment_context = 2131427577;
		public static final int kk_comment_detail_vistor_hint = 2131427578;
		public static final int kk_comment_say = 2131427579;
		public static final int kk_comment_toast = 2131427580;
		public static final int kk_comment_video = 2131427581;
		public static final int kk_common_vip = 2131427582;
		public static final int kk_company_phone = 2131427583;
		public static final int kk_congratulations = 2131427584;
		public static final int kk_congratulations_get = 2131427585;
		public static final int kk_connect_close = 2131427586;
		public static final int kk_connecting = 2131427587;
		public static final int kk_constration_to_giftstar = 2131427588;
		public static final int kk_contacts = 2131427589;
		public static final int kk_contacts_attention = 2131427590;
		public static final int kk_contacts_fans = 2131427591;
		public static final int kk_contacts_friend = 2131427592;
		public static final int kk_contacts_group = 2131427593;
		public static final int kk_crazy_adventure = 2131427594;
		public static final int kk_crazy_adventure_cost = 2131427595;
		public static final int kk_crazy_adventure_deleted = 2131427596;
		public static final int kk_crazy_adventure_introduce_title = 2131427597;
		public static final int kk_crazy_adventure_introduce_two = 2131427598;
		public static final int kk_crazy_adventure_item = 2131427599;
		public static final int kk_crazy_adventure_myself = 2131427600;
		public static final int kk_crazy_adventure_none = 2131427601;
		public static final int kk_crazy_adventure_operate = 2131427602;
		public static final int kk_crazy_adventure_success = 2131427603;
		public static final int kk_crazy_adventure_title = 2131427604;
		public static final int kk_create_avatar_failed = 2131427605;
		public static final int kk_customer_service_center_title = 2131427606;
		public static final int kk_day = 2131427607;

		public static final int kk_delay = 2131427608;
		public static final int kk_delete_dynamic = 2131427609;
		public static final int kk_delete_photo_failed = 2131427610;
		public static final int kk_delete_photo_success = 2131427611;
		public static final int kk_dis_phone_bind_tips = 2131427612;
		public static final int kk_discovery = 2131427613;

		public static final int kk_discovery_attention = 2131427614;
		public static final int kk_discovery_camera = 2131427615;
		public static final int kk_discovery_ksong = 2131427616;
		public static final int kk_discovery_live = 2131427617;
		public static final int kk_discovery_mv = 2131427618;
		public static final int kk_discovery_mv_download = 2131427619;
		public static final int kk_discovery_mv_download_tips = 2131427620;
		public static final int kk_discovery_mv_download_title = 2131427621;
		public static final int kk_discovery_mv_downloading = 2131427622;
		public static final int kk_discovery_pic = 2131427623;
		public static final int kk_discovery_recommend = 2131427624;
		public static final int kk_discovery_reupload = 2131427625;
		public static final int kk_discovery_shuoshuo = 2131427626;
		public static final int kk_discovery_uploading = 2131427627;
		public static final int kk_download_failed = 2131427628;
		public static final int kk_draive_car = 2131427629;
		public static final int kk_duplicate_account = 2131427630;
		public static final int kk_dyanmic_aftertomorrow = 2131427631;
		public static final int kk_dyanmic_comments_counter = 2131427632;
		public static final int kk_dyanmic_comments_none = 2131427633;
		public static final int kk_dynaic_enter = 2131427634;
		public static final int kk_dynaic_news_filed = 2131427635;
		public static final int kk_dynaic_news_record = 2131427636;
		public static final int kk_dynaic_news_sucess = 2131427637;
		public static final int kk_dynamic_attention = 2131427638;
		public static final int kk_dynamic_card = 2131427639;
		public static final int kk_dynamic_comment_bt = 2131427640;
		public static final int kk_dynamic_comment_filed = 2131427641;
		public static final int kk_dynamic_comment_sucess = 2131427642;
		public static final int kk_dynamic_defute_dw = 2131427643;
		public static final int kk_dynamic_defute_ql = 2131427644;
		public static final int kk_dynamic_detail = 2131427645;
		public static final int kk_dynamic_detailed = 2131427646;
		public static final int kk_dynamic_getlist_filed = 2131427647;
		public static final int kk_dynamic_hour = 2131427648;
		public static final int kk_dynamic_loading = 2131427649;
		public static final int kk_dynamic_minute = 2131427650;
		public static final int kk_dynamic_news = 2131427651;
		public static final int kk_dynamic_news_dialog_cancal = 2131427652;
		public static final int kk_dynamic_news_dialog_false = 2131427653;
		public static final int kk_dynamic_news_dialog_submit = 2131427654;
		public static final int kk_dynamic_news_dialog_true = 2131427655;
		public static final int kk_dynamic_news_length = 2131427656;
		public static final int kk_dynamic_news_more = 2131427657;
		public static final int kk_dynamic_news_submit = 2131427658;
		public static final int kk_dynamic_news_tishi = 2131427659;
		public static final int kk_dynamic_notmore = 2131427660;
		public static final int kk_dynamic_now = 2131427661;
		public static final int kk_dynamic_parse_filed = 2131427662;
		public static final int kk_dynamic_refresh = 2131427663;
		public static final int kk_dynamic_reply = 2131427664;
		public static final int kk_dynamic_reward_failed = 2131427665;
		public static final int kk_dynamic_rewardstop4_failed = 2131427666;
		public static final int kk_dynamic_second = 2131427667;
		public static final int kk_dynamic_submiting = 2131427668;
		public static final int kk_dynamic_today = 2131427669;
		public static final int kk_dynamic_tomorrow = 2131427670;
		public static final int kk_dynamic_uploadimage = 2131427671;
		public static final int kk_dynamic_year = 2131427672;
		public static final int kk_dynamic_yesterday = 2131427673;
		public static final int kk_edit_name = 2131427674;
		public static final int kk_edit_name_hint = 2131427675;
		public static final int kk_enter_room = 2131427676;
		public static final int kk_enter_show = 2131427677;
		public static final int kk_err_no_photo = 2131427678;
		public static final int kk_error_file_not_found = 2131427679;
		public static final int kk_error_http_invalid_token = 2131427680;
		public static final int kk_error_invalid_name = 2131427681;
		public static final int kk_error_invalid_param = 2131427682;
		public static final int kk_error_io = 2131427683;
		public static final int kk_error_no_network = 2131427684;
		public static final int kk_error_not_code = 2131427685;
		public static final int kk_error_not_phone = 2131427686;
		public static final int kk_error_not_user = 2131427687;
		public static final int kk_error_oom = 2131427688;

		public static final int kk_error_payment_timeout = 2131427689;
		public static final int kk_error_reduplicate_nickname = 2131427690;
		public static final int kk_error_server_rc = 2131427691;
		public static final int kk_error_socket = 2131427692;
		public static final int kk_error_timeout = 2131427693;
		public static final int kk_error_unknow = 2131427694;
		public static final int kk_error_weibo_server = 2131427695;
		public static final int kk_escape_clause = 2131427696;
		public static final int kk_exit = 2131427697;
		public static final int kk_failed_save_image = 2131427698;

		public static final int kk_family_actor = 2131427699;
		public static final int kk_family_actor_number = 2131427700;
		public static final int kk_family_all = 2131427701;
		public static final int kk_family_apply = 2131427702;
		public static final int kk_family_apply_cancel = 2131427703;
		public static final int kk_family_apply_continue = 2131427704;
		public static final int kk_family_create = 2131427705;
		public static final int kk_family_create_apply = 2131427706;
		public static final int kk_family_create_apply_enough = 2131427707;
		public static final int kk_family_create_apply_not_enough = 2131427708;
		public static final int kk_family_created_time = 2131427709;
		public static final int kk_family_deputy_chief = 2131427710;
		public static final int kk_family_honor = 2131427711;
		public static final int kk_family_idx_tag = 2131427712;
		public static final int kk_family_info_title = 2131427713;
		public static final int kk_family_join = 2131427714;
		public static final int kk_family_join_conflict = 2131427715;
		public static final int kk_family_join_conflict_wait = 2131427716;
		public static final int kk_family_join_repeat_wait = 2131427717;
		public static final int kk_family_join_wait = 2131427718;
		public static final int kk_family_medal = 2131427719;
		public static final int kk_family_medal_buy_failed = 2131427720;
		public static final int kk_family_medal_buy_ok = 2131427721;
		public static final int kk_family_medal_exhausted = 2131427722;
		public static final int kk_family_medal_forever = 2131427723;
		public static final int kk_family_medal_my = 2131427724;
		public static final int kk_family_medal_none = 2131427725;
		public static final int kk_family_medal_renew = 2131427726;
		public static final int kk_family_medal_validity = 2131427727;
		public static final int kk_family_medal_validity_duration = 2131427728;
		public static final int kk_family_member_number = 2131427729;
		public static final int kk_family_my = 2131427730;
		public static final int kk_family_quit = 2131427731;
		public static final int kk_family_quit_hint = 2131427732;
		public static final int kk_family_quit_hint_noname = 2131427733;
		public static final int kk_family_quit_ok = 2131427734;
		public static final int kk_family_quit_warn = 2131427735;
		public static final int kk_family_rank = 2131427736;
		public static final int kk_family_rank_star = 2131427737;
		public static final int kk_family_richtop = 2131427738;
		public static final int kk_family_shaikh = 2131427739;
		public static final int kk_family_shaikh_deputy_chief = 2131427740;
		public static final int kk_family_shaikh_pre = 2131427741;
		public static final int kk_family_startop = 2131427742;
		public static final int kk_family_title = 2131427743;
		public static final int kk_fill_first_get_present_error = 2131427744;
		public static final int kk_fill_first_no_money = 2131427745;
		public static final int kk_fill_first_present_info = 2131427746;
		public static final int kk_fill_first_task = 2131427747;
		public static final int kk_fill_first_task_complete = 2131427748;
		public static final int kk_fill_first_title_one = 2131427749;
		public static final int kk_fill_first_title_three = 2131427750;
		public static final int kk_fill_first_title_two = 2131427751;

		public static final int kk_fill_money_chinaunicom_quota = 2131427752;


	}
}
