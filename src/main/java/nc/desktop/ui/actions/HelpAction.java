/*
 * Opens server-side help for the function node the user is working in, and does so only for
 * ordinary users and system or group administrators. actionPerformed builds a URL from the system
 * context path with data source and language code. It finds the node's container by walking up
 * from the event source through getFWContainer, or else from the selected workspace tab. It then
 * appends that node's function code and help file name, asking IFuncRegisterQueryService for the
 * name when the node's own record has a blank one. The page opens in a new browser window, and a
 * malformed URL is logged and reported in an error dialog.
 */
package nc.desktop.ui.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncletWidgetContainer;
import nc.funcnode.ui.IFuncletWindow;
import nc.itf.uap.bbd.func.IFuncRegisterQueryService;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.vo.jcom.lang.StringUtil;
import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * 
 * 工作台：帮助->本节点帮助
 * 
 */
public class HelpAction extends AbstractWorkbenchAction {

	private static final long serialVersionUID = -2593904653798969146L;

	public HelpAction() {
		String name = NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000081");

		setName(name);
		setTooltip(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		StringBuffer sb = new StringBuffer(ClientToolKit.getSysURLContextString());
		// For any other login kind the method returns without opening anything or showing a
		// message.
		if (env.isUser() || env.isSystemAdm() || env.isGroupAdm()) {
			sb.append("help/index.jsp?datasource=");
			sb.append(env.getDSName());
			sb.append("&langcode=");
			sb.append(WorkbenchEnvironment.getLangCode());
			// The cast assumes the event source is an AWT Component.
			FuncletWidgetContainer fwc = getFWContainer((Component) e.getSource());
			// Reached when the source has no FuncletWidgetContainer ancestor, so the selected tab
			// is used instead, and only if it is an IFuncletWindow.
			if (fwc == null) {
				Component com = WorkbenchEnvironment.getInstance().getWorkbench().getWorkSpaceTabbedPane()
						.getSelectedComponent();
				if (com instanceof IFuncletWindow) {
					fwc = ((IFuncletWindow) com).getFWContainer();
				}
			}
			// With no container the URL ends after the langcode parameter and carries no flag or
			// filename.
			if (fwc != null) {
				String funCode = fwc.getFuncRegisterVO().getFuncode();
				sb.append("&flag=");
				sb.append(funCode);
				sb.append("&filename=");
				String helpname = fwc.getFuncRegisterVO().getHelp_name();
				// A blank name leads to a server lookup by function code; if that fails or finds
				// nothing, the URL ends with "&filename=" and an empty value.
				if (StringUtil.isEmptyWithTrim(helpname)) {
					try {
						IFuncRegisterQueryService service = NCLocator.getInstance().lookup(
								IFuncRegisterQueryService.class);
						FuncRegisterVO vo = service.queryFunctionByCode(funCode);
						if (vo != null) {
							if (vo.getHelp_name() != null) {
								helpname = vo.getHelp_name();
							}
						}
					} catch (BusinessException e1) {
						Logger.error(e1.getMessage(), e1);
					}
				}
				if (!StringUtil.isEmptyWithTrim(helpname)) {
					sb.append(helpname.trim());
				}
			}
			try {
				URL url = new URL(sb.toString());
				ClientToolKit.showDocument(url, "_blank");
			} catch (MalformedURLException ee) {
				Logger.error(ee.getMessage(), ee);
				MessageDialog.showErrorDlg(ClientToolKit.getApplet(),
						NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000019"),
						NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000062"));

			}
		}
	}

	/**
	 * Follows getParent links up to the first FuncletWidgetContainer; returns null when none is
	 * found or when source is null.
	 */
	FuncletWidgetContainer getFWContainer(Component source) {
		Component parentContainer = source;
		FuncletWidgetContainer container = null;
		while (parentContainer != null && !(parentContainer instanceof FuncletWidgetContainer)) {
			parentContainer = parentContainer.getParent();
		}
		if (parentContainer != null && (parentContainer instanceof FuncletWidgetContainer)) {
			container = (FuncletWidgetContainer) parentContainer;
		}
		return container;
	}
}
