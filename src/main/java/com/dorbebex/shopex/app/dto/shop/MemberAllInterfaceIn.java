package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 查看所有会员
 */
public class MemberAllInterfaceIn extends BaseIn {

    /**
     * 用户ID(必写)
     */
    public String userId;

}
