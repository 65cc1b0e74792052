/*
 * Holds the signed-in user's account data. Every field except fullName has both a getter and a
 * setter; fullName has only a getter, so it cannot be set through this class. id and utype read as
 * 0 until they are set, because those are the int defaults.
 */
package clean360.nongye.entity;

/**
 * 描述：登录用户信息
 */
public class LoginUserEntity {

	/** 手机号 */
	private String phone;

	/** 密码 */
	private String password;

	/** 用户名 */
	private String username;

	/** 用户id */
	private int id;

	/** 登录口令 */
	private String key;

	/** 用户类型 1企业，2机构 */
	private int utype;

	/** 头像 */
	private String userPic;

	/** 邮箱 */
	private String email;

	/** 用户名称 */
	private String fullName;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getUtype() {
		return utype;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFullName() {
		return fullName;
	}

}
