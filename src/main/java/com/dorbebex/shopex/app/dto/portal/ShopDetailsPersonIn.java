/*
 * Request pairing a user identifier with a company identifier.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ShopDetailsPersonIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 公司ID
     */
    public String companyId;
}
