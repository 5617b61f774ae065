package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 判断用户机构信息
 */
public class DetermineShowIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;
}
