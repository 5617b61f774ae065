/*
 * Response with status texts, an announcement and five image display addresses held in separate
 * fields rather than a list, so any that are unset stay null. The fields jifen and shibai share
 * the same field comment, so only their names tell them apart here.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class SelectMemberCompanyImageOut extends BaseOut {
    /**
     * 审核状态
     */
    public String jifen;
    /**
     * 审核状态
     */
    public String shibai;
    /**
     * 审核状态内容
     */
    public String auditView;
    /**
     * 公告内容
     */
    public String content;
    /**
     * 图片一展示地址
     */
    public String oneImageUrl;
    /**
     * 图片二展示地址
     */
    public String twoImageUrl;
    /**
     * 图片三展示地址
     */
    public String threeImageUrl;
    /**
     * 图片四展示地址
     */
    public String fourImageUrl;
    /**
     * 图片五展示地址
     */
    public String fiveImageUrl;
}
