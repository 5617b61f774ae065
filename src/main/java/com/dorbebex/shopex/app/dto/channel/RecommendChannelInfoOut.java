/*
 * Response with the details of one channel recommendation, together with the viewer's role, the
 * audit display flag and both brokerage ratios, all held as strings.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 渠道推荐详情返回
 */
public class RecommendChannelInfoOut extends BaseOut {

    public String companyName;              // 单位名称
    public String businessLicenseCode;      // 营业执照编号
    public String legalPersonName;          // 法人姓名
    public String contactName;              // 联系人姓名
    public String contactPhone;             // 联系人电话
    public String idCard;                   // 身份证
    public String email;                    // 电子邮箱
    public String areaEntity;               // 区域
    public String reason;                   // 审核理由
    /**
     * Role and flag are coded values stored as text, so callers compare them with strings such as
     * "1" rather than with numbers.
     */
    public String role;                     // 1-业务员，2-客户经理，3-非业务员，4-非业务员，5-商务经理，6-区域经理，7-市场经理，8-系统管理员
    public String displayAuditFlag;         // 显示审核（INDEX页面）权限（0-不显示，1-显示），系统会审核由业务员推荐的渠道商，审核（INDEX页面）人员由区域经理分配，可以根据人实际进行设置
    public String personBrokerage;          // 业务员佣金比例
    public String channelBrokerage;         // 渠道商佣金比例
}
