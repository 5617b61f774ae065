/*
 * Paged response of points records, each given as an AreaInfo row.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

public class RecordsOfConsumptionOut extends PageOut<RecordsOfConsumptionOut.AreaInfo>{

    /**
     * Serializable row in which the points amount and date are strings, so totals must be computed
     * after parsing.
     */
    public static class AreaInfo implements Serializable{

        /**
         * 积分名称
         */
        public String pointsName;

        /**
         * 手机号码
         */
        public String mobileNum;

        /**
         * 积分数量
         */
        public String pointsNum;

        /**
         * 积分日期
         */
        public String pointsDate;
    }
}
