package com.dorbebex.shopex.app.dto.shop.bean;

import java.io.Serializable;

/**
 * One row of QueryShopScoreListOut.
 */
public class ShopScoreInfo implements Serializable {

    /**
     * Serializable with no serialVersionUID, so any field change changes the computed stream
     * identity.
     */
    public Long id;
    //操作人ID
    public String operatorId;
    //积分
    public String score;
    //日期
    public String myDate;
}
