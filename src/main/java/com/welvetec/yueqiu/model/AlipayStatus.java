/*
 * Response whose data is an array of auction results, each pairing a success flag with the team,
 * user, order and auction ids.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;

public class AlipayStatus extends BaseResponse {
	public AuctionStatus[] data;

	public static class AuctionStatus implements Serializable {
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
}
