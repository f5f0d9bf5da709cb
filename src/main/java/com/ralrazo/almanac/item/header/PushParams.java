/*
 * Builds the JSON request body for one profile from a PeopleInfo: solar birthday, birth hour,
 * name, sex, marital state and job, plus a lunar birthday derived with the lunar calendar library.
 * postByJson is set, and getPostParams returns the jsonPostParams object built here.
 */
package com.ralrazo.almanac.item.header;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.request.RequestParams;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

/**
 * The personal data of one profile, shared by the fortune and push requests. FortuneRequestFactory
 * copies jsonPostParams.personal into each request's own params.
 */
public class PushParams extends RequestParams {

    public static class JsonPostParams {

        public Personal personal;

        public static class Personal{
            public String birthday;
            public String birthplace;
            public String timezone;
            public String job;
            public String love;
            public int hour;
            public String hourNL;
            public String name;
            public String sex;
            public boolean cmpSurname;
            public String birthdayNL;
            public boolean leapMonth;
            public boolean leapYear;
        }
    }

    public JsonPostParams jsonPostParams;

    public PushParams(PeopleInfo people) {
        postByJson = true;
        jsonPostParams = new JsonPostParams();
        JsonPostParams.Personal personal = new JsonPostParams.Personal();
        jsonPostParams.personal = personal;

        // Zero-padded, so year 1990, month 3, day 7 becomes 1990-03-07.
        personal.birthday = String.format("%04d-%02d-%02d", people.iYear, people.iMonth, people.iDay);
        personal.hour = people.iHour;
        personal.hourNL = people.sLlHour;
        personal.name = people.sPersonName;
        personal.sex = people.sSex;
        personal.timezone = "8";
        // 姓名以“-”分隔姓和名，姓超过一个字即为复姓
        if (people.sPersonName != null) {
            // indexOf returns -1 without a dash, giving false; a dash at index 2 or later means a
            // surname of two or more characters.
            personal.cmpSurname = people.sPersonName.indexOf('-') > 1;
        }
        // Out-of-range indexes, negative ones included, leave love and job null.
        if (people.marital >= 0 && people.marital < PeopleInfo.MARITAL_ARRAY.length) {
            personal.love = PeopleInfo.MARITAL_ARRAY[people.marital];
        }
        if (people.occupation >= 0 && people.occupation < PeopleInfo.OCCUPATION_ARRAY.length) {
            personal.job = PeopleInfo.OCCUPATION_ARRAY[people.occupation];
        }

        // 农历生日，闰月的月份为负数
        Lunar lunar = Solar.fromYmd(people.iYear, people.iMonth, people.iDay).getLunar();
        // Lunar months come back negative for a leap month, so Math.abs gives the month number and
        // the sign sets leapMonth.
        personal.birthdayNL = String.format("%04d-%02d-%02d", lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay());
        personal.leapMonth = lunar.getMonth() < 0;
        // leapYear tells whether that lunar year has any leap month at all, not whether the
        // birthday falls in it.
        personal.leapYear = LunarYear.fromYear(lunar.getYear()).getLeapMonth() > 0;
    }

    @Override
    public Object getPostParams() {
        return jsonPostParams;
    }
}
