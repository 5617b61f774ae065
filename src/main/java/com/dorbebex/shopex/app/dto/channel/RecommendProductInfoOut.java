/*
 * Response with the details of one gift recommendation, together with the viewer's role,
 * permission flags and both brokerage ratios, all held as strings.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 推荐礼品详情返回
 */
public class RecommendProductInfoOut extends BaseOut {

    public String sn;                   // 商品编码
    public String name;                 // 商品名称
    public String price;                // 商品价格
    public String image;                // 图片路径
    public String introduction;         // 商品介绍
    public String companyName;          // 公司名
    public String businessLicenseCode;  // 供应商营业执照
    public String contactName;          // 联系姓名
    public String contactPhone;         // 联系电话
    public String displayAuditFlag;     // 显示审核（INDEX页面）权限（0-不显示，1-显示），系统会审核由业务员推荐的渠道商，审核（INDEX页面）人员由区域经理分配，可以根据人实际进行设置
    /**
     * Both flags hold their codes as text, so callers compare them with "0" or "1" as strings.
     */
    public String auditFlag;            // 页面操作权限（0-不显示，1-显示）
    public String role;                 // 身份，1-业务员，2-客户经理，3-非业务员，4-非业务员，5-商务经理，6-区域经理，7-市场经理，8-系统
    public String personBrokerage;      // 业务员佣金比例
    public String channelBrokerage;     // 渠道商佣金比例
    /**
     * Pairs with the image path above, matching the image and imageId fields that
     * RecommendProductIn requires.
     */
    public String imageId;              // 图片ID
}
