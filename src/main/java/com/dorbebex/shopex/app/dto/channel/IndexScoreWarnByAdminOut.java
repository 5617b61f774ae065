package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageOut;

/**
 * Echoes the showFlag sent in the request; all numeric values are strings.
 */
public class IndexScoreWarnByAdminOut extends PageOut<IndexScoreWarnByAdminOut.IndexScoreWarnInfo> {
	public String showFlag;//隐藏标识（'0' 隐藏，'' 或  null 显示）(可以不传)
	
	/**
	 * outPoints is the warning threshold, outs the amount over it, overplus the remainder.
	 */
	public static class IndexScoreWarnInfo {
		public String companyId;//实体店ID
		public String name;//实体店名称
		public String personId;//业务员ID
		public String outPoints;//预警临界点
		public String phone;//手机号
		public String outs;//超出数
		public String overplus;//剩余数量
		public String warns;//0未预警,1预警
	}
}
