/*
 * Starts fullscreen playback of a weather icon video's play url with the JZVideoPlayer standard
 * player and an empty title.
 */
package com.ralrazo.UI.news.video;

import android.content.Context;
import android.text.TextUtils;

import com.ralrazo.UI.weather.bean.WeatherEntity;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * 全屏播放天气卡片上的视频
 */
public class VideoPlayer {

    public static void play(Context context, WeatherEntity.IconVideo video) {
        // A null video or an empty play url does nothing.
        if (video != null && !TextUtils.isEmpty(video.playUrl)) {
            JZVideoPlayer.startFullscreen(context, JZVideoPlayerStandard.class, video.playUrl, "");
        }
    }
}
