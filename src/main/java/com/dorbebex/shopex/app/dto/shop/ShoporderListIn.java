/*
 * Paged request adding a keyword, a state value and a user ID to PageIn.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageIn;

public class ShoporderListIn extends PageIn {
    public String keyWord;
    public String shopState;
    public String userId;
}
