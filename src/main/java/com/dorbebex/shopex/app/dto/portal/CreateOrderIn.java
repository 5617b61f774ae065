/*
 * Order request with user, product, quantity, points price, memo and address ID. Every value,
 * quantity included, is an unvalidated String, so parsing and range checks fall to the receiver.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CreateOrderIn extends BaseIn {
    /**
     * 用户ID
     * */
    public String userId;

    /**
     *       商品ID
     * */
    public String productId;
    /**
     *      数量
     * */
    public String quantity;
    /**      点积兑换比列
     * */
    public String pointsPrice;
    /**
     *      备注
     * */
    public String memo;
    /**
     *      默认地址ID
     * */
    public String addressId;
}
