/*
 * Request pairing a user identifier with an order item identifier.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class RefundDeliveryIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 订单详情Id
     */
    public String orderItemId;
}
