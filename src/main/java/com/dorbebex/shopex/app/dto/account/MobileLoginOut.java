/*
 * Mobile login response with the same fields as LoginOut minus shopImageurl and cashPassword;
 * accountId is the only non-String field.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseOut;

public class MobileLoginOut extends BaseOut {

    public Long accountId;

    public String countname;

    public String imgurl;

    public String invitationCode;

    public String memberLevelId;

    public String  points;

    public String areadId;
    public String areaAll;

    public String areadress;

    public String  linshi;

    //定位-经度
    public String longitude;
    //定位-纬度
    public String latitude;

    /**
     * Preset to "30", like shopscan's "10", so both are non-null even if never assigned.
     */
    public String scanspan = "30";

    //个人/店铺
    public String roleId;

    public String username;
    //认证状态
    public String auditFlag;
    //登陆密码
    public String loginPassword;
    //订单密码
    public String orderPassword;
    //店铺开启状态
    public String shopIsEnabled;

    //完善资料
    public String userComplete;
    //个人手机号
    public String mobileNum;
    //个人店铺Id
    public String personId;

    public String shopscan = "10";
}
