/*
 * Request that carries one user identifier.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ProtalNumberQuantityIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;
}
