/*
 * Response carrying one nested object that holds a single url string.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;

public class AlipayInfo extends BaseResponse {
	public AlipayUrl data;

	public static class AlipayUrl implements Serializable {
		public String url;
	}
}
