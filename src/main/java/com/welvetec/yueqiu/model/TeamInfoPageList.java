/*
 * Holds one page of team records and, when the page has entries, runs the same team-list
 * post-processing as TeamInfoList.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TeamInfoPageList extends BaseResponse {

    public TeamInfoPageListData data;


    @Override
    protected void afterParse()  {
        if (data != null && !isEmpty(data.list)) {
            TeamInfoList.afterParse(this.data.list);
        }
    }

    /**
     * A null page, missing data or an empty list all count as empty.
     */
    public static boolean isEmpty(TeamInfoPageList page) {
        return page == null || page.data == null || isEmpty(page.data.list);
    }

    public static class TeamInfoPageListData implements Serializable {

        /**
         * Page number and size stay as the strings received.
         */
        public String pageNumber;
        public String pageSize;
        public List<TeamInfoList.TeamInfo> list;

    }
}
