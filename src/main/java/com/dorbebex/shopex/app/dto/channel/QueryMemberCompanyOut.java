/*
 * Response carrying one channel member company profile: its identity, licence, legal person, bank
 * and address data, all as plain strings with no validation.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 会员渠道商公司信息
 */
public class QueryMemberCompanyOut extends BaseOut{

    public String id;                   // 会员ID
    public String companyName;          // 公司名
    public String businessLicensePhoto; // 营业证照
    /**
     * Each photo field is followed by a matching Id field, and the two ID card sides follow the
     * same pattern, so fill both values of a pair when building this response.
     */
    public String businessLicensePhotoId;
    public String businessLicenseCode;  // 营业执照编码
    public String legalPersonName;      // 渠道商法人姓名
    public String idCard;               // 渠道商身份证
    public String idCardFront;          // 渠道商身份证正面
    public String idCardFrontId;
    public String idCardBack;           // 渠道商身份证背面
    public String idCardBackId;
    public String contactName;          // 联系人
    public String contactPhone;         // 联系方式
    public String openBankName;         // 开户行
    public String bankName;             // 开户银行
    public String bankAccount;          // 银行账号
    public String accountName;          // 银行户名
    public String address;              // 公司所在地
    public String provinceName;         // 省
    /**
     * Province and city each carry a name and an Id, while the county has only a name and the area
     * is given by companyAreaId.
     */
    public String provinceId;
    public String cityName;             // 市
    public String cityId;
    public String countyName;           // 区县
    public String companyAreaId;
}
