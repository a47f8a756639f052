/* Stand-in for the platform's login security service: the server's RSA public key and decryption with its private key. */
package nc.login.bs;

import java.security.PublicKey;

import nc.vo.pub.BusinessException;

public interface ISecurityService {

	PublicKey getDefaultPublicKey() throws BusinessException;

	String decryptString(String encrypted) throws BusinessException;
}
