/*
 * Exports the server's default RSA public key as text and passes ciphertext to an ISecurityService
 * found through NCLocator for decryption. Both operations return null when the service throws a
 * BusinessException.
 */
package nc.login.ui;

import java.security.interfaces.RSAPublicKey;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.login.bs.ISecurityService;
import nc.vo.pub.BusinessException;

import org.apache.commons.codec.binary.Hex;

public class RSAUtil {

  private Object getPublicKey() {
    try {
      return getService().getDefaultPublicKey();
    } catch (BusinessException e) {
      Logger.error(e.getMessage(), e);
      return null;
    }
  }

  public String getModulAndExponent() {
    RSAPublicKey publicKey = (RSAPublicKey) getPublicKey();
    if (publicKey == null) {
      return null;
    }
    // BigInteger.toByteArray is big-endian two's complement, so a modulus with its top bit set
    // gains a leading zero byte and its hex starts with "00". An exponent of 65537 gives "010001".
    String modulus = new String(Hex.encodeHex(publicKey.getModulus()
        .toByteArray()));
    String exponent = new String(Hex.encodeHex(publicKey.getPublicExponent()
        .toByteArray()));
    return modulus + "," + exponent;
  }

  public String decryptString(String encrypttext) {
    try {
      return getService().decryptString(encrypttext);
    } catch (BusinessException e) {
      return null;
    }
  }

  private ISecurityService getService() {
    return NCLocator.getInstance().lookup(
        ISecurityService.class);
  }
}
