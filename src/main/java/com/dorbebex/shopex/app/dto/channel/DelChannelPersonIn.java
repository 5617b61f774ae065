package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * @Title: DelChannelPersonIn.java
 * @Description: 删除业务员入参
 */
public class DelChannelPersonIn extends BaseIn {

	/**
	 * 登录用户ID
	 */
	@NotNull(message = "请登录用户")
	public Long accountId;
	
	/**
	 * 业务员ID
	 */
	@NotNull(message = "请指定业务员")
	public Long id;

}
