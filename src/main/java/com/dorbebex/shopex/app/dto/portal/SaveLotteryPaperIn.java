/*
 * Request naming a user, an instance spelled instansId, an award number and a password string.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class SaveLotteryPaperIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 实例Id
     */
    public String instansId;

    /**
     * 通讯密码---接口不使用
     */
    public String password;

    /**
     * 奖项编号
     */
    public String number;
}
