/*
 * Paged request that adds one user identifier to the fields inherited from PageIn.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageIn;

public class LuckyOrderRewardListIn extends PageIn {

    /**
     * 用户ID
     */
    public String userId;
}
