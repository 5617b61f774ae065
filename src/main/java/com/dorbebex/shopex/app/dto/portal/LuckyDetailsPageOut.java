/*
 * Flat response that combines order, shop, winner and delivery details, with every value held as a
 * string.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * Amounts and times such as fukuanMoney and orderDate are strings, so any formatting must be done
 * before this object is filled.
 */
public class LuckyDetailsPageOut extends BaseOut {

    /**
     * 订单ID
     */
    public String orderId;

    /**
     * 订单详情ID
     */
    public String orderItemId;

    /**
     * 图片路径
     */
    public String imgUrl;

    /**
     * 店铺名称
     */
    public String name;

    /**
     * 店铺地址
     */
    public String shopname;

    /**
     * 店铺中参与金额  暂时传空
     */
    public String shopMonye;

    /**
     * 店铺中参与次数  暂时传空
     */
    public String shopNum;

    /**
     * 中奖人
     */
    public String dingNumber;

    /**
     * 接收商品方式
     */
    public String shouhuo;

    /**
     * 支付价格
     */
    public String fukuanMoney;

    /**
     * 中奖人手机号
     */
    public String mobile;

    /**
     * 详细地址（收货地址返显）
     */
    public String fullAreaName;

    /**
     * 开奖时间
     */
    public String orderDate;

    /**
     * 详细地址
     */
    public String address;

}
