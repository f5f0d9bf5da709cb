/*
 * Parameter object for FunnyDivinationServiceInfoRequest that registers no keys of its own.
 */
package com.ralrazo.request.FunnyDivinationServiceInfoRequest;

import com.ralrazo.request.RequestParams;

public class FunnyDivinationServiceInfoRequestParams extends RequestParams {


    public FunnyDivinationServiceInfoRequestParams() {
        super();
    }
}
