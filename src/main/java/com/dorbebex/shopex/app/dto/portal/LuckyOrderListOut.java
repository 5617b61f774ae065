/*
 * Paged response of AreaInfo rows, each giving a lottery order with its shop, numbers, winner and
 * draw state as strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

public class LuckyOrderListOut extends PageOut<LuckyOrderListOut.AreaInfo>{

    /**
     * Plain row that does not implement Serializable, and in which kaiDate and kaiStatus are text
     * like every other field.
     */
    public static class AreaInfo{

        //id
        public String orderId;

        //实例ID
        public String instanceId;

        //图片
        public String shopUrl;

        //店铺名称
        public String shopName;

        //奖品
        public String lingjiang;

        //幸运号
        public String luckNumber;

        //全部号码
        public String allNumber;

        //中奖人
        public String winName;

        //开奖日期
        public String kaiDate;

        //开奖状态
        public String kaiStatus;
    }
}
