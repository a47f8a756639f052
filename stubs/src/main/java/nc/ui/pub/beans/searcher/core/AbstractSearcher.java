/* Stand-in for the platform's component bean library: type-to-search on a component, in a small popup field. */
package nc.ui.pub.beans.searcher.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Typing a character on the target opens a field over its top-left corner. Each change of the text
 * selects the first item of the search scope that the matcher accepts; Enter or Down goes to the
 * next match, Up to the previous one, Escape closes the field. The field turns pink when nothing
 * matches.
 */
public abstract class AbstractSearcher {

	private final JComponent target;

	private IMatcher matcher = null;

	private String searchHint = null;

	private JPopupMenu popup = null;

	private JLabel hintLabel = null;

	private JTextField field = null;

	private int curIndex = -1;

	public AbstractSearcher(JComponent target) {
		this.target = target;
		target.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char c = e.getKeyChar();
				if (!e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && c != KeyEvent.CHAR_UNDEFINED
						&& !Character.isISOControl(c) && !Character.isWhitespace(c)) {
					showSearchField(String.valueOf(c));
					e.consume();
				}
			}
		});
	}

	public void setSearchHint(String searchHint) {
		this.searchHint = searchHint;
	}

	public void setMatcher(IMatcher matcher) {
		this.matcher = matcher;
	}

	/** Removes the target's selection (nothing matches). */
	protected abstract void clearSelection();

	/** The items searched, in search order. */
	protected abstract List<Object> getSearchScope();

	/** Selects and shows the matching item, found at index in the scope. */
	protected abstract void locationToItem(Object item, int index);

	/**
	 * Looks for text from the scope index from, forward or backward and wrapping around; selects
	 * the match and returns its index, or clears the selection and returns -1.
	 */
	public int search(String text, int from, boolean forward) {
		List<Object> scope = getSearchScope();
		int n = scope == null ? 0 : scope.size();
		if (matcher != null && text != null && text.length() > 0 && n > 0) {
			for (int k = 0; k < n; k++) {
				int i = (((forward ? from + k : from - k) % n) + n) % n;
				Object item = scope.get(i);
				if (item != null && matcher.match(item, text)) {
					curIndex = i;
					locationToItem(item, i);
					return i;
				}
			}
		}
		curIndex = -1;
		clearSelection();
		return -1;
	}

	private void showSearchField(String firstText) {
		if (popup == null) {
			createPopup();
		}
		hintLabel.setText(searchHint == null ? "" : searchHint + " ");
		hintLabel.setVisible(searchHint != null);
		curIndex = -1;
		field.setText(firstText);
		popup.pack();
		Rectangle r = target.getVisibleRect();
		popup.show(target, r.x, r.y);
		field.requestFocusInWindow();
	}

	private void createPopup() {
		popup = new JPopupMenu();
		popup.setLayout(new BorderLayout());
		hintLabel = new JLabel();
		field = new JTextField(12);
		popup.add(hintLabel, BorderLayout.WEST);
		popup.add(field, BorderLayout.CENTER);
		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				searchFromStart();
			}

			public void removeUpdate(DocumentEvent e) {
				searchFromStart();
			}

			public void changedUpdate(DocumentEvent e) {
				searchFromStart();
			}
		});
		field.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER:
				case KeyEvent.VK_DOWN:
					showResult(search(field.getText(), curIndex + 1, true));
					break;
				case KeyEvent.VK_UP:
					showResult(search(field.getText(), (curIndex < 0 ? 0 : curIndex) - 1, false));
					break;
				case KeyEvent.VK_ESCAPE:
					popup.setVisible(false);
					target.requestFocusInWindow();
					break;
				default:
					return;
				}
				e.consume();
			}
		});
	}

	private void searchFromStart() {
		showResult(search(field.getText(), 0, true));
	}

	private void showResult(int index) {
		field.setBackground(index == -1 && field.getText().length() > 0 ? new Color(255, 200, 200)
				: UIManager.getColor("TextField.background"));
	}
}
