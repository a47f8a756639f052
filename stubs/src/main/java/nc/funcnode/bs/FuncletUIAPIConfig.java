/* Stand-in for the platform's UI-API configuration: which class implements an interface for a given funclet class. */
package nc.funcnode.bs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FuncletUIAPIConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/** funclet class name -> (interface name -> implementing class name) */
	private final Map<String, Map<String, String>> impls = new HashMap<String, Map<String, String>>();

	public void putUIAPIImpleClsName(String funcletClsName, String intfClsName, String impleClsName) {
		Map<String, String> m = impls.get(funcletClsName);
		if (m == null) {
			m = new HashMap<String, String>();
			impls.put(funcletClsName, m);
		}
		m.put(intfClsName, impleClsName);
	}

	/** null when nothing is configured. */
	public String getUIAPIImpleClsName(String funcletClsName, String intfClsName) {
		Map<String, String> m = impls.get(funcletClsName);
		return m == null ? null : m.get(intfClsName);
	}
}
