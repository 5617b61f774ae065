/*
 * Reply with download addresses for channel partners and operation points, plus the feedback
 * address.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CulihuiDownloadOut extends BaseOut {
	//渠道商下载地址
    public String channelUrl;
    //运维点下载地址
    public String shopUrl;
    //问题反馈地址
    public String portalUrl;
}
