/*
 * Paged response that types PageOut with AreaInfo rows. Each row has a shop image, points, a
 * company name and ID, a date, a source type, a record ID and a review flag, all Strings, so the
 * review flag's values are text.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

public class IncomePointsOut extends PageOut<IncomePointsOut.AreaInfo> {

    public static class AreaInfo {

        /**
         * 图片地址
         * */
        public String shopImgUrl;

        /**
         * 积分数量
         * */
        public String points;

        /**
         * 公司名字
         * */
        public String companyName;

        /**
         * 日期
         * */
        public String createDate;

        /**
         *公司ID
         * */
        public String companyId;

        /**
         *订单来源类型
         * */
        public String sorseType;


        /**
         *记录ID
         * */
        public String jiluId;

        /**
         *是否有评论
         * */
        public String isReview;

    }

}
