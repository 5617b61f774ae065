/*
 * Request carrying the user, the chosen receiving address and the lottery instance identifier, all
 * as strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class LuckyGetRewardIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 收货地址ID
     */
    public String addressId;

    /**
     * 抽奖实例ID
     */
    public String lotteryInstandId;
}
