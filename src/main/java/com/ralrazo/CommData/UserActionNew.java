/*
 * Defines public static final int codes that label user actions for statistics, with no logic or
 * state of its own. Values are grouped by their leading digits: 1000xx for HUANGLI_ names, 2000xx
 * for ALMANAC_, 3000xx for INFO_, 4000xx mostly for service and setting actions, 5000xx for
 * loading, webview sharing, push and interstitial actions, and 6000xx for a few more. No two
 * constants share a value.
 */
package com.ralrazo.CommData;

/**
 * These are compile-time constants, so their values are inlined into any class that reads them,
 * and changing a number means rebuilding those classes too.
 */
public class UserActionNew {
    /* 底部按钮行为统计 */
    public static final int HUANGLI_BOTTOM_TAB = 100001;

    /* 选择日期行为统计 */
    //点击打开日历选择日期
    public static final int HUANGLI_CHOOSE_DATE = 100002;
    //日历选择正常日期
    public static final int HUANGLI_VIEWPAGE_CHOOSE_DATE = 100003;
    //日历选择择吉日
    public static final int HUANGLI_ZEJIRI_CHOOSE_DATE = 100014;



    /* 黄历宜忌行为统计 */
    //指南针详情
    public static final int HUANGLI_COMPASS_VIEW = 100007;

    //其它详情
    public static final int HUANGLI_OTHER_VIEW = 100008;

    //宜忌显示和详细显示
    public static final int HUANGLI_YIJI_VIEW = 100006;

    /* 服务行为统计 */
    //服务模块更多按钮点击统计
    public static final int HUANGLI_SERVICE_MORE = 100009;
    //服务item点击统计
    public static final int HUANGLI_SERVICE_ITEM = 100010;



    /* 择吉日统计 */
    //择吉日模块tab
    public static final int HUANGLI_ZEJIRI_TAB = 100011;
    //择吉日item点击
    public static final int HUANGLI_ZEJIRI_ITEM = 100012;
    //择吉日模块的显示
    public static final int HUANGLI_ZEJIRI = 100005;
    //择吉日周末显示
    public static final int HUANGLI_ZEJIRI_WEEKEND = 100015;
    //进入择吉日详情
    public static final int HUANGLI_ZEJIRI_ENTER_DETAIL = 100016;



    /* 指南针统计 */
    //指南针模块的显示
    public static final int HUANGLI_COMPASS_CHECK = 100018;


    /**
     * Value 100019 comes just before the share-channel codes 100020 to 100025 below, so the share
     * group occupies one contiguous run.
     */
    public static final int HUANGLI_SHARE = 100019;
    /* 分享统计 */
    public static final int HUANGLI_DAY_SHARE = 100020;
    //取消分享
    public static final int HUANGLI_SHARE_CANCEL = 100021;
    //微信好友分享
    public static final int HUANGLI_SHARE_WEIXIN = 100022;
    //朋友圈分享
    public static final int HUANGLI_SHARE_MOMENTS = 100023;
    //微博分享
    public static final int HUANGLI_SHARE_WEIBO = 100024;
    //qq空间分享
    public static final int HUANGLI_SHARE_QQ = 100025;

    /**
     * Declared after the share codes but numbered 100017, filling the gap between
     * HUANGLI_ZEJIRI_ENTER_DETAIL (100016) and HUANGLI_COMPASS_CHECK (100018). Source order does
     * not follow numeric order, so a new code must be checked against every value, not just its
     * neighbours.
     */
    public static final int HUANGLI_EXPLAIN_TAB = 100017;

    /* 详细说明 */
    public static final int HUANGLI_EXPLANATION = 100030;

    /* 生肖卡统计 */
    public static final int HUANGLI_ZODIAC_CARD_CLICK = 100031;

    /* 百科卡统计 */
    public static final int HUANGLI_FUNNY_MORE_CLICK = 100032;
    /* 吉时卡统计 */
    public static final int HUANGLI_LUNAR_HOUR_CLICK = 100033;


    /* 万年历底部tab点击量 */
    public static final int ALMANAC_BOTTOM_TAB = 200001;

    /* 万年历点击月份按钮下拉日历视图 */
    public static final int ALMANAC_NAV_BAR_SELECT_MONTH = 200002;

    /* 万年历视图上下滑动次数 */
    public static final int ALMANAC_SLIDE_MONTH = 200003;

    /* 万年历择吉日点击详情进入择吉日界面 */
    public static final int ALMANAC_CHOOSE_GOOD_DAY = 200004;

    /* 万年历任务相关的打点 */
    //点击今日任务中的加号按钮
    public static final int ALMANAC_ADD_NEW_TASK = 200005;
    //单日中显示所有任务点击量
    public static final int ALMANAC_SHOW_ALL_TASK = 200006;
    //点击编辑任务按钮
    public static final int ALMANAC_TASK_EDIT = 200007;
    //点击编辑页面里的删除按钮
    public static final int ALMANAC_TASK_EDIT_REMOVE = 200008;

    /* 万年历宜忌行为统计 */
    public static final int ALMANAC_YI_JI = 200009;

    /*  万年历算命相关，点击算命tab后跳入算命页次数统计  */
    public static final int ALMANAC_FORTUNE_EDIT_PERSON = 200010;
    /*  算命页更改人物信息的点击次数  */
    public static final int ALMANAC_FORTUNE_CHANGE_PERSON = 200011;
    /*  算命页详情的显示 */
    public static final int ALMANAC_FORTUNE_DETAIL = 200012;
    /*  人物编辑页提交 */
    public static final int ALMANAC_FORTUNE_PERSON_ATY_COMMIT = 200013;
    /*  人物编辑页清除 */
    public static final int ALMANAC_FORTUNE_PERSON_ATY_CLEAR = 200014;
    /*  算命页tab切换 */
    public static final int ALMANAC_FORTUNE_DETAIL_TAB = 200015;

    /* 编辑页选择按年重复 */
    public static final int ALMANAC_TASK_EDIT_ATY_YEAR_REPEAT = 200016;

    /* 任务列表中的添加 */
    public static final int ALMANAC_TASK_LIST_ADD = 200017;
    /* 任务列表中的删除 */
    public static final int ALMANAC_TASK_LIST_REMOVE = 200018;

    /* 节气 */
    public static final int ALMANAC_FESTIVAL_JIEQI_CLICK = 200019;
    /* 节日 */
    public static final int ALMANAC_FESTIVAL_JIERI_CLICK = 200020;
    /* 节假日banner */
    public static final int ALMANAC_FESTIVAL_BANNER_CLICK = 200021;

    /** 宜 忌 点击*/
    public static final int ALMANAC_YIJI_CLICK = 200022;

    /* 历史上的今天 */
    public static final int ALMANAC_HISTORY_TODAY_CLICK = 200023;
    /* 历史上的今天 - 更多 */
    public static final int ALMANAC_HISTORY_TODAY_MORE_CLICK = 200024;

    /* 天气卡片进入万年历 */
    public static final int ALMANAC_WEATHER_CARD_CLICK = 200025;

    /* 主界面插屏 */
    //点击
    public static final int HOME_INTERSTITIAL_CLICK = 500014;
    //关闭
    public static final int HOME_INTERSTITIAL_CLOSE = 500015;
    //展示
    public static final int HOME_INTERSTITIAL_SHOW = 500016;
    /* 信息tab */
    public static final int INFO_BOTTOM_TAB = 300001;

    //信息中点击顶部导航栏tab次数统计
    public static final int INFO_TAB = 300002;

    /* 服务tab */
    public static final int SERVICE_BOTTOM_TAB = 400001;

    //点击服务页面中我的模块入口次数
    public static final int MORE_SERVICE_CLICK_ENTRY = 400002;
    //点击服务页面中的设置按钮次数
    public static final int MORE_SERVICE_CLICK_SETTING = 400003;

    /* 设置相关：第一天设置 */
    public static final int SETTING_WEEK_FIRST_DAY = 400004;
    /* 设置相关：节气开关设置 */
    public static final int SETTING_JIEQI_SWITCH = 400005;
    /* 设置相关：农历节日开关设置 */
    public static final int SETTING_LUNAR_HOLIDAY_SWITCH = 400006;
    /* 设置相关：公历节日开关设置 */
    public static final int SETTING_GREGORAIN_HOLIDAY_SWITCH = 400007;

    /* 进入人物页面 */
    public static final int   SETTING_FORTUNE_EDIT_PERSON   = 400009;

    /**
     * 400010 continues the 4000xx run right after SETTING_FORTUNE_EDIT_PERSON (400009), while no
     * constant here uses 400008.
     */
    public static final int MORE_SERVICE_MORE = 400010;
    /**
     * Starts the 5000xx codes that are declared in numeric order; the interstitial codes 500014 to
     * 500016 earlier in the class belong to the same range.
     */
    public static final int LOADING_ENTER = 500004;

    /**
     * The six webview share codes 500005 to 500010 follow the same order as the HUANGLI share
     * codes: share, cancel, then the WEIXIN, MOMENTS, WEIBO and QQ channels, with no counterpart
     * to HUANGLI_DAY_SHARE.
     */
    public static final int WEBVIEW_SHARE = 500005;
    public static final int WEBVIEW_SHARE_CANCEL = 500006;
    public static final int WEBVIEW_SHARE_WEIXIN = 500007;
    public static final int WEBVIEW_SHARE_MOMENTS = 500008;
    public static final int WEBVIEW_SHARE_WEIBO = 500009;
    public static final int WEBVIEW_SHARE_QQ = 500010;

    /**
     * 500013 sits between the webview share run and HOME_INTERSTITIAL_CLICK (500014), and no
     * constant here uses 500011 or 500012.
     */
    public static final int PUSH_ACTIVITIES = 500013;

    /**
     * Although it has the HUANGLI_ prefix, this code uses 500002 in the 5000xx range rather than
     * the 1000xx values of the other HUANGLI_ constants.
     */
    public static final int HUANGLI_PERSONAL_FORTUNE = 500002;

    public static final int FORETUNRN_DETAIL_CHANGE_PERSON = 600001;
    /**
     * 600000 is the lowest 6000xx value but is declared after 600001. The other SETTING_ switches
     * use 400004 to 400007, while this one falls in the 6000xx range.
     */
    public static final int SETTING_FO_HOLIDAY_SWITCH = 600000;
    /**
     * The last two codes continue the 6000xx run with 600002 and 600003.
     */
    public static final int NEWS_COLUMN_TOTAL_ENTER = 600002;
    public static final int NEWS_ARTICLE_ENTER = 600003;
}
