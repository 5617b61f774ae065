package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * <p>
 * 渠道商分配业务员给实体店
 * </p>
 *
 */
public class AssignPersonIn extends BaseIn {

	/**
	 * 登录用户ID
	 */
	@NotNull(message = "请登陆用户")
	public String accountId;

	/**
	 * 实体店ID
	 */
	@NotNull(message = "请输入实体店ID")
	public String companyId;

	/**
	 * 业务员ID
	 */
	@NotNull(message = "请输入业务员ID")
	public String personId;
}
