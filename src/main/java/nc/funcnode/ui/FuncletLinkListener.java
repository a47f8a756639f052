package nc.funcnode.ui;

import java.util.EventListener;

/**
 * 功能节点Link监听器
 */
public interface FuncletLinkListener extends EventListener{

	/**
	*处理Link事件。 
	 * @param fe 功能节点Link事件
	 */
	public void dealLinkEvent(FuncletLinkEvent fe);

}
