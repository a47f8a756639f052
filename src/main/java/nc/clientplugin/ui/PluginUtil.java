/*
 * Turns the workbench's numeric user type into a scope name and uses it to fetch plugin nodes of a
 * given type.
 */
package nc.clientplugin.ui;

import java.util.List;

import nc.clientplugin.vo.NodeEle;
import nc.desktop.ui.WorkbenchEnvironment;

public class PluginUtil {

	public static List<NodeEle> getPluginNodes(String pluginType) {
		String scope = getCurrentScope();
		return ClientPluginToolkit.getPluginNodes(pluginType, scope);
	}
	
	public static String getCurrentScope() {
		String scope = null;
		int userType = WorkbenchEnvironment.getInstance().getUserType();
		// Types 0 to 3 map to fixed role scopes; any other value, e.g. -1, falls through to
		// loginui.
		switch (userType) {
		case 0:
			scope = "groupAdmin";
			break;
		case 1:
			scope = "user";
			break;
		case 2:
			scope = "bcAdmin";
			break;
		case 3:
			scope = "superAdmin";
			break;
		default:
			scope = "loginui";
			break;
		}
		return scope;
	}
}
