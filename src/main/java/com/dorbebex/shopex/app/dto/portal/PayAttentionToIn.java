/*
 * Follow request whose payAttention flag is a string, so values other than 0 and 1 are not
 * rejected here.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class PayAttentionToIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 公司ID
     */
    public String companyId;

    /**
     * 关注标记 是否关注（0：不关注 1：关注）
     */
    public String payAttention;
}
