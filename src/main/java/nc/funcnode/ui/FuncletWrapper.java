/*
 * Wraps an arbitrary JComponent as a funclet that hides its status bar and menu bar and fills its
 * whole area with that component when init runs.
 */
package nc.funcnode.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * <b> 功能节点的Wrapper </b>
 * <p>
 *     此类将普通组件包装为功能节点。
 * </p>
 *
 */
public class FuncletWrapper extends AbstractFunclet {

	private static final long serialVersionUID = -2685328104897902820L;

	private JComponent content = null;
	public FuncletWrapper(JComponent content){
		this.content = content;
	}
	public void init() {
		setStatusBarVisible(false);
		setMenuBarVisible(false);
		setLayout(new BorderLayout());
		// A null content leaves the funclet empty instead of failing.
		if (content != null)
			add(content, BorderLayout.CENTER);
	}

	public JComponent getContentCtrl(){
		return content;
	}
}
