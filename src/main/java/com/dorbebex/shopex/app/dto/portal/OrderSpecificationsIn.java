/*
 * Request pairing a user identifier with a product identifier.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class OrderSpecificationsIn extends BaseIn {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 商品id
     */
    public String productId;
}
