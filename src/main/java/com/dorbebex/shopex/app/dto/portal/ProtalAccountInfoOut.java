/*
 * Response with a user's account profile: location names, province and city ids, address, avatar,
 * sex and name.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * Both the names and the ids of the province and city are sent, so clients can show them without a
 * second lookup. The district, however, has only a name.
 */
public class ProtalAccountInfoOut extends BaseOut {

    /**
     * 所在的省份的名称
     */
    public String provinceName;

    /**
     * 所在的城市的名称
     */
    public String cityName;

    /**
     * 所在的区的名称
     */
    public String quName;

    /**
     * 所在的省的id
     */
    public String areaProvince;

    /**
     * 所在的市的id
     */
    public String areaCity;

    /**
     * 具体地址
     */
    public String address;

    /**
     * 会员头像图片路径
     */
    public String userImagUrl;

    /**
     * 区域ID
     */
    public String areaId;

    /**
     * 性别
     */
    public String sex;

    /**
     * 名称
     */
    public String name;
}
