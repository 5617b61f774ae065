package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 修改渠道商业务员佣金比例
 */
public class UpdateChannelPersonCommissionOut extends BaseOut {


}
