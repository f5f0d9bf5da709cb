/*
 * Base for request parameters: it keeps the per-request key/value map, builds the full URL from a
 * path or absolute address plus those values, and can append a signed block of device and app
 * parameters. The inner CommonParams rebuilds that block on every getCommonParams call from
 * AppConfig2 and stored preferences. It signs the block with HMAC-SHA1 over the common values, the
 * request map unless checkOnlyCommonParams is set, and any query pairs already in the url.
 * Subclasses override checkParams to veto sending and getPostParams to supply a JSON body.
 */
package com.ralrazo.request;

import android.text.TextUtils;
import android.util.Log;

import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.utils.UrlUtils;
import com.google.gson.Gson;
import com.nd.calendar.common.AppConfig2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数基类，所有请求参数的类型需要继承此类
 */
public class RequestParams {

    /**
     * Set together with an override of getPostParams, as BasicFortuneInfoRequestParams does.
     */
    protected boolean postByJson = false;                                   //是否使用json作为post请求参数
    
    /**
     * HashMap gives no fixed order, so parameters reach the URL in arbitrary order; the signature
     * sorts keys itself and does not depend on it.
     */
    protected HashMap<String, String> requestParamsMap = new HashMap<String, String>(); //用来保存请求的参数
    protected ArrayList<String> needParamsList = new ArrayList<String>();               //必传的参数
    /**
     * Starts false, so appendParams leaves the common parameters out unless
     * setAddCommonParamsToURL(true) is called.
     */
    private boolean addCommonParamsToURL;                                               //true表示将公共参数添加到url中
    /**
     * Read only in CommonParams.getSign, so it changes what the signature covers but never which
     * parameters are appended.
     */
    private boolean checkOnlyCommonParams = false;                                      //是否只使用公共参数签名，否则请求要加上请求方法的参数签名
    /**
     * One instance per params object; getCommonParams overwrites its fields on each call, so its
     * JSON reflects the latest call.
     */
    private CommonParams commonParams = new CommonParams();
    
    public void setCheckOnlyCommonParams(boolean flag) {
        checkOnlyCommonParams = flag;
    }
    
    /**
     * 请求前调用，返回false则请求将无法发送
     * @return 参数是否有效
     */
    public boolean checkParams() {
        // 直接发送
        return true;
    }
    
    /**
     * 添加一个请求的参数
     * @param key 参数名
     * @param value 参数值
     */
    public void addParams(String key, String value) {
        // A repeated key replaces the earlier value. Values should be non-null because
        // appendParams calls toString on each.
        requestParamsMap.put(key, value);
    }
 
    /**
     * 获取发送的请求参数
     * @return 参数
     */
    public HashMap<String, String> getParams() {
        // Returns the field itself, so changes made through it affect both the URL and the
        // signature.
        return requestParamsMap;
    }
    
    /**
     * 将公共参数添加到url中
     * @param addCommonParamsToURL true表示将公共参数添加到url中，false不添加
     */
    public void setAddCommonParamsToURL(boolean addCommonParamsToURL) {
        this.addCommonParamsToURL = addCommonParamsToURL;
    }

	/**
	 * Adds RequestConst.URL_HOST only when the url does not start with "http" in any letter case,
	 * so "https" and "HTTP" addresses pass unchanged.
	 */
	public static String appendHead(String url) {
    	if (!url.toLowerCase().startsWith("http")) {
    		url = RequestConst.URL_HOST + url;
    	}
    	return url;
	}
	
    /**
     * 拼接请求url和参数
     * @param url 请求地址
     * @return 完整的url
     */
    public String appendParams(String url) {
    	// An empty or null url is logged and yields "" before any parameter is read.
    	if (TextUtils.isEmpty(url)) {
    		Log.e("error","empty url!");
    		return "";
    	}
        StringBuffer sb = new StringBuffer();
        // A relative path such as "api/list" gets RequestConst.URL_HOST in front; anything
        // starting with "http" (including "https") in any case is kept as is.
        if (!url.toLowerCase().startsWith("http")) {
        	sb.append(RequestConst.URL_HOST);
        }
        sb.append(url);
        Iterator<Map.Entry<String, String>> iterator = requestParamsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String,String> entry = iterator.next();
            String value = entry.getValue().toString();
            // Each value is URL-encoded before UrlUtils.appendParams adds it; the key is passed
            // unchanged.
            UrlUtils.appendParams(sb, entry.getKey().toString(), UrlUtils.urlEncode(value));
        }
        
        if (addCommonParamsToURL) {

            // Common parameters follow the request's own and are signed against url as given,
            // without the host prefix or the values appended above.
            appendCommonParams(sb, url);
        }
        return sb.toString();
    }
    
    /**
     * json方式的post时返回封装参数的json对象
     */
    public Object getPostParams() {
        // The base has no JSON body; subclasses that set postByJson return their body object.
        return "";
    }
    
    public String getCommonParams(String url) {
        // Each call reloads every common value and recomputes ts and sign, so calls in different
        // seconds give different JSON.
        return commonParams.getCommonParams(url);
    }

    /**
     * Parses the common-parameter JSON back into pairs and appends each one URL-encoded; a
     * JSONException is printed and ends the loop, keeping pairs already appended.
     */
    public void appendCommonParams(StringBuffer sb, String url) {
        String params = getCommonParams(url);
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject	ob = new JSONObject(params);
                java.util.Iterator<String> iterator = ob.keys();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    // dm and chl already hold URLEncoder output from loadData and go through
                    // UrlUtils.urlEncode again here.
                    UrlUtils.appendParams(sb, key, UrlUtils.urlEncode(ob.get(key).toString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 内部类，用来加载公共参数
     * 每个请求都有各自保存
     */
    private class CommonParams{
        public int mt; // mobile type
        public String osv;
        public String sv;
        public String imei;
        public int nt; // 网络类型
        public String dm; // 设备名称
        public String pixel;
        public String chl;
        public int pid; // 	产品id
        public int spid; // 	子产品id，为0
        public String cuid;
        public String uid;
        public String aid;
        public int ttl;  // 有效时间 秒
        public long ts;  // 时间戳 秒
        public String sign;
        public String psv;// 未赋值的字段
        public String gpid;

        /**
         * Refills every field from AppConfig2, fixed numbers and the stored "UID" preference on
         * each call.
         */
        private void loadData(String url) {
            mt = Integer.valueOf("4");
            osv = AppConfig2.osVersion;
            sv = AppConfig2.appVersion;
            imei = (AppConfig2.imei);
            // networkType must be a decimal string, or parseInt throws NumberFormatException;
            // getSign signs the raw string instead.
            nt = Integer.parseInt(AppConfig2.networkType);
            dm  = URLEncoder.encode(AppConfig2.deviceModel);
            // Joined as first x second from screenSize, e.g. {720, 1280} gives "720x1280".
            pixel = ""+AppConfig2.screenSize[0]+"x"+AppConfig2.screenSize[1];
            // An empty or null channel becomes "", so chl is never null and stays in the JSON.
            if (!TextUtils.isEmpty(AppConfig2.channel)) {
                chl = URLEncoder.encode(AppConfig2.channel);
            } else {
                chl = "";
            }
            pid = Integer.valueOf("20000105");
            spid = 0;
            cuid = (AppConfig2.cuid);
            // uid falls back to "" when no UID has been stored.
            uid = PrefsUtil.getString("UID", "");
            aid = (AppConfig2.appId);
            ttl = 300;
            // Whole seconds, because integer division drops the milliseconds, e.g. 1700000000999
            // ms gives 1700000000.
            ts = System.currentTimeMillis()/1000;
            // Must come after ttl and ts are set, because getSign reads their current values into
            // the signature.
            sign = getSign(url);
        }

        /**
         * Builds the map to sign from the same values loadData writes, as strings: mt and spid as
         * "4" and "0", nt as the raw networkType, and dm and chl URL-encoded as in the fields.
         */
        private String getSign(String url) {
            HashMap<String, String> signParams = new HashMap<String, String>();
            signParams.put("mt", "4");
            signParams.put("osv", AppConfig2.osVersion);
            signParams.put("sv", AppConfig2.appVersion);
            signParams.put("imei", AppConfig2.imei);
            signParams.put("nt", AppConfig2.networkType);
            signParams.put("dm",  URLEncoder.encode(AppConfig2.deviceModel));
            signParams.put("pixel",""+AppConfig2.screenSize[0]+"x"+AppConfig2.screenSize[1]);
            if (!TextUtils.isEmpty(AppConfig2.channel)) {
                signParams.put("chl", URLEncoder.encode(AppConfig2.channel));
            }else{
                signParams.put("chl", "");
            }
            signParams.put("pid", "20000105");
            signParams.put("spid", "0");
            signParams.put("cuid", AppConfig2.cuid);
            signParams.put("uid", PrefsUtil.getString("UID", ""));
            signParams.put("aid", AppConfig2.appId);
            signParams.put("ttl", ttl+"");
            signParams.put("ts", ts+"");
            // Request parameters go in after the common ones, so a request key equal to a common
            // name such as "ts" replaces that value in the signature but not in the JSON.
            if (checkOnlyCommonParams == false) {
                signParams.putAll(requestParamsMap);
            }
            // Runs last and only adds names not yet present, so query pairs in the url never
            // override common or request values.
            addUrlMissingParam(signParams, url);
            return getSign(signParams);
        }
        
        /**
         * Entries are sorted with String.compareTo, which is case-sensitive with uppercase first,
         * and joined as key=value& with a trailing "&". The common keys come out as aid, chl,
         * cuid, dm, imei, mt, nt, osv, pid, pixel, spid, sv, ts, ttl, uid; a request key "city"
         * would land between chl and cuid.
         */
        private String getSign(HashMap<String, String> signParams) {
            List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(signParams.entrySet());
            
            //对集合进行排序
            Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {
                    
                    return o1.getKey().compareTo(o2.getKey());
                }
                
            });
            //拼出用来做签名的字符
            StringBuffer tmp = new StringBuffer();
            for (Map.Entry<String, String> entry : list) {
                tmp.append(entry.getKey());
                tmp.append("=");
                // Values are appended as stored with no further encoding, and a null value appears
                // as the text "null".
                tmp.append(entry.getValue());
                tmp.append("&");
            }
            
           // Returns the Base64 text of the HMAC-SHA1, or "" when hmacSha1 fails.
           String s =  hmacSha1(tmp.toString(), RequestConst.HmacSHA1_Key);
            
            Log.e("xxx", s);
            return s;
        }

        /**
         * Used by RequestParams.getCommonParams: reloads and signs for url, then returns this
         * object as JSON text.
         */
        public String getCommonParams(String url) {
            loadData(url);
            Gson gson = new Gson();
            // Gson writes the declared fields and by default skips null ones, so psv and gpid,
            // which loadData never sets, are left out.
            return gson.toJson(this);
        }
        
        
        /**
         * 将url中带有而param中没有的参数加入param
         * @param param 签名参数
         * @param url 请求地址
         */
        public void addUrlMissingParam(HashMap<String, String> param, String url) {
            // Nothing is added when the map is null or the url is empty.
            if (param == null || TextUtils.isEmpty(url)) {
                return ;
            }
            Map<String, String> map = null;
            try {
                // A null result or an UnsupportedEncodingException from UrlUtils.parseUrlQuery
                // leaves param unchanged.
                map = UrlUtils.parseUrlQuery(url);
                if (map == null) {
                    return;
                }
                Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    // An existing entry wins: a name already in param keeps its value.
                    if (!param.containsKey(entry.getKey())) {
                        param.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
        }
    }
    
    /*** 
     * 使用 HMAC-SHA1 签名方法对对encryptText进行签名 
     * @param encryptText 被签名的字符串 
     * @param encryptKey  密钥
     * @return 签名结果，出错时为空字符串
     */  
    private static String hmacSha1(String encryptText, String encryptKey)
    {  
        String result;
        try
        {  
            final String MAC_NAME = "HmacSHA1";  
            // Both key and text are turned into bytes by String.getBytes() with the default
            // charset, so for non-ASCII values the signature depends on that charset.
            byte[] data=encryptKey.getBytes();
            //根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称  
            SecretKeySpec secretKey = new SecretKeySpec(data, MAC_NAME);  
            //生成一个指定 Mac 算法 的 Mac 对象  
            Mac mac = Mac.getInstance(MAC_NAME);  
            //用给定密钥初始化 Mac 对象  
            mac.init(secretKey);  
            byte[] text = encryptText.getBytes();  
            //完成 Mac 操作
            byte[] mw = mac.doFinal(text);
            // The 20 MAC bytes give 28 Base64 characters ending in one "=".
            result = Base64.encodeBase64String(mw);
            
        }  
        catch (Exception e)
        {  
            // Any failure, such as an unavailable algorithm or an unusable key, is only logged,
            // and the sign field then carries "".
            result = "";
            Log.e("Exception", e.toString());

        }
        return result;
        
    }
}
