package com.welvetec.yueqiu.model;

import java.io.Serializable;
import java.util.List;

public class FightList$FightData implements Serializable {
    public String pageNumber;
    public String pageSize;
    public List<FightList$Fight> list;
    /**
     * Skips a null or empty list; otherwise converts the format and fee fields of every fight.
     */
    protected void afterParse() {
        if (list != null && list.size() > 0) {
            for (FightList$Fight current : list) {
                current.afterParse();
            }
        }
    }
}
