/*
 * Paged response whose items are ShopInfo entries.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageOut;
import com.dorbebex.shopex.app.dto.channel.bean.ShopInfo;

public class QueryChannelShopListOut extends PageOut<ShopInfo> {


}
