package com.welvetec.yueqiu.model;

import java.io.Serializable;

/**
 * Carries only the URL string, Serializable like the other payload classes here.
 */
public class AlipayInfo$AlipayUrl implements Serializable {
	public String url;
}
