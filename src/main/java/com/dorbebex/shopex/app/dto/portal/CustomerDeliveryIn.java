/*
 * Request carrying a user ID, an order ID and a password, all as plain Strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerDeliveryIn extends BaseIn {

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
