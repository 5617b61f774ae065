package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 修改用户订单支付密码输入实体类
 */
public class UpdateOrderPasswordIn extends BaseIn {
	
	/**
	 *用户id,不可为空 
	 */
	public String userId;
	
	
	/**
	 * 修改用户订单密码
	 */
	public String orderPassword;
	
}
