/*
 * Paged request pairing a user identifier with a company identifier.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageIn;

public class ShopActivityListIn extends PageIn {

    /**
     * 用户Id
     */
    public String userId;

    /**
     * 公司Id
     */
    public String companyId;
}
