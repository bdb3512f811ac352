/*
 * Response whose data is a list of regions, each with an id code, a level and a name, all held as
 * strings.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CityList extends BaseResponse {
	public List<City> data;

	public static class City implements Serializable {
		// 行政区代码
		public String id;

		// 行政区等级
		public String lev;

		// 行政区名
		public String name;
	}
}
