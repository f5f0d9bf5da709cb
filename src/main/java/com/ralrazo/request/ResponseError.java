/*
 * Gson target for an error body that carries only errCode, as a string.
 */
package com.ralrazo.request;

/**
 * 错误返回内容 {"errCode":...}
 */
public class ResponseError {
    public String errCode;
}
