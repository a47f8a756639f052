/*
 * Builds the post-verification client named by a configuration entry, using reflection and a
 * no-argument constructor. Returns null when the class name is null or blank. An instance that is
 * also Contextable gets the entry converted to a context before it is returned.
 */
package nc.login.identify.ui;

import nc.bs.logging.Logger;
import nc.identityverify.itf.Contextable;
import nc.identityverify.itf.IAfterVerifySuccessClient;
import nc.identityverify.vo.IAConfEntry;
import nc.identityverify.vo.IAContext;

public class AfterVerifySuccessClientFactory {

	public static IAfterVerifySuccessClient createAfterVerifySuccessClient(
			IAConfEntry confEntry) throws Exception {
		IAfterVerifySuccessClient avsc = null;
		String avscClsName = confEntry.getAfterVerifySuccessClientClsName();

		try {
			if (null != avscClsName && avscClsName.trim().length() > 0) {
				Class<?> avscClass = Class.forName(avscClsName);
				avsc = (IAfterVerifySuccessClient) avscClass.newInstance();

				if (avsc instanceof Contextable) {
					IAContext context = confEntry.convertToContext();
					((Contextable) avsc).setContext(context);
				}
			}

		}

		catch (Exception e) {
			// Errors from loading, instantiating or casting the class are logged and then rethrown
			// unchanged to the caller.
			Logger.error(e.getMessage(), e);
			throw e;
		}

		return avsc;
	}
}
