/* Stand-in for the platform's component bean library: the text field bean, a JTextField with a maximum length and a text type. */
package nc.ui.pub.beans;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class UITextField extends JTextField {

	private static final long serialVersionUID = 1L;

	/** Text type that takes only an integer. */
	public static final String TEXT_INT = "TextInt";

	private int maxLength = Integer.MAX_VALUE;

	private String textType = "TextStr";

	public UITextField() {
		super();
		((AbstractDocument) getDocument()).setDocumentFilter(new InputFilter());
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setTextType(String textType) {
		this.textType = textType;
	}

	/** Whether the field may hold this text. */
	protected boolean accept(String text) {
		if (text.length() > maxLength)
			return false;
		if (TEXT_INT.equals(textType))
			return text.matches("-?\\d*");
		return true;
	}

	private class InputFilter extends DocumentFilter {

		@Override
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
				throws BadLocationException {
			replace(fb, offset, 0, string, attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
			String old = fb.getDocument().getText(0, fb.getDocument().getLength());
			String now = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
			if (accept(now))
				fb.replace(offset, length, text, attrs);
			else
				getToolkit().beep();
		}
	}
}
