package nc.funcnode.ui;

import java.util.EventListener;

/**
 * 功能节点监听器
 */
public interface FuncletListener extends EventListener{

	/**
	*处理关闭前事件。 
	 * @param fe 功能节点事件
	 */
	public void funcletClosing(FuncletEvent fe);

    /**
	*关闭后事件处理方法。
	 * @param fe  
	 */
	public void funcletClosed(FuncletEvent fe); 
}
