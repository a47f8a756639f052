package nc.funcnode.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bcmanage.vo.BusiCenterVO;
import nc.desktop.ui.FuncPowerTreeSupport;
import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.bs.FuncletModel;
import nc.funcnode.bs.IOpenNodeRCService;
import nc.login.vo.AttachedProps;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.ToftPanel;
import nc.ui.pub.beans.ExtTabbedPane;
import nc.ui.pub.beans.MessageDialog;
import nc.vo.org.GroupVO;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.uap.rbac.profile.FunctionPermProfileManager;
import nc.vo.uap.rbac.profile.IFunctionPermProfile;

/**
 * <b> 功能节点打开引擎 </b>
 * <p>
 * Opens one function node: asks the server for the node's model, builds the funclet container
 * and puts it into a workbench tab, its own frame, a dialog or a forced-modal dialog, as the
 * OpenParam says. An asynchronous open fetches the model on a worker thread and builds the window
 * on the event thread, showing a wait cursor on the invoker meanwhile; a synchronous open has the
 * window built before openNode returns. Opens still running are counted for hasOpenning.
 * </p>
 */
public class FuncletWindowEngine {

	/**
	 * 打开节点的参数
	 */
	public static class OpenParam {

		FuncWindowType type = FuncWindowType.TAB_PANEL;

		FuncletInitData initData = null;

		Component parent = null;

		Component invoker = null;

		boolean synOpen = false;

		boolean modal = false;

		FuncletLinkListener linkListener = null;

		FuncletListener funcletListener = null;

		Dimension size = null;

		String[] busiActiveCodes = null;

		boolean resetable = false;

		/**
		 * 窗口标题，为空时使用节点的显示名称
		 */
		public String windowTitle = null;

		public OpenParam(FuncWindowType type, FuncletInitData initData, Component parent, Component invoker,
				boolean synOpen, boolean modal, FuncletLinkListener linkListener) {
			this.type = type == null ? FuncWindowType.TAB_PANEL : type;
			this.initData = initData;
			this.parent = parent;
			this.invoker = invoker;
			this.synOpen = synOpen;
			this.modal = modal;
			this.linkListener = linkListener;
		}

		public OpenParam(FuncWindowType type, FuncletInitData initData, Component parent, Component invoker,
				boolean synOpen, boolean modal, FuncletLinkListener linkListener, Dimension size) {
			this(type, initData, parent, invoker, synOpen, modal, linkListener);
			this.size = size;
		}

		public OpenParam(FuncWindowType type, FuncletInitData initData, Component parent, Component invoker,
				boolean synOpen, boolean modal, FuncletLinkListener linkListener, Dimension size,
				String[] busiActiveCodes) {
			this(type, initData, parent, invoker, synOpen, modal, linkListener, size);
			this.busiActiveCodes = busiActiveCodes;
		}

		public OpenParam(FuncWindowType type, FuncletInitData initData, Component parent, Component invoker,
				boolean synOpen, boolean modal, FuncletLinkListener linkListener,
				FuncletListener funcletListener, Dimension size, String[] busiActiveCodes) {
			this(type, initData, parent, invoker, synOpen, modal, linkListener, size, busiActiveCodes);
			this.funcletListener = funcletListener;
		}

		public OpenParam(FuncWindowType type, FuncletInitData initData, Component parent, Component invoker,
				boolean synOpen, boolean modal, FuncletLinkListener linkListener, Dimension size, boolean reset) {
			this(type, initData, parent, invoker, synOpen, modal, linkListener, size);
			this.resetable = reset;
		}

		public void setResetable(boolean resetable) {
			this.resetable = resetable;
		}
	}

	// 正在打开的节点数，所有引擎共享
	private static final AtomicInteger openingCount = new AtomicInteger(0);

	private FuncRegisterVO frVO = null;

	public FuncletWindowEngine(FuncRegisterVO frVO) {
		this.frVO = frVO;
	}

	/**
	 * 是否有节点正在打开
	 */
	public static boolean hasOpenning() {
		return openingCount.get() > 0;
	}

	public void openNode(final OpenParam param) {
		if (frVO == null || param == null) {
			return;
		}
		openingCount.incrementAndGet();
		if (param.synOpen) {
			final FuncletModel model = queryFuncletModel(param.busiActiveCodes);
			Runnable run = new Runnable() {
				public void run() {
					createAndShowWindow(param, model);
				}
			};
			if (SwingUtilities.isEventDispatchThread()) {
				run.run();
			} else {
				try {
					SwingUtilities.invokeAndWait(run);
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
				}
			}
		} else {
			final Cursor oldCursor = param.invoker == null ? null : param.invoker.getCursor();
			setInvokerCursor(param, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Its own thread: the shared SwingWorker pool may be full of ActionCleaner's 30 s sleeps.
			Thread fetch = new Thread(new Runnable() {
				public void run() {
					final FuncletModel model = queryFuncletModel(param.busiActiveCodes);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							setInvokerCursor(param, oldCursor);
							createAndShowWindow(param, model);
						}
					});
				}
			}, "FuncletWindowEngine " + frVO.getFuncode());
			fetch.setDaemon(true);
			fetch.start();
		}
	}

	/**
	 * Runs on the event thread. The opening count drops once the window is built, before it is
	 * shown, since showing a modal dialog blocks until the dialog closes.
	 */
	private void createAndShowWindow(OpenParam param, FuncletModel model) {
		IFuncletWindow window = null;
		try {
			window = createWindow(param, model);
		} catch (PreOpenCheckException e) {
			Logger.debug(e.getMessage());
			MessageDialog.showHintDlg(getMessageParent(param),
					NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0002"), e.getMessage());
		} catch (Throwable th) {
			Logger.error(th.getMessage(), th);
			String msg = th.getMessage() == null ? th.toString() : th.getMessage();
			MessageDialog.showErrorDlg(getMessageParent(param),
					NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000019"), msg);
		} finally {
			finishOpen();
		}
		if (window != null) {
			window.showWindow();
		}
	}

	private void finishOpen() {
		if (openingCount.decrementAndGet() < 0) {
			openingCount.set(0);
		}
	}

	private IFuncletWindow createWindow(OpenParam param, FuncletModel model) throws Exception {
		FuncletWidgetContainer fwc = FuncletWidgetContainerFactory.createFuncletWidgetContainer(frVO, model,
				param.initData, param.linkListener, param.funcletListener);
		// The factory gives the link listener to AbstractFunclets only; an old-style node takes it itself.
		IFunclet funclet = fwc.getCurrentFuncletWidget().getFunclet();
		if (param.linkListener != null && funclet instanceof ToftPanel) {
			((ToftPanel) funclet).addFuncletLinkListener(param.linkListener);
		}
		String title = param.windowTitle;
		if (title == null || title.trim().length() == 0) {
			title = FuncPowerTreeSupport.getFuncNodeDisplayName(frVO);
		}

		FuncWindowType type = param.type;
		ExtTabbedPane tabbedPane = null;
		if (type == FuncWindowType.TAB_PANEL) {
			tabbedPane = getTabbedPane(param.parent);
			// 没有工作台页签区时以独立窗口打开
			if (tabbedPane == null) {
				type = FuncWindowType.FRAME;
			}
		}

		Window owner = getOwnerWindow(param.parent);
		switch (type) {
		case TAB_PANEL:
			return new FuncNodePanel(tabbedPane, fwc, param.windowTitle);
		case DIALOG: {
			FuncNodeDialog dlg = new FuncNodeDialog(owner, title, param.modal, fwc, param.resetable);
			placeWindow(dlg, owner, param.size);
			return dlg;
		}
		case FORCEMODALDLG: {
			FuncNodeForceModalDlg dlg = new FuncNodeForceModalDlg(owner, title, fwc, param.resetable);
			placeWindow(dlg, owner, param.size);
			return dlg;
		}
		default: {
			FuncNodeFrame frame = new FuncNodeFrame(title, fwc);
			placeWindow(frame, owner, param.size);
			return frame;
		}
		}
	}

	/**
	 * Applies the requested size and centres the window on its owner once the size is known.
	 */
	private void placeWindow(Window window, Window owner, Dimension size) {
		if (size != null && size.width > 0 && size.height > 0) {
			window.setSize(size);
		}
		window.setLocationRelativeTo(owner);
	}

	private ExtTabbedPane getTabbedPane(Component parent) {
		if (parent instanceof ExtTabbedPane) {
			return (ExtTabbedPane) parent;
		}
		Workbench workbench = WorkbenchEnvironment.getInstance().getWorkbench();
		return workbench == null ? null : workbench.getWorkSpaceTabbedPane();
	}

	/**
	 * The parent's window, else the workbench's, else the applet's.
	 */
	private Window getOwnerWindow(Component parent) {
		Window owner = null;
		if (parent instanceof Window) {
			owner = (Window) parent;
		} else if (parent != null) {
			owner = SwingUtilities.getWindowAncestor(parent);
		}
		if (owner == null && WorkbenchEnvironment.getInstance().getWorkbench() != null) {
			owner = SwingUtilities.getWindowAncestor(WorkbenchEnvironment.getInstance().getWorkbench());
		}
		if (owner == null && ClientToolKit.getApplet() != null) {
			owner = SwingUtilities.getWindowAncestor(ClientToolKit.getApplet());
		}
		return owner;
	}

	private Component getMessageParent(OpenParam param) {
		if (param.invoker != null && param.invoker.isShowing()) {
			return param.invoker;
		}
		return ClientToolKit.getApplet();
	}

	private void setInvokerCursor(OpenParam param, Cursor cursor) {
		if (param.invoker != null) {
			param.invoker.setCursor(cursor);
		}
	}

	/**
	 * Asks the server for the node's model with the same request FuncletContext sends, plus the
	 * business activity codes, which the model then carries for the permission checks. The
	 * user's detailed node permissions are merged into it, as FuncletContext does for the models
	 * it fetches. Null when the query fails; the funclet context then asks again itself.
	 */
	private FuncletModel queryFuncletModel(String[] busiActiveCodes) {
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		if (env.getLoginUser() == null || env.getSession() == null) {
			return null;
		}
		AttachedProps request = new AttachedProps();
		GroupVO groupVO = env.getGroupVO();
		BusiCenterVO bcVO = env.getLoginBusiCenter();
		request.putAttachProp(frVO);
		request.putAttachProp("dsName", bcVO == null ? "" : bcVO.getDataSourceName());
		request.putAttachProp("userID", env.getLoginUser().getPrimaryKey());
		request.putAttachProp("userCode", env.getLoginUser().getUser_code());
		request.putAttachProp("userName", env.getLoginUser().getUser_name());
		request.putAttachProp("sessionID", env.getSession().getSessionID());
		request.putAttachProp("pkGroup", groupVO == null ? "" : groupVO.getPk_group());
		request.putAttachProp(env.getUserType());
		if (busiActiveCodes != null) {
			request.putAttachProp("busiActiveCodes", busiActiveCodes);
		}
		FuncletModel model = null;
		try {
			IOpenNodeRCService service = NCLocator.getInstance().lookup(
					IOpenNodeRCService.class);
			model = service.queryFuncletModel(request);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			return null;
		}
		if (model == null) {
			return null;
		}
		if (model.getFuncCode() == null) {
			model.setFuncCode(frVO.getFuncode());
		}
		if (busiActiveCodes != null) {
			model.setBusiActiveCodes(busiActiveCodes);
		}
		IFunctionPermProfile profile = FunctionPermProfileManager.getInstance().getProfile(
				env.getLoginUser().getUser_code());
		if (profile != null) {
			profile.updateFuncNodeDetailPermInfo(model.getFuncNodePermInfoWrapper(), model.getBusiActiveCodes());
		}
		return model;
	}
}
