/*
 * Status bar panel in which a hint label fills the left side and an account label, plus an
 * optional progress bar, sit at the right. Placement comes from StatusBarLayout, which reads each
 * child's Integer constraint as its list position: lower slots go further left, the last slot sits
 * at the right edge, and slot 0 takes the leftover width. The child widgets are created lazily by
 * their getters, and errors while building them go to the client environment's handler. Insertions
 * and removals run under the AWT tree lock and skip components that are already present or absent.
 */
package nc.ui.pub;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UILabel;
import nc.ui.pub.style.Style;

/**
 * 状态栏。
 */
class StatusBar extends nc.ui.pub.beans.UIPanel {

	private static final long serialVersionUID = -4308083778166027575L;

	/**
	 * Hint label, kept in slot 0 so it receives the leftover width.
	 */
	private nc.ui.pub.beans.UILabel ivjHintLabel = null;

	private UILabel lblAccountMsg = null;

	/**
	 * Progress bar, created on first use and only in the layout between showProgressBar and
	 * hideProgressBar.
	 */
	private nc.ui.pub.beans.UIProgressBar progressBar = null;

	private Border cellBorder = new CustomBorder(new Color(0xFFFFFF),
			new Color(0xA2A9BD));

	/**
	 * A gap of 2 pixels separates neighbouring visible components.
	 */
	private StatusBarLayout layout = new StatusBarLayout(2);

	private Color statusBarBGColor = new Color(0xDAE0E9);;

	/**
	 * StatusBar 构造子注解。
	 */
	public StatusBar() {
		super();
		initialize();
	}

	private ClientEnvironment getClientEnvironment() {
		return ClientEnvironment.getInstance();
	}

	private void handleException(Throwable exception) {
		getClientEnvironment().handleException(exception);
	}

	/**
	 * 初始化类。
	 */
	private void initialize() {
		try {
			this.setName("StatusBar");

			this.setLayout(layout);
			this.setBackground(statusBarBGColor);
			this.setSize(494, 21);
			setMinimumSize(new java.awt.Dimension(10, 10));
			this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

			// Slot 0 puts the hint label on the left; slot 1 puts the account label on the right.
			this.add(getHintLabel(), new Integer(0));
			this.add(getAccountMsgLbl(), new Integer(1));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * 设置错误提示信息
	 */
	public void setErrorMessage(String msg) {
		// The foreground color is looked up through a localized resource key, and the text is
		// applied later on the event thread.
		getHintLabel().setForeground(
					Style.getColor(NCLangRes.getInstance().getStrByID("loginui", "statusBar-0000")));
		setMessage(msg);
	}

	/**
	 * 显示进度条。
	 */

	public void showProgressBar() {
		getProgressBar().setIndeterminate(true);
		// Inserting at slot 1 turns [hint, account] into [hint, progress, account], so the bar
		// appears just left of the account label.
		insertCompToStatusBar(getProgressBar(), 1);

	}

	/**
	 * 隐藏并重置进度条。
	 */
	public void hideProgressBar() {
		removeCompFromStatusBar(getProgressBar());
		getProgressBar().setIndeterminate(false);
	}

	/**
	 * 将之前的元件从状态列移除
	 */
	public void removeCompFromStatusBar(java.awt.Component comp) {
		synchronized (getTreeLock()) {
			// 如果存在的话，则移除它
			if (isExistComp(comp)) {
				remove(comp);
				validate();
				repaint();
			}
		}
	}

	/**
	 * 将元件加入到指定的状态列中。
	 */
	public void insertCompToStatusBar(java.awt.Component comp, int index) {
		if (comp == null)
			return;
		// Indexes below 1 are raised to 1 so that no inserted component can take the hint label's
		// slot 0.
		if (index <= 0)
			index = 1;

		synchronized (getTreeLock()) {
			// 如果不存在的话，则插入它
			if (isExistComp(comp)){
				return;
			}

			// Each inserted component gets the same cell border and background as the built-in
			// labels.
			if(comp instanceof JComponent){
				((JComponent)comp).setBorder(cellBorder);
			}
			comp.setBackground(statusBarBGColor);
			add(comp, new Integer(index));
			validate();
			repaint();

		}
	}

	/**
	 * 判断某元件是否在状态列中存在。
	 */
	boolean isExistComp(java.awt.Component comp) {
		// Linear scan over the direct children using equals; the result is false when there are no
		// children.
		boolean exist = false;
		java.awt.Component com;
		int count = this.getComponentCount();
		for (int i = 0; i < count; i++) {
			com = this.getComponent(i);
			if (com.equals(comp)) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 * 设置提示信息
	 */
	public void setHintMessage(String msg) {
		getHintLabel().setForeground(
				Style.getColor(NCLangRes.getInstance().getStrByID("loginui", "LogoutAction-0000")));
		setMessage(msg);
	}

	/**
	 * 在状态列中输入账户相关信息。
	 */
	public void setAccountMessage(String mes) {

		Dimension d = getAccountMsgLbl().getPreferredSize();
		// The preferred width is the text width plus 20 pixels of padding, so 80 pixels of text
		// gives 100; a null message gives 20. The height is kept unchanged.
		int w = 20;

		if (mes != null) {
			FontMetrics fm = getAccountMsgLbl().getFontMetrics(
					getAccountMsgLbl().getFont());
			w += SwingUtilities.computeStringWidth(fm, mes);
		}

		getAccountMsgLbl().setPreferredSize(new Dimension(w, d.height));
		getAccountMsgLbl().setText(mes);
	}

	/**
	 * 设置提示信息
	 */
	private void setMessage(final String msg) {
		// The text is set on the event dispatch thread, and the label is painted at once instead
		// of waiting for a queued repaint.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getHintLabel().setText(msg);
				getHintLabel().paintImmediately(getHintLabel().getBounds());
			}
		});
	}

	/**
	 * 返回 HintLabel 特性值。
	 *
	 * @return nc.ui.pub.beans.UILabel
	 */
	nc.ui.pub.beans.UILabel getHintLabel() {
		if (ivjHintLabel == null) {
			try {
				ivjHintLabel = new nc.ui.pub.beans.UILabel();
				ivjHintLabel.setName("HintLabel");
				ivjHintLabel.setOpaque(false);

				ivjHintLabel.setBorder(cellBorder);

				ivjHintLabel.setText("");
				ivjHintLabel.setPreferredSize(new java.awt.Dimension(100, 16));
				ivjHintLabel.setFont(new Font("dialog", Font.PLAIN, 12));
				ivjHintLabel.setAlignmentX(0.0f);
				ivjHintLabel.setMinimumSize(new java.awt.Dimension(32, 16));

				ivjHintLabel.setHorizontalAlignment(SwingConstants.LEFT);
				// Label type 0 is passed to UILabel as given.
				ivjHintLabel.setILabelType(0);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHintLabel;
	}

	/**
	 * Lazily builds the centered account label, which shares the cell border; its width is set
	 * later by setAccountMessage.
	 */
	private UILabel getAccountMsgLbl() {
		if (lblAccountMsg == null)
			try {
				lblAccountMsg = new UILabel();
				lblAccountMsg.setName("accountmsg");
				lblAccountMsg.setBorder(cellBorder);
				lblAccountMsg.setHorizontalTextPosition(SwingConstants.CENTER);
				lblAccountMsg.setFont(new java.awt.Font("dialog", 0, 12));
				lblAccountMsg
						.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		return lblAccountMsg;
	}

	private nc.ui.pub.beans.UIProgressBar getProgressBar() {
		if (progressBar == null) {
			// Unlike the labels, this creation is not wrapped in a try block, so its exceptions
			// reach the caller.
			progressBar = new nc.ui.pub.beans.UIProgressBar();
			progressBar.setPreferredSize(new Dimension(150, 20));
			progressBar.setBorder(cellBorder);
			progressBar.setBackground(statusBarBGColor);
		}
		return progressBar;
	}

	/**
	 * 启动该部件所需的 main() 方法。
	 *
	 * @param args
	 *            java.lang.String[]
	 */
	public static void main(java.lang.String[] args) {
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			StatusBar aStatusBar;
			aStatusBar = new StatusBar();

			frame.setContentPane(aStatusBar);
			frame.setSize(aStatusBar.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				}
			});
			frame.setVisible(true);
			// Insets are read after the frame is shown, and the frame is then enlarged by them so
			// that the content keeps the status bar's size.
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame
					.getHeight()
					+ insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (java.lang.Throwable exception) {
		}
	}

}
