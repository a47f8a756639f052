/* Stand-in for the platform's client-plugin pack: every plugin definition by type, with the version the client caches it under. */
package nc.clientplugin.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientPluginInfoPack implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;

	private Map<String, List<PluginInfo>> pluginInfoMap = new HashMap<String, List<PluginInfo>>();

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/** Plugin definitions by plugin type. */
	public Map<String, List<PluginInfo>> getPluginInfoMap() {
		return pluginInfoMap;
	}
}
