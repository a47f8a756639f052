/* Stand-in for the platform's client-plugin definition: its type, the scopes it applies to (lower case; none = all) and its XML tree. */
package nc.clientplugin.vo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PluginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	private final Set<String> scope = new HashSet<String>();

	private NodeEle root;

	public void setType(String type) {
		this.type = type;
	}

	/** Never null; empty means every scope. */
	public Set<String> getScope() {
		return scope;
	}

	/** Adds a scope (stored lower case, as lookups lower-case theirs). */
	public void addScope(String s) {
		scope.add(s.toLowerCase());
	}

	public NodeEle getRoot() {
		return root;
	}

	public void setRoot(NodeEle root) {
		this.root = root;
	}
}
