/* Stand-in for the platform's component bean library: a small modal calculator dialog (+ - * / % and sign, mouse or keyboard). */
package nc.ui.pub.beans.calculator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.MathContext;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class UICalculator extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final String[] KEYS = { "C", "\u2190", "%", "/", "7", "8", "9", "*", "4", "5", "6", "-", "1",
			"2", "3", "+", "\u00B1", "0", ".", "=" };

	private final Component owner;

	private final JTextField display = new JTextField("0", 16);

	/** The left operand and the operator waiting for the right one. */
	private BigDecimal acc = null;

	private String pendingOp = null;

	/** The next digit starts a new number in the display. */
	private boolean startNew = true;

	public UICalculator(Component owner) {
		super(windowOf(owner), "Calculator", ModalityType.APPLICATION_MODAL);
		this.owner = owner;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		display.setEditable(false);
		display.setHorizontalAlignment(JTextField.RIGHT);
		display.setFont(display.getFont().deriveFont(Font.BOLD, 18f));
		JPanel keys = new JPanel(new GridLayout(5, 4, 4, 4));
		// The display is the only focusable component, so it takes the keys.
		InputMap input = display.getInputMap(JComponent.WHEN_FOCUSED);
		for (final String key : KEYS) {
			AbstractAction action = new AbstractAction(key) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					press(key);
				}
			};
			JButton button = new JButton(action);
			button.setFocusable(false);
			keys.add(button);
			display.getActionMap().put(key, action);
			if (key.length() == 1 && "0123456789.+-*/%=".indexOf(key.charAt(0)) != -1) {
				input.put(KeyStroke.getKeyStroke(key.charAt(0)), key);
			}
		}
		input.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "=");
		input.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "\u2190");
		input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "C");
		input.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
		display.getActionMap().put("close", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel content = new JPanel(new BorderLayout(0, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(display, BorderLayout.NORTH);
		content.add(keys, BorderLayout.CENTER);
		setContentPane(content);
		setResizable(false);
		pack();
	}

	private static Window windowOf(Component c) {
		if (c == null || c instanceof Window) {
			return (Window) c;
		}
		return SwingUtilities.getWindowAncestor(c);
	}

	/** The number in the display. */
	public String getDisplayText() {
		return display.getText();
	}

	/** Handles one key: a digit, ".", an operator, "=", "%", sign, backspace or clear. */
	public void press(String key) {
		char c = key.charAt(0);
		if (Character.isDigit(c)) {
			String text = startNew || "0".equals(display.getText()) ? "" : display.getText();
			display.setText(text + key);
			startNew = false;
		} else if (".".equals(key)) {
			if (startNew) {
				display.setText("0.");
			} else if (display.getText().indexOf('.') == -1) {
				display.setText(display.getText() + ".");
			}
			startNew = false;
		} else if ("C".equals(key)) {
			clear();
		} else if ("\u2190".equals(key)) {
			String text = display.getText();
			if (!startNew) {
				text = text.length() > 1 && !(text.length() == 2 && text.startsWith("-")) ? text.substring(0,
						text.length() - 1) : "0";
				display.setText(text);
			}
		} else if ("\u00B1".equals(key) || "%".equals(key)) {
			BigDecimal value = current();
			if (value != null) {
				show("%".equals(key) ? value.divide(BigDecimal.valueOf(100)) : value.negate());
				startNew = false;
			}
		} else {
			operator(key);
		}
	}

	private void operator(String op) {
		BigDecimal cur = current();
		if (cur == null) {
			return;
		}
		if (pendingOp != null && !startNew) {
			acc = apply(acc, pendingOp, cur);
			if (acc == null) {
				clear();
				display.setText("Error");
				return;
			}
		} else if (pendingOp == null) {
			acc = cur;
		}
		show(acc);
		pendingOp = "=".equals(op) ? null : op;
		startNew = true;
	}

	/** The result, or null for a division by zero. */
	private static BigDecimal apply(BigDecimal a, String op, BigDecimal b) {
		switch (op.charAt(0)) {
		case '+':
			return a.add(b);
		case '-':
			return a.subtract(b);
		case '*':
			return a.multiply(b);
		default:
			return b.signum() == 0 ? null : a.divide(b, MathContext.DECIMAL64);
		}
	}

	private BigDecimal current() {
		try {
			return new BigDecimal(display.getText());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void show(BigDecimal value) {
		display.setText(value.round(MathContext.DECIMAL64).stripTrailingZeros().toPlainString());
	}

	private void clear() {
		acc = null;
		pendingOp = null;
		startNew = true;
		display.setText("0");
	}

	public void showModal() {
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public void destroy() {
		dispose();
	}
}
