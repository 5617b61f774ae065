/*
 * Paged gift-list request; paging comes from PageIn and the user from userId.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageIn;

/**
 *  礼品列表
 */
public class GiftListIn extends PageIn {

    public String userId;
}
