/*
 * Mirrors the hot-info feed reply: response wraps a result holding a section title and a list of
 * items, each tagged with a type code that chooses its layout or ad slot.
 */
package com.ralrazo.request.MoreServiceInfoRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class MoreServiceInfoResult extends RequestResult {
    public Response response;

    public static class Response {
        public Result result;

        public static class Result {
            /**
             * 热点信息标题，比如娱乐热点、社会热点
             */
            public String title;
            /**
             * 热点信息
             */
            public ArrayList<Items> items;

            /**
             * Each item pairs its type code with an ad slot id, a webview address, a column count
             * and a nested title whose only field is name; maxRows is documented as 1 or 2 only
             * for videos.
             */
            public static class Items {
                /**
                 * - 1:置顶大图;
                 * - 2:普通小图;
                 * - 3:三张图;
                 * - 4:广点通大图;
                 * - 5:广点通三张图;
                 * - 6:广点通左图右文;
                 * - 7:广点通大图 (自渲染)
                 * - 8 - 12 为其他广告
                 */
                public int type;

                /**
                 * 广告位id
                 */
                public String felinkAdPid;


                /**
                 * webview的地址
                 */
                public String fetchUrl;

                /**
                 * 默认显示的列数，当为视频时候，为1或者2
                 */
                public int maxRows;
                public Title title;

                public static class Title {
                    /**
                     * 名称
                     */
                    public String name;
                }
            }
        }
    }
}
