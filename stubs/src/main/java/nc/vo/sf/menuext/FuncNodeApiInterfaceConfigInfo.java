/* Stand-in for the platform's node UI-API configuration: for a node panel class and an interface, the implementing class. */
package nc.vo.sf.menuext;

import java.io.Serializable;
import java.util.HashMap;

public class FuncNodeApiInterfaceConfigInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Key: panel class name + "|" + interface class name. */
	private final HashMap<String, String> implClassNames = new HashMap<String, String>();

	public void putImplementClassName(String panelClassName, String interfaceClassName, String implClassName) {
		implClassNames.put(panelClassName + "|" + interfaceClassName, implClassName);
	}

	/** The class implementing the interface for that panel class; null if none is configured. */
	public String getImplementClassName(String panelClassName, String interfaceClassName) {
		return implClassNames.get(panelClassName + "|" + interfaceClassName);
	}
}
