/*
 * Paged response whose items are ShopOrderInfo beans; it adds nothing else.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageOut;
import com.dorbebex.shopex.app.dto.shop.bean.ShopOrderInfo;

public class QueryShopOrderlistOut extends PageOut<ShopOrderInfo> {
}
