/*
 * Request naming an account and a shop ID, with no validation.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

public class QueryChannelShopInfoIn  extends BaseIn {

    public Long accountId;
    public Long id;
}
