/*
 * Builds the client runnable named by a configuration entry through reflection. Returns null when
 * no class name is set. As with the other factories, a Contextable instance gets the entry
 * converted to a context before it is handed back.
 */
package nc.login.identify.ui;

import nc.bs.logging.Logger;
import nc.identityverify.itf.Contextable;
import nc.identityverify.itf.IClientRunnable;
import nc.identityverify.vo.IAConfEntry;
import nc.identityverify.vo.IAContext;

public class ClientRunnableFactory {

	public static IClientRunnable createClientRunnable(IAConfEntry confEntry)
			throws Exception {
		IClientRunnable clientRunnable = null;
		String clientRunnableClsName = confEntry.getClientRunnableClsName();
		try {
			if (null != clientRunnableClsName
					&& clientRunnableClsName.trim().length() > 0) {
				Class<?> clientRunnableCls = Class
						.forName(clientRunnableClsName);
				clientRunnable = (IClientRunnable) clientRunnableCls
						.newInstance();

				if (clientRunnable instanceof Contextable) {
					IAContext context = confEntry.convertToContext();

					((Contextable) clientRunnable).setContext(context);
				}
			}
		}

		catch (Exception e) {
			// Errors from loading, instantiating or casting are logged, then rethrown so callers
			// see the original exception.
			Logger.error(e.getMessage(), e);
			throw e;
		}

		return clientRunnable;
	}

}
