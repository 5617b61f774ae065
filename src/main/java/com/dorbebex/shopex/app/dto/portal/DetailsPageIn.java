/*
 * Request naming a user and an order; the order field is spelled orerId.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class DetailsPageIn extends BaseIn {
    /**
     * 用户ID
     * */
    public String userId;

    /**
     * 订单id
     * */
    public String orerId;

}
