/*
 * Paged request adding a keyword, a shangJia value and a user ID to PageIn.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageIn;

public class ShopCommodityListIn extends PageIn {
    public String keyWord;
    public String shangJia;
    public String userId;
}
