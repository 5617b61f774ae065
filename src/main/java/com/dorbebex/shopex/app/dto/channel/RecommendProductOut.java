package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 推荐礼品
 */
public class RecommendProductOut extends BaseOut {
}
