/*
 * Request with one optional merchant identifier, with no validation applied to it.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

public class RadarScanIn extends BaseIn {
    /**
     * 要查詢的商戶ID
     */

    public String userId;
}
