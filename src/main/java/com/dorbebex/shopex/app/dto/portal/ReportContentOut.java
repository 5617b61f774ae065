/*
 * Response listing the available report reasons as AreaInfo entries, each an id and a name.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

/**
 * areaInfos starts as an empty ArrayList, so a response without reasons carries an empty list
 * rather than null.
 */
public class ReportContentOut extends BaseOut {

    /**
     * 举报内容集合
     */
    public List<AreaInfo> areaInfos = new ArrayList<>();

    public static class AreaInfo{

        /**
         * 举报内容id
         */
        public String id;

        /**
         * 举报内容
         */
        public String name;
    }
}
