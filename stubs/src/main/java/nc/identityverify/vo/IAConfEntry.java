/* Stand-in for the platform's identity-verification mode entry: its code, parameters and the client classes that take part. */
package nc.identityverify.vo;

import java.io.Serializable;
import java.util.HashMap;

public class IAConfEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private String clientHandlerClsName;

	private String clientRunnableClsName;

	private String afterVerifySuccessClientClsName;

	private String resultMsgHandlerClsName;

	private HashMap<String, String> params;

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClientHandlerClsName() {
		return clientHandlerClsName;
	}

	public void setClientHandlerClsName(String clientHandlerClsName) {
		this.clientHandlerClsName = clientHandlerClsName;
	}

	public String getClientRunnableClsName() {
		return clientRunnableClsName;
	}

	public String getAfterVerifySuccessClientClsName() {
		return afterVerifySuccessClientClsName;
	}

	public String getResultMsgHandlerClsName() {
		return resultMsgHandlerClsName;
	}

	public void setResultMsgHandlerClsName(String resultMsgHandlerClsName) {
		this.resultMsgHandlerClsName = resultMsgHandlerClsName;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	/** The context handed to the mode's client classes: its code and a copy of its parameters. */
	public IAContext convertToContext() {
		IAContext context = new IAContext();
		context.setIaCode(code);
		if (params != null) {
			context.setParams(new HashMap<String, String>(params));
		}
		return context;
	}
}
