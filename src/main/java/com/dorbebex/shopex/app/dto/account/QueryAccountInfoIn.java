/*
 * Account lookup request keyed by a Long account id, which may be null.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseIn;

public class QueryAccountInfoIn extends BaseIn {

    public Long accountId;
}
