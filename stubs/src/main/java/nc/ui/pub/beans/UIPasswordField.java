/* Stand-in for the platform's component bean library: the password field bean, a JPasswordField taking printable ASCII unless told otherwise. */
package nc.ui.pub.beans;

import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class UIPasswordField extends JPasswordField {

	private static final long serialVersionUID = 1L;

	private boolean allowOtherCharacter = false;

	public UIPasswordField() {
		super();
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
					throws BadLocationException {
				replace(fb, offset, 0, string, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				if (accept(text))
					fb.replace(offset, length, text, attrs);
				else
					getToolkit().beep();
			}
		});
	}

	/** Whether characters outside printable ASCII (e.g. from an input method) may be typed. */
	public void setAllowOtherCharacter(boolean allow) {
		allowOtherCharacter = allow;
	}

	private boolean accept(String text) {
		if (text == null || allowOtherCharacter)
			return true;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x20 || c > 0x7e)
				return false;
		}
		return true;
	}
}
