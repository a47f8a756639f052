/* Stand-in for the platform's component bean library: shows a wizard error in an error box over the wizard. */
package nc.ui.pub.beans.wizard;

import java.awt.Component;

import javax.swing.JOptionPane;

public class DefaultWizardExceptionHandler implements IWizardExceptionHandler {

	private final Component owner;

	public DefaultWizardExceptionHandler(Component owner) {
		this.owner = owner;
	}

	public void handleException(Exception e) {
		String message = e.getMessage() != null ? e.getMessage() : e.toString();
		JOptionPane.showMessageDialog(owner, message, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
