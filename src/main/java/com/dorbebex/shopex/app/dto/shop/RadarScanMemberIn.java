/*
 * Request carrying a user id and paging values as Strings instead of extending PageIn, so the
 * paging values arrive unparsed and unchecked.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

public class RadarScanMemberIn extends BaseIn {

    /**
     * 会员编号
     */
    public String userId;

    /**
     * 页码
     */
    public String pageNumber;

    /**
     * 每页数量
     */
    public String pageSize;

}
