package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 设置礼品佣金
 */
public class SetProductBrokerageOut extends BaseOut {
}
