/*
 * Request object carrying one user identifier, with any further fields inherited from BaseIn.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class InvitationCodeIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;
}
