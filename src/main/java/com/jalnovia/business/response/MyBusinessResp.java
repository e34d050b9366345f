/*
 * Carries a response whose payload is a list of company records, reusing the CompanyInfo type
 * nested in PhoneNumberResp instead of declaring its own.
 */
package com.jalnovia.business.response;

import java.util.List;

public class MyBusinessResp extends BaseResponse {

	/**
	 * 商户集合记录
	 */
	private static final long serialVersionUID = -2626253537740713022L;
	
	private List<PhoneNumberResp.CompanyInfo> companyInfos;

	public List<PhoneNumberResp.CompanyInfo> getCompanyInfos() {
		return companyInfos;
	}

	public void setCompanyInfos(List<PhoneNumberResp.CompanyInfo> companyInfos) {
		this.companyInfos = companyInfos;
	}

}
