/*
 * Request keyed only by a String user ID.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerExchangeGamesBeansQueryIn extends BaseIn {
    /**
     * 用户id
     */
    public String userId;
}
