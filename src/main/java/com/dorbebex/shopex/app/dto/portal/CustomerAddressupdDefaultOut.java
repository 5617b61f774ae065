/*
 * Response whose only public field is the String userId. The other fields are private and use
 * boxed Boolean and Long types where the sibling DTOs use Strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CustomerAddressupdDefaultOut extends BaseOut {

    /**
    * 用户ID
    * */
    public String userId;

    /**
     * 收货人
     */
    private String consignee;

    private String areaName;

    private String address;

    private String zipCode;

    private String phone;

    private Boolean isDefault;

    private Long areaId;
}
