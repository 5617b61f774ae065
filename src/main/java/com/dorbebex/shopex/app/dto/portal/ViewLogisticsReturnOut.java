/*
 * Response describing the logistics of a returned order item: user, item and order ids, return
 * number, carrier, time and tracking number.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 查看退货物流信息
 */
public class ViewLogisticsReturnOut extends BaseOut {
	/**
	 * 用户ID
	 */
	public String userId;
	/**
	 * 退货商品id
	 */
	public String orderItemId;

	/**
	 * 订单id
	 */
	public String orderId;
	
	/**
	 * 退货单号
	 */
	public String sn;
	
	/**
	 * 退货物流公司
	 */
	public String deliveryCorp;
	
	/**
	 * Held as a plain string, so its format is whatever the producer writes.
	 */
	public String createDate;
	/**
	 * 物流单号
	 */
	public String trackingNo;
}
