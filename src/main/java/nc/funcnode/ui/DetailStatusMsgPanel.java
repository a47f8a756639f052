/*
 * Shows a read-only, transparent, scrollable message text inside a themed bordered panel, with an
 * optional icon painted at its top-left corner. Layout is done by hand in doLayout, which places
 * the scroll pane to the right of the icon, and paintComponent draws the icon into the gap left
 * there. The two setDetailMsg variants replace the text, scroll back to the top, and then either
 * set the icon or clear it.
 */
package nc.funcnode.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import nc.uitheme.ui.ThemeResourceCenter;

/**
 * 
 * 详细消息面板
 * 
 */
public class DetailStatusMsgPanel extends JPanel {

	private static final long serialVersionUID = 8443984820945956796L;

	// msg area color
	private static Color msgareaBorderColor = ThemeResourceCenter.getInstance()
			.getColor("themeres/index/indexResConf", "funcletMsgArea.borderColor");

	/**
	 * Like the border color above, this is read once from the theme when the class loads and is
	 * shared by all panels.
	 */
	private static Color msgContentColor = ThemeResourceCenter.getInstance()
			.getColor("themeres/index/indexResConf", "funcletMsgArea.contentColor");

	private static Color msgForegroundColor = ThemeResourceCenter.getInstance()
			.getColor("themeres/index/indexResConf", "funcletMsgArea.foregroundColor");

	private JTextArea taMsg = null;

	private JScrollPane scrollPane = null;

	private Icon icon = null;

	/**
	 * This is the default constructor
	 */
	public DetailStatusMsgPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		setBackground(msgContentColor);
		this.setBorder(BorderFactory.createLineBorder(msgareaBorderColor));
		this.add(getScrollPane());
	}

	/**
	 * This method initializes taMsg.
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getTaMsg() {
		if (taMsg == null) {
			taMsg = new JTextArea();
			taMsg.setEditable(false);
			taMsg.setOpaque(false);
			taMsg.setForeground(msgForegroundColor);
			taMsg.setBorder(BorderFactory.createEmptyBorder(8, 15, 8, 15));
		}
		return taMsg;
	}

	/**
	 * This method initializes scrollPane.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getTaMsg());
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			scrollPane.setOpaque(false);
			scrollPane.getViewport().setOpaque(false);
		}
		return scrollPane;
	}

	@Override
	public void doLayout() {
		Insets insets = this.getInsets();
		Dimension size = this.getSize();

		int x = insets.left;
		int y = insets.top;

		if (this.icon != null) {
			// The text starts 5 pixels past the icon. With a left inset of 1 and a 16-pixel icon,
			// x is 1 + 16 + 5 = 22, and in a 300-wide panel with a right inset of 1 the scroll
			// pane is 300 - 1 - 22 = 277 wide.
			x = x + icon.getIconWidth() + 5;
		}

		int w = size.width - insets.right - x;
		int h = size.height - insets.bottom - y;

		getScrollPane().setBounds(x, y, w, h);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (this.icon != null) {
			Insets insets = this.getInsets();
			int x = insets.left;
			int y = insets.top;

			icon.paintIcon(this, g, x, y);
		}
	}

	public void setDetailMsg(String text, String msgType) {
		getTaMsg().setText(text);
		// Scrolls back to the top-left so a new message is shown from its start, not at the old
		// scroll position.
		getTaMsg().scrollRectToVisible(new Rectangle(0, 0, 10, 10));
		setIconByMsgType(msgType);
	}

	public void setDetailMsg(String text, Icon msgIcon) {
		getTaMsg().setText(text);
		getTaMsg().scrollRectToVisible(new Rectangle(0, 0, 10, 10));
		this.icon = msgIcon;

		repaint();
	}

	/**
	 * Clears the msg icon; the message level is not used yet.
	 * 
	 * @param msgType
	 */
	private void setIconByMsgType(String msgType) {
		icon = null;
		repaint();
	}

}
