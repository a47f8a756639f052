/*
 * Shows a FramePanel as a tab of an ExtTabbedPane and adapts it to IFuncWindow. initialize takes
 * the title panel out of the frame panel's container, places the frame panel in the centre and
 * installs its key bindings on this panel instead of a root pane. showWindow reselects an existing
 * tab or appends a new one named after the node. Closing lets the panel veto unless forced. It
 * then removes the node's task group from the workbench factory, tells the ToftPanel with a null
 * event, drops the tab and hides the panel.
 */
package nc.ui.pub;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import nc.desktop.ui.FuncPowerTreeSupport;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.ExtTabbedPane;
import nc.ui.sm.task.TaskGroupFactory;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class FuncNodePanel extends JPanel implements IFuncWindow {
	private static final long serialVersionUID = -4058605644091237701L;

	/**
	 * The tabbed pane hosting this panel. It may be null, in which case showWindow and closing
	 * skip all tab handling.
	 */
	private ExtTabbedPane parent = null;

	private FramePanel fp = null;

	public FuncNodePanel(ExtTabbedPane parent, FramePanel fp) {
		this.parent = parent;
		this.fp = fp;
		initialize();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		// fp is used here without a null check, so the constructor needs a non-null frame panel.
		fp.getContainerPanel().remove(fp.getTitlePanel());
		this.add(fp, BorderLayout.CENTER);
		if (getFuncPanel() != null) {
			getFuncPanel().initKeyMap(this);
		}
		if ((getFuncPanel() != null) && (getFuncPanel().getButtonBar() != null)) {
			getFuncPanel().getButtonBar().regAllKeyMap(this);
		}
		if ((getFuncPanel() != null) && (getFuncPanel().getToftPanel() != null)) {
			getFuncPanel().regButtonBarKeyMap(this);
		}
	}

	public void showWindow() {
		this.setVisible(true);
		if (parent != null) {
			int index = parent.indexOfComponent(this);
			if (index != -1) {
				// Clearing the selection before selecting the same index makes the call a real
				// change of selection even when this tab was already selected.
				parent.setSelectedIndex(-1);
				parent.setSelectedIndex(index);
			} else {
				// The new tab is appended and selected. With 3 tabs, count is 3, so this panel is
				// inserted at index 3 with the display name as title and tooltip.
				int count = parent.getTabCount();
				FuncRegisterVO frVO = getFuncRegisterVO();
				String displayName = FuncPowerTreeSupport.getFuncNodeDisplayName(frVO);
				parent.insertTab(displayName, null, this, displayName, count, true);
				parent.setSelectedIndex(count);
			}
			parent.repaint();
		}

		MyFocusManager.focusNextCompAsNeed(this);

	}

	public boolean closeWindow() {
		return closeWindowImpl(false);
	}

	private boolean closeWindowImpl(boolean force) {

		// Without force, the panel's closeFrame can veto and nothing is torn down. Once closing
		// goes ahead, the steps run in order: task group, ToftPanel, tab, visibility.
		boolean isClose = true;

		if (getFuncPanel() != null) {
			if (force) {
				getFuncPanel().forceCloseFrame();
			} else {
				isClose = getFuncPanel().closeFrame();
			}
		}

		if (force || isClose) {
			if(getTaskGroupFactory() != null){
				// The task group name joins a localized prefix from the loginui resources with the
				// node's function name, so it must match the name used when the group was created.
				getTaskGroupFactory().removeTaskGroup(
						NCLangRes.getInstance().getStrByID("loginui", "FuncNodeDialog00-0000")
								+ getFuncPanel().getFuncRegisterVO().getFun_name());
			}
			if(getFuncPanel() != null && getFuncPanel().getToftPanel() != null)
				getFuncPanel().getToftPanel().windowClosed(null);

			if (parent != null) {
				parent.remove(this);
			}

			setVisible(false);
		}

		return force || isClose;
	}

	public void forceCloseWindow() {
		closeWindowImpl(true);
	}

	public FramePanel getFuncPanel() {
		return fp;
	}

	public String getModuleCode() {
		if (getFuncPanel() != null) {
			return getFuncPanel().getModuleCode();
		}
		return null;
	}

	public FuncRegisterVO getFuncRegisterVO() {
		if (getFuncPanel() != null) {
			return getFuncPanel().getFuncRegisterVO();
		}
		return null;
	}

	public TaskGroupFactory getTaskGroupFactory() {
		// Not cached: the workbench is looked up on every call, and null is returned while no
		// workbench exists.
		if (WorkbenchEnvironment.getInstance().getWorkbench() != null) {
			return WorkbenchEnvironment.getInstance().getWorkbench().getTaskGroupFactory();
		}
		return null;
	}

}
