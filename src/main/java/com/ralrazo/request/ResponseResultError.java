/*
 * Gson target for an error body whose errCode sits inside body.
 */
package com.ralrazo.request;

/**
 * 错误返回内容 {"body":{"errCode":...}}
 */
public class ResponseResultError {
    public Body body;

    public static class Body {
        public String errCode;
    }
}
