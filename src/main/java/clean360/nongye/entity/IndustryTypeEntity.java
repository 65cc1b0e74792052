/*
 * Read-only industry category that pairs a code with its display name.
 */
package clean360.nongye.entity;

/**
 * 描述：行业类别
 */
public class IndustryTypeEntity {

	/** 行业编码 */
	private String code;

	/** 行业名称 */
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

}
