/*
 * Paged request requiring the account ID and a non-null string of linked store IDs.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

public class QueryIntegralWarningInfoIn extends PageIn {
    @NotNull(message = "请登录用户")
    public String accountId;

    @NotNull(message = "请填想关联的实体店")
    public String companyIds;
}
