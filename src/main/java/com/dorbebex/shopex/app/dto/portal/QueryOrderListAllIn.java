/*
 * Paged order search request with a free-text filter and a findTag string that selects the order
 * state.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageIn;

public class QueryOrderListAllIn extends PageIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 订单号,实例ID,名称
     */
    public String blurrySelect;

    /**
     * 条件--待付款，待发货，待收货。待评价
     */
    public String findTag;
}
