package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 通过二维码查看商品详情
 */
public class QrCodeDetailShopIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 订单
     */
    public String orderId;

    /**
     * 码ID
     */
    public String snsCodeId;

}
