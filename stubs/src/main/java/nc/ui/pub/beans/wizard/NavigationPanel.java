/* Stand-in for the platform's component bean library: the wizard's content area showing the current step's component. */
package nc.ui.pub.beans.wizard;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class NavigationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private WizardStep curStep = null;

	public NavigationPanel() {
		super(new BorderLayout());
	}

	public void setCurStep(WizardStep step) {
		this.curStep = step;
		removeAll();
		if (step != null && step.getComp() != null) {
			add(step.getComp(), BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}
}
