/*
 * A transparent strip panel that paints a three-part background image. On it, SpringLayout places
 * a hint label, a StartWebStartButton and an icon-only close button. Getters create each component
 * lazily and always return the same instance, so the constraint calls address the components that
 * were added. Callers fill the panel after construction: setWebStartPanelHintText and
 * setStartWebStartBtnText supply the texts, and setCloseBtnAction supplies the close behaviour.
 * The preferred size is computed from the label and start button so the fixed offsets fit.
 */
package nc.login.ui.webstart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import nc.uitheme.ui.ThemeResourceCenter;

public class WebStartPanel extends JPanel {
	private static final long serialVersionUID = -3964995910874261162L;

	/**
	 * Theme images and color load once per class; any may be null, and the paint and size code
	 * check before use.
	 */
	private static ImageIcon bgLeft = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/bg_left.png");

	private static ImageIcon bgMiddle = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/bg_middle.png");

	private static ImageIcon bgRight = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/bg_right.png");

	private static ImageIcon closeIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/close.png");

	private static ImageIcon closeOverIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/close_highlight.png");

	private static Color textFgColor = ThemeResourceCenter.getInstance().getColor(
			"themeres/webstart/webstart",
			"webstartPanel.textFgColor");

	private JButton btnStart = null;

	private JButton btnClose = null;

	/**
	 * SpringLayout here pins only one horizontal edge and the top edge of each component; their
	 * sizes come from their own preferred sizes.
	 */
	private SpringLayout sl = new SpringLayout();

	private JLabel lblText = null;

	public WebStartPanel() {
		super();
		initialized();
	}

	private void initialized() {
		setOpaque(false);
		setLayout(sl);
		add(getBtnStart());
		add(getBtnClose());
		add(getLblText());
		// Start button: right edge 45 px inside the panel's right, top 16 down; close button: 8
		// from right, 6 down; label: left edge 58 in, top 21 down.
		sl.putConstraint(SpringLayout.EAST, getBtnStart(), -45, SpringLayout.EAST, this);
		sl.putConstraint(SpringLayout.NORTH, getBtnStart(), 16, SpringLayout.NORTH, this);

		sl.putConstraint(SpringLayout.EAST, getBtnClose(), -8, SpringLayout.EAST, this);
		sl.putConstraint(SpringLayout.NORTH, getBtnClose(), 6, SpringLayout.NORTH, this);

		sl.putConstraint(SpringLayout.WEST, getLblText(), 58, SpringLayout.WEST, this);
		sl.putConstraint(SpringLayout.NORTH, getLblText(), 21, SpringLayout.NORTH, this);
	}

	/**
	 * Width is 58 left offset + label width + 43 gap + start button width + 45 right inset; a
	 * label of 200 and a button of 90 give 436. The close button adds nothing.
	 */
	public Dimension getPreferredSize() {
		Dimension lblSize = getLblText().getPreferredSize();
		int w = 58 + lblSize.width + 43 + getBtnStart().getPreferredSize().width + 45;
		// The height is the label height plus 25 above and below, but a loaded middle image
		// replaces it outright, even when smaller.
		int h = 25 + lblSize.height + 25;
		if (bgMiddle != null) {
			h = bgMiddle.getIconHeight();
		}
		return new Dimension(w, h);
	}

	private JLabel getLblText() {
		if (lblText == null) {

			// Starts empty; getPreferredSize reads this label, so the panel's preferred width
			// follows whatever text setWebStartPanelHintText supplies.
			lblText = new JLabel("");
			lblText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			lblText.setOpaque(false);
			lblText.setForeground(textFgColor);
			lblText.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 16));
		}
		return lblText;
	}

	private JButton getBtnStart() {
		if (btnStart == null) {
			btnStart = new StartWebStartButton();
		}
		return btnStart;
	}

	/**
	 * setAction replaces the button icon with the action's icon (or none), so both icons are
	 * reapplied afterwards; setHideActionText keeps the action name off the button.
	 */
	public void setCloseBtnAction(Action action) {
		getBtnClose().setAction(action);
		getBtnClose().setIcon(closeIcon);
		getBtnClose().setRolloverIcon(closeOverIcon);
	}

	public void setWebStartPanelHintText(String text) {
		getLblText().setText(text);
	}

	public void setStartWebStartBtnText(String text) {
		getBtnStart().setText(text);
	}

	private JButton getBtnClose() {
		if (btnClose == null) {
			btnClose = new JButton();
			btnClose.setOpaque(false);
			btnClose.setContentAreaFilled(false);
			btnClose.setBorderPainted(false);
			btnClose.setFocusPainted(false);
			btnClose.setMargin(new Insets(0, 0, 0, 0));
			btnClose.setBorder(BorderFactory.createEmptyBorder());
			btnClose.setFocusable(false);
			btnClose.setRequestFocusEnabled(false);
			btnClose.setRolloverEnabled(true);
			btnClose.setIcon(closeIcon);
			btnClose.setRolloverIcon(closeOverIcon);
			btnClose.setHideActionText(true);
		}
		return btnClose;
	}

	/**
	 * The panel is not opaque, so super fills nothing and the images draw over what lies behind.
	 * The left image goes at x=0 and the right one flush right, both unscaled. The middle one
	 * stretches between them at full height.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension size = getSize();
		if (bgLeft != null) {
			g.drawImage(bgLeft.getImage(), 0, 0, this);
		}
		if (bgRight != null) {
			g.drawImage(bgRight.getImage(), size.width - bgRight.getIconWidth(), 0, this);
		}
		if (bgMiddle != null) {
			int x1 = 0;
			int x2 = size.width;
			if (bgLeft != null) {
				x1 = bgLeft.getIconWidth();
			}
			if (bgRight != null) {
				x2 = size.width - bgRight.getIconWidth();
			}
			g.drawImage(bgMiddle.getImage(), x1, 0, x2 - x1, size.height, this);
		}
	}
}
