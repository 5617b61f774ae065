/*
 * Request to delete one address, identified by user ID and address ID, both Strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerAddressDelIn extends BaseIn {
    /**
     * 用户ID
     * */
    public String userId;
    /**
     * 地址ＩＤ
     * */
    public String id;
}
