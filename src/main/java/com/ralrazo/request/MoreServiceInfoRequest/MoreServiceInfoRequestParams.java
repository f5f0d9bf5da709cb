/*
 * Empty parameter type for the hot-info feed request; it adds nothing to RequestParams.
 */
package com.ralrazo.request.MoreServiceInfoRequest;

import com.ralrazo.request.RequestParams;

public class MoreServiceInfoRequestParams extends RequestParams {
}
