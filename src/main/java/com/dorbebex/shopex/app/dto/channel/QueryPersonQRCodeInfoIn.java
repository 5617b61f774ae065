package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询个人二维码推荐
 */
public class QueryPersonQRCodeInfoIn extends BaseIn {

    /**
     * Has no NotNull, unlike the other channel inputs, so a null accountId reaches the handler
     * unchecked.
     */
    public String accountId;        // 渠道商登录ID
}
