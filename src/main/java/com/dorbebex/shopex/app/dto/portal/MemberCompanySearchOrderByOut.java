/*
 * Paged response that lists shops as MemberCompanySearchOrderBy rows.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

public class MemberCompanySearchOrderByOut extends PageOut<MemberCompanySearchOrderByOut.MemberCompanySearchOrderBy> {

    /**
     * Credit, point ratio and award counts are held as strings, so any numeric sorting or
     * comparison needs them parsed first.
     */
    public static class MemberCompanySearchOrderBy {

        //id
        public String id;

        //图片
        public String image;

        //店铺名称
        public String name;

        //信用度
        public String reviewsNum;

        //送积分比例
        public String integralRatio;

        //送积分次数
        public String pointsAwardedTimes;

        //跳转到的商品播放页面，地址
        public String detailUrl;
    }
}
