/* Stand-in for the platform's client style: the default style, installed when it is created. */
package nc.ui.pub.style;

import java.awt.Color;

public class DefaultStyle extends Style {

	public DefaultStyle() {
		setFontname("Dialog");
		setDefaultColor(Color.BLACK);
		putColor("black", Color.BLACK);
		putColor("white", Color.WHITE);
		putColor("gray", Color.GRAY);
		putColor("lightGray", Color.LIGHT_GRAY);
		putColor("darkGray", Color.DARK_GRAY);
		putColor("red", Color.RED);
		putColor("darkRed", new Color(0x990000));
		putColor("green", new Color(0x008000));
		putColor("blue", Color.BLUE);
		putColor("darkBlue", new Color(0x000080));
		putColor("lightBlue", new Color(0xC6DAF0));
		putColor("yellow", Color.YELLOW);
		putColor("orange", Color.ORANGE);
		putColor("pink", Color.PINK);
		putColor("cyan", Color.CYAN);
		putColor("magenta", Color.MAGENTA);
		install();
	}
}
