/*
 * Flat response carrying one shop registration record: account, company, contact and location
 * details, business scope values, legal-person identity data and document images. Each document
 * image is held as a pair of fields, one for the picture and one for its image ID. Every field,
 * including IDs and the enterprise type code, is a String, and nothing here validates any of them.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryNotAuditShopRegisterInfoOut extends BaseOut {

    /**
     * 賬戶名
     */
    public String username;

    /**
     * 公司名稱
     */
    public String companyName;

    /**
     * 公司地址
     */
    public String address;

    /**
     * 聯系人姓名
     */
    public String contactName;

    /**
     * 聯系手機
     */
    public String mobilePhone;

    /**
     * 聯系電話
     */
    public String contactPhone;

    /**
     * 郵箱
     */
    public String email;

    /**
     * 省ID
     */
    public String provinceId;

    /**
     * 省名
     */
    public String provinceName;

    /**
     * 城市ID
     */
    public String cityId;

    /**
     * 城市名
     */
    public String cityName;

    /**
     * 公司所屬區域ID
     */
    public String companyAreaId;

    /**
     * 區/縣名
     */
    public String countyName;

    /**
     * Unlike the field of the same name in QueryShopMoreInfoOut, this one has no default value, so
     * it stays null unless it is set.
     */
    public String isMaster;

    /**
     * scopeId, scopeIdTwo, scopeOne and scopeTwo are independent strings, and nothing here
     * enforces any link between them.
     */
    public String scopeId;

    public String scopeIdTwo;

    /**
     * 經營品類
     */
    public String scopeType;

    public String scopeOne;

    public String scopeTwo;

    /**
     * 企業類型 1 個人 , 2 企業
     */
    public String enterpriseType;

    /**
     * 法人姓名
     */
    public String legalPersonName;

    /**
     * 身份證號碼
     */
    public String idCard;

    /**
     * 營業執照代碼
     */
    public String businessLicenseCode;

    /**
     * 法人身份證照正面
     */
    public String idCardFront;

    /**
     * 法人身份證照正面图片ID
     */
    public String idCardFrontId;

    /**
     * 法人身份證照背面
     */
    public String idCardBack;

    /**
     * 法人身份證照背面圖片ID
     */
    public String idCardBackId;

    /**
     * 營業執照圖片
     */
    public String businessLicensePhoto;

    /**
     * 營業執照圖片ID
     */
    public String businessLicensePhotoId;

    /**
     * 備註
     */
    public String memo;
}
