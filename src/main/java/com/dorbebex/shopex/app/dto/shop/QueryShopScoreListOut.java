/*
 * Paged response whose items are ShopScoreInfo beans; it adds nothing else.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageOut;
import com.dorbebex.shopex.app.dto.shop.bean.ShopScoreInfo;

public class QueryShopScoreListOut extends PageOut<ShopScoreInfo> {
}
