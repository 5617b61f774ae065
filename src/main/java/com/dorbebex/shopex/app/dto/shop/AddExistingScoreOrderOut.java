package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 支付现金
 */
public class AddExistingScoreOrderOut extends BaseOut {

    //"0":支付宝 “1”:微信
    public String orderType;

    //订单号
    public String orderId;

    //订单号码
    public String orderSn;

    //支付宝付款
    public String payUrl;
}
