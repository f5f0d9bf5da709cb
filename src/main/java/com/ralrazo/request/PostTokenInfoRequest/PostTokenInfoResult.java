/*
 * Result for the token request; Response declares no fields, so the parsed reply carries no data.
 */
package com.ralrazo.request.PostTokenInfoRequest;

import com.ralrazo.request.RequestResult;

public class PostTokenInfoResult extends RequestResult {
    /**
     * 响应
     */
    public Response response;

    public static class Response { }
}
