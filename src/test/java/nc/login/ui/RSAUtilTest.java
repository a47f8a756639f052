/*
 * Tests the RSA helper the applet reaches through callNC by class and method name.
 * getModulAndExponent returns the server's default public key as hex modulus and exponent joined
 * by a comma. decryptString turns hex text encrypted with that key under RSA/ECB/PKCS1Padding back
 * into the UTF-8 string, or null when it can't. A method name the helper lacks must make callNC
 * throw a RuntimeException caused by NoSuchMethodException.
 */
package nc.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;
import org.junit.Test;

import nc.sfbase.applet.NCApplet;
import nc.sfbase.client.ClientToolKit;
import nc.testsupport.TestClient;
import standin.server.PasswordServices;

public class RSAUtilTest {

	@Test
	public void theAppletsRsaHelperGivesTheServersPublicKeyAndDecryptsWhatItEncrypts() throws Exception {
		RSAPublicKey serverKey = (RSAPublicKey) TestClient.start().service(PasswordServices.class).getDefaultPublicKey();
		NCApplet applet = (NCApplet) ClientToolKit.getApplet();
		// Split on the comma: part 0 is the modulus and part 1 the exponent, both parsed as base
		// 16.
		String[] modExp = ((String) applet.callNC(RSAUtil.class.getName(), "getModulAndExponent", null)).split(",");
		assertEquals(serverKey.getModulus(), new BigInteger(modExp[0], 16));
		assertEquals(serverKey.getPublicExponent(), new BigInteger(modExp[1], 16));

		// The key is rebuilt from the returned parts rather than taken from the server, so the
		// round trip tests what a client receives.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new RSAPublicKeySpec(new BigInteger(modExp[0], 16), new BigInteger(modExp[1], 16)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// A space and a non-ASCII letter check that both sides use UTF-8; Hex gives lowercase hex
		// digits.
		String encrypted = Hex.encodeHexString(cipher.doFinal("pass wörd 7".getBytes(StandardCharsets.UTF_8)));
		assertEquals("pass wörd 7", applet.callNC(RSAUtil.class.getName(), "decryptString", encrypted));
		// what the key did not encrypt can't be decrypted: null
		assertNull(applet.callNC(RSAUtil.class.getName(), "decryptString", "00ff"));
	}

	@Test
	public void aCallToAMethodTheHelperLacksFailsInsteadOfAnsweringNull() throws Exception {
		TestClient.start();
		NCApplet applet = (NCApplet) ClientToolKit.getApplet();
		try {
			// The name differs from getModulAndExponent only in spelling.
			applet.callNC(RSAUtil.class.getName(), "getModulusAndExponent", null);
			fail("a missing method gave null as if the call had worked");
		} catch (RuntimeException e) {
			// The cause must be exactly NoSuchMethodException, not a subclass.
			assertEquals(NoSuchMethodException.class, e.getCause().getClass());
		}
	}
}
