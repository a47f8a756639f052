/* Stand-in for the platform's component bean library: the check box bean, a JCheckBox. */
package nc.ui.pub.beans;

import javax.swing.JCheckBox;

public class UICheckBox extends JCheckBox {

	private static final long serialVersionUID = 1L;

	public UICheckBox() {
		super();
	}

	public UICheckBox(String text) {
		super(text);
	}
}
