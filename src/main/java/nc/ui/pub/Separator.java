/*
 * Swing separator with a fixed size that paints its own etched line, chosen by orientation: a
 * three-pixel vertical bar centered across the width, or a two-tone horizontal line at mid-height.
 */
package nc.ui.pub;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JSeparator;

public class Separator extends javax.swing.JSeparator {

	public Separator(int width, int height) {
		super();
		this.setSize(width, height);
		this.setPreferredSize(new java.awt.Dimension(width, height));
	}

	protected void paintComponent(Graphics g) {
		if (getOrientation() == JSeparator.VERTICAL) {
			paintVertical(g);
		} else if (getOrientation() == JSeparator.HORIZONTAL) {
			paintHorizonal(g);
		}
	}

	private void paintVertical(Graphics g) {
		Rectangle rect = this.getBounds();
		// A drawRect of width 2 covers three columns, so a width of 10 gives x = 4 and centers the
		// bar.
		int x = (rect.width - 2) / 2;
		int h = rect.height - 1;
		g.setColor(Color.darkGray);
		g.drawRect(x, 0, 2, h);

		g.setColor(Color.gray);
		g.drawLine(x + 1, 0, x + 1, h - 1);

		g.setColor(Color.lightGray.brighter());
		g.drawLine(x, 0, x, h);
		g.drawLine(x, 0, x + 2, 0);
	}

	private void paintHorizonal(Graphics g) {
		Rectangle rect = this.getBounds();
		int y = rect.height / 2;

		Color c = this.getBackground();

		g.setColor(c.brighter());
		g.drawRect(0, y, rect.width - 1, 1);

		// This overwrites the top row of the two-row brighter rectangle, leaving a dark row above
		// a light one.
		g.setColor(c.darker());
		g.drawLine(0, y, rect.width, y);
	}
}
