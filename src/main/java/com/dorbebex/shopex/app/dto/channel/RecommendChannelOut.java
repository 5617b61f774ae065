package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description RecommendChannelOut
 */
public class RecommendChannelOut extends BaseOut {
}
