package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * Every value here is a string, including the coordinates and the codes: enterpriseType is "1" for
 * individual or "2" for enterprise, and checkStatus is "1" rejected, "2" approved, or "3" under
 * review. isMaster defaults to "0" when it is not set.
 */
public class QueryShopMoreInfoOut extends BaseOut {
	/**
	 * 簡介信息
	 */
	public String introductionShop;
	/**
	 * 公司名
	 */
	public String companyName;
	/**
	 * 主要負責人
	 */
	public String legalPersonName;
	/**
	 * 地址
	 */
	public String address;
	/**
	 * 緯度
	 */
	public String latitude;
	/**
	 * 經度
	 */
	public String longitude;
	/**
	 * 企業類型 1 個人 2 企業
	 */
	public String enterpriseType;
	/**
	 * 是否設置為省級主站
	 */
	public String isMaster = "0";
	/**
	 * 業務範疇（根據一級分類ID）
	 */
	public String scopeType;
	/**
	 * 營業執照號碼
	 */
	public String businessLicenseCode;
	/**
	 * 法人身份證號
	 */
	public String idCard;
	/**
	 * 法人身份證正面照片
	 */
	public String idCardFront;
	/**
	 * 法人身份證背面照片
	 */
	public String idCardBack;
	/**
	 * 營業執照照片
	 */
	public String businessLicensePhoto;
	/**
	 * 實體店標記 1 駁回 2 通過 3 審核中
	 */
	public String checkStatus;
	/** 審核駁回原因 */
	public String auditView;

	/**
	 * 創建時間
	 */
	public String createDate;
	/**
	 * 修改時間
	 */
	public String modifyDate;

	/**
	 * 業務範圍
	 */
	public String businessScope;

	/**
	 * 公告
	 */
	public String notice;

	/**
	 * 聯系电话
	 */
	public String contactPhone;
}
