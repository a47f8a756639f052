/*
 * Paints a cross as a button icon, in the same colours as ArrowIcon: white normally, light gray
 * while pressed and armed, pink on rollover. The size given to the constructor is both width and
 * height; the cross is inset a quarter of it from each edge and drawn two pixels thick.
 */
package nc.ui.sm.task;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

public class CloseIcon implements Icon {
	private int size = 16;

	private static Color overColor = new Color(255, 160, 160);

	public CloseIcon(int size) {
		this.size = size;
	}

	public int getIconHeight() {
		return size;
	}

	public int getIconWidth() {
		return size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color color = Color.white;
		if (c instanceof AbstractButton) {
			ButtonModel model = ((AbstractButton) c).getModel();
			if (model.isPressed() && model.isArmed())
				color = Color.lightGray;
			else if (model.isRollover())
				color = overColor;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		g2.setStroke(new BasicStroke(2f));
		int inset = size / 4;
		g2.drawLine(x + inset, y + inset, x + size - inset, y + size - inset);
		g2.drawLine(x + size - inset, y + inset, x + inset, y + size - inset);
		g2.dispose();
	}
}
