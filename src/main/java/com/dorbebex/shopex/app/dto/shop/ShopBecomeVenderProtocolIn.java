/*
 * Request holding a photo URL, its attachment ID, a step ID and a user ID, none validated.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ShopBecomeVenderProtocolIn extends BaseIn {
    /** 照片地址*/
    public String photoUrl;
    //附件ID
    public String photoId;
    //业务实例ID
    public String instanceStepId;
    //用户ID
    public String userId;
}
