/*
 * Return or exchange request for one order item, with user, order and item IDs, a reason ID, an
 * amount, the return-or-exchange choice, a description, and up to three images each given by an ID
 * and a URL. The image slots are fixed fields, so a fourth image needs new fields. All values, the
 * amount included, are unvalidated Strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerApplyForRefundIn extends BaseIn {

    /** 用户ID
     *
     */
    public String userId;

    /** 订单ID
     *
     */
    public String orderId;

    /** 换货原因
     *
     */
    public String reasonId;

    /** 金额
     *
     */
    public String money;

    /** 申请退货还是换货
     *
     */
    public String tuiHuanhuo;

    /** 描述
     *
     */
    public String contents;

    /** 商品详情ID
     *
     */
    public String orderItemId;

    /** 图片1的id
     *
     */
    public String imgOneId;

    /** 图片2的id
     *
     */
    public String imgTwoId;
    /** 图片3的id
     *
     */
    public String imgThreeId;

    /** 图片1的地址
     *
     */
    public String imgUrlOne;

    /** 图片2的地址
     *
     */
    public String imgUrlTwo;

    /** 图片3的地址
     *
     */
    public String imgUrlThree;


}
