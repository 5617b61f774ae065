/*
 * Response carrying two remaining-amount values, pionts and renci, both as strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class LuckyorderponisOut extends BaseOut {

    /**
     * 单个抽奖活动剩余积分
     */
    public String pionts;

    /**
     * 单个抽奖活动剩余人次
     */
    public String renci;
}
