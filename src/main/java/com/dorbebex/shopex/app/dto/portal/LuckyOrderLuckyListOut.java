/*
 * Paged response of AreaInfo rows shaped like those of LuckyOrderListOut. Here the instance field
 * is spelled instandsId, and detailUrl takes the place of a status field.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

public class LuckyOrderLuckyListOut extends PageOut<LuckyOrderLuckyListOut.AreaInfo> {

    /**
     * Every field is a String, including kaiDate, and no field holds the draw status.
     */
    public static class AreaInfo {

        //id
        public String orderId;

        //实例ID
        public String instandsId;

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

        //跳转到的商品播放页面，地址
        public String detailUrl;
    }
}
