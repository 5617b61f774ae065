/*
 * Paged response of past draws, each given as an AreaInfo row.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

import java.util.Date;

public class PreviouslotteryOut extends PageOut<PreviouslotteryOut.AreaInfo> {

    /**
     * Unlike most rows here, periodNumber and luckyNumber are Integer objects and openDate is a
     * Date. All three can be null, and unboxing a null Integer throws.
     */
    public static class AreaInfo {

        //期数
        public Integer periodNumber;

        //幸运号
        public Integer luckyNumber;

        //微型头像和人名（头像地址|名称）
        public String personName;

        //参与次数 天换行
        public String attendTimes;

        //揭晓时间 天换行
        public Date openDate;


    }
}
