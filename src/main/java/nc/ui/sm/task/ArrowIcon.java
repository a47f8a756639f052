/*
 * Paints a filled 16×16 triangle pointing left, right, up or down as a button icon, taking its
 * color from the button's state. It is white normally, light gray while pressed and armed, and
 * pink and nudged one pixel up-left on rollover. paintIcon picks the color and moves the origin to
 * the icon's position, then one of four helpers fills a path inset 3 pixels from each edge.
 */
package nc.ui.sm.task;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class ArrowIcon implements Icon, SwingConstants {
	private int dir = SwingConstants.LEFT;

	private static Color overColor = new Color(255, 160, 160);

	public ArrowIcon(int direction) {
		dir = direction;
	}

	public int getIconHeight() {
		return 16;
	}

	public int getIconWidth() {
		return 16;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g;
		// The component must be a JButton; any other component makes this cast throw
		// ClassCastException.
		JButton parentButton = (JButton) c;
		ButtonModel buttonModel = parentButton.getModel();

		Color color = Color.white;
		if (buttonModel.isPressed() && buttonModel.isArmed())
			color = Color.lightGray;
		else if (buttonModel.isRollover()) {
			g.translate(-1, -1);
			color = overColor;
		}

		g.setColor(color);
		g.translate(x, y);
		switch (dir) {
		case SwingConstants.TOP:
			paintTopIcon(c, g2);
			break;
		case SwingConstants.BOTTOM:
			paintBottomIcon(c, g2);
			break;
		case SwingConstants.RIGHT:
			paintRightIcon(c, g2);
			break;
		// Any direction other than TOP, BOTTOM or RIGHT, including LEFT, draws the left arrow.
		default:
			paintLeftIcon(c, g2);
			break;
		}
		g.translate(-x, -y);
		if (color == overColor)
			g.translate(1, 1);
	}

	private void paintLeftIcon(Component c, Graphics2D g) {
		GeneralPath gp = new GeneralPath();
		// Tip at (3, 8), base along x = 13 from y = 3 to y = 13.
		gp.moveTo(3, getIconHeight() / 2);
		gp.lineTo(getIconWidth() - 3, 3);
		gp.lineTo(getIconWidth() - 3, getIconHeight() - 3);
		gp.closePath();
		g.fill(gp);
	}

	private void paintRightIcon(Component c, Graphics2D g) {
		GeneralPath gp = new GeneralPath();
		gp.moveTo(3, 3);
		gp.lineTo(getIconWidth() - 3, getIconHeight() / 2);
		gp.lineTo(3, getIconHeight() - 3);
		gp.closePath();
		g.fill(gp);
	}

	private void paintTopIcon(Component c, Graphics2D g) {
		GeneralPath gp = new GeneralPath();
		gp.moveTo(getIconWidth() / 2, 3);
		gp.lineTo(getIconWidth() - 3, getIconHeight() - 3);
		gp.lineTo(3, getIconHeight() - 3);
		gp.closePath();
		g.fill(gp);
	}

	private void paintBottomIcon(Component c, Graphics2D g) {
		GeneralPath gp = new GeneralPath();
		gp.moveTo(3, 3);
		gp.lineTo(getIconWidth() - 3, 3);
		gp.lineTo(getIconWidth() / 2, getIconHeight() - 3);
		gp.closePath();
		g.fill(gp);
	}

}
