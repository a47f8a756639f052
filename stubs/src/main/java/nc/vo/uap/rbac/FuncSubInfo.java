/* Stand-in for the platform's button permissions of one function node for a user: which buttons are allowed and which are key buttons needing identity checks. */
package nc.vo.uap.rbac;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class FuncSubInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Identity check before a key button runs. */
	public static final int AUTHEN_IDENTITY = 0;

	/** CA (certificate) check before a key button runs. */
	public static final int AUTHEN_CA = 1;

	private final String funcode;

	private final boolean needButtonPower;

	private final Set<String> validButtons;

	private final HashMap<String, Integer> keyButtons;

	/**
	 * @param needButtonPower whether buttons are checked one by one; if not, every button is allowed
	 * @param validButtons the allowed button codes
	 * @param keyButtons key button code -> AUTHEN_IDENTITY or AUTHEN_CA
	 */
	public FuncSubInfo(String funcode, boolean needButtonPower, Set<String> validButtons,
			HashMap<String, Integer> keyButtons) {
		this.funcode = funcode;
		this.needButtonPower = needButtonPower;
		this.validButtons = validButtons == null ? new HashSet<String>() : new HashSet<String>(validButtons);
		this.keyButtons = keyButtons == null ? new HashMap<String, Integer>() : new HashMap<String, Integer>(keyButtons);
	}

	public boolean isNeedButtonPower() {
		return needButtonPower;
	}

	public boolean isValidButton(String buttonCode) {
		return !needButtonPower || validButtons.contains(buttonCode);
	}

	public boolean isKeyButton(String buttonCode) {
		return keyButtons.containsKey(buttonCode);
	}

	/** AUTHEN_IDENTITY or AUTHEN_CA for a key button; -1 for any other button. */
	public int getKeyButtonAuthenType(String buttonCode) {
		Integer type = keyButtons.get(buttonCode);
		return type == null ? -1 : type;
	}
}
