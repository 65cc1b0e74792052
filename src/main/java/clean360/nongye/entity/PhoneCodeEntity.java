/*
 * Read-only reply to a verification-code request, holding status and detail.
 */
package clean360.nongye.entity;

/**
 * 描述：获取验证码返回信息
 */
public class PhoneCodeEntity {

	/** 0成功，1失败 */
	private String status;

	/** 说明 */
	private String detail;

	public String getStatus() {
		return status;
	}

	public String getDetail() {
		return detail;
	}

}
