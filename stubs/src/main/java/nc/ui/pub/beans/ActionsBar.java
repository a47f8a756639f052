/* Stand-in for the platform's component bean library: a row of flat buttons, one for each action added. */
package nc.ui.pub.beans;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ActionsBar extends JPanel {

	private static final long serialVersionUID = 1L;

	private boolean showActionText = false;

	public ActionsBar() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
	}

	/** Whether the buttons show their action's name beside the icon. */
	public void setShowActionText(boolean show) {
		showActionText = show;
		for (int i = 0; i < getComponentCount(); i++) {
			if (getComponent(i) instanceof JButton)
				((JButton) getComponent(i)).setHideActionText(!show);
		}
	}

	public void addAction(Action action) {
		JButton button = new JButton(action);
		button.setHideActionText(!showActionText);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setRolloverEnabled(true);
		add(button);
		revalidate();
	}
}
