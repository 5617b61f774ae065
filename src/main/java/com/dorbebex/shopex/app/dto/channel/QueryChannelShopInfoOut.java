/*
 * Response with one shop's details: company, contact, business scope, address, licence,
 * legal-person identity documents, the assigned person and an audit flag.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryChannelShopInfoOut extends BaseOut  {
    public Long id;
    public String companyName;
    public String contactName;
    public String contactPhone;
    public String email;
    public String scope;
    public String address;
    public String scopeType;
    public String businessLicensePhoto;
    public String businessLicensePhotoId;
    public String businessLicenseCode;
    public String legalPersonName;
    public String idCard;
    public String idCardFront;
    public String idCardFrontId;
    public String idCardBack;
    public String idCardBackId;
    public String personName;
    /**
     * The audit flag is a string, as is the audit flag filter on the shop list request.
     */
    public String displayAuditFlag;
}
