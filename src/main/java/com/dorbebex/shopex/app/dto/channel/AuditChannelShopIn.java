package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * @Title: AuditChannelShopIn.java
 * @Description: 审核入参
 */
public class AuditChannelShopIn extends BaseIn {

	/**
	 * 登录用户ID
	 */
	@NotNull(message = "请输入登陆用户ID")
	public Long accountId;
	
	/**
	 * 实体店ID
	 */
	@NotNull(message = "请输入实体店ID")
	public Long id;
	
	/**
	 * 审核状态
	 */
	@NotNull(message = "请输入审核状态")
	public Integer audit;
	
	/**
	 * 审核原因
	 */
	@NotNull(message = "请输入审核原因")
	public String auditText;
	
}
