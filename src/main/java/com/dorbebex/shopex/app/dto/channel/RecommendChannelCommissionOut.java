package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 渠道推荐佣金返回
 */
public class RecommendChannelCommissionOut extends BaseOut {
}
