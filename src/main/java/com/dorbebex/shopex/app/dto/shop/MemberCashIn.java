package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 *会员充值
 */
public class MemberCashIn extends BaseIn {

    /**
     *用户id
     */
    public String userId;

    /**
     *充值密码
     */
    public String password;
}
