/*
 * Request pairing a user identifier with an order identifier.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ServiceInfoQRCodeIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 订单Id
     */
    public String orderId;
}
