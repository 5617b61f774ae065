package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * <p>
 * 渠道商信息二维码
 * </p>
 *
 */
public class GenerateEmpInfoQRCodeIn extends BaseIn {

	/**
	 * 登陆用户ID
	 */
	public String accountId;

}
