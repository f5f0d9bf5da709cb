/*
 * Builds the video list query. Each setter stores one value in the inherited requestParamsMap,
 * under serialNo or vi, and returns this for chaining.
 */
package com.ralrazo.request.GetVideoListRequestRequest;

import com.ralrazo.request.RequestParams;

public class GetVideoListRequestRequestParams extends RequestParams {

    public GetVideoListRequestRequestParams setSerialNo(String serialNo) {
        requestParamsMap.put("serialNo", serialNo);
        return this;
    }

    public GetVideoListRequestRequestParams setVi(String vi) {
        requestParamsMap.put("vi", vi);
        return this;
    }
}
