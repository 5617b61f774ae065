/*
 * Paged request with three optional, unvalidated strings. The member coordinates travel as a
 * single String, so their format is not fixed by this type.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageIn;

public class RadarScanMemberListIn extends PageIn {

    /**
     * 要查詢的商戶ID
     */

    public String userId;

    /**
     * 获取会员编号
     */

    public String memberNum;

    /**
     * 会员经纬度
     */

    public String coorDinateNum;

}
