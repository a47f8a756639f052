/* Stand-in for the platform's component bean library: the plain panel bean, a JPanel. */
package nc.ui.pub.beans;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class UIPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public UIPanel() {
		super();
	}

	public UIPanel(LayoutManager layout) {
		super(layout);
	}
}
