/*
 * Hosts the workbench's central tabs and remembers recently selected tab components, so that
 * closing a tab selects the most recent one still open. A change listener pushes each newly
 * selected component onto a stack capped at five entries, except while removeTabAt is running. The
 * close listener purges the closed component from the stack, then pops until it finds one still in
 * the pane. Key bindings go first to the selected funclet window's widget container, and per-tab
 * hint icons are stored as a client property on each tab component.
 */
package nc.desktop.ui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nc.bs.logging.Logger;
import nc.funcnode.ui.FuncletWidgetContainer;
import nc.funcnode.ui.IFuncletWindow;
import nc.ui.pub.FuncNodePanel;
import nc.ui.pub.beans.ExtTabbedPane;
import nc.ui.pub.beans.event.CloseTabEvent;
import nc.ui.pub.beans.event.CloseTabListener;

/**
 * 工作台中心的Tab
 */
public class WorkbenchTabbedPane extends ExtTabbedPane {

	private static final long serialVersionUID = 6651499284629910706L;

	/**
	 * 事件处理类
	 */
	private class ChangeHandler implements ChangeListener {

		/*
		 * (non-Javadoc)
		 *  
		 * @see
		 * javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent
		 * )
		 */
		public void stateChanged(ChangeEvent e) {
			Component comp = getSelectedComponent();
			if (comp != null) {
				// Selection changes fired while a tab is being removed are not recorded; closeTab
				// chooses the next tab itself.
				if (!isRemoving) {
					compStack.push(comp);
					// Drops the oldest entry at the bottom of the stack. Example: with A to E
					// stored, selecting F gives A to F, then A is removed, leaving B to F.
					if (compStack.size() > 5) {
						compStack.remove(0);
					}
				}
			}
		}

	}

	/**
	 * 事件处理类
	 */
	private class CloseTabHandler implements CloseTabListener {

		/**
		 * 关闭Tab
		 * 
		 * @param e
		 */
		public void closeTab(CloseTabEvent e) {

			try {

				int index = e.getTabIndex();

				Component com = getComponentAt(index);

				boolean isClosed = false;

				// Funclet windows and function-node panels close themselves and report through the
				// returned flag whether they did; only other components are removed directly here.
				if (com instanceof IFuncletWindow) {

					IFuncletWindow window = (IFuncletWindow) com;

					isClosed = window.closeWindow();

				} else if (com instanceof FuncNodePanel) {

					FuncNodePanel panel = (FuncNodePanel) com;

					isClosed = panel.closeWindow();

				} else {
					// 一般panel直接移除
					remove(index);
					isClosed = true;
				}

				if (isClosed) {

					// The stack can hold the same component several times, so every copy is
					// removed.
					while (compStack.contains(com)) {
						compStack.remove(com);
					}

					int newIndex = -1;
					// Entries whose tabs are no longer in the pane return -1 from indexOfComponent
					// and are discarded while popping.
					while (newIndex == -1 && !compStack.empty()) {
						Component comp = compStack.pop();
						newIndex = indexOfComponent(comp);
					}
					if (newIndex != -1) {
						setSelectedIndex(newIndex);
						Component selected = getSelectedComponent();
						// setSelectedIndex fires a change that pushes the component only if the
						// selection actually changes. This check pushes it when no such event
						// happened, without putting a duplicate on top.
						if (compStack.empty() || compStack.peek() != selected) {
							compStack.push(selected);
						}
					}
				}

			} catch (Throwable t) {
				Logger.error(t.getMessage(), t);
			}

		}
	}

	/**
	 * Tab选中变化事件处理
	 */
	private ChangeHandler changeHandler = new ChangeHandler();

	/**
	 * 事件处理类
	 */
	private CloseTabHandler closeTabHandler = new CloseTabHandler();

	/**
	 * 用于记录操作Tab,关闭Tab时从栈中找到下一个打开的tab
	 */
	private Stack<Component> compStack = new Stack<Component>();

	/**
	 * 是否正在移除Tab
	 */
	private boolean isRemoving = false;

	/**
	 * tabbed的提示图标key值
	 */
	private static final String TAB_HINT_ICON = "_TAB_HINT_ICON_";

	/**
	 * 构造器
	 */
	public WorkbenchTabbedPane() {
		super();

		initialized();
	}

	/**
	 * 构造器
	 * 
	 * @param tabPlacement
	 * @param tabLayoutPolicy
	 */
	public WorkbenchTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);

		initialized();
	}

	/**
	 * 构造器
	 * 
	 * @param tabPlacement
	 */
	public WorkbenchTabbedPane(int tabPlacement) {
		super(tabPlacement);

		initialized();
	}

	/**
	 * 初始化数据变量
	 */
	private void initialized() {
		// UI
		this.setUI(new WorkbenchTabbedPaneUI());

		this.addCloseTabListener(closeTabHandler);

		this.addChangeListener(changeHandler);
	}

	/**
	 * 处理KeyBinding响应
	 * 
	 * @param ks
	 * @param e
	 * @param condition
	 * @param pressed
	 * @return
	 */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {

		boolean hasProcess = beforeProcessKeyBinding(ks, e, condition, pressed);
		// Falls back to normal Swing key-binding processing only when the widget did not consume
		// the key.
		if (!hasProcess) {
			return super.processKeyBinding(ks, e, condition, pressed);
		}

		return hasProcess;
	}

	/**
	 * 由当前选中窗口的Widget优先处理KeyBinding
	 * 
	 * @param ks
	 * @param e
	 * @param condition
	 * @param pressed
	 * @return
	 */
	private boolean beforeProcessKeyBinding(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {

		Component comp = this.getSelectedComponent();
		// Only funclet windows get this first chance; other tab contents go through standard
		// processing.
		if (comp instanceof IFuncletWindow) {
			FuncletWidgetContainer container = ((IFuncletWindow) comp)
			.getFWContainer();
			boolean hasProcess = container.processKeyBindingByWidget(ks, e,
					condition, pressed);
			return hasProcess;
		}

		return false;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see nc.ui.pub.beans.ExtTabbedPane#removeTabAt(int)
	 */
	@Override
	public void removeTabAt(int index) {
		// The flag brackets the removal so that ChangeHandler ignores the selection events it
		// fires.
		isRemoving = true;
		super.removeTabAt(index);
		isRemoving = false;
	}

	/**
	 * 设置图标用于提示
	 */
	public void setTabHintIcon(int index, Icon icon) {
		// getComponentAt throws for an index outside the tab range.
		Component comp = getComponentAt(index);
		if (comp instanceof JComponent) {
			JComponent jcomp = (JComponent) comp;
			jcomp.putClientProperty(TAB_HINT_ICON, icon);
		}
		// Revalidating and repainting lets the tab area reflect the change; a null icon removes
		// the stored property.
		revalidate();
		repaint();
	}

	/**
	 * 设置Tabbed的图标
	 * 
	 * @param comp
	 * @param icon
	 */
	public void setTabHintIcon(Component comp, Icon icon) {
		int index = indexOfComponent(comp);
		// Components that are not in this pane are ignored.
		if (index != -1) {
			setTabHintIcon(index, icon);
		}
	}

	/**
	 * getter
	 * 
	 * @param index
	 * @return
	 */
	public Icon getTabHintIcon(int index) {
		Icon icon = null;
		Component comp = getComponentAt(index);
		if (comp instanceof JComponent) {
			JComponent jcomp = (JComponent) comp;
			icon = (Icon) jcomp.getClientProperty(TAB_HINT_ICON);
		}
		return icon;
	}

	/**
	 * getter
	 * 
	 * @param comp
	 * @return
	 */
	public Icon getTabHintIcon(Component comp) {
		Icon icon = null;
		int index = indexOfComponent(comp);
		// Components that are not in this pane give null.
		if (index != -1) {
			icon = getTabHintIcon(index);
		}
		return icon;
	}
}
