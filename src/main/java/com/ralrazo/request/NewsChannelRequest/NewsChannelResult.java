/*
 * Mirrors the channel list reply: response wraps a result with a title and an items list, one
 * entry per channel.
 */
package com.ralrazo.request.NewsChannelRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class NewsChannelResult extends RequestResult {
    public Response response;

    public static class Response {
        public Result result;

        public static class Result {
            /**
             * 标题
             */
            public String title;
            /**
             * 频道列表
             */
            public ArrayList<Items> items;

            /**
             * tagId is documented as the unique key of a channel, so it, not title, identifies an
             * entry; selected marks whether the channel is chosen.
             */
            public static class Items {
                /**
                 * 是否被选中
                 */
                public boolean selected;
                /**
                 * 唯一标识符
                 */
                public String tagId;
                /**
                 * 标题
                 */
                public String title;
                /**
                 * 动作
                 */
                public String act;
            }
        }
    }
}
