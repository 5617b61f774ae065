package com.dorbebex.shopex.app.dto.shop.bean;

import java.io.Serializable;

/**
 * One row of QueryShopOrderlistOut.
 */
public class ShopOrderInfo implements Serializable {

    /**
     * Serializable with no serialVersionUID, so changing these fields changes the computed stream
     * identity.
     */
    public Long id;
    //订单编号
    public String orderCode;
    //店铺名称
    public String shopName;
    //下单日期
    public String myDate;
}
