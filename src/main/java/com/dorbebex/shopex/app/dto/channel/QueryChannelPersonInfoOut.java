/*
 * Response with a salesperson's full profile, including identity documents, photos, contacts and
 * status.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryChannelPersonInfoOut extends BaseOut  {
    public Long id;
    public String name;
    public String location;
    public String username;
    public Integer gender;
    public String mobilePhone;
    public String email;
    public String idCard;
    public String idCardFront;
    public String idCardFrontId;
    public String idCardBack;
    public String idCardBackId;
    public String inchPicture;
    public String inchPictureId;
    public String shopRatio;
    public String urgentContact;
    public String urgentContactPhone;
    public String hobby;
    public String birthday;
    public Integer state;
    /**
     * This comes back as an Integer, whereas the edit request takes a string checked against the 0
     * to 100 pattern.
     */
    public Integer commissionRatio;
    public String socialSecurityNumber;
    public String driverLicenseNumber;



}
