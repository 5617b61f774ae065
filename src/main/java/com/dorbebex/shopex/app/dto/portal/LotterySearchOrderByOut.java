/*
 * Paged response that lists lottery products as LotterySearchOrderBy rows.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

public class LotterySearchOrderByOut extends PageOut<LotterySearchOrderByOut.LotterySearchOrderBy>{

    /**
     * Every field is a String, so percentages, counts and drawing progress reach the client
     * exactly as they were formatted when the row was filled.
     */
    public static class LotterySearchOrderBy{

        //id
        public String id;

        //图片
        public String imgUrl;

        //进度百分点
        public String percentPoints;

        //商品名称
        public String productName;

        //跳转到的商品播放页面，地址
        public String detailUrl;

        //参与次数  天换行
        public String attendTimes;

        //剩余次数  天换行
        public String remainingTimes;

        //开奖进度
        public String progressRateOfDrawing;
    }
}
