/*
 * Result of a salesperson lookup for a shop: the salesperson and shop ids, plus a candidate list
 * of id, name and phone entries. The list starts empty rather than null.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class AssignPersonToChannelShopOut extends BaseOut {
	/**
	 * 分配业务员自身id
	 */
	public String personId;
	/**
	 * 业务员自身所在实体店id
	 */
	public String companyId;
	/**
	 * 可以选则业务员到当前实体店的列表
	 */
	public List<AssignPersonInfo> assignPersonInfoList = new ArrayList<>();
	
	public static class AssignPersonInfo {
		/**
		 * 业务员id
		 */
		public String personId;
		/**
		 * 业务员姓名
		 */
		public String personName;
		/**
		 * 业务员手机号
		 */
		public String personPhone;
	}
}
