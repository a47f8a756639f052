/* Stand-in for the platform's identity-verification plug-in contract: a client plug-in of a mode, made after a successful verification. */
package nc.identityverify.itf;

public interface IAfterVerifySuccessClient {
}
