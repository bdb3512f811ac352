package com.welvetec.yueqiu.model;

import java.io.Serializable;

/**
 * One administrative area; code, level and name are all kept as strings.
 */
public class CityList$City implements Serializable {
	// 行政区代码
	public String id;

	// 行政区等级
	public String lev;

	// 行政区名
	public String name;
}
