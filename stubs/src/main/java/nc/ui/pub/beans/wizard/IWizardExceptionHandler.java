/* Stand-in for the platform's component bean library: shows an error raised while a wizard runs. */
package nc.ui.pub.beans.wizard;

public interface IWizardExceptionHandler {

	void handleException(Exception e);
}
