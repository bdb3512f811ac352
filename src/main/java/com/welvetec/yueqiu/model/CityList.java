package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.util.List;

/**
 * Response whose data is the list of administrative areas.
 */
public class CityList extends BaseResponse {
	public List<CityList$City> data;
}
