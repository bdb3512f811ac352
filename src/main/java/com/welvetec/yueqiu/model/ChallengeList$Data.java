package com.welvetec.yueqiu.model;

import java.io.Serializable;
import java.util.List;

public class ChallengeList$Data implements Serializable {
    public String pageNumber;
    public String pageSize;
    public String totalPage;
    public String totalRow;
    public List<ChallengeList$Challenge> list;

    /**
     * Skips a null or empty list; otherwise every entry is post-processed, so each needs a
     * non-null aaChallengeStar.
     */
    protected void afterParse() {
        if (list != null && list.size() > 0) {
            for (ChallengeList$Challenge current : list) {
                current.afterParse();
            }
        }
    }
}
