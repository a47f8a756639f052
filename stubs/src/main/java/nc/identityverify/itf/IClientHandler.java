/* Stand-in for the platform's identity-verification plug-in contract: fills the subject's credentials on the client (e.g. asks for a password). */
package nc.identityverify.itf;

import nc.identityverify.vo.AuthenSubject;

public interface IClientHandler {

	void handle(AuthenSubject subject) throws Exception;
}
