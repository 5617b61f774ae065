/*
 * Empty response type that adds no fields to BaseOut.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ShopRegisterOut extends BaseOut{
}
