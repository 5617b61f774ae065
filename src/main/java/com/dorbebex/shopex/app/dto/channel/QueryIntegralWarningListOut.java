/*
 * Paged response whose rows are IntegralWarningListInfo entries, the element type passed to
 * PageOut. Each row holds a salesperson's area, name and phone together with point figures for the
 * shops.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询积分预警列表返回
 */
public class QueryIntegralWarningListOut extends PageOut<QueryIntegralWarningListOut.IntegralWarningListInfo> {

    /**
     * 积分预警信息
     */
    public static class IntegralWarningListInfo implements Serializable{
        public String companyIds;                   // 所属公司区域
        public String personName;                   // 业务员姓名
        public String phone;                        // 业务员电话
        /**
         * All totals, averages and shop counts in this row are strings, so any code that sums or
         * compares them must parse them first.
         */
        public String storedPointsSum;              // 储存积分总数
        public String shopSendScoreSum;             // 发放积分总数
        public String averageSurplusPoints;         // 规定时间内店铺平均剩余积分
        public String warningShopNumber;            // 积分预警店铺数
        public String shopSendScoreNumber;          // 发放积分店铺数
    }
}
