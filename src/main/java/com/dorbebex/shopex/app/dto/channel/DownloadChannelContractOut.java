package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * <p>
 * 下载电子合同
 * </p>
 *
 */
public class DownloadChannelContractOut extends BaseOut {

}
