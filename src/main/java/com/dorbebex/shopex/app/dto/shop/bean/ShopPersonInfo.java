package com.dorbebex.shopex.app.dto.shop.bean;

import java.io.Serializable;

/**
 * One row of QueryShopPersonListOut.
 */
public class ShopPersonInfo implements Serializable {

    /**
     * Serializable with no serialVersionUID, so adding or renaming fields changes the computed
     * stream identity.
     */
    public Long id;
    //姓名
    public String name;
    //照片
    public String photo;
    //手机号码
    public String phone;
}
