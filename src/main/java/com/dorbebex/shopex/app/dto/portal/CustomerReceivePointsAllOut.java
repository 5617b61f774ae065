package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/** 结果
 */

public class CustomerReceivePointsAllOut extends BaseOut {

    /**
     * lingJinfen:领取人数
     * */
    public String lingJinfen;

    /**
     *zongJifen:总积分
     * */
    public String zongJifen;

}
