/* Stand-in for the platform's identity-verification context given to client plug-ins: the mode code and its parameters. */
package nc.identityverify.vo;

import java.io.Serializable;
import java.util.HashMap;

public class IAContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private String iaCode;

	private HashMap<String, String> params;

	public void setIaCode(String iaCode) {
		this.iaCode = iaCode;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}
}
