package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageOut;
import com.dorbebex.shopex.app.dto.channel.bean.RecommendAdvertising;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询广告推荐列表
 */
public class QueryRecommendAdvertisingListOut extends PageOut<RecommendAdvertising> {

}
