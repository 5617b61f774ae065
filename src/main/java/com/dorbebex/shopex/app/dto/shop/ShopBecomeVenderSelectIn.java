/*
 * Query request keyed only by userId, which carries no validation constraint.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ShopBecomeVenderSelectIn extends BaseIn{
    /**用户ID*/
    public String userId;
}
