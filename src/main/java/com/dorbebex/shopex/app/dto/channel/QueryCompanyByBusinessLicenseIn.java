/*
 * Request with a business licence and an account ID, neither validated.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

public class QueryCompanyByBusinessLicenseIn extends BaseIn {
	
	public String businessLicense;
	
	public String accountId;
	
}
