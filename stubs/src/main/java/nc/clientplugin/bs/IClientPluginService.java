/* Stand-in for the platform's client-plugin service: the plugin definitions (quick codes, tabs, status-bar parts, ...) the server holds for clients. */
package nc.clientplugin.bs;

import nc.clientplugin.vo.ClientPluginInfoPack;
import nc.vo.pub.BusinessException;

public interface IClientPluginService {

	/** The current pack; when clientVersion is already current, the pack may carry its version only. */
	ClientPluginInfoPack getClienntPluginPack(String clientVersion) throws BusinessException;
}
