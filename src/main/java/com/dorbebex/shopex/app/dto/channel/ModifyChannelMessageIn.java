/*
 * Request holding only an account ID, with no validation constraints.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ModifyChannelMessageIn extends BaseIn {
    public String accountId;
}
