/*
 * Collects sourceUrl and appType, the two values the web share request needs, through chainable
 * setters.
 */
package com.ralrazo.request.WebShareInfoRequest;

import com.ralrazo.request.RequestParams;

public class WebShareInfoRequestParams extends RequestParams {

    public WebShareInfoRequestParams(){
        // These names match the keys the setters write, so renaming only one side would break the
        // match.
        needParamsList.add("sourceUrl");
        needParamsList.add("appType");
    }

    public WebShareInfoRequestParams setSourceUrl(String sourceUrl) {
        requestParamsMap.put("sourceUrl", sourceUrl);
        return this;
    }

    public WebShareInfoRequestParams setAppType(String appType) {
        requestParamsMap.put("appType", appType);
        return this;
    }
}
