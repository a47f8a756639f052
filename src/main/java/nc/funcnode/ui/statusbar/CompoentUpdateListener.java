package nc.funcnode.ui.statusbar;

import java.util.EventListener;

/**
 * <b> FuncletStatusBarComponent 更新监听器
 */
public interface CompoentUpdateListener extends EventListener {

	/**
	 * 组件刷新事件
	 * 
	 * @param conf
	 */
	void updateComponent(StatusBarCompConf conf);
}
