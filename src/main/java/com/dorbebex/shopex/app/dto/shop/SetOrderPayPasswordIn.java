/*
 * Request holding a user id and a new password, neither of which is validated here.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

public class SetOrderPayPasswordIn extends BaseIn {

    public String userId;

    public String newPassword;
}
