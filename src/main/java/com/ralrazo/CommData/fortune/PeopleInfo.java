/*
 * Holds one person's profile in public fields and converts it to and from JSON whose keys match
 * the field names. ToJsonObject writes every field and SetJsonString reads the same keys back, so
 * text from one restores the other. marital and occupation are stored as indexes into the two
 * label arrays, not as text.
 */
package com.ralrazo.CommData.fortune;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 个人资料：姓名、性别、出生年月日时（公历）、婚姻状况与职业。
 */
public class PeopleInfo implements Serializable {
    /** 婚姻状况，marital 为其下标 */
    public static final String[] MARITAL_ARRAY = {"未婚", "恋爱中", "已婚", "离异"};
    /** 职业，occupation 为其下标 */
    public static final String[] OCCUPATION_ARRAY = {"学生", "上班族", "自由职业", "企业主", "退休", "其他"};

    /** 姓名，复姓与名之间用 "-" 隔开 */
    public String sPersonName = "";
    /** "男" 或 "女" */
    public String sSex = "";
    /** 出生时辰（地支一字） */
    public String sLlHour = "";
    public String sGuid = "";
    public int iYear;
    public int iMonth;
    public int iDay;
    public int iHour;
    public int marital;
    public int occupation;
    public long lUid;

    /**
     * Writes all eleven fields under their own names. If a put throws, the exception is only
     * printed and the partly filled object is still returned.
     */
    public JSONObject ToJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("sPersonName", sPersonName);
            json.put("sSex", sSex);
            json.put("sLlHour", sLlHour);
            json.put("sGuid", sGuid);
            json.put("iYear", iYear);
            json.put("iMonth", iMonth);
            json.put("iDay", iDay);
            json.put("iHour", iHour);
            json.put("marital", marital);
            json.put("occupation", occupation);
            json.put("lUid", lUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** 由 ToJsonObject 的文本还原；不能解析时不变 */
    public void SetJsonString(String jsonString) {
        try {
            // A parse error throws here, before any field is assigned, so the object keeps all of
            // its old values.
            JSONObject json = new JSONObject(jsonString);
            // Each opt call falls back to the field's current value, so a key missing from the
            // text leaves that field unchanged.
            sPersonName = json.optString("sPersonName", sPersonName);
            sSex = json.optString("sSex", sSex);
            sLlHour = json.optString("sLlHour", sLlHour);
            sGuid = json.optString("sGuid", sGuid);
            iYear = json.optInt("iYear", iYear);
            iMonth = json.optInt("iMonth", iMonth);
            iDay = json.optInt("iDay", iDay);
            iHour = json.optInt("iHour", iHour);
            marital = json.optInt("marital", marital);
            occupation = json.optInt("occupation", occupation);
            lUid = json.optLong("lUid", lUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
