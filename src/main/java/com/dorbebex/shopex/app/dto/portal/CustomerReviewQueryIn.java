/*
 * Request naming a user and an order by String ID.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerReviewQueryIn extends BaseIn {

    /**
     *  用户ID
     * */
    public String userId;

    /**
     *订单ID
     * */
    public String orderId;

}
