/*
 * Gathers the app's shared constants in one place: package names and download addresses for
 * companion apps, arrays that map air-quality and warning levels to colors and drawables, string
 * keys for configuration entries, and integer ids for notifications and request codes. The PM
 * arrays are parallel with seven entries each, and the three WARN arrays are parallel with five
 * entries each (white, blue, yellow, orange, red). In the WARN arrays only index 0 pairs black
 * text with the white background, and the other indices use white text. The only mutable state
 * sits in CalendarData: a banner-ad flag kept here and an app id kept in AppIdStore.Holder, both
 * read and written through static methods. Callers only see the last value that was set.
 */
package com.ralrazo.CommData;

import com.ralrazo.UI.R;
import com.nd.calendar.a.AppIdStore;

/**
 * Every public static final String or int here with a literal value is a compile-time constant, so
 * other classes copy the value in when they are compiled. After changing one, recompile every
 * user, or it keeps the old value. The int arrays, the HLiMall strings and the CalendarData state
 * are not constants in that sense and are read at run time.
 */
public final class ComDataDef {
	
	public static final String PACKAGE_NAME = "com.felink.chinese_calendar";
	public static final String TODO_PACKAGE_NAME = "com.nd.android.todo";
	public static final String LY_PACKAGE_NAME = "com.Astro.UI";
	public static final String BIRTHDAY_PACKAGE_NAME = "com.nd.birthday.reminder.main";
	
	public static final String TODO_DOWN_URL = "http://download.example/android/Todo_Android_Weather.apk";
	public static final String LY_DOWN_URL = "http://download.example/android/divine_android.apk";
	public static final String BIRTHDAY_DOWN_URL = "http://download.example/mobile/BirthdayReminder.apk";
	
	/**
	   * 通知栏文字默认的颜色
	   */
	public static final int NOTIFY_TEXT_DEFAULT_COLOR = 9999;

	/**
	 * 天气PM2.5空气等级
	 */
	public static final int PM_AIR_LEVEL_COLOR[] = {R.color.pm_air_level_1, R.color.pm_air_level_2, R.color.pm_air_level_3,
		R.color.pm_air_level_4, R.color.pm_air_level_5, R.color.pm_air_level_6, R.color.pm_air_level_6};
	
	/**
	 * PM_AIR_LEVEL_COLOR, PM_TEXT_COLOR, PM_ICON_BG and PM_ICON share one index, so a single level
	 * picks a matching set. Here indices 0 and 4 to 6 give white text, 1 and 2 share
	 * pm_text_color_1, and 3 gives pm_text_color_2. An index outside 0 to 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int PM_TEXT_COLOR[] = {R.color.white, R.color.pm_text_color_1, R.color.pm_text_color_1,
		R.color.pm_text_color_2, R.color.white, R.color.white, R.color.white};
	
	/**
	 * PM_ICON背景色
	 */
	public static final int PM_ICON_BG[] = {R.drawable.air_bg_round_1, R.drawable.air_bg_round_2, R.drawable.air_bg_round_3,
		R.drawable.air_bg_round_4, R.drawable.air_bg_round_5, R.drawable.air_bg_round_6, R.drawable.air_bg_round_6};
	
	/**
	 * 警报背景
	 */
	public static final int WARN_BG[] = {R.drawable.warn_bg_white, 
										 R.drawable.warn_bg_blue, 
										 R.drawable.warn_bg_yellow,
										 R.drawable.warn_bg_orange,
										 R.drawable.warn_bg_red};
	
	/**
	 * 警报详细界面图标背景
	 */
	public static final int WARN_DETAIL_ICON_BG[] = {R.drawable.warning_detail_icon_bg_white,
													R.drawable.warning_detail_icon_bg_blue,
													R.drawable.warning_detail_icon_bg_yellow,
													R.drawable.warning_detail_icon_bg_orange,
													R.drawable.warning_detail_icon_bg_red};
	
	/**
	 * 警报提示字体颜色
	 */
	public static final int WARN_CONTENT_COLOR[] = {R.color.black,
													R.color.white,
													R.color.white,
													R.color.white,
													R.color.white};
	
	/**
	 * Indices 5 and 6 hold the same icon, as they do in the other PM arrays, so level 6 renders
	 * exactly like level 5. Only the array reference is final; any caller can still reassign an
	 * element, and that would change the lookup for the whole process.
	 */
	public static final int PM_ICON[] = {R.drawable.air_icon_1, R.drawable.air_icon_2, R.drawable.air_icon_3,
		R.drawable.air_icon_4, R.drawable.air_icon_5, R.drawable.air_icon_6, R.drawable.air_icon_6};
	
	/**
	 * Entries are matched by the string values, not by the constant names, and some values differ
	 * from their names. For example, CONFIG_KEY_HAS_SHOWN_RED_DOT_TIME holds
	 * "has_shown_red_dot_count". No two keys in this class share a value, so adding a duplicate
	 * would make two constants address one entry. Changing a value leaves anything filed under the
	 * old string unreachable through this key.
	 */
	public static final class ConfigSet {
		public static final String CONFIG_KEY_WIDGET_ADD_TIPS = "add_widget_tips";
		public static final String CONFIG_KEY_WIDGET_CHECK = "widget_skin_check";
		public static final String CONFIG_KEY_WIDGET_NEW = "widget_skin_new";
		public static final String CONFIG_KEY_RUN_COUNT = "run_count";
		public static final String CONFIG_KEY_DOWNLOAD = "web_download";
		public static final String CONFIG_KEY_MINE_RIGHT_INFO = "mine_right_info";
		public static final String CONFIG_KEY_FILTER_ENABLE = "filter_ad";
		public static final String CONFIG_KEY_INFORMATION_TYPE = "information_type";
		public static final String CONFIG_KEY_CURRENT_INIFORMATION_TYPE = "current_information_type";
		public static final String CONFIG_KEY_SET_CACHE_MODE = "web_SetCahcheMode";
		public static final String CONFIG_KEY_GAMESOFT_STOP = "gamesoft_stop";
		public static final String CONFIG_KEY_CARD_REPORT = "card_report";
		public static final String CONFIG_NAME_CITY_INDEX_COMMENT = "cityLivingIndex";
		public static final String CONFIG_NAME_CITY_WARN_ALERT = "cityWarnAlert";
		public static final String CONFIG_KEY_CAIPIAO_HINT_DATE = "caipiao_hint_date";
		public static final String CONFIG_KEY_FIRST_TO_PUSH = "first_to_push";
		public static final String CONFIG_KEY_FIRST_TO_WEATHER = "first_to_weather";
		public static final String CONFIG_KEY_FIRST_TO_FIND = "first_to_find";
		
		public static final String CONFIG_KEY_LAST_SHOW_TIPS_DATE = "last_show_tips_date";
		public static final String CONFIG_KEY_LAST_SHOW_OTHER_TIPS_DATE = "last_show_other_tips_date";
		public static final String CONFIG_KEY_LAST_SHARE_DATE = "last_share_date";
		public static final String CONFIG_KEY_LY_TIPS_DATE = "ly_tips_date";
		public static final String CONFIG_KEY_ZHU_SHEN_TIPS = "zhu_shen_tips";
		public static final String CONFIG_KEY_LY_TIPS_AGAIN = "ly_tips_again";
		public static final String CONFIG_KEY_TIP_SEX = "tip_sex";
		public static final String CONFIG_KEY_FORTUNE_TIPS_MONTH = "fortune_tips_month";
		public static final String CONFIG_KEY_SHARE_FORTUNE_TIPS_MONTH = "share_fortune_tips_month";
		public static final String CONFIG_KEY_SHOW_HOME_WIDGET_TIPS = "show_home_widget_tips";
		public static final String CONFIG_KEY_SHOW_PANDA_RECOMMEND_TIPS = "show_panda_recommend_tips";
		public static final String CONFIG_KEY_FORTUNE_ENABLE = "fortune_enable";
		
		public static final String CONFIG_KEY_IMPORT_WIDGET_CFG = "import_widget_cfg";
		public static final String CONFIG_KEY_HIDE_CIRCLE = "config_key_hide_circle";
		public static final String CONFIG_KEY_HIDE_CIRCLE_VIDEO = "config_key_hide_circle_video";
		public static final String CONFIG_KEY_FIRST_CIRCLE = "config_key_first_circle";
		
		
		//REAL_TIME_DATA数据
		public static final String CONFIG_NAME_KEY_PUSH_TIME = "push_time";
		/**
		 * This value is camelCase while most neighbours are lower case with underscores. Matching
		 * is exact and case-sensitive, so "pushCheckDate" and "push_check_date" would be different
		 * keys.
		 */
		public static final String CONFIG_NAME_KEY_PUSH_CHECK_DATE = "pushCheckDate";
		public static final String CONFIG_NAME_KEY_IS_FIRST_WELCOMR = "is_first_welcome";
		public static final String CONFIG_NAME_KEY_UPDATE_IS_DELAY_DATE = "is_delay_date";
		
		
		//配置参数,配置的名字一定要写到 这个key的对象中去
		public static final String CONFIG_KEY_AD_VER = "soft_ad_ver";
		public static final String CONFIG_KEY_ANIMATION_PATH = "animation_path";
		public static final String CONFIG_KEY_ANIMATION_BK_PATH = "animation_bk_path";
		public static final String CONFIG_KEY_E_COMM_CHECK = "e_comm_check_date";
		public static final String CONFIG_KEY_E_COMM_MAXVAR = "e_comm_check_maxver";
		public static final String CONFIG_KEY_LOADING_CHECK = "loading_check_date";
		public static final String CONFIG_KEY_LOADING_MAXVAR = "loading_check_maxver";
		public static final String CONFIG_KEY_TIPS_CHECK = "tips_check_date";
		public static final String CONFIG_KEY_TIPS_AD_MAXVAR = "tips_ad_check_maxver";
		public static final String CONFIG_KEY_FAMILY_NOTIFY = "family_notify";
		public static final String CONFIG_KEY_JIEQI_NOTIFY = "jieqi_notify";
		public static final String CONFIG_KEY_WARNING_NOTIFY = "warning_notify";
		public static final String CONFIG_KEY_WEATHER_NOTIFY = "weather_notify";
		public static final String CONFIG_KEY_IS_NEW_VERSION = "is_newversion";
		public static final String CONFIG_KEY_INSTALL_SDCARD_HINT = "install_sdcard_hint";
		public static final String CONFIG_KEY_RECEIVER_DISABLED_HINT = "receiver_disabled_hint";
		public static final String CONFIG_KEY_RECEIVER_DISABLED_HINT_TIME = "receiver_disabled_hint_time";
		public static final String CONFIG_KEY_POST_FAMILYCIYT = "post_familycity";
		public static final String CONFIG_KEY_NOTIFY_SWICH_POST="notify_swich_post";
		/**
		 * Unlike the keys around them, these three values begin with an underscore. Keep that
		 * character if they are edited, since any lookup compares the exact string.
		 */
		public static final String CONFIG_KEY_CITY_INDEX_COMMENT_TOTAL = "_total";
		public static final String CONFIG_KEY_CITY_INDEX_COMMENT_VALUE = "_value";
		public static final String CONFIG_KEY_CITY_INDEX_DATE = "_date";
		public static final String CONFIG_KEY_SHOW_RED_DOT_COUNT = "show_red_dot_count";
		/**
		 * The stored string reads "show_notity_weather", not the spelling of the constant name.
		 * Existing entries depend on the string exactly as written.
		 */
		public static final String CONFIG_KEY_SHOW_NOTIFY_WEATHER = "show_notity_weather";
		public static final String CONFIG_KEY_SHOW_LIVING_GUIDE = "show_living_guide";
		public static final String CONFIG_KEY_NOTIFY_WEATHER_COLOR = "notify_weather_color";
		
		/**
		 * The value repeats the constant's own name in upper case. A lower-case spelling would be
		 * a separate key.
		 */
		public static final String CONFIG_KEY_KNOWLADGE_LAST = "CONFIG_KEY_KNOWLADGE_LAST";
		public static final String CONFIG_KEY_PRIVACY_AGREEMENT = "privacy_agreement";
		public static final String CONFIG_KEY_LIVE_CARD_SHOW = "liveCard_show";
		
		//特殊数据
		public static final String CONFIG_LOGIN = "config_login";
		public static final String CONFIG_KEY_LAST_COMMIT_SOHU_FILE_TIME = "last_commit_time";

		public static final String TIP_PERSONAL_ENABLE = "TIP_PERSONAL_ENABLE";
		public static final String TIP_PERSONAL_TIME = "TIP_PERSONAL_TIME";
		public static final String TIP_ALMANAC_ENABLE = "TIP_ALMANAC_ENABLE";
		public static final String TIP_ALMANAC_TIME = "TIP_ALMANAC_TIME";

		// 根据新皮肤配置的来设置tab样式
		public static final String CONFIG_KEY_91SKIN_TAB = "91skin_tab";
		
		//监控message_ID 
		public static final String MONITOR_ID = "MONITOR_ID";
		
		public static final String CONFIG_KEY_INSTALL_DATE = "install_date";
		public static final String CONFIG_KEY_MINE_CACHE_JSON = "mine_cache_json";
		/**
		 * The value ends in "_v2" while the constant name does not. Changing that suffix would
		 * make entries written under the current string unreachable through this key.
		 */
		public static final String CONFIG_KEY_HL_CACHE_JSON = "hl_cache_json_v2";

		public static final String CONFIG_KEY_WIDGET_OPEN_ASSIST = "widget_open_assist";
		public static final String CONFIG_KEY_WIDGET_UNUSED_SOLUTION = "widget_unused_solution";
		public static final String CONFIG_KEY_RECOMMEND_JSON_STRING = "recommend_json_string";
		public static final String CONFIG_KEY_RECOMMEND_MAX_VERSION = "recommend_max_version";
		public static final String CONFIG_KEY_PUSH_ID = "push_id";
		public static final String CONFIG_KEY_PUSH_USERID = "push_userid";
		public static final String CONFIG_KEY_PUSH_TIME_ID = "push_time_id";
		public static final String CONFIG_KEY_CITY_WEATHERPAGE_314 = "CITY_WEATHERPAGE_314";
		public static final String CONFIG_KEY_ALMANAC_FIRST_ANIMATION = "almanac_first_animation";
		
		public static final String CONFIG_KEY_SOHU_SDK_IS_CRASH = "sohu_sdk_is_crash";
		public static final String CONFIG_KEY_SOHU_SDK_CRASH_COUNT = "sohu_crash_count";
		public static final String CONFIG_KEY_SOHU_SDK_CURRENT_CRASH_TIME = "sohu_current_crash_time";
		public static final String CONFIG_KEY_IS_LOADED_SOHU_SDK = "loaded_sohu_sdk";
		public static final String CONFIG_KEY_IS_SHOW_FIND_RED_DOT = "is_show_find_red_dot";
		/**
		 * This key is distinct from CONFIG_KEY_SHOW_RED_DOT_COUNT ("show_red_dot_count"), despite
		 * the similar wording. The two address separate entries.
		 */
		public static final String CONFIG_KEY_HAS_SHOWN_RED_DOT_TIME = "has_shown_red_dot_count";
		
		/**
		 * 是否为第一次推送，含有第一次定义则不是，否则是第一次显示
		 */
		public static final String CONFIG_KEY_PUSH_TAG_VERSION = "push_tag_version";
		/**
		 * hliMall首次使用引导页面
		 */
		public static final String CONFIG_KEY_HL_GUIDE_390 = "hl_guide_390";
		public static final String CONFIG_KEY_HL_GUIDE_3111 = "hl_guide_3111";
		
		/**
		 * 信息开关
		 */
		public static final String CONFIG_KEY_HL_INFO_SWITCH = "hl_info_switch";
		/**
		 * 信息站右侧信息
		 */
		public static final String CONFIG_KEY_HL_TOOL_RIGHT_INFO = "hl_tool_right_info";
		/**
		 * InMobi广告配置
		 */
		public static final String CONFIG_KEY_INMOBI_ENABLE = "inmobi_enable";
		public static final String CONFIG_KEY_INMOBI_CONFIG = "inmobi_config";
		
		/**
		 * 除日历页prompt提示信息
		 */
		public static final String CONFIG_KEY_PUSH_TYPE = "config_key_push_type";
		
		public static final String CONFIG_KEY_LOADING_TIMEOUT = "loadingtimeout";
		
		/**
		 * 视频直播被点击次数
		 */
		public static final String CONFIG_KEY_LIVE_CLICK_COUNT = "config_key_live_click_count";
		
		/**
		 * 非wifi下是否自动播放下一条
		 */
		public static final String CONFIG_KEY_VIDEO_AUTO_PLAY = "config_key_video_auto_play";
		
		/**
		 * 广告配置
		 */
		public static final String CONFIG_KEY_POP_AD_COUNT = "config_key_pop_ad_count";
		public static final String CONFIG_KEY_POP_AD_SHOW_INFO = "config_key_pop_ad_show_info";
		public static final String CONFIG_KEY_POP_AD_URL = "config_key_pop_ad_url";
		
		/**
		 * 启动滚屏LOGO
		 */
		public static final String CONFIG_KEY_LOADING_LOGO = "loading_logo";
		
		public static final String CONFIG_KEY_SOLAR_TERM_URL = "config_key_solar_term_url";
		
		public static final String CONFIG_KEY_OFF_PICTURE_REASON_TITLE = "config_key_off_picture_reason_title";
		public static final String CONFIG_KEY_OFF_PICTURE_REASON_CONTENT = "config_key_off_picture_reason_content";
	}

	public static final class CalendarData {
    	/**
    	 * This is a process-wide flag that starts as true and changes only through
    	 * setShowBannerAd. It lives only in memory, so a new process starts with true again.
    	 */
    	private static boolean SHOW_BANNER_AD = true;
    	/**
    	 * This fixed number is not what GET_AD_APPID returns. That method reads the same stored id
    	 * as GET_APPID.
    	 */
    	public static final int APP_ID_AD_BACKROUND = 8052;
    	/**
    	 * The id lives in AppIdStore.Holder, not in this class. The method returns whatever
    	 * SET_APPID last stored there, or that holder's initial value before any call.
    	 */
    	public static final int  GET_APPID(){
    		return AppIdStore.Holder.appId;
    	}
    	/**
    	 * Both getters read the holder field written here. For example, after SET_APPID(12), both
    	 * GET_APPID() and GET_AD_APPID() return 12.
    	 */
    	public static void  SET_APPID(int id){
    		AppIdStore.Holder.appId = id;
    	}
    	/**
    	 * This reads the same field as GET_APPID, so the two getters always return the same id.
    	 */
    	public static int  GET_AD_APPID(){
    		return AppIdStore.Holder.appId;
    	}
    	/**
    	 * Passing false hides banners for every later caller of showBannerAd until true is set
    	 * again.
    	 */
    	public static void setShowBannerAd(boolean show)
    	{
    		SHOW_BANNER_AD = show;
    	}
    	/**
    	 * This returns the current in-memory flag, which is true unless setShowBannerAd(false) has
    	 * been called.
    	 */
    	public static boolean showBannerAd()
    	{
    		return SHOW_BANNER_AD;
    	}
    }
	
	/**
	 * These are two distinct codes, 0 and 1, so a single int can name either information source.
	 */
	public static final int FELINK_INFORMATION = 0;
	public static final int SOHU_INFORMATION = 1;
	
	/**
	 * The ids run consecutively from 3001 to 3013 with no repeats. A new id should take an unused
	 * value such as 3014, which also stays clear of the REQUEST_CODE range. If two ids here were
	 * equal and passed to Android's NotificationManager, posting one would replace the other.
	 */
	public static final class NOTIFY_ID {
		public static final int NOTIFY = 3001;
		public static final int CALENDAR = 3002;
		public static final int TODO = 3003;
		public static final int LYYS = 3004;
		public static final int BIRTHDAY = 3005;
		public static final int PANDADESK = 3006;
		public static final int WARNING = 3007;
		public static final int JIEQI = 3008;
		public static final int WEATHER = 3009;
		public static final int ADVICE = 3010;
		public static final int ACTIVITY = 3011;
		public static final int BAIDU_ASSISTANT = 3012;
		public static final int YIJI = 3013;
	}
	
	/**
	 * The codes are consecutive from 5678 to 5682. When used as PendingIntent request codes, equal
	 * codes with otherwise matching intents resolve to the same PendingIntent, so each entry keeps
	 * its own value.
	 */
	public static final class REQUEST_CODE {
		public static final int JIEQI_ALARM = 5678;
		public static final int JIEQI_ALARM_OT_HULIVIEW = 5679;
		public static final int WEATHER_ALARM = 5680;
		public static final int WEATHER_ALARM_TO_WEATHERVIEW = 5681;
		public static final int RESTART_TIME_SERVICES = 5682;
	}
	
	//HLiMall首页定义
	public static final class HLiMall{
		/**
		 * Unlike the rest of this class, these fields are not final. They are read at run time,
		 * and an assignment from anywhere changes them for every reader. Each value currently
		 * equals its field name.
		 */
		public static String URL = "URL";
		public static String TITLE = "TITLE";
		public static String POST_RESULT= "POST_RESULT";
		public static String NAME_TO_MATCH = "NAME_TO_MATCH";
	}
	
}
