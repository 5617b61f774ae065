/*
 * Request to edit an address, with user and address IDs plus consignee, area name and ID, street,
 * postcode, phone and default flag. Every field is a String, so the default flag arrives as text
 * and the receiver decides which values it accepts.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerAddressUpdateIn extends BaseIn {
    /**
     * 用户ID
     * */
    public String userId;

    /**
     *收货人
     * */
    public String consignee;

    /**
     *辖区名称信息
     * */
    public String areaName;

    /**
     *辖区ID
     * */
    public String areaId;

    /**
     *详细地址
     * */
    public String address;

    /**
     * 邮编
     * */
    public String zipCode;

    /**
     *电话
     * */
    public String phone;


    /**
     *是否默认地址
     * */
    public String isDefault;

    /**
     *地址ID
     * */
    public String id;

}
