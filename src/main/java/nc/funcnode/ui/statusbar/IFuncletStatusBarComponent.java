package nc.funcnode.ui.statusbar;

import java.awt.Component;

/**
 * <b> 功能节点统一状态栏组件
 */
public interface IFuncletStatusBarComponent {

	/**
	 * 创建状态栏组件实例
	 */
	Component createStatusBarComponent();

	/**
	 * 显示名
	 */
	String getName();

	/**
	 * 状态栏组件刷新事件触发时调用
	 * 
	 * @param cpt
	 */
	void componentUpdate(Component cpt);

	/**
	 * 销毁组件资源
	 * 
	 * @param cpt
	 */
	void destoryComponent(Component cpt);
}
