/*
 * Response returning the remaining score as a string in restScore.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ShopGiveScoreOut extends BaseOut {
    public String restScore;
}
