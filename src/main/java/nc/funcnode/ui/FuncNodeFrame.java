/*
 * A top-level frame that hosts a funclet widget container and is kept in the workbench's list of
 * open funclet windows from construction until it closes. Clicking the title-bar close goes
 * through closeWindow, where the container may refuse, while forceCloseWindow closes regardless.
 * On close the frame removes its task group, unregisters itself, hides and disposes. showWindow
 * also restores the frame from the minimized state.
 */
package nc.funcnode.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.sm.task.TaskGroupFactory;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * nc节点桌面窗口框
 */
class FuncNodeFrame extends JFrame implements IFuncletWindow {

	private static final long serialVersionUID = -1238032737787682815L;

	/**
	 * nc节点桌面窗口的窗口事件处理器
	 */
	private class FuncNodeFrameWindowHandler extends WindowAdapter {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
		 */
		@Override
		public void windowClosing(WindowEvent e) {
			// 点击"x"的处理将由具体的Funclet来处理
			closeWindow();
		}

	}

	private FuncletWidgetContainer fwContainer = null;

	private TaskGroupFactory taskGroupFactory = null;

	private FuncNodeFrameWindowHandler windowHandler = new FuncNodeFrameWindowHandler();
	
	/**
	 * Construct FuncNodeFrame with title and FuncletWidgetContainer
	 * 
	 * @param title
	 * @param fwContainer
	 */
	public FuncNodeFrame(String title, FuncletWidgetContainer fwContainer) throws HeadlessException {
		super(title);
		this.fwContainer = fwContainer;
		initialize();
	}

	/**
	 * initialize GUI
	 */
	private void initialize() {
		//增加最小尺寸设置，防止窗口变得过小
		setMinimumSize(new Dimension(500, 500));
		// Set after the 500 by 500 minimum, so a smaller user client size is enlarged to that
		// minimum.
		setSize(ClientToolKit.getUserClientSize());
		setLocationRelativeTo(getOwner());
		// Closing does nothing by itself. The window handler routes it through closeWindow so the
		// container can keep the frame open.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(windowHandler);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fwContainer, BorderLayout.CENTER);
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
		// Without a container the frame always closes. A forced close forces the container and
		// does not ask it.
		boolean isClose = true;
		if (fwContainer != null) {
			if (force)
				fwContainer.forceCloseWindow();
			else
				isClose = fwContainer.closeWindow();
		}

		if (force || isClose) {
			// The factory is built lazily over this frame's layered pane. The group name is the
			// localized prefix followed by the function name.
			if (getTaskGroupFactory() != null) {
				getTaskGroupFactory().removeTaskGroup(
						NCLangRes.getInstance().getStrByID("loginui", "FuncNodeDialog00-0000")
								+ getFuncRegisterVO().getFun_name());
			}
			WorkbenchEnvironment.getInstance().removeOpenedFuncletWindow(this);
			setVisible(false);
			dispose();
		}

		// Callers learn from this whether the frame actually closed.
		return force || isClose;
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
	 * @see nc.funcnode.ui.IFuncletWindow#showWindow()
	 */
	public void showWindow() {
		setVisible(true);
		// A minimized frame stays minimized when it is only made visible, so its state is reset
		// before it is brought to the front.
		if (getState() == JFrame.ICONIFIED) {
			setState(JFrame.NORMAL);
		}
		toFront();
	}

	public TaskGroupFactory getTaskGroupFactory() {
		if (taskGroupFactory == null) {
			taskGroupFactory = new TaskGroupFactory(getLayeredPane());
		}
		return taskGroupFactory;
	}

	/**
	 * @see nc.funcnode.ui.IFuncletWindow#getFWContainer()
	 */
	public FuncletWidgetContainer getFWContainer() {
		return fwContainer;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see nc.funcnode.ui.IFuncletWindow#getCurrFunclet()
	 */
	public IFunclet getCurrFunclet() {
		if (getFWContainer() != null) {
			return getFWContainer().getCurrentFuncletWidget().getFunclet();
		}
		return null;
	}

}
