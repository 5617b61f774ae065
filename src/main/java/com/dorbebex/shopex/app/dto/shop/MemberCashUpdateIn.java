package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 修改会员密码
 */
public class MemberCashUpdateIn extends BaseIn {

    /**
     *用户ID
     */
    public String userId;

    /**
     *旧密码
     */
    public String oldPwd;

    /**
     *新密码
     */
    public String newPwd;
}
