/*
 * Flattens the four fortune results (today, tomorrow, month and year) into one set of public
 * String fields, so one object can describe any period. Each static factory returns null when
 * response.result is null. Otherwise it copies the shared lucky color, numbers and direction, then
 * the period-specific parts. fromToday and fromTomorrow fill every field from the same nested
 * layout. fromMonth and fromYear fill only the overall, first love, first work and money entries
 * and leave the rest null, so display code must cope with missing values.
 */
package com.peltaren.calendar.UI.almanac.fortune;

import com.ralrazo.request.MonthFortuneInfoRequest.MonthFortuneInfoResult;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoResult;
import com.ralrazo.request.TomorrowFortuneInfoRequest.TomorrowFortuneInfoResult;
import com.ralrazo.request.YearFortuneInfoRequest.YearFortuneInfoResult;

/**
 * 由今日、明日、本月、本年运势接口结果转换得到的运势信息
 */
public class FortuneInfo {
    /**
     * Lucky color name, color code, numbers and direction are read from the same lucky block in
     * all four result types.
     */
    public String colorName;
    public String colorCode;
    public String luckyNumbers;
    public String luckyDirection;
    public String overallDesc; // 整体
    /**
     * Always text; month and year sources are converted to String before being stored.
     */
    public String overallIndex;
    /**
     * Love and work pairs 1 to 3 come from the A01 to A03 index and description entries of the day
     * results; month and year fill only pair 1.
     */
    public String loveDesc1;
    public String loveIndex1;
    public String loveDesc2;
    public String loveIndex2;
    public String loveDesc3;
    public String loveIndex3;
    /**
     * Taken from A05 and A04 of the day results and never set by fromMonth or fromYear.
     */
    public String loveItem5;
    public String loveItem4;
    public String workDesc1;
    public String workIndex1;
    public String workDesc2;
    public String workIndex2;
    public String workDesc3;
    public String workIndex3;
    public String workItem5;
    public String workItem4;
    public String moneyDesc;
    public String moneyIndex;
    /**
     * The invest, consume, forbidden and moneyLuck fields are filled only by fromToday and
     * fromTomorrow.
     */
    public String investDesc;
    public String investIndex;
    public String consumeDesc;
    public String consumeIndex;
    public String forbidden;
    public String moneyLuck;

    /**
     * info and info.response must be non-null; only a null result means no data. Every nested
     * object on the path below it, such as lucky.color and today.love, is dereferenced without a
     * check.
     */
    public static FortuneInfo fromToday(TodayFortuneInfoResult info) {
        if (info.response.result == null) {
            return null;
        }
        FortuneInfo ret = new FortuneInfo();
        ret.colorName = info.response.result.lucky.color.name;
        ret.colorCode = info.response.result.lucky.color.code;
        ret.luckyNumbers = info.response.result.lucky.numbers;
        ret.luckyDirection = info.response.result.lucky.direction;
        ret.overallDesc = info.response.result.today.all.desc;
        ret.overallIndex = info.response.result.today.all.index;
        // Matched by number: A01 goes to loveIndex1 and loveDesc1, A02 to pair 2, and A03 to pair
        // 3.
        ret.loveIndex1 = info.response.result.today.love.A01_index;
        ret.loveDesc1 = info.response.result.today.love.A01_desc;
        ret.loveIndex2 = info.response.result.today.love.A02_index;
        ret.loveDesc2 = info.response.result.today.love.A02_desc;
        ret.loveIndex3 = info.response.result.today.love.A03_index;
        ret.loveDesc3 = info.response.result.today.love.A03_desc;
        // Stored in reverse order of the A04 and A05 names, but each field matches its own number.
        ret.loveItem5 = info.response.result.today.love.A05;
        ret.loveItem4 = info.response.result.today.love.A04;
        ret.workIndex1 = info.response.result.today.work.A01_index;
        ret.workDesc1 = info.response.result.today.work.A01_desc;
        ret.workIndex2 = info.response.result.today.work.A02_index;
        ret.workDesc2 = info.response.result.today.work.A02_desc;
        ret.workIndex3 = info.response.result.today.work.A03_index;
        ret.workDesc3 = info.response.result.today.work.A03_desc;
        ret.workItem5 = info.response.result.today.work.A05;
        ret.workItem4 = info.response.result.today.work.A04;
        // The money block carries three index and description pairs (money, invest, consume) plus
        // the forbidden and luck texts.
        ret.moneyIndex = info.response.result.today.money.money_index;
        ret.moneyDesc = info.response.result.today.money.money_desc;
        ret.investIndex = info.response.result.today.money.invest_index;
        ret.investDesc = info.response.result.today.money.invest_desc;
        ret.consumeIndex = info.response.result.today.money.consume_index;
        ret.consumeDesc = info.response.result.today.money.consume_desc;
        ret.forbidden = info.response.result.today.money.forbidden;
        ret.moneyLuck = info.response.result.today.money.luck;
        return ret;
    }

    /**
     * Same mapping as fromToday but reads the tomorrow block, so a change to one mapping must be
     * made in both.
     */
    public static FortuneInfo fromTomorrow(TomorrowFortuneInfoResult info) {
        if (info.response.result == null) {
            return null;
        }
        FortuneInfo ret = new FortuneInfo();
        ret.colorName = info.response.result.lucky.color.name;
        ret.colorCode = info.response.result.lucky.color.code;
        ret.luckyNumbers = info.response.result.lucky.numbers;
        ret.luckyDirection = info.response.result.lucky.direction;
        ret.overallDesc = info.response.result.tomorrow.all.desc;
        ret.overallIndex = info.response.result.tomorrow.all.index;
        ret.loveIndex1 = info.response.result.tomorrow.love.A01_index;
        ret.loveDesc1 = info.response.result.tomorrow.love.A01_desc;
        ret.loveIndex2 = info.response.result.tomorrow.love.A02_index;
        ret.loveDesc2 = info.response.result.tomorrow.love.A02_desc;
        ret.loveIndex3 = info.response.result.tomorrow.love.A03_index;
        ret.loveDesc3 = info.response.result.tomorrow.love.A03_desc;
        ret.loveItem5 = info.response.result.tomorrow.love.A05;
        ret.loveItem4 = info.response.result.tomorrow.love.A04;
        ret.workIndex1 = info.response.result.tomorrow.work.A01_index;
        ret.workDesc1 = info.response.result.tomorrow.work.A01_desc;
        ret.workIndex2 = info.response.result.tomorrow.work.A02_index;
        ret.workDesc2 = info.response.result.tomorrow.work.A02_desc;
        ret.workIndex3 = info.response.result.tomorrow.work.A03_index;
        ret.workDesc3 = info.response.result.tomorrow.work.A03_desc;
        ret.workItem5 = info.response.result.tomorrow.work.A05;
        ret.workItem4 = info.response.result.tomorrow.work.A04;
        ret.moneyIndex = info.response.result.tomorrow.money.money_index;
        ret.moneyDesc = info.response.result.tomorrow.money.money_desc;
        ret.investIndex = info.response.result.tomorrow.money.invest_index;
        ret.investDesc = info.response.result.tomorrow.money.invest_desc;
        ret.consumeIndex = info.response.result.tomorrow.money.consume_index;
        ret.consumeDesc = info.response.result.tomorrow.money.consume_desc;
        ret.forbidden = info.response.result.tomorrow.money.forbidden;
        ret.moneyLuck = info.response.result.tomorrow.money.luck;
        return ret;
    }

    /**
     * The month result splits into an index block of scores and a content block of texts; its job
     * entries fill the work fields.
     */
    public static FortuneInfo fromMonth(MonthFortuneInfoResult info) {
        if (info.response.result == null) {
            return null;
        }
        FortuneInfo ret = new FortuneInfo();
        ret.colorName = info.response.result.lucky.color.name;
        ret.colorCode = info.response.result.lucky.color.code;
        ret.luckyNumbers = info.response.result.lucky.numbers;
        ret.luckyDirection = info.response.result.lucky.direction;
        // The month result is not read for an overall description, so a fixed literal text is
        // stored instead.
        ret.overallDesc = "暂无整体运势";
        // String concatenation turns each index into text; for example, a value of 85 becomes
        // "85".
        ret.overallIndex = info.response.result.month.index.all + "";
        ret.loveIndex1 = info.response.result.month.index.love + "";
        ret.loveDesc1 = info.response.result.month.content.love;
        ret.workIndex1 = info.response.result.month.index.job + "";
        ret.workDesc1 = info.response.result.month.content.job;
        ret.moneyIndex = info.response.result.month.index.money + "";
        ret.moneyDesc = info.response.result.month.content.money;
        // Leaves pairs 2 and 3, the item fields, invest, consume, forbidden and moneyLuck null.
        return ret;
    }

    /**
     * The overall text comes from year.all. allIndex and the love, work and money texts go through
     * string conversion, while their index fields are copied as is.
     */
    public static FortuneInfo fromYear(YearFortuneInfoResult info) {
        if (info.response.result == null) {
            return null;
        }
        FortuneInfo ret = new FortuneInfo();
        ret.colorName = info.response.result.lucky.color.name;
        ret.colorCode = info.response.result.lucky.color.code;
        ret.luckyNumbers = info.response.result.lucky.numbers;
        ret.luckyDirection = info.response.result.lucky.direction;
        ret.overallDesc = info.response.result.year.all;
        ret.overallIndex = info.response.result.year.allIndex + "";
        ret.loveIndex1 = info.response.result.year.loveIndex;
        ret.loveDesc1 = info.response.result.year.love + "";
        ret.workIndex1 = info.response.result.year.workIndex;
        ret.workDesc1 = info.response.result.year.work + "";
        ret.moneyIndex = info.response.result.year.moneyIndex;
        ret.moneyDesc = info.response.result.year.money + "";
        return ret;
    }
}
