/*
 * Serializable list row for a guarantee application, with getters only. The fixed serialVersionUID
 * of 1 lets saved forms still be read after compatible field changes, and id and bizStatus read as
 * 0 when never set.
 */
package clean360.nongye.entity.base;

import java.io.Serializable;

/**
 * 描述：担保申请列表项
 */
public class SecurityEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 申请id */
	private int id;

	/** 受理状态 1已受理 */
	private int bizStatus;

	/** 公司名称 */
	private String companyName;

	/** 申请人电话 */
	private String applyPhone;

	/** 申请时间 */
	private String createTime;

	/** 行业编码 */
	private String industry;

	/** 行业名称 */
	private String industryName;

	public int getId() {
		return id;
	}

	public int getBizStatus() {
		return bizStatus;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getApplyPhone() {
		return applyPhone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getIndustry() {
		return industry;
	}

	public String getIndustryName() {
		return industryName;
	}

}
