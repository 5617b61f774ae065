/*
 * Share request for a company, whose shareNumberFlag is a string, so unexpected values are not
 * rejected here.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class SharePersonIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 公司ID
     */
    public String companyId;

    /**
     * 分享数量标记，0表示分享１表示取消分享
     */
    public String shareNumberFlag;
}
