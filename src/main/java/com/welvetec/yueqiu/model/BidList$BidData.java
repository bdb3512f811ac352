package com.welvetec.yueqiu.model;

import java.io.Serializable;
import java.util.List;

/**
 * Paging values arrive as strings and must be parsed before any arithmetic.
 */
public class BidList$BidData implements Serializable {
    /**
     * 页面记当前数
     */
    public String pageNumber;

    /**
     * 每页记录数
     */
    public String pageSize;
    /**
     * 竞价队伍列表
     */
    public List<BidList$BidInfo> list;
}
