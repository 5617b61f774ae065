/*
 * Request to upload a channel partner contract for the logged-in account.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 上传渠道商合同
 */
public class UploadChannelContractIn extends BaseIn {

    @NotNull(message = "请登陆用户")
    public String accountId;                    // 登陆用户ID
    /**
     * Only accountId carries a constraint, so the step instance ID and both file fields may still
     * be null when validation passes.
     */
    public String instanceStepId;             // 项目对应的业务员流程实例ID
    public String contractUploadFile;           // 合同上传
    public String contractUploadFileId;         // 合同上传对应ID
}
