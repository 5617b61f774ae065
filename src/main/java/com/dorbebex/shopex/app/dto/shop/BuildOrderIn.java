/*
 * Order creation request whose four fields, amount and number included, are unvalidated strings.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 创建订单
 */
public class BuildOrderIn extends BaseIn {
    public String userId;
    public String productId;
    public String amount;
    public String number;

}
