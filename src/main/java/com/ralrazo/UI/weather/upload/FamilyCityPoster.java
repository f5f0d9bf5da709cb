/*
 * Keeps the application context instead of the passed one, so the poster keeps no activity alive.
 */
package com.ralrazo.UI.weather.upload;

import android.content.Context;

/**
 * 上报用户设置的家乡城市（推送里的"家乡天气"用）。
 * 本程序里没有设置家乡城市的界面，也没有上报的接口，所以没有可报的内容："post_familycity"
 * 保持 false，下次启动照旧再看一次。
 */
public class FamilyCityPoster {

    private final Context context;

    public FamilyCityPoster(Context context) {
        this.context = context.getApplicationContext();
    }

    public void post() {
    }
}
