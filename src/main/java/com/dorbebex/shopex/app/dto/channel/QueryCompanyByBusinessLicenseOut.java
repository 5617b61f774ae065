/*
 * Response identifying a store found by business licence: its ID, legal person, name and the
 * available company types.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class QueryCompanyByBusinessLicenseOut extends BaseOut  {
	
	// 实体店ID
	public String companyId;
	// 法人
	public String legalPersonName;
	// 实体店名称
	public String companyName;

	/**
	 * Starts empty, so a response with no company types serialises as an empty list; each entry
	 * pairs a value with a display name.
	 */
	public List<CompanyType> companyTypes = new ArrayList<>();

	public static class CompanyType{
		public String value;
		public String name;
	}

}
