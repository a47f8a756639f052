/* Stand-in for the platform's single-sign-on registration: who signs in where, with attached properties (e.g. "availableBCs"). */
package nc.sso.vo;

import java.io.Serializable;
import java.util.HashMap;

public class SSORegInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HashMap<String, Object> attachProps = new HashMap<String, Object>();

	private String busiCenterCode;

	private String userCode;

	private String userPWD;

	private String groupCode;

	private String langCode;

	public String getBusiCenterCode() {
		return busiCenterCode;
	}

	public void setBusiCenterCode(String busiCenterCode) {
		this.busiCenterCode = busiCenterCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserPWD() {
		return userPWD;
	}

	public void setUserPWD(String userPWD) {
		this.userPWD = userPWD;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public void putAttachProp(String key, Object value) {
		attachProps.put(key, value);
	}

	public Object getAttachedProp(String key) {
		return attachProps.get(key);
	}
}
