/* Stand-in for the platform's client-side cache of function-permission profiles, one per user code. */
package nc.vo.uap.rbac.profile;

import java.util.HashMap;
import java.util.Map;

public final class FunctionPermProfileManager {

	private static final FunctionPermProfileManager INSTANCE = new FunctionPermProfileManager();

	private final Map<String, IFunctionPermProfile> profiles = new HashMap<String, IFunctionPermProfile>();

	private final Map<String, String> groups = new HashMap<String, String>();

	private FunctionPermProfileManager() {
	}

	public static FunctionPermProfileManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Keeps the profile the login brought for the user in that group. A null profile means the
	 * server found the cached one current: it stays if it is of the same group, else it is dropped.
	 */
	public synchronized void updateProfile(String pk_group, String userCode, IFunctionPermProfile profile) {
		if (profile != null) {
			profiles.put(userCode, profile);
			groups.put(userCode, pk_group);
		} else if (!equal(groups.get(userCode), pk_group)) {
			profiles.remove(userCode);
			groups.remove(userCode);
		}
	}

	/** The user's cached profile; null if none. */
	public synchronized IFunctionPermProfile getProfile(String userCode) {
		return profiles.get(userCode);
	}

	/** The version of the user's cached profile; null if none is cached. */
	public synchronized String getProfileVersion(String userCode) {
		IFunctionPermProfile profile = profiles.get(userCode);
		return profile == null ? null : profile.getVersion();
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
