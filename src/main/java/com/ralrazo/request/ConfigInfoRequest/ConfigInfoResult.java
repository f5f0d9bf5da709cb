/*
 * Mirrors the configuration reply. A calendar section holds one card switch. A huangli section
 * groups a card switch, a fetch address, push timing values and several ad slot settings. Any
 * section absent from the reply stays null, so readers check each level before use.
 */
package com.ralrazo.request.ConfigInfoRequest;

import com.ralrazo.request.RequestResult;

public class ConfigInfoResult extends RequestResult {
    public Response response;

    public static class Response {

        public Result result;

        public static class Result {

            public Calendar calendar;
            public Huangli huangli;

            public static class Huangli {
                public OpenSource openSource;

                public boolean shengxiaoCard; //true:显示，false:不显示

                public AdFestival adFestival;
                public AdLoading adLoading;
                public AdToolBanner adToolBanner;
                public AdPopup adPopup;

                public AlmanacPush almanacPush;

                public static class OpenSource {
                    public String fetchUrl;
                }

                public static class AlmanacPush {
                    /**
                     * A missing key leaves each of these ints at 0.
                     */
                    public int interval;
                    public int pushTime;
                    public int frequency;
                }

                public static class AdFestival {
                    public String felinkAdPid;
                }

                public static class AdLoading {
                    public boolean enabled; //true:可以展示，false:不展示
                }

                public static class AdToolBanner {
                    public String felinkAdPid;
                }

                public static class AdPopup {
                    public String felinkAdPid;
                    public String fetchUrl; //弹窗广告位的地址
                    public int count; //每天最多弹出的次数
                }

            }

            public static class Calendar {
                /**
                 * Stays false when the reply does not include it.
                 */
                public boolean almanacCard;
            }
        }
    }
}
