package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * <p>
 * 下载电子合同
 * </p>
 *
 */
public class DownloadChannelContractIn extends BaseIn {

	/**
	 * 合同ID
	 */
	public String contractId;
}
