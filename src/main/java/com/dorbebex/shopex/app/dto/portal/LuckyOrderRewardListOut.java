/*
 * Paged response of AreaInfo rows, each describing one reward order with its shop, order number
 * and link.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

public class LuckyOrderRewardListOut extends PageOut<LuckyOrderRewardListOut.AreaInfo> {

    /**
     * Plain row of strings, in which kaiJiangDate is already-formatted text rather than a Date.
     */
    public static class AreaInfo {

        //id
        public String orderId;

        //图片
        public String shopUrl;

        //店铺名称
        public String shopName;

        //奖品
        public String shouhuo;

        //订单号
        public String orderSn;

        //申请通过时间
        public String kaiJiangDate;

        //跳转到的商品播放页面，地址
        public String detailUrl;
    }
}
