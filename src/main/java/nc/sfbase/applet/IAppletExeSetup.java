package nc.sfbase.applet;

/**
 * Applet Execute 安装
 *
 */
public interface IAppletExeSetup {
	/**
	 * 可以运行时的上下文准备
	 */
	void setupAppletContext();
}
