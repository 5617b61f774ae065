/*
 * Request requiring the account ID; the message ID is not validated and may be null.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryChannelMessageInfoIn extends BaseIn {
    @NotNull(message = "请登陆用户")
    public String accountId;
    public String id;
}
