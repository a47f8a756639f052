/* Stand-in for the platform's desktop icon record interface: what an icon on the desktop shows. */
package nc.vo.sm.cmenu;

public interface IDesktopIconVO {

	String getIconText();

	String getIconPath();

	String getIconHint();

	/** A key unique among the user's icons, stable across sessions (used to keep their order). */
	String getIconHandler();

	/** The icon's kind; icons sort by it in type order. */
	String getIconType();
}
