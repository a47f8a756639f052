/*
 * Lazily created singleton frame that holds the console panel, copy, clear and close buttons, and
 * a hidden progress bar. getInstance builds it once under the class lock, and destory hides it,
 * disposes it and drops the reference. redirectOutputStreamAsNeed uses the runtime mode to decide
 * whether to capture standard output, and does so at most once per instance. The listener methods
 * pass straight through to the panel's console stream.
 */
package nc.desktop.ui.console;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import nc.bs.framework.common.RuntimeEnv;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UITextField;

public class NCConsoleFrame extends JFrame {

	private static final long serialVersionUID = 5389199917861665223L;

	private static volatile NCConsoleFrame instance = null;

	private ConsolePanel console = null;

	private JPanel butnPanel = null;

	private JButton closeBtn = null;

	private JButton clearBtn = null;

	private JButton copyBtn = null;

	private boolean hasRedirect = false;

	private JProgressBar progressBar = null;

	private UITextField perfTx = null;

	public static NCConsoleFrame getInstance() {
		// The field is checked again inside the lock, so threads racing past the first check
		// create only one frame.
		if (instance == null) {
			synchronized (NCConsoleFrame.class) {
				if (instance == null) {
					instance = new NCConsoleFrame();
				}
			}
		}
		return instance;
	}

	public static void destory() {
		synchronized (NCConsoleFrame.class) {
			if (instance != null) {
				instance.setVisible(false);
				instance.dispose();
				// Clearing the field lets the next getInstance build a new frame, and that frame's
				// hasRedirect starts false again.
				instance = null;
			}
		}

	}

	private NCConsoleFrame() throws HeadlessException {
		initialize();
	}

	private void initialize() {
		setSize(1000, 400);
		setTitle(NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0041"));
		// Closing only hides the frame, so the instance and its captured text survive until
		// destory.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// The frame is excluded from application-modal blocking, so the console stays usable while
		// a modal dialog is open.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getConsole(), BorderLayout.CENTER);
		getContentPane().add(getButnPanel(), BorderLayout.SOUTH);

	}

	private ConsolePanel getConsole() {
		if (console == null) {
			console = new ConsolePanel();
		}
		return console;
	}

	private JComponent getButnPanel() {
		if (butnPanel == null) {
			butnPanel = new JPanel(new BorderLayout());
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			// 添加顺序有着实际意思
			buttonPanel.add(getProgressBar());
			buttonPanel.add(getCopyBtn());
			buttonPanel.add(getClearBtn());
			buttonPanel.add(getCloseBtn());
			butnPanel.add(getPerfTx(), BorderLayout.WEST);
			butnPanel.add(buttonPanel, BorderLayout.EAST);
		}
		return butnPanel;

	}

	private UITextField getPerfTx() {
		if (perfTx == null) {
			perfTx = new UITextField();
			perfTx.setName("perfTx");
			perfTx.setBorder(BorderFactory.createEmptyBorder((5), (5), (5), (5)));
			perfTx.setPreferredSize(new Dimension(500, 23));
		}
		return perfTx;
	}

	private JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setName("progressbar");
			// The bar starts hidden. When made visible, it shows an indeterminate bar with a fixed
			// label.
			progressBar.setVisible(false);
			progressBar.setPreferredSize(new Dimension(110, 23));
			progressBar.setStringPainted(true);
			progressBar.setIndeterminate(true);
			progressBar.setString(NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0042"));
		}

		return progressBar;
	}

	private JButton getCloseBtn() {
		if (closeBtn == null) {
			closeBtn = new JButton(NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0023"));
			closeBtn.setPreferredSize(new Dimension(60, 25));
			closeBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return closeBtn;
	}

	private JButton getClearBtn() {
		if (clearBtn == null) {
			clearBtn = new JButton(NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0043"));
			clearBtn.setPreferredSize(new Dimension(60, 25));
			clearBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only the text area is cleared; the console stream and its listeners keep
					// running.
					getConsole().getTextArea().setText("");
				}
			});
		}
		return clearBtn;
	}

	private JButton getCopyBtn() {
		if (copyBtn == null) {
			copyBtn = new JButton(NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0044"));
			// Copy is not focusable, so clicking it leaves focus and the selection in the text
			// area for copy to use.
			copyBtn.setRequestFocusEnabled(false);
			copyBtn.setFocusable(false);
			copyBtn.setPreferredSize(new Dimension(60, 25));
			copyBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					getConsole().getTextArea().copy();
				}
			});
		}
		return copyBtn;
	}

	boolean needRedirecteIO() {
		// In develop mode, redirection is off unless the system property redirect is true.
		if (RuntimeEnv.getInstance().isDevelopMode()) {
			String redirect = System.getProperty("redirect", "false");
			return "true".equalsIgnoreCase(redirect);
		}

		// Outside develop mode it is on by default. Only an applet parameter other than Y,
		// compared case-insensitively, turns it off.
		String appletRedirect = ClientToolKit.getAppletParam("redirect");
		return appletRedirect == null || appletRedirect.equalsIgnoreCase("Y");
	}

	public void redirectOutputStreamAsNeed() {
		// hasRedirect stops this frame from replacing System.out and System.err a second time.
		if (needRedirecteIO() && !hasRedirect) {
			hasRedirect = true;
			getConsole().redirectOutputStream();
		}

	}

	public void setDefaultLogLevel() {
		getConsole().setDefaultLogLevel();
	}

	public void addConsoleListener(IConsoleListener listener) {
		getConsole().getNcOS().addConsoleListener(listener);
	}

	public void removeConsoleListener(IConsoleListener listener) {
		getConsole().getNcOS().removeConoleListener(listener);

	}
}
