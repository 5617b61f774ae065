/*
 * Response that returns a single order status string.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class OrderPaymentOut extends BaseOut {

    /**
     * 订单退款状态
     */
    public String orderstatus;
}
