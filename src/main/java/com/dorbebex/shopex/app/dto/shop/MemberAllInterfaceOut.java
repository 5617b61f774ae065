package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 查看所有会员
 */
public class MemberAllInterfaceOut extends BaseOut  {

    /**
     * 店铺会员总数
     */
    public String memberNum;

    /**
     *  新增会员总数
     */
    public String creatNum;
}
