/* Stand-in for the platform's menu-extension configuration: extension class names by node panel class name or function code. */
package nc.vo.sf.menuext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FuncMenuExtConfigInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HashMap<String, ArrayList<String>> extClassNames = new HashMap<String, ArrayList<String>>();

	/** Registers an extension class for a panel class name or a function code. */
	public void addMenuExtClassName(String key, String extClassName) {
		ArrayList<String> names = extClassNames.get(key);
		if (names == null) {
			names = new ArrayList<String>();
			extClassNames.put(key, names);
		}
		names.add(extClassName);
	}

	/** A copy of the extension class names of a panel class name or a function code; null if none. */
	public ArrayList<String> getMenuExtClassName(String key) {
		ArrayList<String> names = extClassNames.get(key);
		return names == null ? null : new ArrayList<String>(names);
	}

	public boolean existMenuExtConfigInfo() {
		return !extClassNames.isEmpty();
	}
}
