/*
 * Account lookup result that returns the id, username, email and mobile number alongside the
 * message and status.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryAccountInfoOut extends BaseOut {

    public Long accountId;

    public String username;

    public String email;

    public String mobileNum;
}
