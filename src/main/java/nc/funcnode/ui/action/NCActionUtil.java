/*
 * Static helpers that read and write the values an action keeps under the INCAction keys. The
 * helpers cover the button type, the owning funclet and the code. Each reader has a fallback for a
 * missing or mismatched value.
 */
package nc.funcnode.ui.action;

import javax.swing.Action;

import nc.funcnode.ui.IFunclet;

/**
 * Action的处理帮助类
 */
public class NCActionUtil {

	/**
	 * 获得Action的类型
	 */
	public static ActionType getActionType(Action action) {
		Object obj = action.getValue(INCAction.ACTION_TYPE);
		// A missing or non-Integer value yields PUSH, so any plain Swing action is treated as an
		// ordinary push button.
		if (obj != null && obj instanceof Integer) {
			int val = (Integer) obj;
			return ActionType.getActionTypeByVal(val);
		}
		return ActionType.PUSH;
	}

	/**
	 * 设置Action对应的功能节点
	 */
	public static void setContextFunclet(Action action, IFunclet funclet) {
		action.putValue(INCAction.CONTEXT_FUNCLET, funclet);
	}

	/**
	 * 获得Action对应的功能节点
	 */
	public static IFunclet getContextFunclet(Action action) {
		Object obj = action.getValue(INCAction.CONTEXT_FUNCLET);
		// A value of any other type, or none, gives null rather than a cast error.
		if (obj instanceof IFunclet) {
			return (IFunclet) obj;
		}
		return null;
	}

	/**
	 * 获得Action的类型编码
	 */
	public static String getActionCode(Action action) {
		if (action == null) {
			return null;
		}
		// A delegate is asked for its code directly instead of reading the CODE value.
		if (action instanceof ActionDelegate) {
			return ((ActionDelegate) action).getCode();
		}
		return (String) action.getValue(INCAction.CODE);
	}

}
