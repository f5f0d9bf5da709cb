/*
 * Adds nothing to RequestParams, but gives requestBackground and request a config-specific
 * parameter type.
 */
package com.ralrazo.request.ConfigInfoRequest;

import com.ralrazo.request.RequestParams;

public class ConfigInfoRequestParams extends RequestParams {

}
