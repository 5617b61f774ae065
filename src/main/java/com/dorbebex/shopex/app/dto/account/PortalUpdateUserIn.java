/*
 * Profile update request whose fields are all unvalidated strings, including areaId and sex.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseIn;

public class PortalUpdateUserIn extends BaseIn{

    public String userId;

    public String name;

    public String userImagUrl;

    public String address;

    public String areaId;

    public String sex;
}
