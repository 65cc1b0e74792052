/*
 * Integer task identifiers: 1 for requesting a registration code, 2 for registering.
 */
package clean360.nongye.constant;

public class TaskConstant {
	/** 获取注册验证码 **/
	public static final int TASK_REISTER_GET_CODE = 1;

	/*** 注册账号 */
	public static final int TASK_REFISTER = 2;

}
