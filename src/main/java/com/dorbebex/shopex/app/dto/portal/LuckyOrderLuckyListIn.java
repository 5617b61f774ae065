/*
 * Paged request that carries both userId and memberPersonId.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageIn;

public class LuckyOrderLuckyListIn extends PageIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 参与人ID
     */
    public String memberPersonId;
}
