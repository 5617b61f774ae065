/*
 * Registration response that adds one string field to the inherited message and status.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseOut;

public class RegisterOut extends BaseOut {

    public String a;
}
