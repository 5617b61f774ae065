/*
 * Order result with the order number and the order ID, both Strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CreateOrderOut extends BaseOut {

    /**
     *      订单编号
     * */
    public String sn;
    /**
     *      订单ID
     * */
    public String orderId;
}
