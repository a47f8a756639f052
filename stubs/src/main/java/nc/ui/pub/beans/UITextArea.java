/* Stand-in for the platform's component bean library: the multi-line text bean, a JTextArea. */
package nc.ui.pub.beans;

import javax.swing.JTextArea;

public class UITextArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	public UITextArea() {
		super();
	}
}
