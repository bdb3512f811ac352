package com.welvetec.yueqiu.model;

import java.io.Serializable;

/**
 * Detail payload: the leading bid, the current user's bid and the challenge itself.
 */
public class ChallengeDetail$DetailInfo implements Serializable {
    /**
     * 擂主的信息
     */
    public ChallengeDetail$UserBid maxHighPricebid;

    /**
     * 自己的信息
     */
    public ChallengeDetail$UserBid mybid;

    /**
     * 擂台的信息
     */
    public ChallengeDetail$ChallengeInfo aaChallengeStar;

    /**
     * 擂台的状态
     */
    public String challeneStatus;


    /**
     * Empty, so neither the bids nor aaChallengeStar get a post-parse step.
     */
    protected void afterParse() {
    }
}
