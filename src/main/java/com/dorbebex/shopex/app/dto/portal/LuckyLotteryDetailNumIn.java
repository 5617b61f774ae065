/*
 * Request pairing a user identifier with a lottery instance identifier.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class LuckyLotteryDetailNumIn extends BaseIn {

    /**
     * 用户Id
     */
    public String userId;
    /**
     * 抽奖活动实例Id
     */
    public String instanceId;
}
