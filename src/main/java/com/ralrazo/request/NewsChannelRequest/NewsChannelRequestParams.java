/*
 * Empty parameter type for the channel list request, adding nothing to RequestParams.
 */
package com.ralrazo.request.NewsChannelRequest;

import com.ralrazo.request.RequestParams;

public class NewsChannelRequestParams extends RequestParams {
}
