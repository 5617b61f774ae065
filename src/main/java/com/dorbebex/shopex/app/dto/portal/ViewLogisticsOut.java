package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 查看订单物流信息
 */
public class ViewLogisticsOut extends BaseOut {
	
	/**
	 * 用户Id
	 */
	public String userId;
	/**
	 * 订单Id
	 */
	public String orderId;
	
	/**
	 * 单号
	 */
	public String sn;
	
	/**
	 * 物流公司
	 */
	public String deliveryCorp;
	
	/**
	 * 送货时间
	 */
	public String createDate;
	
	/**
	 * 物流单号
	 */
	public String trackingNo;

}
