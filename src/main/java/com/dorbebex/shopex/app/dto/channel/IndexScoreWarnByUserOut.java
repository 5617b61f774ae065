/*
 * Paged result of points warnings. Each IndexScoreWarnInfo row holds total and remaining points,
 * the warning setting id, the shop and its legal person, and the reminder flag, all as strings.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageOut;

/**
 * 查询可用积分查询结果返回
 */
public class IndexScoreWarnByUserOut extends PageOut<IndexScoreWarnByUserOut.IndexScoreWarnInfo> {
 
	public static class IndexScoreWarnInfo{
		/**
		 * 总积分
		 */
		public String totalPoints;
		/**
		 * 剩余积分
		 */
		public String overplusPoints;
		/**
		 * 业务员预警设置id
		 */
		public String id;
		/**
		 * 法人姓名
		 */
		public String legalPersonName;
		/**
		 * 手机号
		 */
		public String mobilePhone;
		/**
		 * 实体店名称
		 */
		public String companyName;
		/**
		 * 是否提醒
		 */
		public String isRemind;
	}
}
