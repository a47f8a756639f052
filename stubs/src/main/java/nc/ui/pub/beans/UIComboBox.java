/* Stand-in for the platform's component bean library: the combo box bean, a JComboBox. */
package nc.ui.pub.beans;

import javax.swing.JComboBox;

public class UIComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public UIComboBox() {
		super();
	}
}
