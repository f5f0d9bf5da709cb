/*
 * Parameter type for the ad list request, adding nothing to RequestParams.
 */
package com.ralrazo.request.AdServiceListInfoRequest;

import com.ralrazo.request.RequestParams;

public class AdServiceListInfoRequestParams extends RequestParams {

}
