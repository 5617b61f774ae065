/*
 * Order detail with order and item identifiers, contact, date, shop, item image and quantity,
 * several amount fields, an address, and a set of status texts. Every field is a String, including
 * quantities and amounts, so formatting is left to whoever fills the object. The uditinghuan,
 * uditingTui and jujuestart fields share their names with CustomerApplyForRefundQueryOut.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class DetailsPageOut extends BaseOut {

    /**
     *订单ID
     * */
    public String orderId;

    /**
     *订单名字
     * */
    public String name;

    /**
     *订单手机
     * */
    public String mobile;

    /**
     * 订单时间
     * */
    public String orderDate;

    /**
     * 店名
     * */
    public String shopname;

    /**
    * 订单状态 1:已完成、2:待确认、3:待发货、4:待收货
     * */
    public String orderStatus;

    /**
     * ID
     * */
    public String orderItemId;

    /**
     * ID
     * */
    public String productId;

    /**
     * 图片
     * */
    public String imgUrl;

    /**
     * 数量
     * */
    public String dingNumber;

    /**
     * 金额
     * */
    public String shopNum;

    /**
     * 金额
     * */
    public String fukuanMoney;

    /**
     * 地址
     * */
    public String fullAreaName;

    /**
     * 详细地址
     * */
    public String address;

    /**
     * 金额
     * */
    public String fukuan;

    /**
     * 金额
     * */
    public String shopMonye;

    /**
     * 状态:doorpayAndpay(一个付款，一个去兑换)suo(锁住)daifahuo待发货，catuan  （退款中），huanhuo。已换货。wuliu填写物流，tuihuo已退货
     * */
    public String productStauts;

    /**
     * 状态:点我评论
     * */
    public String pingjia;

    /**
     * 状态:点我退款
     * */
    public String jujuestart;

    /**
     * 状态:申请换货
     * */
    public String huanhuoWuliu;

    /**
     * 状态:查看兑换码
     * */
    public String chakan;

    /**
     * 状态:确认收货
     * */
    public String shouhuo;

    /**
     * 正在申请换货:
     * */
    public String uditinghuan;

    /**
     * 正在申请退货:
     * */
    public String uditingTui;


    public String unSkipDesc;

}
