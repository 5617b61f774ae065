/*
 * Single-address response with consignee, address ID, area name, default flag, street address,
 * postcode and phone, all Strings. It carries no area ID, unlike CustomerAddressUpdateQueryOut.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CustomerAddressOut extends BaseOut {

    /**
     * 收件人
     */
    public String consignee;

    /**
     * 地址id
     */
    public String id;

    /**
     * 辖区名称
     */
    public String areaName;

    /**
     * 是否默认
     */
    public String isDefault;

    /**
     * 详细地址
     */
    public String address;

    /**
     * 邮编
     */
    public String zipCode;

    /**
     * 电话
     */
    public String phone;


}
