/*
 * Request naming a user and an address, both by String ID.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerAddressupdDefaultIn extends BaseIn {

    /**
     * 用户ID
     * */
    public String userId;

    /**
     * 地址ID
     * */
    public String id;
}
