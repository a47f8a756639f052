/* Stand-in for the platform's complete function-permission profile, as the server sends it at login. */
package nc.vo.uap.rbac.profile;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import nc.vo.uap.rbac.FuncSubInfo;

public class SimpleFunctionPermProfile implements IFunctionPermProfile, Serializable {

	private static final long serialVersionUID = 1L;

	private final String version;

	private final String[] permFuncodes;

	private final Set<String> permitted;

	/** funcode + active business activity codes -> button permissions. */
	private final HashMap<String, FuncSubInfo> subInfos = new HashMap<String, FuncSubInfo>();

	public SimpleFunctionPermProfile(String version, String[] permFuncodes) {
		this.version = version;
		this.permFuncodes = permFuncodes == null ? new String[0] : permFuncodes.clone();
		this.permitted = new HashSet<String>(Arrays.asList(this.permFuncodes));
	}

	public String getVersion() {
		return version;
	}

	public String[] getPermFuncodes() {
		return permFuncodes.clone();
	}

	public synchronized void updateFuncNodeDetailPermInfo(FuncNodePermInfoWrapper wrapper,
			String[] busiActiveCodes) {
		if (wrapper != null && wrapper.getFuncode() != null) {
			subInfos.put(key(wrapper.getFuncode(), busiActiveCodes), wrapper.toFuncSubInfo(busiActiveCodes));
		}
	}

	/**
	 * The details taken in for the node and activities; for a permitted node without details,
	 * every button is allowed; null for a node that is not permitted.
	 */
	public synchronized FuncSubInfo getFuncSubInfo(String funcode, String[] busiActiveCodes) {
		if (!permitted.contains(funcode)) {
			return null;
		}
		FuncSubInfo info = subInfos.get(key(funcode, busiActiveCodes));
		return info != null ? info : new FuncSubInfo(funcode, false, null, null);
	}

	private static String key(String funcode, String[] busiActiveCodes) {
		if (busiActiveCodes == null || busiActiveCodes.length == 0) {
			return funcode;
		}
		String[] codes = busiActiveCodes.clone();
		Arrays.sort(codes);
		return funcode + "|" + String.join(",", codes);
	}
}
