/*
 * Request keyed only by a String user ID; unlike the paged requests, it extends BaseIn.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerAddressListIn extends BaseIn {

    /**
     * 用户ID
     * */
    public String userId;

}
