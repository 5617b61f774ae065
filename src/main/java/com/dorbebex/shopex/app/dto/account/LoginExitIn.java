/*
 * Logout request that carries only a user id, as a string.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseIn;

public class LoginExitIn extends BaseIn {

    public String userId;
}
