/*
 * Response describing one shop and its salesperson. Every value, including the binding flag, is a
 * String whose allowed values are not fixed here.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryShopInfoOut extends BaseOut {

    /**
     * 實體店ID
     */
    public String shopId;

    /**
     * 實體店公司名稱
     */
    public String companyName;

    /**
     * 實體店核心業務員
     */
    public String personName;

    /**
     * 核心業務員照片
     */
    public String personPhoto;

    /**
     * 是否綁定
     */
    public String isBind;

    /**
     * 實體店服務品類
     */
    public String scopeName;
}
