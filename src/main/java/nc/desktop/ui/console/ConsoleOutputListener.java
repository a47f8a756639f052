/*
 * Appends flushed console text to a Swing document and keeps the document at most maxLen
 * characters long.
 */
package nc.desktop.ui.console;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class ConsoleOutputListener implements IConsoleListener {

	private static int maxLen = 65535;

	private Document document = null;

	public ConsoleOutputListener(Document doc) {
		this.document = doc;
	}

	public void streamFlush(String newContent) {
		if (newContent == null) {
			return;
		}
		try {
			String newStr = newContent;
			int docLen = document.getLength();
			int strLen = newStr.length();
			// Text longer than the cap clears the document, and only its last maxLen characters
			// are kept.
			if (strLen > maxLen) {
				document.remove(0, docLen);
				newStr = newStr.substring(strLen - maxLen);
			} else if (docLen + strLen > maxLen) {
				// Example: docLen 65000 plus strLen 1000 is 465 over 65535, so the oldest 465
				// characters are removed and the document ends at exactly 65535.
				document.remove(0, (docLen + strLen - maxLen));
			}
			document.insertString(document.getLength(), newStr, null);
		} catch (BadLocationException e) {

		}

	}

}
