/*
 * Hosts a funclet widget container as a tab in the desktop's tabbed pane instead of in a separate
 * window. showWindow selects the panel's tab, or appends a new one titled by the given window
 * title or the function's display name. Closing selects the tab, lets the container agree or
 * forces it, then removes the task group, drops the tab and unregisters the panel from the
 * workbench's open-window list. The task group factory is the workbench's shared one, not one per
 * window.
 */
package nc.funcnode.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import nc.desktop.ui.FuncPowerTreeSupport;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.ExtTabbedPane;
import nc.ui.sm.task.TaskGroupFactory;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * tab页签的节点面板
 */
class FuncNodePanel extends JPanel implements IFuncletWindow {

	private static final long serialVersionUID = 2379895839204332566L;

	private FuncletWidgetContainer fwContainer = null;

	private ExtTabbedPane tabbedPane = null;

	/**
	 * Optional tab title. A null or blank value falls back to the function's display name.
	 */
	private String windowTitle = null;

	public FuncNodePanel(ExtTabbedPane tabbedPane, FuncletWidgetContainer fwContainer) {
		this.tabbedPane = tabbedPane;
		this.fwContainer = fwContainer;
		initialize();
	}

	public FuncNodePanel(ExtTabbedPane tabbedPane, FuncletWidgetContainer fwContainer, String windowTitle) {
		this.tabbedPane = tabbedPane;
		this.fwContainer = fwContainer;
		this.windowTitle = windowTitle;
		initialize();
	}

	private void initialize() {
		setMinimumSize(new Dimension(500, 200));
		setLayout(new BorderLayout());
		add(fwContainer, BorderLayout.CENTER);
		// 添加由本窗口打开的节点到打开的节点列表中：这样做的好处是当关闭应用时，保证这种方式打开的节点都能得到真正处理
		WorkbenchEnvironment.getInstance().addOpenedFuncletWindow(this);
	}

	/**
	 * @see nc.funcnode.ui.IFuncletWindow#closeWindow()
	 */
	public boolean closeWindow() {
		return closeWindowImpl(false);
	}

	/**
	 * @see nc.funcnode.ui.IFuncletWindow#forceCloseWindow()
	 */
	public void forceCloseWindow() {
		closeWindowImpl(true);
	}

	private boolean closeWindowImpl(boolean force) {
		// Selecting the tab first keeps it in front while the container decides whether to close.
		int index = tabbedPane.indexOfComponent(this);
		// An index of -1 means the panel is not in the pane, and then the selection is left alone.
		if (index != -1) {
			tabbedPane.setSelectedIndex(index);
		}
		boolean isClose = true;
		if (fwContainer != null) {
			if (force)
				fwContainer.forceCloseWindow();
			else
				isClose = fwContainer.closeWindow();
		}

		if (force || isClose) {
			if (getTaskGroupFactory() != null) {
				getTaskGroupFactory().removeTaskGroup(
						NCLangRes.getInstance().getStrByID("loginui", "FuncNodeDialog00-0000")
								+ getFuncRegisterVO().getFun_name());
			}
			if (tabbedPane != null) {
				tabbedPane.remove(this);
			}
			WorkbenchEnvironment.getInstance().removeOpenedFuncletWindow(this);
			// The panel is only hidden, not disposed, since a panel has no native window of its
			// own.
			setVisible(false);
		}

		return force || isClose;
	}

	/**
	 * @see nc.funcnode.ui.IFuncletWindow#showWindow()
	 */
	public void showWindow() {
		setVisible(true);
		if (tabbedPane != null) {
			int index = tabbedPane.indexOfComponent(this);
			if (index != -1) {
				tabbedPane.setSelectedIndex(index);
			} else {
				// 这里不能约定使用那个节点属性来作为功能节点在tab切换上，由外面用户来做
				int count = tabbedPane.getTabCount();
				FuncRegisterVO frVO = getFuncRegisterVO();
				String displayName = windowTitle;
				// A title made only of spaces counts as missing.
				if (displayName == null || displayName.trim().length() == 0) {
					displayName = FuncPowerTreeSupport.getFuncNodeDisplayName(frVO);
				}
				// Inserting at the tab count appends. With three tabs open, the panel goes in at
				// index 3, which is then selected.
				tabbedPane.insertTab(displayName, null, this, displayName, count, true);
				tabbedPane.setSelectedIndex(count);
			}
			tabbedPane.repaint();
		}
	}

	/**
	 * @see nc.funcnode.ui.IFuncletWindow#getFuncRegisterVO()
	 */
	public FuncRegisterVO getFuncRegisterVO() {
		if (fwContainer != null) {
			return fwContainer.getFuncRegisterVO();
		}
		return null;
	}

	/**
	 * @see nc.funcnode.ui.IFuncletWindow#getTaskGroupFactory()
	 */
	public TaskGroupFactory getTaskGroupFactory() {
		// Returns null when no workbench exists, and closing then skips the task group removal.
		if (WorkbenchEnvironment.getInstance().getWorkbench() != null) {
			return WorkbenchEnvironment.getInstance().getWorkbench().getTaskGroupFactory();
		}
		return null;
	}

	/**
	 * @see nc.funcnode.ui.IFuncletWindow#getFWContainer()
	 */
	public FuncletWidgetContainer getFWContainer() {
		return fwContainer;
	}

	@Override
	public IFunclet getCurrFunclet() {
		if (getFWContainer() != null) {
			return getFWContainer().getCurrentFuncletWidget().getFunclet();
		}
		return null;
	}
}
