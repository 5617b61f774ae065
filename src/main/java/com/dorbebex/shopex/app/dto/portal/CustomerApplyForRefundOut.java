/*
 * Result that returns the order ID as a String.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CustomerApplyForRefundOut extends BaseOut {


    /**
     * 订单号
     */
    public String orderId;
}
