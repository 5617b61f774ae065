/*
 * Response carrying the collected award entries, an award name and a count held as the string
 * statusOrder.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class SaveLotteryPaperOut extends BaseOut {
    /**
     * 已领取奖项编号集合
     */
        public List<AreaInfo> areaInfos = new ArrayList<>();

    /**
     * Each entry holds one detailsNum string, and the list holding these entries starts empty
     * rather than null.
     */
    public static class AreaInfo {

        /**
         * 键值对，奖项名称|奖项编号
         */
        public String detailsNum;
    }
    /**
     * 奖项名
     */
    public String name;

    /**
     * 已领奖项数
     */
    public String statusOrder;

}
