/* Stand-in for the platform's password-change check data: the user, their password level, the default password, their old passwords and the rule verifier. */
package nc.login.util;

import java.io.Serializable;
import java.util.Collection;

import nc.itf.uap.rbac.userpassword.IUserPassordVerifier;
import nc.vo.sm.UserVO;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

public class UserPassWordCheckerVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserVO userVo;

	private PasswordSecurityLevelVO leveVo;

	private String defaultPwd;

	private Collection<?> oldPwdCollection;

	private transient IUserPassordVerifier verifier;

	public UserVO getUserVo() {
		return userVo;
	}

	public void setUserVo(UserVO userVo) {
		this.userVo = userVo;
	}

	public PasswordSecurityLevelVO getLeveVo() {
		return leveVo;
	}

	public void setLeveVo(PasswordSecurityLevelVO leveVo) {
		this.leveVo = leveVo;
	}

	public String getDefaultPwd() {
		return defaultPwd;
	}

	public void setDefaultPwd(String defaultPwd) {
		this.defaultPwd = defaultPwd;
	}

	/** The user's earlier passwords, as UserPassWordCheckerTool.digest gives them. */
	public Collection<?> getOldPwdCollection() {
		return oldPwdCollection;
	}

	public void setOldPwdCollection(Collection<?> oldPwdCollection) {
		this.oldPwdCollection = oldPwdCollection;
	}

	public IUserPassordVerifier getVerifier() {
		return verifier;
	}

	public void setVerifier(IUserPassordVerifier verifier) {
		this.verifier = verifier;
	}
}
