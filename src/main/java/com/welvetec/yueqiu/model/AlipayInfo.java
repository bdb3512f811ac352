package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

/**
 * Response wrapper for the payment request; the URL sits in data.url.
 */
public class AlipayInfo extends BaseResponse {
	public AlipayInfo$AlipayUrl data;
}
