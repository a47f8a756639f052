package nc.desktop.quickstart;

import java.awt.Container;

import nc.vo.pub.BusinessException;

/**
 * Handlers are created by QSCommandFactory from the command name before the '('.
 */
public interface IQSCommandHandler {
	/**
	 * 快捷方式执行
	 * @param parent
	 * @param qscommand
	 */
	public void doCommand(Container parent, String qscommand) throws BusinessException;
	
	/**
	 * 当前类的含义描述
	 * @return
	 */
	public String getCommandNote();
	
	/**
	 * 获取快捷方式的上下文的信息
	 * @param command
	 * @return
	 */
	public QSContext getQSContext(QSParamInfo command);
}
