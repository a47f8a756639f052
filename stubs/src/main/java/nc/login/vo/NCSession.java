/* Stand-in for the platform's server session of a logged-in user. */
package nc.login.vo;

import java.io.Serializable;

public class NCSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sessionID;

	private String userID;

	private String userCode;

	private String userName;

	private int userType;

	private String dsName;

	private String busiCenterCode;

	private String busiCenterName;

	private String groupPK;

	private String groupName;

	private String clientHostIP;

	private String langCode;

	private long loginTime;

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public String getBusiCenterCode() {
		return busiCenterCode;
	}

	public void setBusiCenterCode(String busiCenterCode) {
		this.busiCenterCode = busiCenterCode;
	}

	public String getBusiCenterName() {
		return busiCenterName;
	}

	public void setBusiCenterName(String busiCenterName) {
		this.busiCenterName = busiCenterName;
	}

	public String getGroupPK() {
		return groupPK;
	}

	public void setGroupPK(String groupPK) {
		this.groupPK = groupPK;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getClientHostIP() {
		return clientHostIP;
	}

	public void setClientHostIP(String clientHostIP) {
		this.clientHostIP = clientHostIP;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
}
