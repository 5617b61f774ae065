package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 查看订单物流信息
 */
public class ViewLogisticsIn extends BaseIn {

	/**
	 * 用户Id
	 */
	public String userId;
	/**
	 * 订单Id
	 */
	public String orderId;
}
