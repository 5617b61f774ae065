/*
 * Response summarising an account's bought, given and remaining scores along with a threshold
 * value. All four are Strings, so comparing the rest against the warning threshold needs parsing
 * first.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryShopSummaryInfoOut extends BaseOut {

    /**
     * 總購分數
     */
    public String buyScore;

    /**
     * 總贈出分
     */
    public String pushScore;

    /**
     * 剩余积分
     */
    public String restScore;

    /**
     * 積分是否充足門檻值
     */
    public String warning;
}
