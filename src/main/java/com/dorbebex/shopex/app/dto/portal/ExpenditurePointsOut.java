/*
 * Paged response that types PageOut with AreaInfo rows. Each row holds points, an order ID, a
 * product name, a description and a date, all as Strings, so summing points means parsing each
 * value.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

public class ExpenditurePointsOut extends PageOut<ExpenditurePointsOut.AreaInfo> {

    public static class AreaInfo {

        /**
         * 积分数量
         * */
        public String points;

        /**
         * 订单ID
         * */
        public String orderId;


        /**
         * 商品名字
         * */
        public String name;

        /**
         * 描述
         * */
        public String xiangqing;

        /**
         * 日期
         * */
        public String createDate;

    }

}
