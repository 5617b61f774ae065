/*
 * Request naming a user and an order, both given as string identifiers.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class LuckyCustomerDeliveryIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 订单ID
     */
    public String orderId;
}
