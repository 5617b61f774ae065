/*
 * Paged request that takes its paging fields from PageIn and adds two filters with no validation,
 * so either may be null.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageIn;

public class QueryMemberSelectIn extends PageIn {

    /**
     * 要查詢的商戶ID
     */

    public String userId;
    /**
     * 要查詢的會員身份標志
     */

    public String identiFication;
}
