/*
 * Paints a sunken one-pixel frame around status bar cells in two colours given by the caller, with
 * padding of 1 pixel above and below and 3 pixels at the sides.
 */
package nc.ui.pub;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * 状态栏单元格的凹陷边框：上、左画暗线，下、右画亮线。
 */
public class CustomBorder extends AbstractBorder {

	private static final long serialVersionUID = 2405392751716185360L;

	private Color light = null;

	private Color shadow = null;

	public CustomBorder(Color light, Color shadow) {
		this.light = light;
		this.shadow = shadow;
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(1, 3, 1, 3);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		// The form that fills a given Insets must report the same 1 and 3 values as the form that
		// returns new Insets, so that every layout measures the same.
		insets.top = insets.bottom = 1;
		insets.left = insets.right = 3;
		return insets;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color old = g.getColor();
		g.setColor(shadow);
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(light);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		// The previous colour is put back because the Graphics is shared with the rest of the
		// component's painting.
		g.setColor(old);
	}
}
