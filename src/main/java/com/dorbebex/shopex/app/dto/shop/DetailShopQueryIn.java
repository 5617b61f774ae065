package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 商城商品详情
 */
public class DetailShopQueryIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 订单ID
     */
    public String orderId;
}
