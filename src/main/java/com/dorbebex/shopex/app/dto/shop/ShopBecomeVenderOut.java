/*
 * Empty response paired with ShopBecomeVenderIn; it adds no fields to BaseOut.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ShopBecomeVenderOut extends BaseOut {

}
