/*
 * Response carrying one balance value, held as a String rather than a number.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryShopScoreBalanceOut extends BaseOut {

    /**
     * 分數總額
     */
    public String restScore;
}
