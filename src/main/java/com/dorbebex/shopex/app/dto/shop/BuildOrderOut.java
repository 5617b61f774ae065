/*
 * Order creation response that adds only an order number to BaseOut.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 创建订单
 */
public class BuildOrderOut extends BaseOut {
    public String orderSn;
}
