package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 查看退货物流信息
 */
public class ViewLogisticsReturnIn extends BaseIn {
	/**
	 * 用户ID
	 */
	public String userId;
	/**
	 * 退货商品id
	 */
	public String orderItemId;

}
