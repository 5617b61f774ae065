/*
 * Request that carries one user identifier.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ReportContentIn extends BaseIn {

    /**
     * 用户id
     */
    public String userId;
}
