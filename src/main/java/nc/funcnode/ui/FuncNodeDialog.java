/*
 * A dialog window that hosts a funclet widget container and lets that container decide whether the
 * window may close. Construction sizes and centres the dialog, registers it in the workbench's
 * list of open funclet windows, and binds Escape to closing. Every close path, whether the
 * title-bar button, Escape or an outside caller, goes through closeWindowImpl, which asks or
 * forces the container, then removes the task group, unregisters the window and disposes it. The
 * task group factory is created lazily over this dialog's layered pane.
 */
package nc.funcnode.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.IResetableDialog;
import nc.ui.pub.beans.UIDialog;
import nc.ui.sm.task.TaskGroupFactory;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * nc节点窗口对话框
 */
class FuncNodeDialog extends JDialog implements IFuncletWindow, IResetableDialog {
  
	/** Serial version ID. */
	private static final long serialVersionUID = 9167490137838485735L;

	/**
	 * Fixed at construction and exposed through isResetable for the IResetableDialog contract.
	 */
	private boolean isResetable=false;
	/**
	 * nc节点对话框窗口处理器
	 */
	private class FuncNodeDialogWindowHandler extends WindowAdapter {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
		 */
		@Override
		public void windowClosing(WindowEvent e) {
			closeWindow();
		}
	}

	private FuncletWidgetContainer fwContainer = null;

	private FuncNodeDialogWindowHandler windowHandler = new FuncNodeDialogWindowHandler();

	private TaskGroupFactory taskGroupFactory = null;

	public FuncNodeDialog(Window owner, String title, boolean modal, FuncletWidgetContainer fwContainer) {
		super(owner, title);
		setModal(modal);
		this.fwContainer = fwContainer;
		initialize();
	}

	public FuncNodeDialog(Window owner, String title, boolean modal, FuncletWidgetContainer fwContainer,boolean isreset) {
		super(owner, title);
		setModal(modal);
		this.fwContainer = fwContainer;
		isResetable = isreset;
		initialize();
	}

	private void initialize() {
		setSize(ClientToolKit.getUserClientSize());
		setLocationRelativeTo(getOwner());
		// Closing by the title bar does nothing by itself, so the window handler's call to
		// closeWindow can be refused by the container.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(windowHandler);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fwContainer, BorderLayout.CENTER);
		WorkbenchEnvironment.getInstance().addOpenedFuncletWindow(this);

		regHotKeys();
		//设置窗口修饰
		UIDialog.setUIDialogUndecorationStyle(this);
		//设置对话框最小尺寸
		setMinimumSize(new Dimension(500,500));
	}

	private void regHotKeys() {
		JComponent comp = this.getRootPane();
		InputMap inputMap = comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = comp.getActionMap();

		// Registered in the root pane's WHEN_IN_FOCUSED_WINDOW map, so Escape closes the dialog
		// whichever child has the focus.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "DSC_ESC_ACTION");
		actionMap.put("DSC_ESC_ACTION", new AbstractAction() {

			private static final long serialVersionUID = 681545808058252548L;

			public void actionPerformed(ActionEvent e) {
				closeWindow();
			}
		});
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getModifiers() == 0 && e.getKeyCode() == KeyEvent.VK_ESCAPE)
					closeWindow();
			}
		});
	}

	/**
	 * 
	 * @see nc.funcnode.ui.IFuncletWindow#closeWindow()
	 */
	public boolean closeWindow() {
		return closeWindowImpl(false);
	}

	/**
	 * 
	 * @see nc.funcnode.ui.IFuncletWindow#forceCloseWindow()
	 */
	public void forceCloseWindow() {
		closeWindowImpl(true);
	}

	private boolean closeWindowImpl(boolean force) {
		// Stays true when there is no container, so a dialog without one always closes. A forced
		// close does not ask the container at all.
		boolean isClose = true;
		if (fwContainer != null) {
			if (force)
				fwContainer.forceCloseWindow();
			else
				isClose = fwContainer.closeWindow();
		}

		if (force || isClose) {
			// The factory is created on demand over the layered pane, so this check passes. The
			// group is found by the localized prefix plus the function name.
			if (getTaskGroupFactory() != null) {
				getTaskGroupFactory().removeTaskGroup(
						NCLangRes.getInstance().getStrByID("loginui", "FuncNodeDialog00-0000")
								+ getFuncRegisterVO().getFun_name());
			}
			// Removing the dialog from the workbench's open list balances the registration made in
			// initialize.
			WorkbenchEnvironment.getInstance().removeOpenedFuncletWindow(this);
			setVisible(false);
			dispose();
		}

		// True when the dialog was closed, false when the container refused.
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
		// When the dialog is modal, setVisible does not return until the dialog is hidden again.
		setVisible(true);
		toFront();
	}

	/**
	 * @see nc.funcnode.ui.IFuncletWindow#getTaskGroupFactory()
	 */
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

	/* (non-Javadoc)
	 * @see nc.funcnode.ui.IFuncletWindow#getCurrFunclet()
	 */
	public IFunclet getCurrFunclet() {
		if(getFWContainer() != null){
			return getFWContainer().getCurrentFuncletWidget().getFunclet();
		}
		return null;
	}
	/*
	 * 是否自适应
	 */
	public boolean isResetable(){
		return isResetable;
	}
}
