/*
 * Creates the client handler for a configuration entry. A null or blank class name falls back to
 * DefaultClientHandler, so a normal return never yields null. Otherwise the named class is built
 * by reflection, and a Contextable instance is given the entry's converted context.
 */
package nc.login.identify.ui;

import nc.bs.logging.Logger;
import nc.identityverify.itf.Contextable;
import nc.identityverify.itf.IClientHandler;
import nc.identityverify.vo.IAConfEntry;
import nc.identityverify.vo.IAContext;

public class ClientHandlerFactory {

	public static IClientHandler createClientHandler(IAConfEntry confEntry)
			throws Exception {
		IClientHandler handler = null;
		String clientHandlerClsName = confEntry.getClientHandlerClsName();

		try {
			if (null == clientHandlerClsName
					|| clientHandlerClsName.trim().length() == 0) {
				handler = new DefaultClientHandler();
			} else {
				Class<?> handlerclass = Class.forName(clientHandlerClsName);
				handler = (IClientHandler) handlerclass.newInstance();

				if (handler instanceof Contextable) {
					IAContext context = confEntry.convertToContext();
					((Contextable) handler).setContext(context);
				}
			}

		}

		catch (Exception e) {
			// Reflection and cast failures are logged and then rethrown as they are.
			Logger.error(e.getMessage(), e);
			throw e;
		}

		return handler;
	}
}
