/*
 * Response with user and order IDs plus points, company name, order item ID and an image URL, all
 * Strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CustomerReviewQueryOut extends BaseOut {

    /**
     *  用户ID
     * */
    public String userId;

    /**
     *订单ID
     * */
    public String orderId;


    /**
     *商品积分
     * */
    public String jifen;

    /**
     *公司名
     * */
    public String shopName;

    /**
     *订单内部ID
     * */
    public String orderItemId;

    /**
     *商品图片
     * */
    public String imgUrl;

}
