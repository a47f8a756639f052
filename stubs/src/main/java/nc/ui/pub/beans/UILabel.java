/* Stand-in for the platform's component bean library: the label bean, a JLabel. */
package nc.ui.pub.beans;

import javax.swing.JLabel;

public class UILabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private int labelType = 0;

	public UILabel() {
		super();
	}

	public UILabel(String text) {
		super(text);
	}

	public void setILabelType(int type) {
		labelType = type;
	}
}
