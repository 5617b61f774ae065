/*
 * Paged request requiring a non-null account ID.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

public class QueryChannelPersonListIn extends PageIn {
    @NotNull(message = "请登录用户")
    public Long accountId;
}
