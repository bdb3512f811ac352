/*
 * Holds a team's home page: its media, member count, team info and points. afterParse sorts the
 * media by displayOrder and calls the team info's own afterParse. TeamInfo.afterParse has an empty
 * body, so teamInfo keeps its full goodFormat string here, unlike teams parsed through
 * TeamInfoList.afterParse.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class TeamHome extends BaseResponse {

    public TeamDetail data;

    @Override
    protected void afterParse() {
        if (this.data != null) {
            if (this.data.teamInfo != null) {
                this.data.teamInfo.afterParse();
            }

            if (this.data.medias != null) {
                Collections.sort(this.data.medias);
            }
        }

    }

    public static class Media implements Serializable, Comparable<Media> {

        public String description;
        public int displayOrder;
        public String src;
        public String thumbnail;
        public int type;

        public static final int MEDIA_TYPE_IMAGE = 0;
        public static final int MEDIA_TYPE_VIDEO = 1;

        /**
         * Any type other than 0 or 1 makes both isImage and isVideo return false.
         */
        public boolean isImage() {
            return type == MEDIA_TYPE_IMAGE;
        }

        public boolean isVideo() {
            return type == MEDIA_TYPE_VIDEO;
        }

        @Override
        public int compareTo(Media media) {
            // Sorts ascending by displayOrder: orders 1 and 3 give -2, so 1 comes first.
            return this.displayOrder - media.displayOrder;
        }
    }

    /**
     * 积分信息
     */
    public static class PointVO implements Serializable {
        public String arenaNum;
        public String arenaPoint;
        public String auctionNum;
        public String auctionPoint;
        public String matchNum;
        public String matchPoint;

        public String getTotalPoint() {
            // Parses arenaPoint and matchPoint as integers and returns their sum as text, so "3"
            // and "4" give "7"; auction points are not added.
            return String.valueOf(Integer.parseInt(arenaPoint) + Integer.parseInt(matchPoint));
        }

    }

    public static class TeamDetail implements Serializable{
        public List<Media> medias;
        public int memberCount;
        public TeamInfoList.TeamInfo teamInfo;
        public PointVO pointVO;
    }
}
