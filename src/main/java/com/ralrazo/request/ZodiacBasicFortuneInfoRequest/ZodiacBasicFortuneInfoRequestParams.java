/*
 * Query for the zodiac fortune. The constructor adds target to the inherited needParamsList, and
 * setTarget puts its value in requestParamsMap.
 */
package com.ralrazo.request.ZodiacBasicFortuneInfoRequest;

import com.ralrazo.request.RequestParams;

public class ZodiacBasicFortuneInfoRequestParams extends RequestParams {

    public ZodiacBasicFortuneInfoRequestParams() {
        needParamsList.add("target");
    }

    /**
     * @param target 生肖拼音，如 shu、niu
     */
    public ZodiacBasicFortuneInfoRequestParams setTarget(String target) {
        requestParamsMap.put("target", target);
        return this;
    }
}
