/*
 * Paged request keyed by a String user ID.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageIn;

public class CustomerReceivePointsListIn extends PageIn {

    /**
     * 用户ID
     * */
    public String userId;

}
