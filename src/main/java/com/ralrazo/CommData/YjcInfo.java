/*
 * Holds one day's almanac data as public fields: suitable and avoid lists, the twelve two-hour
 * periods, lunar date and era texts, and direction and deity notes. Lists and strings start empty,
 * so a day not yet filled shows blanks rather than null. The join helpers flatten the two lists
 * with single spaces, and getStrChineseEra joins the three era strings the same way.
 */
package com.ralrazo.CommData;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 一天的黄历：宜忌、十二时辰吉凶、农历与干支、值神建除星宿等，由 CalendarManager 填写
 */
public class YjcInfo {
	/**
	 * The getters return these same lists, so changes a caller makes to them show up here.
	 */
	public ArrayList<String> arrayYi = new ArrayList<String>();
	public ArrayList<String> arrayJi = new ArrayList<String>();
	/** 十二时辰的干支，子时起 */
	public String[] arrayJiXHours = new String[0];
	/** 十二时辰的值神与吉凶，如 青龙(吉) */
	public ArrayList<String> arrayJiXiong = new ArrayList<String>();
	/** 农历月，如 正月 */
	public String strNongliMonth = "";
	/** 农历日，如 初一 */
	public String strNongliDay = "";
	/** 如 正月(大)初一 */
	public String strNoliInfo = "";
	/** 年干支，如 甲辰年 */
	public String strTianGanYear = "";
	/** 月干支，如 丙寅月 */
	public String strTianGanMonth = "";
	/** 日干支，如 甲辰日 */
	public String strTianGanDay = "";
	/** 星期一 */
	public String strWeekDay = "";
	/** 值神 */
	public String strZhiShen = "";
	/** 建除十二神 */
	public String strJianChu = "";
	/** 二十八星宿 */
	public String str28Star = "";
	/** 冲煞 */
	public String strChong = "";
	/** 五行 */
	public String strWuXing = "";
	/** 胎神占方 */
	public String strTaiSheng = "";
	/** 彭祖百忌 */
	public String strPenZu = "";
	/** 吉神宜趋 */
	public String strJiSheng = "";
	/** 凶神宜忌 */
	public String strXiongSheng = "";
	/** 喜神方位 */
	public String strXiShen = "";
	/** 财神方位 */
	public String strCaiShen = "";
	/** 福神方位 */
	public String strFuShen = "";
	/** 阳贵神方位 */
	public String strMenVIP = "";
	/** 阴贵神方位 */
	public String strWomenVIP = "";
	public int weekOfYear;

	public ArrayList<String> getArrayYi() {
		return arrayYi;
	}

	public ArrayList<String> getArrayJi() {
		return arrayJi;
	}

	/**
	 * Starts as a zero-length array, so loops over it do nothing before it is filled.
	 */
	public String[] getArrayJiXHours() {
		return arrayJiXHours;
	}

	public ArrayList<String> getArrayJiXiong() {
		return arrayJiXiong;
	}

	public String getStrYi() {
		// e.g. items A and B give "A B"; an empty list gives an empty string.
		return TextUtils.join(" ", arrayYi);
	}

	public String getStrJi() {
		return TextUtils.join(" ", arrayJi);
	}

	/** 年月日干支 */
	public String getStrChineseEra() {
		// Joined with single spaces, so three empty strings give two spaces.
		return strTianGanYear + " " + strTianGanMonth + " " + strTianGanDay;
	}

	public String getStrNongliMonth() {
		return strNongliMonth;
	}

	public String getStrNongliDay() {
		return strNongliDay;
	}

	public String getStrNoliInfo() {
		return strNoliInfo;
	}

	public String getStrTianGanYear() {
		return strTianGanYear;
	}

	public String getStrTianGanMonth() {
		return strTianGanMonth;
	}

	public String getStrTianGanDay() {
		return strTianGanDay;
	}

	public String getStrWeekDay() {
		return strWeekDay;
	}

	public String getStrZhiShen() {
		return strZhiShen;
	}

	public String getStrJianChu() {
		return strJianChu;
	}

	public String getStr28Star() {
		return str28Star;
	}

	public String getStrChong() {
		return strChong;
	}

	public String getStrWuXing() {
		return strWuXing;
	}

	public String getStrTaiSheng() {
		return strTaiSheng;
	}

	public String getStrPenZu() {
		return strPenZu;
	}

	public String getStrJiSheng() {
		return strJiSheng;
	}

	public String getStrXiongSheng() {
		return strXiongSheng;
	}

	public String getStrXiShen() {
		return strXiShen;
	}

	public String getStrCaiShen() {
		return strCaiShen;
	}

	public String getStrFuShen() {
		return strFuShen;
	}

	public String getStrMenVIP() {
		return strMenVIP;
	}

	public String getStrWomenVIP() {
		return strWomenVIP;
	}

	/**
	 * weekOfYear has a setter here but no getter; it is read through the public field.
	 */
	public void setWeekOfYear(int weekOfYear) {
		this.weekOfYear = weekOfYear;
	}
}
