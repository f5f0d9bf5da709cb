/*
 * Holds the fixed numeric ids of the five share channels, which are read through each constant's
 * id field.
 */
package com.nd.android.snsshare;

/**
 * 分享渠道的编号（作为 appType 发给分享信息接口）
 */
public class ShareChannelCatalog {
    public enum ShareChannelId {
        Wechat(1), WechatMoments(2), QQ(3), QZone(4), SinaWeibo(5);

        public final int id;

        ShareChannelId(int id) {
            this.id = id;
        }
    }
}
