/*
 * Response with a company logo URL and name, complayId, a received count and review text, all
 * Strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CustomerReceivePointsOut extends BaseOut {

    /**
     *公司LOGO
     * */
    public  String shopImgUrl;

    /**
     *公司名字
     * */
    public  String shopName;

    /**
     *评论ID
     * */
    public  String complayId;

    /**
     *领取数量
     * */
    public  String lingquNum;

    /**
     *评论内容
     * */
    public  String assess;

}
