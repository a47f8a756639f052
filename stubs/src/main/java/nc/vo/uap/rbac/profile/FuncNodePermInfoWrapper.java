/* Stand-in for the platform's detailed permissions of one function node, sent with its node model: allowed buttons per business activity and key buttons. */
package nc.vo.uap.rbac.profile;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import nc.vo.uap.rbac.FuncSubInfo;

public class FuncNodePermInfoWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The key of the buttons allowed whatever business activities are active. */
	public static final String NODE_BUTTONS = "";

	private String funcode;

	private boolean needButtonPower;

	/** Business activity code (or NODE_BUTTONS) -> the button codes it allows. */
	private final HashMap<String, Set<String>> buttonsByActive = new HashMap<String, Set<String>>();

	/** Key button code -> FuncSubInfo.AUTHEN_IDENTITY or AUTHEN_CA. */
	private final HashMap<String, Integer> keyButtons = new HashMap<String, Integer>();

	public String getFuncode() {
		return funcode;
	}

	public void setFuncode(String funcode) {
		this.funcode = funcode;
	}

	public void setNeedButtonPower(boolean needButtonPower) {
		this.needButtonPower = needButtonPower;
	}

	public void addButtons(String busiActiveCode, String... buttonCodes) {
		Set<String> set = buttonsByActive.get(busiActiveCode);
		if (set == null) {
			set = new HashSet<String>();
			buttonsByActive.put(busiActiveCode, set);
		}
		for (String code : buttonCodes) {
			set.add(code);
		}
	}

	public void putKeyButton(String buttonCode, int authenType) {
		keyButtons.put(buttonCode, authenType);
	}

	/** The node's button permissions while the given business activities are active. */
	public FuncSubInfo toFuncSubInfo(String[] busiActiveCodes) {
		Set<String> valid = new HashSet<String>();
		Set<String> nodeButtons = buttonsByActive.get(NODE_BUTTONS);
		if (nodeButtons != null) {
			valid.addAll(nodeButtons);
		}
		if (busiActiveCodes != null) {
			for (String code : busiActiveCodes) {
				Set<String> set = buttonsByActive.get(code);
				if (set != null) {
					valid.addAll(set);
				}
			}
		}
		return new FuncSubInfo(funcode, needButtonPower, valid, keyButtons);
	}
}
