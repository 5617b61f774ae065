package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

/**
 * Paged order rows.
 */
public class QueryOrderListAllOut extends PageOut<QueryOrderListAllOut.AreaInfo> {

    /**
     * Each field's meaning depends on the row's case, not taking part, winner or non-winner, per
     * the comments. Several values are pipe-joined.
     */
    public static class AreaInfo implements Serializable {

        /**
         * 参与金额|参与次数(参与金额暂时传空)
         */
        public String money;

        /**
         * 参与次数(暂时为数字)
         */
        public String dingNumber;

        /**
         * 参与积分|实例状态
         * 0为待审核、1为已审核、2为已点赞、3为未参与、4为申请通过、5为已送积分
         * 6为审核不通过、7为已退款（依次类推、待扩展）
         */
        public String jifen;

        /**
         * Row ID.
         */
        public String id;

        /**
         * 图片
         */
        public String imgUrl;

        /**
         * 店铺名称
         */
        public String shopname;

        /**
         * Shop-level count shown with the shop name.
         */
        public String shopnum;

        /**
         * 待付款
         * 不参与：改价
         * 中奖者：参与积分|中奖人数 或者只传中奖人数
         * 未中奖：参与次数|中奖人数
         */
        public String fukuan;

        /**
         * 待发货
         * 不参与：传 退款
         * 中奖者：参与积分
         * 未中奖：根据开奖状态处理后两个选项，参与次数,参与积分
         */
        public String fahuo;

        /**
         * 已收货（查看物流跳转页面）
         * 不参与：实例ID
         * 中奖者： 申请红包
         * 未中奖：积分兑换
         */
        public String shouhuo;

        /**
         * 待评价
         * 不参与：传 退款成功标示
         * 中奖者：申请链接(申请链接)
         * 未中奖：积分合约|已送积分
         */
        public String pingjia;

        /**
         * 查看
         * 不参与：最后参与的幸运号
         * 中奖者：申请链接
         * 未中奖：中奖号码|积分合约(或者空)
         */
        public String chakan;
    }
}
