/*
 * Wraps one quick-code input panel in a transparent BorderLayout container with a 6-pixel
 * horizontal gap, the input filling the centre.
 */
package nc.desktop.quickcode;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class QuickCodePanel extends JPanel {

	private static final long serialVersionUID = 3492005432295995745L;

	// 输入面板
	private JPanel inputPanel = null;

	public QuickCodePanel() {
		initialize();
	}

	private void initialize() {
		setOpaque(false);
		setLayout(new BorderLayout(6, 0));
		add(getInputPanel(), BorderLayout.CENTER);
	}

	/**
	 * Created once on first use.
	 */
	private JPanel getInputPanel() {
		if (inputPanel == null) {
			inputPanel = new QuickCodeInputPanel();
		}
		return inputPanel;
	}
}
