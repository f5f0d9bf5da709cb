/*
 * Builds the ShareChannel objects offered for sharing, each tagged with a numeric id from
 * ShareChannelCatalog and a drawable icon. getChannels assembles a new list on every call, and
 * each per-channel getter can also be called on its own. Four channels go through create, which
 * passes false as the last ShareChannel constructor argument and sets isDirect. The Weibo channel
 * is built separately with true and leaves isDirect untouched.
 */
package com.nd.android.snsshare;

import android.content.Context;

import com.ralrazo.UI.R;

import java.util.ArrayList;

/**
 * 分享渠道：微信好友、朋友圈、QQ、QQ 空间、新浪微博。微博先授权，经编辑页分享；其余直接分享。
 */
public class ChannelProvider {
    /** 渠道在取用时才建立，没有要预先准备的 */
    public static void init(Context context) {
    }

    /** all 为 false 时只列出微信好友、朋友圈和 QQ */
    public static ArrayList<ShareChannel> getChannels(Context context, boolean all) {
        // A fresh list is built on every call, so callers may change it freely. Insertion order is
        // the order returned, and with all set to true the list holds five channels.
        ArrayList<ShareChannel> channels = new ArrayList<ShareChannel>();
        channels.add(getWechatFriendChannel(context));
        channels.add(getWechatTimelineChannel(context));
        channels.add(getQqChannel(context));
        if (all) {
            channels.add(getQzoneChannel(context));
            channels.add(getWeiboChannel(context));
        }
        return channels;
    }

    public static ShareChannel getWechatFriendChannel(Context context) {
        return create(context, "微信好友", "Wechat", ShareChannelCatalog.ShareChannelId.Wechat, R.drawable.share_wechat);
    }

    public static ShareChannel getWechatTimelineChannel(Context context) {
        return create(context, "朋友圈", "WechatMoments", ShareChannelCatalog.ShareChannelId.WechatMoments,
                R.drawable.share_wechat_moments);
    }

    public static ShareChannel getQqChannel(Context context) {
        return create(context, "QQ", "QQ", ShareChannelCatalog.ShareChannelId.QQ, R.drawable.share_qq);
    }

    public static ShareChannel getQzoneChannel(Context context) {
        return create(context, "QQ空间", "QZone", ShareChannelCatalog.ShareChannelId.QZone, R.drawable.share_qzone);
    }

    public static ShareChannel getWeiboChannel(Context context) {
        // This is the only channel built with true as the fourth constructor argument and without
        // isDirect being set, unlike the channels from create.
        ShareChannel channel = new ShareChannel(context, "新浪微博", "SinaWeibo", true);
        channel.channelId = ShareChannelCatalog.ShareChannelId.SinaWeibo.id;
        channel.iconRes = R.drawable.share_weibo;
        return channel;
    }

    /**
     * Shared builder for the four direct channels. It copies the display name, platform key,
     * catalog id number and icon onto a new channel.
     */
    private static ShareChannel create(Context context, String name, String platform,
                                       ShareChannelCatalog.ShareChannelId id, int iconRes) {
        ShareChannel channel = new ShareChannel(context, name, platform, false);
        channel.channelId = id.id;
        channel.iconRes = iconRes;
        channel.isDirect = true;
        return channel;
    }
}
