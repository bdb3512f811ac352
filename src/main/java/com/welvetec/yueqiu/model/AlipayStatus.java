package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

/**
 * Payment status response whose data is an array, each entry with its own isSuccess flag.
 */
public class AlipayStatus extends BaseResponse {
	public AlipayStatus$AuctionStatus[] data;
}
