package com.welvetec.yueqiu.model;

import java.io.Serializable;
import java.util.List;

public class ContestList$ContestData implements Serializable {
    public String pageNumber;
    public String pageSize;
    public String totalPage;
    public String totalRow;
    public List<ContestList$Contest> list;

    /**
     * Skips a null or empty list; otherwise converts every contest's gameFormat in place.
     */
    protected void afterParse() {
        if (list != null && list.size() > 0) {
            for (ContestList$Contest current : list) {
                current.afterParse();
            }
        }
    }
}
