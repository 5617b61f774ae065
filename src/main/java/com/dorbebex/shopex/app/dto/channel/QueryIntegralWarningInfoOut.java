package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageOut;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询积分预警信息
 */
public class QueryIntegralWarningInfoOut extends PageOut {

    /**
     * Starts as an empty list, so callers can add rows without a null check.
     */
    public List<IntegralWarningInfo> integralWarningInfos = new ArrayList<>();

    /**
     * One warning row; all values are strings, including the point sums.
     */
    public static class IntegralWarningInfo {

        public String companyName;              // 单位名称
        public String contactName;              // 联系人姓名
        public String contactPhone;              // 联系人电话
        public String storedPointsSum;              // 储存积分总额
        public String remainingPointsSum;              // 剩余积分总额
    }

}
