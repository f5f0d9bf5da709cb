/*
 * Parameter object for HotServiceInfoRequest with no keys of its own.
 */
package com.ralrazo.request.HotServiceInfoRequest;

import com.ralrazo.request.RequestParams;

public class HotServiceInfoRequestParams extends RequestParams {


    public HotServiceInfoRequestParams() {
        super();
    }
}
