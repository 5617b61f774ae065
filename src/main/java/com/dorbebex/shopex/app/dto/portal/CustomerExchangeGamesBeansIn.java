/*
 * Exchange request with a user ID, a points amount and a password; the amount is kept as a String.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerExchangeGamesBeansIn extends BaseIn {
    /**
     * 用户id
     */
    public String userId;

    /**
     * points
     */
    public String points;

    /**
     * 密码
     */
    public String password;
}
