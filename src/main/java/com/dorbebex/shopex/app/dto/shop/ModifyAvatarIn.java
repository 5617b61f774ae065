package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 修改商家账户头像
 */
public class ModifyAvatarIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 图片ID
     */
    public String imageId;

    /**
     * 图片地址
     */
    public String imageUrl;
}
