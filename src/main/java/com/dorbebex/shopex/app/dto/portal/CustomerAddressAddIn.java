/*
 * Request to add an address for a user, with consignee, area name and ID, street address, postcode
 * and phone. It takes no default flag, unlike CustomerAddressUpdateIn.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerAddressAddIn extends BaseIn {

    /**
     * 用户ID
     * */
    public String userId;

    /** 联系人姓名
     *
     */
    public String consignee;

    /** 所在地地区名称
     *
     */
    public String areaName;

    /** 所在地地区id
     *
     */
    public String areaId;

    /** 地址
     *
     */
    public String address;

    /** 邮编
     *
     */
    public String zipCode;

    /** 手机号码
     *
     */
    public String phone;

}
