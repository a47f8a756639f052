/*
 * Static entry points that build a container for a registration, attach link and funclet listeners
 * to its first funclet, and unregister an opened node on the server. The shorter overloads fill
 * the missing arguments with null and all end in the five-argument variant.
 */
package nc.funcnode.ui;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.bs.FuncletModel;
import nc.login.bs.IServerEnvironmentService;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class FuncletWidgetContainerFactory {

	public static FuncletWidgetContainer createFuncletWidgetContainer(
			FuncRegisterVO frVO) throws PreOpenCheckException, Exception {
		return createFuncletWidgetContainer(frVO, null, null);
	}

	public static FuncletWidgetContainer createFuncletWidgetContainer(
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener) throws PreOpenCheckException,
			Exception {

		return createFuncletWidgetContainer(frVO, null, initData, linkListener);
	}

	public static FuncletWidgetContainer createFuncletWidgetContainer(
			FuncRegisterVO frVO, FuncletModel fctModel,
			FuncletInitData initData, FuncletLinkListener linkListener)
			throws PreOpenCheckException, Exception {

		return createFuncletWidgetContainer(frVO, fctModel, initData,
				linkListener, null);
	}

	public static FuncletWidgetContainer createFuncletWidgetContainer(
			FuncRegisterVO frVO, FuncletModel fctModel,
			FuncletInitData initData, FuncletLinkListener linkListener,
			FuncletListener fuctListener) throws PreOpenCheckException,
			Exception {
		FuncletWidgetContainer fwContainer = new FuncletWidgetContainer(frVO);
		// initUI must run first, otherwise getCurrentFuncletWidget would find no current code.
		fwContainer.initUI(fctModel, initData);

		FuncletWidget widget = fwContainer.getCurrentFuncletWidget();
		IFunclet funclet = widget.getFunclet();

		// Listeners attach only to AbstractFunclet subclasses; other funclet types and null
		// listeners are skipped silently.
		if (linkListener != null && funclet != null
				&& funclet instanceof AbstractFunclet) {
			((AbstractFunclet) funclet).addFuncletLinkListener(linkListener);
		}
		if (fuctListener != null && funclet != null
				&& funclet instanceof AbstractFunclet) {
			((AbstractFunclet) funclet).addFuncletListener(fuctListener);
		}
		return fwContainer;
	}

	/**
	 * Looks up the server environment service and unregisters the node for the current data source
	 * and session. A failing unregister call is only logged, so closing still goes ahead.
	 */
	protected static void unregisterServerInfo(String funcCode, String ownModule) {
		IServerEnvironmentService service = NCLocator
				.getInstance().lookup(IServerEnvironmentService.class);
		String dsName = WorkbenchEnvironment.getInstance().getDSName();
		String sessionid = WorkbenchEnvironment.getInstance().getSession()
				.getSessionID();
		try {
			service.unregisterOpenNode("0", dsName, sessionid, funcCode,
					ownModule);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

}
