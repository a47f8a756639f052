/*
 * A dialog that is always modal and hosts a funclet widget container, closing only when the
 * container agrees or the close is forced. It sizes and centres itself, sends the title-bar close
 * and Escape to closeWindow, and on close removes its task group, hides and disposes itself.
 * Unlike the dialog, frame and panel windows, it does not add itself to the workbench's list of
 * open funclet windows, so closing it removes nothing from that list. The resetable flag can be
 * changed later through setResetable.
 */
package nc.funcnode.ui;

import java.awt.BorderLayout;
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

import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.IResetableDialog;
import nc.ui.pub.beans.UIDialog;
import nc.ui.sm.task.TaskGroupFactory;
import nc.vo.sm.funcreg.FuncRegisterVO;

//始终以模式方式显示的节点窗口
public class FuncNodeForceModalDlg extends JDialog implements IFuncletWindow, IResetableDialog {
    	/**
    	 * Read by isResetable; set by the four-argument constructor or by setResetable.
    	 */
    	private boolean isResetable=false;

	private static final long serialVersionUID = -8504744764431390546L;

	/**
	 * nc节点对话框窗口处理器
	 */
	private class FuncNodeDialogWindowHandler extends WindowAdapter {

		/**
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

	/**
	 * Both constructors force modality on whatever the caller wants, which is what separates this
	 * class from the dialog that takes a modal flag.
	 */
	public FuncNodeForceModalDlg(Window owner, String title, FuncletWidgetContainer fwContainer) {
		super(owner, title);
		setModal(true);//始终用模式方式显示
		this.fwContainer = fwContainer;
		initialize();
	}
	
	public FuncNodeForceModalDlg(Window owner, String title, FuncletWidgetContainer fwContainer,boolean reset) {
		super(owner, title);
		setModal(true);//始终用模式方式显示
		this.fwContainer = fwContainer;
		isResetable = reset;
		initialize();
	}

	private void initialize() {
		setSize(ClientToolKit.getUserClientSize());
		setLocationRelativeTo(getOwner());
		// Title-bar closing is left to the window handler, so the container can refuse it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(windowHandler);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fwContainer, BorderLayout.CENTER);

		regHotKeys();
		
		//设置窗口修饰
		UIDialog.setUIDialogUndecorationStyle(this);
	}

	private void regHotKeys() {
		JComponent comp = this.getRootPane();
		InputMap inputMap = comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = comp.getActionMap();

		// Bound in the root pane's WHEN_IN_FOCUSED_WINDOW map, so Escape closes the dialog from
		// any focused child.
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
		// True by default, so without a container the dialog closes. When the close is forced, the
		// container's answer is never asked for.
		boolean isClose = true;
		if (fwContainer != null) {
			if (force)
				fwContainer.forceCloseWindow();
			else
				isClose = fwContainer.closeWindow();
		}

		if (force || isClose) {
			// The factory, created lazily over this dialog's layered pane, is never null here. The
			// task group is looked up by the localized prefix plus the function name.
			if (getTaskGroupFactory() != null) {
				getTaskGroupFactory().removeTaskGroup(
						NCLangRes.getInstance().getStrByID("loginui", "FuncNodeDialog00-0000")
								+ getFuncRegisterVO().getFun_name());
			}
			
			setVisible(false);
			dispose();
		}

		return force || isClose;
	}

	/**
	 * @see nc.funcnode.ui.IFuncletWindow#getCurrFunclet()
	 */
	public IFunclet getCurrFunclet() {
		if(getFWContainer() != null){
			return getFWContainer().getCurrentFuncletWidget().getFunclet();
		}
		return null;
	}
	
	/**
	 * @see nc.funcnode.ui.IFuncletWindow#getFWContainer()
	 */
	public FuncletWidgetContainer getFWContainer() {
		return fwContainer;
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
		// Because the dialog is always modal, this call does not return until a close hides the
		// dialog.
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

	public boolean isResetable() {
		return isResetable;
	}
	
	/**
	 * Stores the flag before reapplying the decoration style, so any style step that reads the
	 * flag sees the new value.
	 */
	public void setResetable(boolean ReSet){
		isResetable = ReSet;
		
		//设置窗口修饰
		UIDialog.setUIDialogUndecorationStyle(this);
	}
}
