/* Stand-in for the platform's invocation context: who calls (user, group, data source, language, business date) sent with every remote call. */
package nc.bs.framework.common;

import java.util.HashMap;
import java.util.Map;

public class InvocationInfoProxy {

	private static final InvocationInfoProxy instance = new InvocationInfoProxy();

	private volatile String userId;

	private volatile String userCode;

	private volatile String groupId;

	private volatile String userDataSource;

	private volatile String bizCenterCode;

	private volatile String langCode;

	private volatile long bizDateTime;

	private InvocationInfoProxy() {
	}

	public static InvocationInfoProxy getInstance() {
		return instance;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setUserDataSource(String userDataSource) {
		this.userDataSource = userDataSource;
	}

	public void setBizCenterCode(String bizCenterCode) {
		this.bizCenterCode = bizCenterCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	/** The business date in milliseconds; when none is set (0), the current time. */
	public long getBizDateTime() {
		long t = bizDateTime;
		return t > 0 ? t : System.currentTimeMillis();
	}

	public void setBizDateTime(long bizDateTime) {
		this.bizDateTime = bizDateTime;
	}

	/** Clears what belongs to the logged-in user; the language stays. */
	void clearUser() {
		userId = null;
		userCode = null;
		groupId = null;
		userDataSource = null;
		bizCenterCode = null;
		bizDateTime = 0;
	}

	/** The values sent with a remote call; unset ones are left out. */
	Map<String, String> toMap() {
		Map<String, String> m = new HashMap<String, String>();
		put(m, "userId", userId);
		put(m, "userCode", userCode);
		put(m, "groupId", groupId);
		put(m, "userDataSource", userDataSource);
		put(m, "bizCenterCode", bizCenterCode);
		put(m, "langCode", langCode);
		if (bizDateTime > 0) {
			m.put("bizDateTime", String.valueOf(bizDateTime));
		}
		return m;
	}

	static void put(Map<String, String> m, String key, String value) {
		if (value != null) {
			m.put(key, value);
		}
	}
}
