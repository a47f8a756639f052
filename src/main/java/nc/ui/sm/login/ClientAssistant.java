/*
 * Static facade over ClientToolKit for client-side code: every method forwards its arguments and
 * returns the toolkit's result unchanged. It covers the hosting applet, browser detection, server
 * and code-base URLs, opening documents, calling browser JavaScript, client sizes, icon and
 * resource loading and text width. No state is kept except the lazily created instance returned by
 * getInstance.
 */
package nc.ui.sm.login;

import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JApplet;

import nc.sfbase.client.ClientToolKit;

public class ClientAssistant {
	private static ClientAssistant instance = null;
	/**
	 * 返回唯一实例
	 * @return
	 */
	public static ClientAssistant getInstance() {
		// Creation happens under the class lock, so concurrent first calls still share one
		// instance.
		synchronized (ClientAssistant.class) {
			if (instance == null)
				instance = new ClientAssistant();
		}
		return instance;
	}

	public static JApplet getApplet() {			
		return ClientToolKit.getApplet();
	}
	
	public static boolean isIE() {
		return ClientToolKit.isIE();
	}


	public static String getSysURLContextString() {
		return ClientToolKit.getSysURLContextString();		
	}

	public static String getServerURL() {
		return ClientToolKit.getServerURL();
	}

	/**
	 * target is a browser frame name; callers here pass "_blank" to open a new window.
	 */
	public static void showDocument(URL url, String target) {
		ClientToolKit.showDocument(url, target);
	}
	
	/**
	 * 调用客户端JS函数
	 * @param name
	 * @param params
	 * @return
	 */
	public static Object callJavaScript(String name, Object[] params){
		// The result comes back as a plain Object, so callers must cast it to the type they
		// expect.
		return ClientToolKit.callJavaScript(name, params);
	}
	/**
	 * 取得NC的客户端根目录
	 * @return
	 */
	public static String getNCCodeBase() {
		return ClientToolKit.getNCCodeBase();
	}
	
	
	public static int getUserWidth() {
		return ClientToolKit.getUserWidth();
	}
	/**
	 * 得到浏览器的客户端高度
	 * @return int
	 */
	public static int getUserHeight(){
		return ClientToolKit.getUserHeight();
	}
	/**
	 * 通用的动态加载的方法
	 * @param iconPath
	 * @return
	 */
	public static ImageIcon loadImageIconDynamic(String iconPath){
		return ClientToolKit.loadImageIconDynamic(iconPath);
	}
	
	
	public static ImageIcon loadImageIcon(String iconPath){
		return ClientToolKit.loadImageIcon(iconPath);
	}
	
	
	
	/**
	 *  当前是否portal客户端
	 * @return
	 */
	public static boolean isPortalClient() {
		return ClientToolKit.isPortalClient();
	}
	
	/**
	 *  当前Applet客户区的大小
	 * @return
	 */
	public static Dimension getBrowerClientSize() {
		return ClientToolKit.getBrowerClientSize();
	}
	

	public static int getStringWidth(Component comp, String compText) {
		return ClientToolKit.getStringWidth(comp, compText);
	}
	
	public static URL loadResouce(String strUrl) {
		return ClientToolKit.loadResouce(strUrl);
	}
}
