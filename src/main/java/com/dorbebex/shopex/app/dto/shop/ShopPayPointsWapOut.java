/*
 * Response that adds a payment URL, payUrl, to BaseOut.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ShopPayPointsWapOut extends BaseOut {

    public String payUrl;
}
