package nc.clientplugin.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.clientplugin.bs.IClientPluginService;
import nc.clientplugin.vo.ClientPluginInfoPack;
import nc.clientplugin.vo.PluginInfo;
import nc.vo.pub.BusinessException;

/**
 * Holds the client plugin definitions, keyed by plugin type, for the whole client; the map is
 * loaded once, on first use, and kept for the rest of the session.
 */
public class ClientPluginInfoCenter {
	
	private static volatile ClientPluginInfoCenter instance = null;

	// plugins map, used to store the plugins, key is plugin type, value is a list of plugins
	private Map<String, List<PluginInfo>> pluginsMap = null;
	
	private ClientPluginInfoCenter() {
		initialize();
	}
	
	/**
	 * Double-checked lazy creation: only the first caller builds the instance, and later callers
	 * skip the lock.
	 */
	public static ClientPluginInfoCenter getInstance() {
		if(instance == null) {
			synchronized(ClientPluginInfoCenter.class) {
				if(instance == null) {
					instance = new ClientPluginInfoCenter();
				}
			}
		}
		return instance;
	}
	
	private void initialize() {
	}
	
	/**
	 * get pluginsMap
	 */
	public Map<String, List<PluginInfo>> getPluginsMap() {
		// The load runs only while the map is null, so a failed load is tried again on the next
		// call.
		if(pluginsMap == null) {
			try {
				String cpiVersion = null;
				// The cached pack's version goes to the service, which returns a pack carrying the
				// current version; a missing cache sends null.
				ClientPluginInfoPack cpiPack = ClientPluginToolkit.loadClientPluginPackFromClientCache();
				if(cpiPack != null) {
					cpiVersion = cpiPack.getVersion();
				}
				IClientPluginService service = NCLocator.getInstance().lookup(IClientPluginService.class);
				ClientPluginInfoPack pack =service.getClienntPluginPack(cpiVersion);
				String version = pack.getVersion();
				
				// if not new version, load plugins from the local cache file
				if(cpiPack != null && version.equals(cpiVersion)) {
					pluginsMap = cpiPack.getPluginInfoMap();
				} else {
					pluginsMap = pack.getPluginInfoMap();
					// A newer server pack replaces the cache file so the next session can reuse
					// it.
					ClientPluginToolkit.serializeClientPluginInfoPack(pack);
				}
			}  catch (BusinessException e) {
				// On a service failure the map stays null and the load is tried again on the next
				// call.
				Logger.error(e.getMessage(), e);
			}
			
		}
		return pluginsMap;
	}	
	
	public void setPluginsMap(Map<String, List<PluginInfo>> plugins) {
		pluginsMap = plugins;
	}

	/**
	 * get a list of plugins which have the same type and match the scope
	 * 
	 * @param pluginType plugin type
	 * 
	 * @return plugin list
	 */
	public List<PluginInfo> getPluginInfos(String pluginType, String scope) {
		List<PluginInfo> retrList = new ArrayList<PluginInfo>();
		
		Map<String, List<PluginInfo>> map = getPluginsMap();
		List<PluginInfo> pluginList = (map == null ? null : map.get(pluginType));
		// An unknown plugin type gives an empty list rather than null.
		int count = (pluginList == null ? 0 : pluginList.size());
		for(int i = 0; i < count; i++) {
			PluginInfo  pluginInfo = pluginList.get(i);
			if(validate(scope, pluginInfo)) {
				retrList.add(pluginInfo);
			}
		}
		return retrList;
	}
	
	public String[] getAllPluginTypes() {
		Map<String, List<PluginInfo>> map = getPluginsMap();
		return (map == null ? new String[0] : map.keySet().toArray(new String[0]));
	}
	
	public List<PluginInfo> getPluginInfos(String pluginType) {
		List<PluginInfo> retrList = new ArrayList<PluginInfo>();
		
		Map<String, List<PluginInfo>> map = getPluginsMap();
		List<PluginInfo> pluginList = (map == null ? null : map.get(pluginType));
		if(pluginList != null) {
			retrList.addAll(pluginList);
		}
		return retrList;
	}
	
	/**
	 * verify if scope belongs to PluginInfo's scope
	 */
	private boolean validate(String scope, PluginInfo pluginInfo) {
		Set<String> scopes = pluginInfo.getScope();
		return (scopes.size() == 0 || scopes.contains(scope.toLowerCase()));
	}

}
