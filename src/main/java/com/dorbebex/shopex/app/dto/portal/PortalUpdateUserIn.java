/*
 * Profile update request carrying the user's area, sex, name, address and avatar path. Each is a
 * string that may be null, and this class checks none of them.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class PortalUpdateUserIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 所选择地区的ID
     */
    public String areaId;

    /**
     * 性别
     */
    public String sex;

    /**
     * 会员姓名
     */
    public String name;

    /**
     * 详细地址（收货地址）
     */
    public String address;

    /**
     * 会员头像
     */
    public String userImagUrl;
}
