/* Stand-in for the platform's skin library: a skin group is the theme file themeres/skin/<group>.properties (key = image path or colour). */
package nc.skin.ui;

import java.awt.Color;

import javax.swing.ImageIcon;

import nc.uitheme.ui.ThemeResourceCenter;

public class SkinManageCenter {

	private static final SkinManageCenter INSTANCE = new SkinManageCenter();

	public static SkinManageCenter getInstance() {
		return INSTANCE;
	}

	private static String conf(String skinGroup) {
		return "themeres/skin/" + skinGroup;
	}

	/** The image the skin names under key, or null when it names none or the image is absent. */
	public ImageIcon getImageIcon(String skinGroup, String key) {
		String path = ThemeResourceCenter.getInstance().getConf(conf(skinGroup), key);
		return path == null ? null : ThemeResourceCenter.getInstance().getImage(path.trim());
	}

	public Color getColor(String skinGroup, String key) {
		return ThemeResourceCenter.getInstance().getColor(conf(skinGroup), key);
	}
}
