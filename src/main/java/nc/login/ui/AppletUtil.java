/*
 * Releases the console frame when the applet is destroyed by handing NCConsoleFrame.destory to
 * ClientToolKit.invokeInDispatchThread.
 */
package nc.login.ui;

import nc.desktop.ui.console.NCConsoleFrame;
import nc.sfbase.client.ClientToolKit;

/**
 * 支持applet在不同的情景下进行资源释放的工具类
 */
public class AppletUtil {
  /**
   * 当applet被销毁时，统一处理其他资源：
   * NCConsoleFrame资源
   */
  public void destroy(){
    Runnable run =new Runnable(){
      public void run() {
        NCConsoleFrame.destory();
      }
    };
    ClientToolKit.invokeInDispatchThread(run);
  }
}
