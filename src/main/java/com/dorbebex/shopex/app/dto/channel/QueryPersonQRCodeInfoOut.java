package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询个人二维码推荐
 */
public class QueryPersonQRCodeInfoOut extends BaseOut {
}
