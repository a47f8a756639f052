/* Stand-in for the platform's component bean library: the wizard's error page (message and details of an exception). */
package nc.ui.pub.beans.wizard;

import java.awt.BorderLayout;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class NavigationErrorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel messageLabel = new JLabel();

	private final JTextArea detailArea = new JTextArea();

	public NavigationErrorPanel() {
		super(new BorderLayout(0, 8));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		messageLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
		detailArea.setEditable(false);
		add(messageLabel, BorderLayout.NORTH);
		add(new JScrollPane(detailArea), BorderLayout.CENTER);
	}

	public void setException(WizardException e) {
		if (e == null) {
			messageLabel.setText("");
			detailArea.setText("");
			return;
		}
		messageLabel.setText(e.getMessage() != null ? e.getMessage() : e.toString());
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		detailArea.setText(trace.toString());
		detailArea.setCaretPosition(0);
	}
}
