package nc.funcnode.ui.action;

import javax.swing.Action;

/**
 * 所有类型的按钮功能统一继承于此类
 */
public interface INCAction extends Action {

	/**
	 * 获取类型code
	 */
	String CODE = "Code";

	/**
	 * 是否显示
	 */
	String VISIBLE = "Visible";
	/**
	 * 父菜单Code
	 */
	String PARENT_ACTION = "ParentAction";

	/**
	 * 设置Actoin类型
	 */
	String ACTION_TYPE = "action_type";

	/**
	 * Action对应的功能节点
	 */
	String CONTEXT_FUNCLET = "Context_Funclet";

	/**
	 * 名称资源文件路径
	 */
	String NAMERESDIR = "NameResdir";
	/**
	 * 名称资源ID
	 */
	String NAMERESID = "NameResid";

}
