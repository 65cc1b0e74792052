/*
 * Read-only detail of one guarantee application: company and industry data, loan amount,
 * descriptions, acceptance status and two lists of attached files. quota is kept as a string. Both
 * file lists are returned exactly as stored, so each is null if it was never filled.
 */
package clean360.nongye.entity;

import java.util.List;

/**
 * 描述：担保申请详情
 */
public class SecurityDetailEntity {

	/** 公司名称 */
	private String companyName;

	/** 行业编码 */
	private String industry;

	/** 行业名称 */
	private String industryName;

	/** 贷款额度（元） */
	private String quota;

	/** 公司简介 */
	private String introduce;

	/** 近2年经营状况 */
	private String management;

	/** 借款用途 */
	private String loan;

	/** 受理状态 1已受理 */
	private int bizStatus;

	/** 财务报表 */
	private List<FileEntity> records;

	/** 企业证件 */
	private List<FileEntity> certificates;

	public String getCompanyName() {
		return companyName;
	}

	public String getIndustry() {
		return industry;
	}

	public String getIndustryName() {
		return industryName;
	}

	public String getQuota() {
		return quota;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getManagement() {
		return management;
	}

	public String getLoan() {
		return loan;
	}

	public int getBizStatus() {
		return bizStatus;
	}

	public List<FileEntity> getRecords() {
		return records;
	}

	public List<FileEntity> getCertificates() {
		return certificates;
	}

}
