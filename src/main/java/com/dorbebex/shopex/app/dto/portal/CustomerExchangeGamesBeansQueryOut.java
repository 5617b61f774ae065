/*
 * Response with an exchange rule as text and the user's total points, stored in the field named
 * ponts.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CustomerExchangeGamesBeansQueryOut extends BaseOut {
    /**
     * 可兑换的游戏豆规则
     */
    public String gamePoints;

    /**
     * 用户总积分
     */
    public String ponts;
}
