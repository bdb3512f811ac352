package com.welvetec.yueqiu.model;

import java.io.Serializable;

/**
 * One payment result, tying an order to its team, user and auction.
 */
public class AlipayStatus$AuctionStatus implements Serializable {
	public boolean isSuccess;

	// 队伍ID
	public String teamId;

	// 球员ID
	public String userId;

	// 订单号
	public String orderId;

	// 竞价ID
	public String auctionId;
}
