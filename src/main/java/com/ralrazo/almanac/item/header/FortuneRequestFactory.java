/*
 * Builds request parameter objects for fortune and push-control calls from a person's profile.
 * buildBaseParams creates a PushParams for a person and adds "day" and "user" values, with today
 * or a given date as the day. The to* methods then copy the same thirteen personal fields from
 * that PushParams into the personal block of a specific request's parameter type. clearCache
 * rebuilds today's base params to remove a cached today-fortune result.
 */
package com.ralrazo.almanac.item.header;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.request.BasicFortuneInfoRequest.BasicFortuneInfoRequestParams;
import com.ralrazo.request.MonthFortuneInfoRequest.MonthFortuneInfoRequestParams;
import com.ralrazo.request.PushControlRequest.PushControlRequestParams;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoRequestParams;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoRequest;
import com.ralrazo.request.TomorrowFortuneInfoRequest.TomorrowFortuneInfoRequestParams;
import com.ralrazo.request.YearFortuneInfoRequest.YearFortuneInfoRequestParams;
import com.nd.calendar.util.DateUtil;

import java.net.URLEncoder;
import java.util.Date;

public class FortuneRequestFactory {
    /**
     * Today-dated variant; clearCache relies on it to rebuild the same params a today request
     * would use.
     */
    public static PushParams buildBaseParams(PeopleInfo people) {
        DateInfo dateInfo = DateUtil.getToday();
        PushParams params = new PushParams(people);

        int n = dateInfo.getYear();
        int y = dateInfo.getMonth();
        int r = dateInfo.getDay();
        // Parts are joined without padding or separators, so month 3 and day 7 follow the year as
        // "37", and a two-digit month or day simply adds more digits.
        String dateNow = "" + n + y + r;

        params.addParams("day", dateNow);
        // The one-argument URLEncoder.encode uses the platform default charset, so non-ASCII names
        // become percent-escaped bytes in that charset.
        params.addParams("user", "" + URLEncoder.encode(people.sPersonName));

        return params;
    }

    /**
     * Same as the today variant except the day value comes from the supplied date through
     * DateInfo.
     */
    public static PushParams buildBaseParams(PeopleInfo people, Date date) {
        PushParams params = new PushParams(people);

        // DateInfo is built from the given Date instead of DateUtil.getToday, so callers choose
        // the day sent.
        DateInfo dateInfo = new DateInfo(date);

        int n = dateInfo.getYear();
        int y = dateInfo.getMonth();
        int r = dateInfo.getDay();
        String dateNow = "" + n + y + r;

        params.addParams("day", dateNow);
        params.addParams("user", "" + URLEncoder.encode(people.sPersonName));

        return params;
    }

    /**
     * Copies only the personal block; the "day" and "user" values added by buildBaseParams are not
     * carried into the result.
     */
    public static BasicFortuneInfoRequestParams toBasicFortuneParams(PushParams source) {
        BasicFortuneInfoRequestParams basicFortuneRequestParams = new BasicFortuneInfoRequestParams();
        // Assigning personal assumes the constructor already created jsonPostParams;
        // source.jsonPostParams.personal must also be non-null or the copies below throw
        // NullPointerException.
        basicFortuneRequestParams.jsonPostParams.personal = new BasicFortuneInfoRequestParams.JsonPostParams.Personal();

        // Each field is assigned directly with no conversion, so the result holds the same values
        // as source for birthday, job, leap flags, surname match, sex, name, hour, love, lunar
        // birthday, timezone, birthplace and lunar hour.
        basicFortuneRequestParams.jsonPostParams.personal.birthday = source.jsonPostParams.personal.birthday;
        basicFortuneRequestParams.jsonPostParams.personal.job = source.jsonPostParams.personal.job;
        basicFortuneRequestParams.jsonPostParams.personal.leapYear = source.jsonPostParams.personal.leapYear;
        basicFortuneRequestParams.jsonPostParams.personal.leapMonth = source.jsonPostParams.personal.leapMonth;
        basicFortuneRequestParams.jsonPostParams.personal.cmpSurname = source.jsonPostParams.personal.cmpSurname;
        basicFortuneRequestParams.jsonPostParams.personal.sex = source.jsonPostParams.personal.sex;
        basicFortuneRequestParams.jsonPostParams.personal.name = source.jsonPostParams.personal.name;
        basicFortuneRequestParams.jsonPostParams.personal.hour = source.jsonPostParams.personal.hour;
        basicFortuneRequestParams.jsonPostParams.personal.love = source.jsonPostParams.personal.love;
        basicFortuneRequestParams.jsonPostParams.personal.birthdayNL = source.jsonPostParams.personal.birthdayNL;
        basicFortuneRequestParams.jsonPostParams.personal.timezone = source.jsonPostParams.personal.timezone;
        basicFortuneRequestParams.jsonPostParams.personal.birthplace = source.jsonPostParams.personal.birthplace;
        basicFortuneRequestParams.jsonPostParams.personal.hourNL = source.jsonPostParams.personal.hourNL;

        return basicFortuneRequestParams;
    }

    /**
     * Same thirteen-field copy as toBasicFortuneParams, targeting the today request's parameter
     * type; extra params from buildBaseParams are dropped here too.
     */
    public static TodayFortuneInfoRequestParams toTodayFortuneParams(PushParams source) {
        TodayFortuneInfoRequestParams todayFortuneInfoRequestParams = new TodayFortuneInfoRequestParams();
        // A fresh Personal is created for the target, so later changes to its fields do not
        // replace source's personal object itself.
        todayFortuneInfoRequestParams.jsonPostParams.personal = new TodayFortuneInfoRequestParams.JsonPostParams.Personal();

        todayFortuneInfoRequestParams.jsonPostParams.personal.birthday = source.jsonPostParams.personal.birthday;
        todayFortuneInfoRequestParams.jsonPostParams.personal.job = source.jsonPostParams.personal.job;
        todayFortuneInfoRequestParams.jsonPostParams.personal.leapYear = source.jsonPostParams.personal.leapYear;
        todayFortuneInfoRequestParams.jsonPostParams.personal.leapMonth = source.jsonPostParams.personal.leapMonth;
        todayFortuneInfoRequestParams.jsonPostParams.personal.cmpSurname = source.jsonPostParams.personal.cmpSurname;
        todayFortuneInfoRequestParams.jsonPostParams.personal.sex = source.jsonPostParams.personal.sex;
        todayFortuneInfoRequestParams.jsonPostParams.personal.name = source.jsonPostParams.personal.name;
        todayFortuneInfoRequestParams.jsonPostParams.personal.hour = source.jsonPostParams.personal.hour;
        todayFortuneInfoRequestParams.jsonPostParams.personal.love = source.jsonPostParams.personal.love;
        todayFortuneInfoRequestParams.jsonPostParams.personal.birthdayNL = source.jsonPostParams.personal.birthdayNL;
        todayFortuneInfoRequestParams.jsonPostParams.personal.timezone = source.jsonPostParams.personal.timezone;
        todayFortuneInfoRequestParams.jsonPostParams.personal.birthplace = source.jsonPostParams.personal.birthplace;
        todayFortuneInfoRequestParams.jsonPostParams.personal.hourNL = source.jsonPostParams.personal.hourNL;

        return todayFortuneInfoRequestParams;
    }

    /**
     * Same copy into the tomorrow request's parameter type; any date handling for tomorrow is left
     * to that request.
     */
    public static TomorrowFortuneInfoRequestParams toTomorrowFortuneParams(PushParams source) {
        TomorrowFortuneInfoRequestParams tomorrowFortuneInfoRequestParams = new TomorrowFortuneInfoRequestParams();
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal = new TomorrowFortuneInfoRequestParams.JsonPostParams.Personal();

        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.birthday = source.jsonPostParams.personal.birthday;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.job = source.jsonPostParams.personal.job;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.leapYear = source.jsonPostParams.personal.leapYear;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.leapMonth = source.jsonPostParams.personal.leapMonth;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.cmpSurname = source.jsonPostParams.personal.cmpSurname;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.sex = source.jsonPostParams.personal.sex;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.name = source.jsonPostParams.personal.name;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.hour = source.jsonPostParams.personal.hour;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.love = source.jsonPostParams.personal.love;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.birthdayNL = source.jsonPostParams.personal.birthdayNL;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.timezone = source.jsonPostParams.personal.timezone;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.birthplace = source.jsonPostParams.personal.birthplace;
        tomorrowFortuneInfoRequestParams.jsonPostParams.personal.hourNL = source.jsonPostParams.personal.hourNL;

        return tomorrowFortuneInfoRequestParams;
    }

    /**
     * Same copy into the month request's parameter type; no month value is set here.
     */
    public static MonthFortuneInfoRequestParams toMonthFortuneParams(PushParams source) {
        MonthFortuneInfoRequestParams monthFortuneInfoRequestParams = new MonthFortuneInfoRequestParams();
        monthFortuneInfoRequestParams.jsonPostParams.personal = new MonthFortuneInfoRequestParams.JsonPostParams.Personal();

        monthFortuneInfoRequestParams.jsonPostParams.personal.birthday = source.jsonPostParams.personal.birthday;
        monthFortuneInfoRequestParams.jsonPostParams.personal.job = source.jsonPostParams.personal.job;
        monthFortuneInfoRequestParams.jsonPostParams.personal.leapYear = source.jsonPostParams.personal.leapYear;
        monthFortuneInfoRequestParams.jsonPostParams.personal.leapMonth = source.jsonPostParams.personal.leapMonth;
        monthFortuneInfoRequestParams.jsonPostParams.personal.cmpSurname = source.jsonPostParams.personal.cmpSurname;
        monthFortuneInfoRequestParams.jsonPostParams.personal.sex = source.jsonPostParams.personal.sex;
        monthFortuneInfoRequestParams.jsonPostParams.personal.name = source.jsonPostParams.personal.name;
        monthFortuneInfoRequestParams.jsonPostParams.personal.hour = source.jsonPostParams.personal.hour;
        monthFortuneInfoRequestParams.jsonPostParams.personal.love = source.jsonPostParams.personal.love;
        monthFortuneInfoRequestParams.jsonPostParams.personal.birthdayNL = source.jsonPostParams.personal.birthdayNL;
        monthFortuneInfoRequestParams.jsonPostParams.personal.timezone = source.jsonPostParams.personal.timezone;
        monthFortuneInfoRequestParams.jsonPostParams.personal.birthplace = source.jsonPostParams.personal.birthplace;
        monthFortuneInfoRequestParams.jsonPostParams.personal.hourNL = source.jsonPostParams.personal.hourNL;

        return monthFortuneInfoRequestParams;
    }

    /**
     * Same copy into the year request's parameter type; no year value is set here.
     */
    public static YearFortuneInfoRequestParams toYearFortuneParams(PushParams source) {
        YearFortuneInfoRequestParams yearFortuneInfoRequestParams = new YearFortuneInfoRequestParams();
        yearFortuneInfoRequestParams.jsonPostParams.personal = new YearFortuneInfoRequestParams.JsonPostParams.Personal();

        yearFortuneInfoRequestParams.jsonPostParams.personal.birthday = source.jsonPostParams.personal.birthday;
        yearFortuneInfoRequestParams.jsonPostParams.personal.job = source.jsonPostParams.personal.job;
        yearFortuneInfoRequestParams.jsonPostParams.personal.leapYear = source.jsonPostParams.personal.leapYear;
        yearFortuneInfoRequestParams.jsonPostParams.personal.leapMonth = source.jsonPostParams.personal.leapMonth;
        yearFortuneInfoRequestParams.jsonPostParams.personal.cmpSurname = source.jsonPostParams.personal.cmpSurname;
        yearFortuneInfoRequestParams.jsonPostParams.personal.sex = source.jsonPostParams.personal.sex;
        yearFortuneInfoRequestParams.jsonPostParams.personal.name = source.jsonPostParams.personal.name;
        yearFortuneInfoRequestParams.jsonPostParams.personal.hour = source.jsonPostParams.personal.hour;
        yearFortuneInfoRequestParams.jsonPostParams.personal.love = source.jsonPostParams.personal.love;
        yearFortuneInfoRequestParams.jsonPostParams.personal.birthdayNL = source.jsonPostParams.personal.birthdayNL;
        yearFortuneInfoRequestParams.jsonPostParams.personal.timezone = source.jsonPostParams.personal.timezone;
        yearFortuneInfoRequestParams.jsonPostParams.personal.birthplace = source.jsonPostParams.personal.birthplace;
        yearFortuneInfoRequestParams.jsonPostParams.personal.hourNL = source.jsonPostParams.personal.hourNL;

        return yearFortuneInfoRequestParams;
    }

    /**
     * Unlike the other converters this accepts a null source, in which case only the two push
     * flags are set.
     */
    public static PushControlRequestParams toPushControlParams(PushParams source, boolean dailyPush, boolean almanacPush) {
        PushControlRequestParams pushControlRequestParams = new PushControlRequestParams();
        // The flags are written before the null check, so they are sent whether or not a person is
        // given.
        pushControlRequestParams.jsonPostParams.dailyPush = dailyPush;
        pushControlRequestParams.jsonPostParams.almanacPush = almanacPush;

        // When source is null, personal keeps whatever value the parameter constructor gave it.
        if (source != null) {
            pushControlRequestParams.jsonPostParams.personal = new PushControlRequestParams.JsonPostParams.Personal();

            pushControlRequestParams.jsonPostParams.personal.birthday = source.jsonPostParams.personal.birthday;
            pushControlRequestParams.jsonPostParams.personal.job = source.jsonPostParams.personal.job;
            pushControlRequestParams.jsonPostParams.personal.leapYear = source.jsonPostParams.personal.leapYear;
            pushControlRequestParams.jsonPostParams.personal.leapMonth = source.jsonPostParams.personal.leapMonth;
            pushControlRequestParams.jsonPostParams.personal.cmpSurname = source.jsonPostParams.personal.cmpSurname;
            pushControlRequestParams.jsonPostParams.personal.sex = source.jsonPostParams.personal.sex;
            pushControlRequestParams.jsonPostParams.personal.name = source.jsonPostParams.personal.name;
            pushControlRequestParams.jsonPostParams.personal.hour = source.jsonPostParams.personal.hour;
            pushControlRequestParams.jsonPostParams.personal.love = source.jsonPostParams.personal.love;
            pushControlRequestParams.jsonPostParams.personal.birthdayNL = source.jsonPostParams.personal.birthdayNL;
            pushControlRequestParams.jsonPostParams.personal.timezone = source.jsonPostParams.personal.timezone;
            pushControlRequestParams.jsonPostParams.personal.birthplace = source.jsonPostParams.personal.birthplace;
            pushControlRequestParams.jsonPostParams.personal.hourNL = source.jsonPostParams.personal.hourNL;
        }

        return pushControlRequestParams;
    }


    /**
     * Uses the no-date overload, so the params passed carry today's day value; a request built
     * with buildBaseParams(people, date) for another date carries a different day value than
     * these.
     */
    public static void clearCache(TodayFortuneInfoRequest request, PeopleInfo people) {
        request.removeCache(buildBaseParams(people));
    }
}
