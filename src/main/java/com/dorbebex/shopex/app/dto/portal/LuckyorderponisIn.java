/*
 * Request pairing a user identifier with an instance identifier spelled insetanceId.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class LuckyorderponisIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 实例ID
     */
    public String insetanceId;
}
