/* Stand-in for the platform's theme library: theme images from the class path (null when absent) and colours from <conf>.properties or defaults by key name. */
package nc.uitheme.ui;

import java.awt.Color;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import nc.vo.ml.translator.UTFProperties;

public class ThemeResourceCenter {

	private static final ThemeResourceCenter INSTANCE = new ThemeResourceCenter();

	private final Map<String, ImageIcon> images = new ConcurrentHashMap<String, ImageIcon>();

	private final Map<String, Properties> confs = new ConcurrentHashMap<String, Properties>();

	public static ThemeResourceCenter getInstance() {
		return INSTANCE;
	}

	/** The image at a class-path path, or null when there is none. */
	public ImageIcon getImage(String path) {
		if (path == null) {
			return null;
		}
		String name = path.startsWith("/") ? path.substring(1) : path;
		ImageIcon icon = images.get(name);
		if (icon == null) {
			URL url = ThemeResourceCenter.class.getClassLoader().getResource(name);
			if (url == null) {
				return null;
			}
			icon = new ImageIcon(url);
			images.put(name, icon);
		}
		return icon;
	}

	/** A value of the class-path file confPath + ".properties", or null. */
	public String getConf(String confPath, String key) {
		Properties p = confs.get(confPath);
		if (p == null) {
			p = UTFProperties.fromClassPath(confPath + ".properties");
			confs.put(confPath, p);
		}
		return p.getProperty(key);
	}

	/** The colour configured as "#RRGGBB" or "r,g,b" under key, else a default chosen by the key's name. */
	public Color getColor(String confPath, String key) {
		String value = getConf(confPath, key);
		if (value != null) {
			try {
				value = value.trim();
				if (value.indexOf(',') > 0) {
					String[] rgb = value.split(",");
					return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
							Integer.parseInt(rgb[2].trim()));
				}
				return Color.decode(value);
			} catch (RuntimeException e) {
				// falls through to the default
			}
		}
		return defaultColor(key);
	}

	private static Color defaultColor(String key) {
		String k = key == null ? "" : key.toLowerCase();
		boolean sel = k.contains("sel") || k.contains("over");
		if (k.contains("error")) {
			return new Color(0xCC0000);
		}
		if (k.contains("disable")) {
			return Color.GRAY;
		}
		if (k.contains("border") || k.contains("divider") || k.contains("separator") || k.contains("rect")) {
			return new Color(0xA0A0A0);
		}
		if (k.contains("foreground") || k.contains("fgcolor") || k.contains("textcolor") || k.contains("lblcolor")
				|| k.contains("caret") || k.endsWith(".foreground")) {
			return sel ? new Color(0x0A3C8C) : Color.BLACK;
		}
		if (sel) {
			return new Color(0xDCE8F5);
		}
		if (k.contains("background") || k.contains("content")) {
			return Color.WHITE;
		}
		return new Color(0xEEEEEE);
	}
}
