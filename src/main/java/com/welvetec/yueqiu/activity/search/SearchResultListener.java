/*
 * Receives found teams; withCond and filters describe a condition search, and are false and null
 * for a keyword search.
 */
package com.welvetec.yueqiu.activity.search;

import com.welvetec.yueqiu.model.TeamInfoList;

import java.util.List;

public interface SearchResultListener {
    public void onTeamsFound(List<TeamInfoList.TeamInfo> teams, boolean withCond, int[] filters);
}
