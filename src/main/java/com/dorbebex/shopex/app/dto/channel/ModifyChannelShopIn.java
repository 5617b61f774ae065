/*
 * Request to edit a shop record. It holds the account and shop IDs plus company, contact, licence
 * and legal-person fields, with no validation constraints.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ModifyChannelShopIn extends BaseIn {
    public Long accountId;
    public Long id;
    public String companyName;
    public String contactName;
    public String contactPhone;
    public String email;
    public String businessLicensePhoto;
    public String businessLicensePhotoId;
    public String businessLicenseCode;
    public String legalPersonName;
    public String idCard;
    public String idCardFront;
    public String idCardFrontId;
    public String idCardBack;
    public String idCardBackId;
}
