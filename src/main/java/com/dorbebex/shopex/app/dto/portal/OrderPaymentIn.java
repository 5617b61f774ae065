/*
 * Payment request naming a user and an order, plus a password that this class holds as a plain
 * string.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class OrderPaymentIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 订单ID
     */
    public String orderId;

    /**
     * 密码
     */
    public String password;
}
