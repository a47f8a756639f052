/* Stand-in for the platform's identity-verification plug-in contract: client work that runs while the user is logged in. */
package nc.identityverify.itf;

public interface IClientRunnable {

	void startRun();

	void stopRun();
}
