/*
 * Reply giving the user agreement file addresses for channel partners and operation points.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ProtocolAllOut extends BaseOut {
    //渠道商用户协议文件地址
    public String channelUrl;
    //运维点用户协议文件地址
    public String shopUrl;
}
