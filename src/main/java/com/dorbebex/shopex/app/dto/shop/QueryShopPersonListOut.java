/*
 * Paged response whose items are ShopPersonInfo beans; it adds no fields of its own.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageOut;
import com.dorbebex.shopex.app.dto.shop.bean.ShopPersonInfo;

public class QueryShopPersonListOut extends PageOut<ShopPersonInfo> {
}
