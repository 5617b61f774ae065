/*
 * Review submission for one order item, with user, order and item IDs, text, and a score held as a
 * String in the field scrore, so no range is enforced here.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerReviewIn extends BaseIn {

    /**
     *  用户ID
     * */
    public String userId;

    /**
     *订单ID
     * */
    public String orderId;

    /**
     *订单详细ID
     * */
    public String orderItemId;

    /**
     *商品评论信息
     * */
    public String content;

    /**
     *商品评论分数
     * */
    public String scrore;

}
