/* Stand-in for the platform's client session holder: client home, server base URL, current user, group, business date and action. */
package nc.bs.framework.common;

public class UserExit {

	private static final UserExit instance = new UserExit();

	private volatile String clientHome;

	private volatile String serverBaseURL;

	private volatile boolean keepToken;

	private volatile String groupNumber;

	private volatile String hyCode;

	private volatile String busiaction;

	private UserExit() {
	}

	public static UserExit getInstance() {
		return instance;
	}

	private static InvocationInfoProxy info() {
		return InvocationInfoProxy.getInstance();
	}

	public void setClientHome(String clientHome) {
		this.clientHome = clientHome;
	}

	/** Base URL of the server, e.g. http://127.0.0.1:8077 or http://host:80/ctx, without a trailing slash. */
	public String getServerBaseURL() {
		return serverBaseURL;
	}

	public void setServerBaseURL(String url) {
		while (url != null && url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		this.serverBaseURL = url;
	}

	public boolean isKeepToken() {
		return keepToken;
	}

	public void setKeepToken(boolean keepToken) {
		this.keepToken = keepToken;
	}

	public void setUserId(String userId) {
		info().setUserId(userId);
	}

	public void setUserCode(String userCode) {
		info().setUserCode(userCode);
	}

	public String getGroupId() {
		return info().getGroupId();
	}

	public void setGroupId(String groupId) {
		info().setGroupId(groupId);
	}

	public void setUserDataSource(String dataSource) {
		info().setUserDataSource(dataSource);
	}

	public void setBizCenterCode(String code) {
		info().setBizCenterCode(code);
	}

	/** 0 clears the business date, so the current time applies again. */
	public void setBizDateTime(long millis) {
		info().setBizDateTime(millis);
	}

	public String getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(String groupNumber) {
		this.groupNumber = groupNumber;
	}

	public String getHyCode() {
		return hyCode;
	}

	public void setHyCode(String hyCode) {
		this.hyCode = hyCode;
	}

	public String getBusiaction() {
		return busiaction;
	}

	public void setBusiaction(String busiaction) {
		this.busiaction = busiaction;
	}

	/** Forgets the logged-in user; client home, server URL and language stay for the next login. */
	public void logout() {
		info().clearUser();
		groupNumber = null;
		hyCode = null;
		busiaction = null;
		keepToken = false;
	}
}
