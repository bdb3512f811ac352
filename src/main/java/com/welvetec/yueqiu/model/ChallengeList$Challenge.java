package com.welvetec.yueqiu.model;

import java.io.Serializable;

public class ChallengeList$Challenge implements Serializable {
    /**
     * 竞拍详情
     */
    public ChallengeList$ChallengerInfo aaChallengeStar;

    /**
     * 竞拍总数
     */
    public int bidCount;

    /**
     * Unlike the other hooks there is no null check, so aaChallengeStar must be present for every
     * list entry.
     */
    protected void afterParse() {
        aaChallengeStar.afterParse();
    }
}
