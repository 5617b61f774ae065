package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * <p>
 * 渠道商信息二维码
 * </p>
 *
 */
public class GenerateEmpInfoQRCodeOut extends BaseOut {

	/**
	 * 二维码
	 */
	public String qrCode;

}
