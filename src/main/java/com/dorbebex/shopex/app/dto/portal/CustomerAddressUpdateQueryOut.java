/*
 * Address detail whose first nine fields match CustomerAddressUpdateIn by name and type. The
 * remaining fields split the area into province and city fields, their names, and quName.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CustomerAddressUpdateQueryOut extends BaseOut {
    public String userId;
    public String id;
    public String consignee;
    public String areaName;
    public String areaId;
    public String isDefault;
    public String address;
    public String zipCode;
    public String phone;
    public String areaProvince;
    public String areaCity;
    public String provinceName;
    public String cityName;
    public String quName;
}
