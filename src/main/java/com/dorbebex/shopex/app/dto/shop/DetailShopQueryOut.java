package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品详情
 */
public class DetailShopQueryOut extends BaseOut {

    /**
     * 订单ID
     */
    public String orderId;

    /**
     * 订单号码
     */
    public String orderNum;

    /**
     * 兑换店铺名
     */
    public String shopName;

    /**
     * 兑换店铺号码
     */
    public String shopNum;

    /**
     * 审核状态
     * <p>
     * 0  待审核
     * 1  审核通过
     * 2  审核核销
     * 3  审核失败
     * 4  待发货
     */
    public String status;

    /**
     * 订单创建时间
     */
    public String creatDate;

    /**
     * 订单码
     */
    public List<AreaInfo> areaInfos = new ArrayList<>();


    /**
     * There is one entry per code in the order. This list has no state 3 "审核失败", and its 3 means
     * "待发货" where the order-level status uses 4.
     */
    public static class AreaInfo {
        /**
         * 二维码ID
         */
        public String changeId;

        /**
         * 二维码号码
         */
        public String changeNum;

        /**
         * 审核状态
         * <p>
         * 0  待审核
         * 1  审核通过
         * 2  审核核销
         * 3  待发货
         */
        public String status;

    }
}
