/* Stand-in for the platform's identity-verification plug-in contract: a plug-in that takes its mode's context. */
package nc.identityverify.itf;

import nc.identityverify.vo.IAContext;

public interface Contextable {

	void setContext(IAContext context);
}
