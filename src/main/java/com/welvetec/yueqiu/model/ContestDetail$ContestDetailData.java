package com.welvetec.yueqiu.model;

import java.io.Serializable;

public class ContestDetail$ContestDetailData implements Serializable {
    public int arenaEntryStatus;
    public String hadEntry;
    public ContestDetail$ContestInfo aaArena;
    public String teamAname;
    public String teamBname;
    public String teamApoint;
    public String teamBpoint;
    public String teamABadgeUrl;
    public String teamBBadgeUrl;
    public String displayStatus;

    /**
     * Only aaArena is post-processed, and skipped when missing; points and status stay as received
     * strings.
     */
    protected void afterParse() {
        if (aaArena != null)
            aaArena.afterParse();
    }
}
