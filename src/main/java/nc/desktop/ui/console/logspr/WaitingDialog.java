/*
 * Fixed-size notice with an indeterminate progress bar and a message label, placed by absolute
 * coordinates. The close button does nothing, so the dialog goes away only when code hides or
 * disposes it; updateMessage swaps the label text.
 */
package nc.desktop.ui.console.logspr;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class WaitingDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JProgressBar progressBar;
	private final JLabel label;
	/**
	 * Create the dialog.
	 */
	public WaitingDialog() {
		setResizable(false);
		setTitle("提示");
		getContentPane().setLayout(null);
		this.setSize(440, 100);
		
		progressBar = new JProgressBar();
		progressBar.setBounds(10, 30, 370, 20);
		this.getContentPane().add(progressBar);
		progressBar.setIndeterminate(true);
		
		label = new JLabel();
		label.setText("正在生成SPR报告请等候！");
		label.setBounds(10, 0, 528, 24);
		this.getContentPane().add(label);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setLocationRelativeTo(this.getOwner());
		
	}

	public void updateMessage(String msg){
		label.setText(msg);
	}
}
