/*
 * Request with a user ID and an accountPointsToMemberId value, both Strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerReceivePointsIn extends BaseIn{
    /**
     * 用户ID
     * */
    public String userId;

    public String accountPointsToMemberId;

}
