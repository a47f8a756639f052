/*
 * Menu action that toggles one status-bar component's visibility, saves it through
 * StatusBarCompConf and notifies FuncletStatusBarCompCenter.
 */
package nc.funcnode.ui.statusbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class StatusBarCompSetupAction extends AbstractAction {
	private static final long serialVersionUID = -809419407229164978L;
	// 状态栏配置
	private StatusBarCompConf compConf = null;

	/**
	 * <p>
	 * <b> 构造函数 </b>
	 * </p>
	 * 
	 * @param compConf
	 */
	public StatusBarCompSetupAction(StatusBarCompConf compConf) {
		super();
		this.compConf = compConf;

		// 设置标题
		this.putValue(Action.NAME, compConf.getName());

		// 设置选中状态
		this.putValue(Action.SELECTED_KEY, compConf.getVisible());
	}

	/**
	 * A toggle control bound to this action updates SELECTED_KEY before calling here, so the value
	 * read is the new state; null counts as visible.
	 */
	public void actionPerformed(ActionEvent e) {
		// 更改状态栏配置选中状态并且保存到客户缓存
		Object val = this.getValue(Action.SELECTED_KEY);
		this.compConf.setVisible(val == null ? Boolean.TRUE : (Boolean) val);
		FuncletStatusBarCompCenter.getFuncletStatusBarCompCenter().fireChangeEvent(this.compConf);
	}
}
