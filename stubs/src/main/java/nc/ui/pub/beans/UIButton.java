/* Stand-in for the platform's component bean library: the push button bean, a JButton. */
package nc.ui.pub.beans;

import java.awt.Dimension;

import javax.swing.JButton;

public class UIButton extends JButton {

	private static final long serialVersionUID = 1L;

	private int buttonType = 0;

	private String untranslatedText = null;

	public UIButton() {
		this(null);
	}

	public UIButton(String text) {
		super(text);
		// callers read the width and height before the button is laid out
		setSize(new Dimension(75, 22));
	}

	@Override
	public void setText(String text) {
		untranslatedText = text;
		super.setText(text);
	}

	/** The text as the caller set it, before any translation. */
	public String getUntranslatedText() {
		return untranslatedText;
	}

	public void setIButtonType(int type) {
		buttonType = type;
	}
}
