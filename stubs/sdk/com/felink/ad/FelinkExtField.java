// Stand-in for the Felink ad SDK (not available here): the extra fields an ad carries, read with Gson.
package com.felink.ad;

public class FelinkExtField {
    public String isAdType;
    public String cAct;
    public String browser;
    public String isAddCommon;
    /** yyyy-MM-dd */
    public String festivalDate;
    public String festivalName;
    public String festivalShowStartDate;
    public String festivalShowEndDate;
    public String dailyWord;
    /** Written by the caller. */
    public String lunarDay;
}
