/*
 * Paged request for past draws, filtered by period number and lottery product, both given as
 * strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageIn;

public class PreviouslotteryIn extends PageIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 查询期数
     */
    public String periodNumber;

    /**
     * 商品抽奖ID
     */
    public String lotteryProductId;
}
