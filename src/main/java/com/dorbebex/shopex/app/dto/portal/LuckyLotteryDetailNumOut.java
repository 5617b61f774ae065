/*
 * Response holding one name plus a list of AreaInfo entries, each carrying one detailsNum string.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

/**
 * areaInfos is initialized to an empty ArrayList, so it is empty rather than null unless it is
 * reassigned.
 */
public class LuckyLotteryDetailNumOut extends BaseOut {

    /**
     * 奖项名称
     */
    public String name;

    /**
     * 奖项编号集合
     */
    public List<AreaInfo> areaInfos = new ArrayList<>();

    public static class AreaInfo {

        /**
         * 键值对，奖项名称|奖项编号
         */
        public String detailsNum;
    }
}
