package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageOut;
import com.dorbebex.shopex.app.dto.channel.bean.RecommendChannelInfo;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 渠道推荐返回
 */
public class RecommendChannelListOut extends PageOut<RecommendChannelInfo> {

    /**
     * 角色：1-业务员，2-客户经理，3-非业务员，4-非业务员，5-商务经理，6-区域经理，7-市场经理，8-系统管理员
     */
    public String role;
}
