/*
 * Response to a login by user id; unlike LoginOut, accountId here is a String, and only scanspan
 * is preset, to "30", while every other field starts null.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseOut;

public class UseridLoginOut extends BaseOut {

    public String accountId;

    public String countname;

    public String imgurl;

    public String memberLevelId;

    public String  points;

    public String areadId;
    public String areaAll;

    public String areadress;

    public String  linshi;

    public String scanspan = "30";

    //个人/店铺
    public String roleId;

    public String username;
    //完善资料
    public String userComplete;
    //登陆密码
    public String loginPassword;
    //订单密码
    public String orderPassword;
    //手机号
    public String mobileNum;
    //个人店铺Id
    public String personId;
}
