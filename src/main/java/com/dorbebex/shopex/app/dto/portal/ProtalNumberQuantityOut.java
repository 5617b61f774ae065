/*
 * Response with the counters for one user's orders, lottery states and points, each held as a
 * string.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * All counts are strings, so a missing value arrives as null rather than zero and must be handled
 * before any arithmetic.
 */
public class ProtalNumberQuantityOut extends BaseOut {

    /**
     * 待评价
     */
    public String toEvaluate;

    /**
     * 待付款
     */
    public String pendingPayment;

    /**
     * 抽奖中
     */
    public String luckyzhong;

    /**
     * 已领奖
     */
    public String luckyling;

    /**
     * 收货后
     */
    public String afterReceiving;

    /**
     * 可领积分
     */
    public String lingJifen;

    /**
     * 已送积分
     */
    public String songJifen;

    /**
     * 生成商家值
     */
    public String chengShangjia;

    /**
     * 显示新手关注公司值
     */
    public String xinshou;


}
