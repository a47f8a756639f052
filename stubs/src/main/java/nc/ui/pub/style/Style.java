/* Stand-in for the platform's client style: the installed style's font name and named colours. */
package nc.ui.pub.style;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public abstract class Style {

	private static Style current;

	private final Map<String, Color> colors = new HashMap<String, Color>();

	private String fontname = "Dialog";

	private Color defaultColor = Color.BLACK;

	protected void putColor(String name, Color color) {
		colors.put(name.toLowerCase(), color);
	}

	protected void setFontname(String fontname) {
		this.fontname = fontname;
	}

	protected void setDefaultColor(Color color) {
		this.defaultColor = color;
	}

	/** Makes this style the one the static getters answer from. */
	protected void install() {
		synchronized (Style.class) {
			current = this;
		}
	}

	private static synchronized Style getCurrent() {
		if (current == null) {
			new DefaultStyle();
		}
		return current;
	}

	/** Installs the default style afresh. */
	public static void refreshStyle() {
		new DefaultStyle();
	}

	public static String getFontname() {
		return getCurrent().fontname;
	}

	/** The colour with that name (or "#RRGGBB"); an unknown name gives the style's default colour. */
	public static Color getColor(String name) {
		Style style = getCurrent();
		if (name != null) {
			Color c = style.colors.get(name.trim().toLowerCase());
			if (c != null) {
				return c;
			}
			try {
				return Color.decode(name.trim());
			} catch (NumberFormatException e) {
				// not a colour code
			}
		}
		return style.defaultColor;
	}
}
