/*
 * Unvalidated request with a stock value, a shop ID and a user ID, all strings.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

public class StockUpdateIn extends BaseIn{
    public String shopStock;
    public String shopId;
    public String userId;
}
