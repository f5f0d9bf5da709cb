/*
 * Result for the push control request; Response declares no fields.
 */
package com.ralrazo.request.PushControlRequest;

import com.ralrazo.request.RequestResult;

public class PushControlResult extends RequestResult {
    public Response response;

    public static class Response { }
}
