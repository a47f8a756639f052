/*
 * Opens workbench function nodes by code as a frame, a dialog or a tab through
 * FuncletWindowLauncher. Chained overloads fill in defaults (not synchronous, non-modal, no init
 * data, listener, size or business codes) down to one full form per window type. Each full form
 * resolves the VO from the workbench environment. When the code is not found it throws a
 * RuntimeException carrying a localized message plus the code, where SFClientUtil would show a
 * dialog. Separate helpers give registration lookup with and without the environment, and closing
 * of an opened window.
 */
package nc.ui.uap.sf;

import java.awt.Component;
import java.awt.Dimension;

import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncletInitData;
import nc.funcnode.ui.FuncletLinkListener;
import nc.funcnode.ui.FuncletWindowLauncher;
import nc.funcnode.ui.IFuncletWindow;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.ExtTabbedPane;
import nc.ui.sm.power.FuncRegisterCacheAccessor;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * 节点、FuncletWindow管理辅助类
 * <p>
 * 方法分类为：
 * <ul>
 * <li>open 节点 Frame</li>
 * <li>open 节点 Dialog</li>
 * <li>open 节点 TabbedPane</li>
 * </ul>
 * </p>
 */
public class SFClientUtil2 {

	/**
	 * 获得 FRVO
	 * 
	 * @param funCode
	 *            节点编码
	 * @return 功能注册 VO
	 */
	public static FuncRegisterVO getFuncRegisterVO(String funCode) {
		// Every open path in this class resolves through this environment lookup; it returns null
		// when the code is absent.
		FuncRegisterVO frVO = WorkbenchEnvironment.getInstance()
				.getFuncRegisterVO(funCode);
		return frVO;
	}

    /**
     * 获取功能节点注册VO，不检查节点权限
     * 
     * @param funCode
     *            功能节点编码
     * @return 功能节点注册VO
     */
	public static FuncRegisterVO getFuncRegisterVONoPowerCheck(String funCode) {
        // Reads the registration cache directly, so functions missing from the workbench
        // environment can still be found.
        return FuncRegisterCacheAccessor.getInstance().getFuncRegisterVOByFunCode(funCode);
    }

    /**
     * 关闭已经打开的 IFunclet
     * 
     * @param funcCode
     * @return <code>true</code>:用户同意关闭 IFunclet
     */
    public static boolean closeOpenedFuncletWindow(String funcCode) {
        // A missing window returns true; otherwise the window's own close result is returned.
        IFuncletWindow window = WorkbenchEnvironment.getInstance().findOpenedFuncletWindow(funcCode);
        if (window != null) {
            return window.closeWindow();
        }
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 节点 Frame 打开接口集合， 7 个
    //////////////////////////////////////////////////////////////////////////////////////////////////

	public static void openFuncNodeFrame(Component invoker, String funCode) {
		// Defaults synOpen to false, then passes null init data, listener, size and business codes
		// down the chain.
		openFuncNodeFrame(invoker, funCode, false);
	}

	public static void openFuncNodeFrame(Component invoker, String funCode,
			boolean synOpen) {
		openFuncNodeFrame(invoker, funCode, null, null, synOpen);
	}

	public static void openFuncNodeFrame(Component invoker, String funCode,
			FuncletInitData initData, FuncletLinkListener linkListener,
			boolean synOpen) {
		openFuncNodeFrame(invoker, funCode, initData, linkListener, synOpen,
				null);
	}

	public static void openFuncNodeFrame(Component invoker, String funCode,
			Dimension size) {
		openFuncNodeFrame(invoker, funCode, false, size);
	}

	public static void openFuncNodeFrame(Component invoker, String funCode,
			boolean synOpen, Dimension size) {
		openFuncNodeFrame(invoker, funCode, null, null, synOpen, size);
	}

	public static void openFuncNodeFrame(Component invoker, String funCode,
			FuncletInitData initData, FuncletLinkListener linkListener,
			boolean synOpen, Dimension size) {
		openFuncNodeFrame(invoker, funCode, initData, linkListener, synOpen,
				size, null);
	}

	/**
	 * Only frame form that calls the launcher. A code missing from the environment throws an
	 * unchecked exception, so callers must handle it or ensure the code is present.
	 */
	public static void openFuncNodeFrame(Component invoker, String funCode,
			FuncletInitData initData, FuncletLinkListener linkListener,
			boolean synOpen, Dimension size, String[] busiActiveCodes) {
		FuncRegisterVO frVO = SFClientUtil2.getFuncRegisterVO(funCode);
		if (frVO != null) {
			FuncletWindowLauncher.openFuncNodeFrame(invoker, frVO, initData,
					linkListener, synOpen, size, busiActiveCodes);
		} else {
			throw new RuntimeException(NCLangRes.getInstance().getStrByID(
					"sfbase", "sfbase-0020")
					+ funCode);
		}
	}

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 节点 Dialog 打开接口集合，7 个
    //////////////////////////////////////////////////////////////////////////////////////////////////

	public static void openFuncNodeDialog(Component parent, String funCode) {
		// Defaults modal and synOpen to false, then passes null init data, listener, size and
		// business codes down the chain.
		openFuncNodeDialog(parent, funCode, false, false);
	}

	public static void openFuncNodeDialog(Component parent, String funCode,
			boolean modal, boolean synOpen) {
		openFuncNodeDialog(parent, funCode, null, null, modal, synOpen);
	}

	public static void openFuncNodeDialog(Component parent, String funCode,
			FuncletInitData initData, FuncletLinkListener linkListener,
			boolean modal, boolean synOpen) {
		openFuncNodeDialog(parent, funCode, initData, linkListener, modal,
				synOpen, null);
	}

	public static void openFuncNodeDialog(Component parent, String funCode,
			Dimension size) {
		openFuncNodeDialog(parent, funCode, false, false, size);
	}

	public static void openFuncNodeDialog(Component parent, String funCode,
			boolean modal, boolean synOpen, Dimension size) {
		openFuncNodeDialog(parent, funCode, null, null, modal, synOpen, size);
	}

	public static void openFuncNodeDialog(Component parent, String funCode,
			FuncletInitData initData, FuncletLinkListener linkListener,
			boolean modal, boolean synOpen, Dimension size) {
		openFuncNodeDialog(parent, funCode, initData, linkListener, modal,
				synOpen, size, null);
	}

	public static void openFuncNodeDialog(Component parent, String funCode,
			FuncletInitData initData, FuncletLinkListener linkListener,
			boolean modal, boolean synOpen, Dimension size,
			String[] busiActiveCodes) {
		// Only dialog form that calls the launcher. It throws the same unchecked exception as the
		// frame form when the code is unknown.
		FuncRegisterVO frVO = SFClientUtil2.getFuncRegisterVO(funCode);
		if (frVO != null) {
			FuncletWindowLauncher.openFuncNodeDialog(parent, frVO, initData,
					linkListener, modal, synOpen, size, busiActiveCodes);
		} else {
			throw new RuntimeException(NCLangRes.getInstance().getStrByID(
					"sfbase", "sfbase-0020")
					+ funCode);
		}
	}

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 节点 TabbedPane 打开接口集合，5 个
    //////////////////////////////////////////////////////////////////////////////////////////////////

	public static void openFuncNodeInTabbedPane(Component parent, String funCode) {
		// Defaults to no init data, no listener and synOpen false.
		openFuncNodeInTabbedPane(parent, funCode, null, null, false);
	}

	public static void openFuncNodeInTabbedPane(Component parent,
			String funCode, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen) {
		// Passes a null ExtTabbedPane, leaving the target pane choice to the launcher.
		openFuncNodeInTabbedPane(null, parent, funCode, initData, linkListener,
				synOpen);
	}

	public static void openFuncNodeInTabbedPane(Component parent,
			String funCode, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen,
			String[] busiaString) {
		openFuncNodeInTabbedPane(null, parent, funCode, initData, linkListener,
				synOpen, busiaString);
	}

	public static void openFuncNodeInTabbedPane(ExtTabbedPane tabPaneParent,
			Component parent, String funCode, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen) {
		openFuncNodeInTabbedPane(tabPaneParent, parent, funCode, initData,
				linkListener, synOpen, null);
	}

	public static void openFuncNodeInTabbedPane(ExtTabbedPane tabPaneParent,
			Component parent, String funCode, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen,
			String[] busiaStrings) {
		// Only tab form that calls the launcher. The business code array and the optional tab pane
		// are forwarded unchanged, and an unknown code throws.
		FuncRegisterVO frVO = SFClientUtil2.getFuncRegisterVO(funCode);
		if (frVO != null) {
			FuncletWindowLauncher.openFuncNodeInTabbedPane(tabPaneParent,
					parent, frVO, initData, linkListener, synOpen, busiaStrings);
		} else {
			throw new RuntimeException(NCLangRes.getInstance().getStrByID(
					"sfbase", "sfbase-0020")
					+ funCode);
		}
	}

}
