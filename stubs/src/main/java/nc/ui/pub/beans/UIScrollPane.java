/* Stand-in for the platform's component bean library: the scroll pane bean, a JScrollPane. */
package nc.ui.pub.beans;

import java.awt.Component;

import javax.swing.JScrollPane;

public class UIScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public UIScrollPane() {
		super();
	}

	public UIScrollPane(Component view) {
		super(view);
	}
}
