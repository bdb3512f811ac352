package com.welvetec.yueqiu.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 擂台的详细信息
 */
public class ChallengeDetail$ChallengeInfo implements Serializable {
    /**
     * 擂台名字
     */
    public String title;
    /**
     * 擂台起价
     */
    public String floorPrice;
    /**
     * 竞拍时长-开始时间
     */
    public Date startTime;
    /**
     * 竞拍时长-截止时间
     */
    public Date endTime;

    /**
     * 上架时间
     */
    public Date shelfTime;

    /**
     * 竞拍保证金
     */
    public String margin;

    /**
     * 竞拍图片
     */
    public String images;

    /**
     * 竞拍规则
     */
    public String rule;

    /**
     * 加价幅度
     */
    public String stepPrice;

    /**
     * 详情
     */
    public String detail;

    public String id;

    /**
     * Empty hook that DetailInfo.afterParse does not forward to. Price and margin stay strings
     * here, unlike the Long fields of ChallengeList$ChallengerInfo.
     */
    protected void afterParse() {

    }
}
