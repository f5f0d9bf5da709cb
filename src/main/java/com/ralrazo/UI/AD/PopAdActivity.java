/*
 * Shows a pop-up for the first ad held by PopAdManager and finishes at once when there is no
 * usable ad. onResume runs the ad's show script each time the activity returns to the front. A tap
 * on the image runs the click script and opens the ad target, and the pop-up closes only if a
 * target intent was resolved.
 */
package com.ralrazo.UI.AD;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.CommData.AdItem;
import com.ralrazo.CommData.AdPlaceInfo;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.R;
import com.ralrazo.UI.weather.view.card.report.AdClickReporter;
import com.ralrazo.ad.popup.PopAdManager;
import com.ralrazo.utils.image.ImageLoader;

public class PopAdActivity extends Activity {

    private AdPlaceInfo placeInfo;
    private AdItem adItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_ad_layout);
        // The ad comes from the PopAdManager singleton rather than the launching intent, so it
        // must be stored there before this activity starts.
        placeInfo = PopAdManager.getInstance().getAdPlaceInfo();

        if (placeInfo == null || placeInfo.adItemList == null || placeInfo.adItemList.isEmpty()
                || placeInfo.adItemList.get(0) == null) {
            finish();
            return;
        }

        adItem = placeInfo.adItemList.get(0);
        bindAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any exception, such as one from a missing webView, is printed and ignored so resuming
        // carries on.
        try {
            AdClickReporter.runAdScript(adItem.webView.html, adItem.onShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAd() {
        final ImageView adView = (ImageView) findViewById(R.id.ad_view);
        ImageLoader.with(adView)
                .loadUrl(adItem.logo)
                .intoView(adView);
        findViewById(R.id.ad_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (!TextUtils.isEmpty(adItem.source)) {
            TextView tvSource = (TextView) findViewById(R.id.pop_ad_caption);
            tvSource.setText(adItem.source);
        }
        findViewById(R.id.ad_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = JumpUrlControl.resolveIntent(PopAdActivity.this, adItem.act);
                // The click script runs before the intent check, so it runs even when no intent
                // resolves and the pop-up stays open.
                AdClickReporter.runAdScript(adItem.webView.html, adItem.onClick);
                if (intent != null) {
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
