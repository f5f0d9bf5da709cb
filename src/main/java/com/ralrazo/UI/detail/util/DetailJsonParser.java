/*
 * Turns detail-page JSON strings into model objects for tips, dressing advice, indices,
 * air-quality readings and ads. Every public parser prints any exception and returns null, so a
 * key read with getString or getJSONObject that is missing discards that whole object, while
 * optString reads fall back to an empty string. Nested parsers take strings and reparse them:
 * parseTip hands the whole document to parseDressingList and the text field to parseDetailText,
 * and the three top-level parsers pass their ads field to parseAds, which also stores the parsed
 * ad places in the shared ad manager.
 */
package com.ralrazo.UI.detail.util;

import android.content.Context;

import com.ralrazo.CommData.AdPlaceInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.UI.detail.DetailTextConfig;
import com.ralrazo.UI.detail.DetailTextGroup;
import com.ralrazo.UI.detail.DressingAdvice;
import com.ralrazo.UI.detail.index.IndexInfo;
import com.ralrazo.UI.detail.pm.PmInfo;
import com.ralrazo.UI.detail.pm.PmItem;
import com.ralrazo.UI.detail.tip.TipInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailJsonParser {
	/**
	 * Required keys are city, weather.cityName, weather.climatic, weather.temp, prev.text and
	 * next.text; a nested parser that fails only leaves its own field null.
	 */
	public static TipInfo parseTip(Context context, String jsonStr) {
		TipInfo tip = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			tip = new TipInfo();
			tip.setCity(json.getString("city"));
			
			JSONObject weather = json.getJSONObject("weather");
			tip.setCityName(weather.getString("cityName"));
			tip.setClimatic(weather.getString("climatic"));
			tip.setTemp(weather.getString("temp"));
			
			// The full document is passed again because the female and male advice sit at the top
			// level beside city; if either is missing the dressing list is null but the tip
			// survives.
			tip.setDressingList(parseDressingList(jsonStr));
			// A missing text gives an empty string, which fails to parse inside parseDetailText
			// and leaves the detail text null.
			tip.setDetailText(parseDetailText(json.optString("text")));
			tip.setPublish(json.optString("publish"));
			tip.setBackground(json.optString("background"));
			tip.setAct(json.optString("act"));
			tip.setPrevText(json.getJSONObject("prev").getString("text"));
			tip.setNextText(json.getJSONObject("next").getString("text"));
			tip.setExpireAt(json.optString("expireAt"));
			// isNull is true both for an absent key and for a JSON null, so ads are parsed only
			// when a real value is present; optString turns that value back into text for
			// parseAds.
			if (!json.isNull("ads")) {
                tip.setAds(DetailJsonParser.parseAds(context,json.optString("ads")));
            }
		} catch (Exception e) {
			e.printStackTrace();
			tip = null;
		}
		return tip;
	}

	/**
	 * 穿衣建议
	 */
	public static List<DressingAdvice> parseDressingList(String json) {
		List<DressingAdvice> list = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			list = new ArrayList<DressingAdvice>();
			// Both keys are required and the order is fixed, female first; either one missing
			// makes the whole list null.
			list.add(parseDressingItem("female", jsonObj.getString("female")));
			list.add(parseDressingItem("male", jsonObj.getString("male")));
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 穿衣建议
	 */
	public static DressingAdvice parseDressingItem(String type, String json) {
		DressingAdvice result = null;
		// A null string gives null without an exception; otherwise the string must be a JSON
		// object, and its four fields default to empty strings.
		if (json != null) {
			try {
				result = new DressingAdvice();
				result.type = type;

				JSONObject jsonObj = new JSONObject(json);
				result.clothes = jsonObj.optString("clothes");
				result.clothesAct = jsonObj.optString("clothesAct");
				result.take = jsonObj.optString("take");
				result.takeAct = jsonObj.optString("takeAct");
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * 详细条件 
	 */
	public static DetailTextGroup parseDetailText(String json) {
		DetailTextGroup text = null;
		try {

			text = new DetailTextGroup();
			JSONObject obj = new JSONObject(json);
			text.raw = obj.getString("raw");
			// 遍历详细条件 
			List<DetailTextConfig> cfgList = new ArrayList<DetailTextConfig>();
			JSONArray array = obj.getJSONArray("cfg");
			// Each element must be a JSON object, or the whole group fails; an object lacking
			// keyword or color adds a null entry instead.
			for (int i = 0; i < array.length(); i++) {
				cfgList.add(parseDetailTextConfig(array.getJSONObject(i).toString()));
			}
			text.items = cfgList;

		} catch (Exception e) {
			e.printStackTrace();
			text = null;
		}
		return text;
	}
	
	// 解析单个详细条件 
	public static DetailTextConfig parseDetailTextConfig(String json) {
		DetailTextConfig config = null;
		try {
			config = new DetailTextConfig();
			JSONObject obj = new JSONObject(json);
			config.keyword = obj.getString("keyword");
			
			// Only color is copied into the map, under the key "color"; both keyword and color are
			// required.
			Map<String, String> map = new HashMap<String, String>();
			map.put("color", obj.getString("color"));
			config.map = map;	
		} catch (Exception e) {
			e.printStackTrace();
			config = null;
		}
		return config;
	}

	/**
     * 广告数据json
     */
    public static ArrayList<AdPlaceInfo> parseAds(Context context,String json) {
        ArrayList<AdPlaceInfo> result = null;
        try {
            result = new ArrayList<AdPlaceInfo>();
            JSONArray adsArray = new JSONArray(json);
            for (int index = 0; index < adsArray.length(); index++) {
                // getString also returns a nested object's JSON text, which parseAdPlace reparses;
                // an element that fails there adds null to the list.
                result.add(parseAdPlace(adsArray.getString(index)));
            }
            // The parsed list, null entries included, is handed to the ad manager from AdControl
            // before it is returned.
            AdControl.getInstance(context).getAdManager().setAdPlaces(result);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 广告数据json
     */
    public static AdPlaceInfo parseAdPlace(String json) {
        AdPlaceInfo result = null;
        try {
        	JSONObject adps = new JSONObject(json);
            result = new AdPlaceInfo();
            // The ad place keeps the whole parsed object and no field is read here, so any JSON
            // object is accepted.
            result.setJson(adps);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

	/**
	 * 日历/天气指数解析
	 */
	public static IndexInfo parseIndex(Context context, String json) {
		IndexInfo index = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			index = new IndexInfo();
			index.setTitle(jsonObj.getString("title"));
			index.setId(jsonObj.getString("id"));
			
			JSONObject weather = jsonObj.getJSONObject("weather");
			index.setCityName(weather.getString("cityName"));
			index.setClimatic(weather.getString("climatic"));
			index.setTemp(weather.getString("temp"));
			index.setIcon(jsonObj.optString("icon"));
			index.setIconAct(jsonObj.optString("iconAct"));
			// Unlike parseTip, text, info and publish are required here.
			index.setText(jsonObj.getString("text"));
			index.setInfo(jsonObj.getString("info"));
			index.setPublish(jsonObj.getString("publish"));
			index.setBackground(jsonObj.optString("background"));
			index.setPrevText(jsonObj.getJSONObject("prev").getString("text"));
			index.setNextText(jsonObj.getJSONObject("next").getString("text"));
			
			// Ads are parsed whenever the key exists, even when its value is JSON null; a failure
			// there only leaves the ads null.
			if(jsonObj.has("ads"))
			{
			    index.setAds(DetailJsonParser.parseAds(context,jsonObj.getString("ads")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			index = null;
		}
		return index;
	}

	/**
	 * pm2.5数据json解析
	 */
	public static PmInfo parsePm(Context context, String json) {
		PmInfo pm = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			pm = new PmInfo();
			pm.setId(jsonObj.getString("id"));
			
			JSONObject weather = jsonObj.getJSONObject("weather");
			pm.setCityName(weather.getString("cityName"));
			pm.setClimatic(weather.getString("climatic"));
			pm.setTemp(weather.getString("temp"));
			
			// Here background is required, while parseTip and parseIndex treat it as optional.
			pm.setBackground(jsonObj.getString("background"));
			List<PmItem> items = new ArrayList<PmItem>();
			JSONArray itemsArray = jsonObj.getJSONArray("items");
			// Every field of every item is required, so one incomplete item makes the whole PmInfo
			// null; keys match exactly as written, including pm2.5, SO2 and NO2.
			for (int index = 0; index < itemsArray.length(); index++) {
				PmItem item = new PmItem();
				JSONObject itemObj = itemsArray.getJSONObject(index);
				item.airQuality = itemObj.getString("airQuality");
				item.color = itemObj.getString("color");

				item.pm25 = itemObj.getString("pm2.5");
				item.pm10 = itemObj.getString("pm10");
				item.so2 = itemObj.getString("SO2");
				item.no2 = itemObj.getString("NO2");
				item.title = itemObj.getString("title");
				item.text = itemObj.getString("text");
				item.publish = itemObj.getString("publish");

				items.add(item);
			}
			pm.setItems(items);
			if(jsonObj.has("ads"))
            {
                pm.setAds(DetailJsonParser.parseAds(context,jsonObj.getString("ads")));
            }
		} catch (Exception e) {
			e.printStackTrace();
			pm = null;
		}
		return pm;
	}
}
