package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询推荐广告信息，审核失败信息 返回
 */
public class QueryRecommendAdvertisingInfoOut extends BaseOut {

    public String positionImg;              // 广告位图片路径
    public String companyName;              // 公司名
    public String cmpanyType;               // 公司类型
    public String businessLicense;          // 营业执照
    public String productName;              // 产品名
    public String imagePath;                // 产品图片
    public String orderPrice;               // 单量
    /**
     * Each array is one ad slot row; initialised empty so an order without slots serialises as an
     * empty list.
     */
    public List<String[]> adProducts = new ArrayList<>();      // 广告位
    public String discount;                 // 折扣
    public String amountPrice;              // 总价
    public String verifyState;              // 审核状态
    public String verifyMessage;            // 审核信息
    public String description;              // 需求描述
    public String legalPersonName;          // 法人名称
    public String fullCodeName;             // 全码
}
