/* Stand-in for the platform's user record. */
package nc.vo.sm;

import nc.vo.pub.ValueObject;

public class UserVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String cuserid;

	private String user_code;

	private String user_name;

	private String user_name2;

	private String user_name3;

	private String user_name4;

	private String user_name5;

	private String user_name6;

	private String user_password;

	private int user_type;

	private String pk_group;

	private String email;

	private String pwdlevelcode;

	public String getCuserid() {
		return cuserid;
	}

	public void setCuserid(String cuserid) {
		this.cuserid = cuserid;
	}

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_name2() {
		return user_name2;
	}

	public String getUser_name3() {
		return user_name3;
	}

	public String getUser_name4() {
		return user_name4;
	}

	public String getUser_name5() {
		return user_name5;
	}

	public String getUser_name6() {
		return user_name6;
	}

	public String getUser_password() {
		return user_password;
	}

	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPwdlevelcode() {
		return pwdlevelcode;
	}

	public void setPwdlevelcode(String pwdlevelcode) {
		this.pwdlevelcode = pwdlevelcode;
	}

	@Override
	public String getPrimaryKey() {
		return cuserid;
	}

	@Override
	public String toString() {
		return user_code;
	}
}
