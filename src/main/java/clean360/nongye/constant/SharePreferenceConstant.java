/*
 * Key names for values kept in shared preferences, grouped into cached server data, app settings
 * and user data. The string value is the stored key, so changing one makes entries saved under the
 * old string unreachable.
 */
package clean360.nongye.constant;

public class SharePreferenceConstant {
/**********************************************************************************************************
 * 缓存数据
 */

	//缓存基本数据
	public static final String GET_ALL_INDUSTIRY="getAllIndustry";
	public static final String INDEXT_ADVERTLIST="getAdvertList";
	
	//缓存news
	public static final String GET_NEWS="news_get";
	
	//缓存安保
	public static final String GET_SECURITY="security_get";
	
	
/**********************************************************************************************************
 * 程序设置
 */
	public static final String ISLOGIN= "islogin";
	public static final String SQL_DB_SAVE= "issaved";
	public static final String ISEXIT= "isexit";
	public static final String CURRENT_VERSION= "current_version";
/**********************************************************************************************************
 * 用户数据
 */
	
	public static final String KEY= "key";
	public static final String SECURITY_REFLASH= "security_reflash";
	/**
	 * TOKEN and SK are read by Constant when that class initializes, to fill its own TOKEN and SK
	 * fields.
	 */
	public static final String TOKEN= "token";
	public static final String SK= "sk";
	/*** 用户名*/
	public static final String USER_NAME= "username";
	/*** 用户id*/
	public static final String ID= "id";
	/*** 用户头像*/
	public static final String USER_PIC = "userPic";// 用户头像
	/*** 用户名称*/
	public static final String FULL_NAME = "fullName";// 用户名称
	/*** 邮箱*/ 
	public static final String EMAIL = "email";// 邮箱
	/*** 电话*/
	public static final String PHONE = "phone";// 电话
	
	/** 用户角色*/
	public static final String USER_UTYPE = "utype";
	/*** 登陆口令*/
	public static final String PASSWORD = "password";
	
public static final String RONGYUN_ID = "rongyun_id";
public static final String RONGYUN_TOKEN = "rongyun_token";
	
	
	

}
