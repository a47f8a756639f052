/*
 * Opens workbench function nodes as a frame, a dialog or a tab, looked up by function code or
 * function id, and can pass linked business data and a listener. Most entry points go through
 * private helpers (openFrame1, openDialog1/openDialog2, openTabbedPane1). These helpers resolve
 * the function's registration VO from the workbench environment and hand it to FuncNodeStarter.
 * When no VO is found they show a localized error dialog with the code appended. The open mode
 * comes from the power tree's configured mode unless the caller supplies one. A mode value that
 * matches none of frame, dialog or tab opens nothing. Span-company and no-power-check variants
 * read the registration cache instead, and span-company does so only after a permission lookup for
 * the login user.
 */
package nc.ui.uap.sf;

import java.awt.Component;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.FuncPowerTree;
import nc.desktop.ui.FuncPowerTreeItem;
import nc.desktop.ui.IFuncRegisterVOMatcher;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncWindowType;
import nc.funcnode.ui.FuncletWindowLauncher;
import nc.funcnode.ui.IFunclet;
import nc.funcnode.ui.IFuncletWindow;
import nc.pubitf.rbac.IFunctionPermissionPubService;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.FuncNodeStarter;
import nc.ui.pub.LinkListener;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.linkoperate.ILinkAddData;
import nc.ui.pub.linkoperate.ILinkApproveData;
import nc.ui.pub.linkoperate.ILinkMaintainData;
import nc.ui.pub.linkoperate.ILinkQueryData;
import nc.ui.sm.power.FuncRegisterCacheAccessor;
import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * 节点、FuncletWindow管理辅助类
 * 
 */
public class SFClientUtil {
	/**
	 * Returns the power tree's configured open mode as an int, which callers compare against the
	 * FuncWindowType values.
	 */
	public static int getFuncnodeOpenMode() {
		return FuncPowerTree.getFuncnodeOpenMode().getValue();
	}

	/**
	 * Uses the configured open mode; see the two-argument form for how the funclet is returned.
	 */
	public static IFunclet showNode(String nodeCode) {
		return SFClientUtil.showNode(nodeCode, getFuncnodeOpenMode());
	}

	/**
	 * 打开某一窗口节点
	 * 
	 * @param nodeCode
	 *            功能号
	 */
	public static IFunclet showNode(String nodeCode, int openType) {
		// A null code returns null with no dialog, while an unknown code shows the error dialog
		// below.
		if (nodeCode == null) {
			return null;
		}
		FuncRegisterVO frVO = findFRVOFromWorkbenchEnvironment(nodeCode);
		if (frVO != null) {
			// Every branch opens with business operate -1 and no message data. An openType that
			// matches none of the three opens nothing, but the opened-window lookup below still
			// runs.
			if (openType == FuncWindowType.FRAME.getValue()) {
				FuncNodeStarter.openFrame(frVO, -1, null, null, true);
			} else if (openType == FuncWindowType.DIALOG.getValue()) {
				FuncNodeStarter.openDialog(frVO, -1, null, null, true, false);
			} else if (openType == FuncWindowType.TAB_PANEL.getValue()) {
				FuncNodeStarter.openNodeInTabbedPane(frVO, null, true);
			}
			WorkbenchEnvironment environment = WorkbenchEnvironment
					.getInstance();
			// The funclet is read back from the window registered under the same code, so a window
			// opened earlier for this code is also found. With no such window the method falls
			// through to return null.
			IFuncletWindow fw = environment
					.findOpenedFuncletWindow(nodeCode);
			if (fw != null) {
				return fw.getCurrFunclet();
			}
		} else {
			// The error dialog is parented on the client applet, with a localized title and a
			// localized message followed by the code.
			MessageDialog
					.showErrorDlg(
							ClientToolKit.getApplet(),
							NCLangRes.getInstance().getStrByID(
									"sysframev5", "UPPsysframev5-000062"),
							NCLangRes.getInstance().getStrByID(
									"sysframev5", "UPPsysframev5-000095")
                                    + nodeCode);
		}
		return null;
	}

	/**
	 * 打开单据审批
	 * @param funCode
	 * @param parent
	 * @param data
	 */
	public static void openLinkedApproveDialog(String funCode,
			Component parent, ILinkApproveData data) {
		// Approval linking passes operate code 1 with synOpen false and modal true, and no
		// listener.
		openDialog1(parent, 1, data,
				funCode/* funCode */, false, true, null);
	}

    public static void openLinkedApproveDialog(String funCode, Component parent, ILinkApproveData data, LinkListener linkListener) {
        openDialog1(parent, 1, data, funCode, false, true, linkListener);
    }

    /**
     * Passing pkCorp lets openDialog2 fall back to the registration cache when the environment
     * lacks the code, provided the user has the function in that company.
     */
    public static void openLinkedApproveDialogSpanCorp(String pkCorp, String funCode, Component parent,
            ILinkApproveData data, LinkListener linkListener) {
        openDialog2(parent, 1, data, funCode, false, true, linkListener, pkCorp);
    }
	
    /**
     * Skips both the environment lookup and the permission check and reads the VO straight from
     * the registration cache. A null code is only logged at debug level.
     */
    public static void openLinkedApproveDialogNoPowerCheck(String funCode, Component parent, ILinkApproveData data,
            LinkListener linkListener) {
        if (funCode != null) {
            FuncRegisterVO frVO = FuncRegisterCacheAccessor.getInstance().getFuncRegisterVOByFunCode(funCode);
            if (frVO != null) {
                FuncNodeStarter.openLinkedDialog(frVO, 1, data, parent, false, true, linkListener);
            } else {
                MessageDialog
                        .showErrorDlg(
                                ClientToolKit.getApplet(),
                                NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000062"),
                                NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000095") + funCode);
            }
        } else {
            Logger.debug("funcCode is null, can't open funnode");
        }
    }

	/**
	 * 打开单据查询
	 * @param funCode
	 * @param parent
	 * @param data
	 */
	public static void openLinkedQueryDialogNoPowerCheck(String funCode, Component parent, ILinkQueryData data,
            LinkListener linkListener) {
        // Same path as the approval no-power-check variant but with operate code 3.
        if (funCode != null) {
            FuncRegisterVO frVO = FuncRegisterCacheAccessor.getInstance().getFuncRegisterVOByFunCode(funCode);
            if (frVO != null) {
                FuncNodeStarter.openLinkedDialog(frVO, 3, data, parent, false, true, linkListener);
            } else {
                MessageDialog
                        .showErrorDlg(
                                ClientToolKit.getApplet(),
                                NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000062"),
                                NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000095") + funCode);
            }
        } else {
            Logger.debug("funcCode is null, can't open funnode");
        }
    }

	/**
	 * 打开单据查询
	 * @param funCode
	 * @param parent
	 * @param data
	 */
	public static void openLinkedQueryDialog(String funCode,
			Component parent, ILinkQueryData data) {
		// Query linking passes operate code 3, not synchronous, modal, with no listener.
		openDialog1(parent, 3, data,
				funCode/* funCode */, false, true, null);
	}

	public static void openLinkedQueryDialog(String funCode, Component parent, ILinkQueryData data, LinkListener linkListener) {
        openDialog1(parent, 3, data, funCode, false, true, linkListener);
    }

    /**
     * Query variant of the span-company path, with operate code 3 and the given pkCorp.
     */
    public static void openLinkedQueryDialogSpanCorp(String pkCorp, String funCode, Component parent,
            ILinkQueryData data, LinkListener linkListener) {
        openDialog2(parent, 3, data, funCode, false, true, linkListener, pkCorp);

    }

	/**
	 * 打开单据新增
	 * @param funCode
	 * @param data
	 */
    private static void openLinkedADDFrame(String funCode, ILinkAddData data, LinkListener linkListener) {
		// Add in a frame uses operate code 0 and synOpen false; it is reached only from
		// openNodeLinkedADD in frame mode.
		openFrame1(funCode, 0, data, false, linkListener);
	}

	/**
	 * 打开单据新增
	 * @param funCode
	 * @param parent
	 * @param data
	 */
	public static void openLinkedADDDialog(String funCode,
			Component parent, ILinkAddData data) {
		openDialog1(parent, 0, data, funCode, false, true, null);
	}

    public static void openLinkedADDDialog(String funCode, Component parent, ILinkAddData data,
            LinkListener linkListener) {
        openDialog1(parent, 0, data, funCode, false, true, linkListener);
    }

    /**
     * Uses the configured mode with no parent and no listener.
     */
    public static void openNodeLinkedADD(String funCode, ILinkAddData data) {
        openNodeLinkedADD(funCode, null, data, null, getFuncnodeOpenMode());
    }

    public static void openNodeLinkedADD(String funCode, Component parent, ILinkAddData data, LinkListener linkListener) {
        openNodeLinkedADD(funCode, parent, data, linkListener, getFuncnodeOpenMode());
    }

    /**
     * Every branch passes operate code 0. A mode matching none of the three window types does
     * nothing and shows no error.
     */
    private static void openNodeLinkedADD(String funCode, Component parent, ILinkAddData data, LinkListener linkListener,
            int openMode) {
        if (openMode == FuncWindowType.FRAME.getValue()) {
            openLinkedADDFrame(funCode, data, linkListener);
        } else if (openMode == FuncWindowType.DIALOG.getValue()) {
            openLinkedADDDialog(funCode, parent, data, linkListener);
        } else if (openMode == FuncWindowType.TAB_PANEL.getValue()) {
            openTabbedPane1(parent, 0, data, funCode, false, linkListener);
        }
    }

	/**
	 * 打开单据维护
	 * @param funCode
	 * @param data
	 */
	private static void openLinkedMaintainFrame(String funCode,
			ILinkMaintainData data, LinkListener linkListener) {
		// Maintain in a frame uses operate code 2 and synOpen false.
		openFrame1(funCode, 2, data, false, linkListener);
	}

	/**
	 * 打开单据维护
	 * @param funCode
	 * @param data
	 */

	public static void openNodeLinkedMaintain(String funCode,
			ILinkMaintainData data) {
         // Uses the configured mode with a null parent and a null listener.
         openNodeLinkedMaintain(funCode, null, data, null,
                        getFuncnodeOpenMode());
	}

    public static void openNodeLinkedMaintain(String funCode, Component parent, ILinkMaintainData data,
            LinkListener linkListener) {
        openNodeLinkedMaintain(funCode, parent, data, linkListener, getFuncnodeOpenMode());
    }

    /**
     * Same dispatch as openNodeLinkedADD but every branch passes operate code 2.
     */
    private static void openNodeLinkedMaintain(String funCode, Component parent, ILinkMaintainData data,
            LinkListener linkListener, int openMode) {
        if (openMode == FuncWindowType.FRAME.getValue()) {
            openLinkedMaintainFrame(funCode, data, linkListener);
        } else if (openMode == FuncWindowType.DIALOG.getValue()) {
            openLinkedMaintainDialog(funCode, parent, data, linkListener);
        } else if (openMode == FuncWindowType.TAB_PANEL.getValue()) {
            openTabbedPane1(parent, 2, data, funCode, false, linkListener);
        }
    }

	/**
	 * 打开单据维护
	 * @param funCode
	 * @param parent
	 * @param data
	 */
	public static void openLinkedMaintainDialog(String funCode,
			Component parent, ILinkMaintainData data) {
		// Maintain linking as a modal, non-synchronous dialog with operate code 2.
		openDialog1(parent, 2, data,
				funCode/* funCode */, false, true, null);
	}

	public static void openLinkedMaintainDialog(String funCode, Component parent, ILinkMaintainData data,
            LinkListener linkListener) {
        openDialog1(parent, 2, data, funCode/* funCode */, false, true, linkListener);
    }

	/**
	 * Plain frame open: operate code -1, no message data, not synchronous.
	 */
	public static void openFrame(String funCode) {
        openFrame1(funCode, -1, null, false, null);
    }

	public static void openFrame(String funCode, LinkListener linkListener) {
        openFrame1(funCode, -1, null, false, linkListener);
    }

	/**
	 * A null funCode does nothing here, not even the debug log the dialog and tab helpers write.
	 */
	private static void openFrame1(String funCode, int intBusiOperate,
			Object msgVo, boolean synOpen, LinkListener linkListener) {
		if (funCode != null) {
			FuncRegisterVO frVO = findFRVOFromWorkbenchEnvironment(funCode);
			if (frVO != null) {
			    FuncNodeStarter.openLinkedFrame(frVO, intBusiOperate, msgVo, 
			            null/* bterminateLastView */, synOpen, linkListener);
			} else {
				MessageDialog
						.showErrorDlg(
								ClientToolKit.getApplet(),
								NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000062"), 
								NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000095") + funCode);
			}
		}
	}

    /**
     * 打开在当前 Operator 授权范围内的节点在 JDialog 中
     * 
     * @param synOpen
     *            是否为同步打开
     * @param modal
     *            是否为模式化
     */
	public static void openDialog(Component parent, String funCode,
			boolean synOpen, boolean modal) {
        // Operate code -1 and no message data; synOpen and modal come from the caller.
        openDialog1(parent, -1, null, funCode, synOpen, modal, null);
    }

    public static void openDialog(Component parent, String funCode, boolean synOpen, boolean modal,
            LinkListener linkListener) {
        openDialog1(parent, -1, null, funCode, synOpen, modal, linkListener);
    }

    /**
     * Passes a null pkCorp, so openDialog2 never tries the permission-checked cache fallback.
     */
    private static void openDialog1(Component parent, int intBusiOperate,
            Object msgVo, String funCode, boolean synOpen, boolean modal,
            LinkListener linkListener) {
        openDialog2(parent, intBusiOperate, msgVo, funCode, synOpen, modal, linkListener, null);
    }

    /**
     * Resolution order is environment first, then, only when that fails and pkCorp is given,
     * permission check plus cache. Example: code absent from the environment, pkCorp given and the
     * user holds the function there, so the cached VO opens; without the permission, the error
     * dialog shows.
     */
    private static void openDialog2(Component parent, int intBusiOperate,
            Object msgVo, String funCode, boolean synOpen, boolean modal,
            LinkListener linkListener, String pkCorp) {
		if (funCode != null) {
			FuncRegisterVO frVO = findFRVOFromWorkbenchEnvironment(funCode);
			if (frVO == null && pkCorp != null) {
			    if (hasPower(pkCorp, funCode)) {
			        frVO = FuncRegisterCacheAccessor.getInstance().getFuncRegisterVOByFunCode(funCode);
			    }
			}
			if (frVO != null) {
                FuncNodeStarter.openLinkedDialog(frVO, intBusiOperate, msgVo, parent, synOpen, modal,
                        linkListener);
			} else {
				MessageDialog
						.showErrorDlg( 
								ClientToolKit.getApplet(),
								NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000062"), 
 								NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000095") + funCode);
			}
		} else {
            Logger.debug("funcCode is null, can't open funnode");
		}

	}

	private static boolean hasPower(String pkCorp, String funCode) {
	    // Only a function in the login user's powers in that company opens.
	    try {
	        // Looks up the remote permission service and reads the function codes granted to the
	        // login user's primary key in pkCorp.
	        String[] funCodes = NCLocator.getInstance().lookup(IFunctionPermissionPubService.class).getFunctionPermProfile(
	                WorkbenchEnvironment.getInstance().getLoginUser().getPrimaryKey(), pkCorp).getPermFuncodes();
	        // Matching uses String.equals on each granted code, so a null list gives false. Only
	        // BusinessException is caught below; other runtime exceptions propagate to the caller.
	        return funCodes != null && Arrays.asList(funCodes).contains(funCode);
	    } catch (BusinessException e) {
	        Logger.error(e.getMessage(), e);
	        return false;
	    }
    }

    /**
     * Resolves the VO the same way as openFrame1, but logs a null code at debug level.
     */
    private static void openTabbedPane1(Component parent, int intBusiOperate,
            Object msgVo, String funCode, boolean synOpen,
            LinkListener linkListener) {
        if (funCode != null) {
			FuncRegisterVO frVO = findFRVOFromWorkbenchEnvironment(funCode);
			if (frVO != null) {
                FuncNodeStarter.openLinkedTabbedPane(frVO, intBusiOperate, msgVo, parent, synOpen,
                        linkListener);
			} else {
				MessageDialog
						.showErrorDlg(
								ClientToolKit.getApplet(),
								NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000062"), 
								NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000095") + funCode);
			}
		} else {
            Logger.debug("funcCode is null, can't open funnode");
		}
	}

	// //////////////////////////////////////findFRVO////////////////////////////////////////////////////////
	/**
	 * 从菜单树中寻找功能访问注册VO
	 * @param funCode 功能号
	 * @return FuncRegisterVO 功能访问注册VO
	 */
	public static FuncRegisterVO findFRVOFromMenuTree(String funCode) {
		// Walks the power tree breadth-first and returns the first leaf whose VO code matches. A
		// shallower leaf therefore wins over a deeper one with the same code. Non-leaf items are
		// never matched. Any exception during the walk is logged and null is returned.
		FuncRegisterVO frVO = null;
		try {
            FuncPowerTreeItem root = WorkbenchEnvironment.getInstance().getFuncPowerTreeRoot();
			Enumeration<?> enumeration = root.breadthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				FuncPowerTreeItem item = (FuncPowerTreeItem) enumeration
						.nextElement();
				if (item.isLeaf()) {
					FuncRegisterVO tempFRVO = item.getFuncRegisterVO();
					if (tempFRVO != null
							&& funCode.equals(tempFRVO.getFuncode())) {
						frVO = tempFRVO;
						break;
					}
				}
			}
		} catch (Exception e) {
            Logger.error(e.getMessage(), e);
		}
		return frVO;
	}

	/**
	 * 从菜单树中寻找功能访问注册VO
	 * @param funId 功能号id
	 * @return FuncRegisterVO 功能访问注册VO
	 */
	public static FuncRegisterVO findFRVOFromMenuTreeByFunid(String funId) {
		// Same breadth-first walk as findFRVOFromMenuTree, but compares against each leaf VO's
		// cfunid instead of its code.
		FuncRegisterVO frVO = null;
		try {
            FuncPowerTreeItem root = WorkbenchEnvironment.getInstance().getFuncPowerTreeRoot();
			Enumeration<?> enumeration = root.breadthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				FuncPowerTreeItem item = (FuncPowerTreeItem) enumeration
						.nextElement();
				if (item.isLeaf()) {
					FuncRegisterVO tempFRVO = item.getFuncRegisterVO();
					if (tempFRVO != null
							&& funId.equals(tempFRVO.getCfunid())) {
						frVO = tempFRVO;
						break;
					}
				}
			}
		} catch (Exception e) {
            Logger.error(e.getMessage(), e);
		}
		return frVO;
	}

	/**
	 * 从WorkbenchEnvironment中寻找功能访问注册VO
	 * @param funCode 功能号
	 * @return FuncRegisterVO 功能访问注册VO
	 */
	public static FuncRegisterVO findFRVOFromWorkbenchEnvironment(
			String funCode) {
		FuncRegisterVO frVO = null;
		// Plain delegation; yields null when the environment has no VO for the code.
		frVO = WorkbenchEnvironment.getInstance().getFuncRegisterVO(funCode);
		return frVO;
	}

	/**
	 * 从WorkbenchEnvironment中寻找功能访问注册VO
	 * @param funId 功能号id
	 * @return FuncRegisterVO 功能访问注册VO
	 */
	public static FuncRegisterVO findFRVOFromWorkbenchEnvironmentByFunid(
			String funId) {
		// The matcher ignores its text argument and accepts a VO whose cfunid equals funId. The
		// first accepted VO is returned, and a null or empty result list yields null.
		List<FuncRegisterVO> frVOList = WorkbenchEnvironment.getInstance()
				.findFRVOFromWorkbenchEnvironment(funId,
						new IFuncRegisterVOMatcher() {
							@Override
                            public boolean accept(String text, FuncRegisterVO frVO) {
								if (frVO != null) {
									String tempID = frVO.getCfunid();
									return tempID.equals(funId);
								} else {
									return false;
								}
							}
						});
		if (frVOList != null && frVOList.size() > 0) {
			return frVOList.get(0);
		} else {
			return null;
		}
	}

	// //////////////////////////////////////findFRVO结束////////////////////////////////////////////////////////

	public static IFuncletWindow findOpenedFuncWindow(String funCode) {
		return WorkbenchEnvironment.getInstance()
				.findOpenedFuncletWindow(funCode);
	}

	/**
	 * 关闭窗口
	 * @param funcCode
	 * @return 是否关闭成功
	 */
	public static boolean closeFuncWindow(String funcCode) {
		// Starts true, so when no window is open for the code the close counts as successful.
		boolean succ = true;

		IFuncletWindow window = findOpenedFuncWindow(funcCode);
		if (window != null) {
			// 关闭窗口
			succ = window.closeWindow();
		}
		return succ;
	}

	/**
	 * Takes an already resolved VO and calls FuncletWindowLauncher directly, with no lookup and no
	 * error dialog. An unmatched mode opens nothing.
	 */
	public static void open(Component parent, FuncRegisterVO frVO, int openMode) {
		if (openMode == FuncWindowType.FRAME.getValue()) {
			FuncletWindowLauncher.openFuncNodeFrame(parent, frVO, null, null,
					false);
		} else if (openMode == FuncWindowType.DIALOG.getValue()) {
			FuncletWindowLauncher.openFuncNodeDialog(parent, frVO, null, null,
					false, false);
		} else if (openMode == FuncWindowType.TAB_PANEL.getValue()) {
            FuncletWindowLauncher.openFuncNodeInTabbedPane(parent, frVO, null,
                    null, false);
		}
	}

	/**
	 * Same dispatch as the three-argument open, with the window title forwarded to each launcher
	 * call.
	 */
	public static void open(Component parent, FuncRegisterVO frVO,
			int openMode, String windowTitle) {
		if (openMode == FuncWindowType.FRAME.getValue()) {
			FuncletWindowLauncher.openFuncNodeFrame(parent, frVO, null, null,
					false, windowTitle);
		} else if (openMode == FuncWindowType.DIALOG.getValue()) {
			FuncletWindowLauncher.openFuncNodeDialog(parent, frVO, null, null,
					false, false, windowTitle);
		} else if (openMode == FuncWindowType.TAB_PANEL.getValue()) {
            FuncletWindowLauncher.openFuncNodeInTabbedPane(parent, frVO, null,
                    null, false, windowTitle);
		}
	}

	

	public static void open(Component parent, String funcode) {
		if (funcode != null) {
			// A null code does nothing. An unknown code shows the error dialog; otherwise the VO
			// opens in the configured mode.
			FuncRegisterVO frVO = findFRVOFromWorkbenchEnvironment(funcode);
			if (frVO != null) {
				int openMode = getFuncnodeOpenMode();
				SFClientUtil.open(parent, frVO, openMode);
			} else {
				MessageDialog
						.showErrorDlg(
								ClientToolKit.getApplet(),
								NCLangRes.getInstance().getStrByID(
										"sysframev5", "UPPsysframev5-000062"),
								NCLangRes.getInstance().getStrByID(
										"sysframev5", "UPPsysframev5-000095")
										+ funcode);
			}
		}
	}

	public static void openFunNodebyFunId(Component parent, String funId) {
		if (funId != null) {
			// Resolves by function id. When nothing matches, the error dialog uses a different
			// localized message with no id appended.
			FuncRegisterVO frVO = findFRVOFromWorkbenchEnvironmentByFunid(funId);
			if (frVO != null) {
				int openMode = getFuncnodeOpenMode();
				SFClientUtil.open(parent, frVO, openMode);
			} else {
				MessageDialog.showErrorDlg(
								ClientToolKit.getApplet(),
								NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000062"),
								NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0036"));
			}
		}
	}

	/**
	 * 关闭已经打开的 IFunclet
	 * @param funcCode
	 * @return <code>true</code>:用户同意关闭 IFunclet
	 */
    public static boolean closeOpenedFuncletWindow(String funcCode) {
        // Delegates to SFClientUtil2, which treats a missing window as closed.
        return SFClientUtil2.closeOpenedFuncletWindow(funcCode);
    }

}
