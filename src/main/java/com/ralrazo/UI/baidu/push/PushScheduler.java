/*
 * Polls the push endpoint at most once every 15 minutes, sending the last delivered push id for
 * each category and the current city, and passes each returned push record to a new PushNotifier.
 * The poll timestamp is kept in the push_time preference. The ids per category come from the
 * push_time_id keys that PushNotifier writes after each delivery.
 */
package com.ralrazo.UI.baidu.push;

import android.content.Context;

import com.ralrazo.UI.ActivityLauncher;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.network.http.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushScheduler {
    private Context context;
    private PreferenceHelper prefs;

    public PushScheduler(Context context) {
        this.context = context;
        prefs = PreferenceHelper.getInstance(context);
    }

    /**
     * Integer division by 15 minutes gives 0 until a full interval has passed: after a poll at
     * 10:00, a call at 10:14 is skipped and one at 10:15 fetches. The time is saved before the
     * request, so a failed request still waits a full interval.
     */
    public void poll() {
        long lastTime = prefs.getLong("push_time", 0l);
        long currentTime = System.currentTimeMillis();
        if (lastTime <= 0 || (currentTime - lastTime) / (15 * 60 * 1000) >= 1) {
            prefs.putLong("push_time", currentTime);
            prefs.commit();
            fetchPushList();
        }
    }

    private void fetchPushList() {
        // Builds one value per pushTypes entry, each followed by a comma, with "0" when none is
        // stored; on the first run this gives "0,0,0,0,".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < PushNotifier.pushTypes.length; i++) {
            String last = prefs.getString("push_time_id:" + PushNotifier.pushTypes[i], "0");
            sb.append(last).append(",");
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", sb.toString());

        params.put("city", ActivityLauncher.getCurrentCity(context));
        try {
            final ApiRequest apiRequest = ApiRequest.create(context, "https://api.push-service.example/api/?act=108", params);

            apiRequest.request(new ApiRequest.ResponseListener() {
                @Override
                public void onResponse(boolean loadSuc, JSONObject response) {
                    if (loadSuc) {
                        if(response != null) {
                            try{
                                List<PushInfo> pushInfoList = new ArrayList<>();
                                // pushCheckDate is updated only when the body holds at least one
                                // record; a parse error in any record drops the whole batch.
                                if(!response.isNull("body")){
                                    JSONArray body = response.optJSONArray("body");
                                    if(body==null||body.length()==0){
                                        return;
                                    }
                                    for (int i = 0; i < body.length(); i++){
                                        PushInfo info = new PushInfo();
                                        info.parse(body.getJSONObject(i));
                                        pushInfoList.add(info);
                                    }
                                    prefs.putLong("pushCheckDate", System.currentTimeMillis());
                                    prefs.commit();
                                }

                                if(pushInfoList.size() == 0) {
                                    return;
                                }

                                for(PushInfo push : pushInfoList) {
                                    handlePush(push);
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Null pushes are skipped.
     */
    protected void handlePush(PushInfo push) {
        if (push != null) {
            // A fresh notifier per push.
            PushNotifier pushNotifier = new PushNotifier(context);
            pushNotifier.showPush(push);
        }
    }
}
