/*
 * Draws a flat button whose background is built from three theme images: a fixed left cap, a fixed
 * right cap and a middle piece stretched between them. While the button model reports a press, it
 * uses a second set of three images instead. The images load once per class; initialization then
 * turns off the standard border, fill and focus painting, so only these images and the label text
 * show. It also binds the button to a WebStartAction, so a click runs that action. Size reporting
 * makes room for both caps and the full image height.
 */
package nc.login.ui.webstart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import nc.uitheme.ui.ThemeResourceCenter;

public class StartWebStartButton extends JButton {
	private static final long serialVersionUID = 6481691484566177287L;
	/**
	 * Any of these six images may be null; each use checks for null before drawing or measuring.
	 */
	private static ImageIcon bgLeft = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/button_left.png");
	private static ImageIcon bgMiddle = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/button_center.png");
	private static ImageIcon bgRight = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/button_right.png");
	private static ImageIcon bgLeftPress = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/button_left_press.png");
	private static ImageIcon bgMiddlePress = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/button_center_press.png");
	private static ImageIcon bgRightPress = ThemeResourceCenter.getInstance().getImage(
			"themeres/webstart/button_right_press.png");

	public StartWebStartButton() {
		super();
		initialized();
	}

	private void initialized() {
		Color btnFgColor =
				ThemeResourceCenter.getInstance().getColor("themeres/webstart/webstart",
						"webstartPanel.startBtnFgColor");
		setForeground(btnFgColor);
		setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 14));
		setMargin(new Insets(5, 22, 5, 22));
		setBorder(null);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		// setAction copies the action's properties onto the button, including its name as text;
		// WebStartAction sets no name, so the text stays empty until set later, for example
		// through WebStartPanel.setStartWebStartBtnText.
		setAction(new WebStartAction());
	}

	/**
	 * Raises the superclass minimum to at least the middle image's height and the two caps'
	 * combined width, so the caps never overlap; e.g. caps 10 and 12 wide, middle 30 high, super
	 * size 60x20 gives 60x30. The pressed images are not consulted.
	 */
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		if (bgMiddle != null && bgLeft != null && bgRight != null) {
			int h = bgMiddle.getIconHeight();
			int w = bgLeft.getIconWidth() + bgRight.getIconWidth();
			if (size.height < h) {
				size.height = h;
			}
			if (size.width < w) {
				size.width = w;
			}
		}
		return size;
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	/**
	 * The background is painted before super.paintComponent, so the label text (content fill is
	 * off) lands on top of the images.
	 */
	protected void paintComponent(Graphics g) {
		ButtonModel model = getModel();
		if (model.isPressed()) {
			paintBackGround(g, bgLeftPress, bgMiddlePress, bgRightPress);
		} else {
			paintBackGround(g, bgLeft, bgMiddle, bgRight);
		}
		super.paintComponent(g);
	}

	/**
	 * Caps are drawn at natural size at x=0 and flush right, then the center is stretched across
	 * the gap at full height: width 100, caps 10 and 12 gives the center x=10, width 78; a missing
	 * cap lets the center reach that edge.
	 */
	private void paintBackGround(Graphics g, ImageIcon leftImg, ImageIcon centerImg, ImageIcon rightImg) {
		Dimension size = getSize();
		if (leftImg != null) {
			g.drawImage(leftImg.getImage(), 0, 0, this);
		}
		if (rightImg != null) {
			g.drawImage(rightImg.getImage(), size.width - rightImg.getIconWidth(), 0, this);
		}
		if (centerImg != null) {
			int x1 = 0;
			int x2 = size.width;
			if (leftImg != null) {
				x1 = leftImg.getIconWidth();
			}
			if (rightImg != null) {
				x2 = size.width - rightImg.getIconWidth();
			}
			g.drawImage(centerImg.getImage(), x1, 0, x2 - x1, size.height, this);
		}
	}
}
