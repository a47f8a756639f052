/*
 * Provides static entry points that open a registered function node, described by a
 * FuncRegisterVO, as a frame, a dialog, a forced-modal dialog or a tab. Short overloads fill in
 * defaults and forward to longer ones: synOpen false, null init data, null link listener and modal
 * false. Each terminal overload packs its arguments and a FuncWindowType into an OpenParam,
 * creates a new FuncletWindowEngine for the node and calls openNode on it. No state is kept here
 * between calls, and hasOpenning only forwards to the engine's static method of the same name.
 */
package nc.funcnode.ui;

import java.awt.Component;
import java.awt.Dimension;

import nc.funcnode.ui.FuncletWindowEngine.OpenParam;
import nc.ui.pub.beans.ExtTabbedPane;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * <b> 打开节点工具类。 </b>
 * <p>
 *     此类是框架提供的打开节点的统一方式。
 * </p>
 * <p>
 *     包括打开节点为FRAME形式、DIALOG形式、TAB形式以及模来那个对话框形式。
 * </p>
 */
public class FuncletWindowLauncher {

	/**
	 * 打开Frame节点
	 */
	public static void openFuncNodeFrame(Component invoker, FuncRegisterVO frVO) {
		// Defaults to asynchronous opening by passing synOpen as false.
		openFuncNodeFrame(invoker, frVO, false);
	}

	public static void openFuncNodeFrame(Component invoker, FuncRegisterVO frVO, boolean synOpen) {
		// Passes null init data and a null link listener, so the node opens with no initial data
		// and no link callback.
		openFuncNodeFrame(invoker, frVO, null, null, synOpen);
	}

	public static void openFuncNodeFrame(Component invoker, FuncRegisterVO frVO,
			FuncletInitData initData, FuncletLinkListener linkListener,
			boolean synOpen) {
		// The invoker fills both component positions of OpenParam, and modal is fixed at false for
		// every frame overload.
		OpenParam param = new OpenParam(FuncWindowType.FRAME,
				initData, invoker, invoker, synOpen, false, linkListener);
		// A new engine is created on every call and bound to this one node registration; nothing
		// is cached, so opening the same node twice builds two engines.
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}

	public static void openFuncNodeFrame(Component invoker, FuncRegisterVO frVO,
			FuncletInitData initData, FuncletLinkListener linkListener,
			boolean synOpen, String windowTitle) {
		OpenParam param = new OpenParam(FuncWindowType.FRAME, initData, invoker, invoker, synOpen, false, linkListener);
		// The title is assigned to the public field after construction, because none of the
		// OpenParam constructors used in this class takes a title; it must be set before openNode
		// is called.
		param.windowTitle = windowTitle;
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);		
	}

	public static void openFuncNodeFrame(Component invoker, FuncRegisterVO frVO,
			Dimension size) {
		// Same defaults as the two-argument overload (asynchronous, no init data, no link
		// listener), but the caller's size is kept.
		openFuncNodeFrame(invoker, frVO, false, size);
	}

	public static void openFuncNodeFrame(Component invoker, FuncRegisterVO frVO,
			boolean synOpen, Dimension size) {
		openFuncNodeFrame(invoker, frVO, null, null, synOpen, size);
	}

	public static void openFuncNodeFrame(Component invoker, FuncRegisterVO frVO,
			FuncletInitData initData, FuncletLinkListener linkListener,
			boolean synOpen, Dimension size) {
		OpenParam param = new OpenParam(FuncWindowType.FRAME,
					initData, invoker, invoker, synOpen, false, linkListener, size);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}
	public static void openFuncNodeFrame(Component invoker, FuncRegisterVO frVO,
			FuncletInitData initData, FuncletLinkListener linkListener,
			boolean synOpen, Dimension size, String[] busiActiveCodes) {
		// The business activity codes follow the size in the argument list and are handed to
		// OpenParam unchanged.
		OpenParam param = new OpenParam(FuncWindowType.FRAME,
				initData, invoker, invoker, synOpen, false, linkListener, size, busiActiveCodes);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}
	public static void openFuncNodeFrame(Component invoker, FuncRegisterVO frVO,
			FuncletInitData initData, FuncletLinkListener linkListener,
			FuncletListener funcletListener, boolean synOpen,
			Dimension size, String[] busiActiveCodes) {
		// The fullest frame form: it also places a FuncletListener between the link listener and
		// the size.
		OpenParam param = new OpenParam(FuncWindowType.FRAME,
				initData, invoker, invoker, synOpen, false, linkListener, funcletListener, size, busiActiveCodes);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}

	/**
	 * 打开Dialog节点
	 */
	public static void openFuncNodeDialog(Component parent,
			FuncRegisterVO frVO) {
		// Opens a non-modal dialog asynchronously by default, with modal and synOpen both false.
		openFuncNodeDialog(parent, frVO, false, false);
	}

	public static void openFuncNodeDialog(Component parent,
			FuncRegisterVO frVO, boolean modal, boolean synOpen) {
		openFuncNodeDialog(parent, frVO, null, null, modal, synOpen);
	}

	public static void openFuncNodeDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean modal, boolean synOpen) {
		OpenParam param = new OpenParam(FuncWindowType.DIALOG,
				initData, parent, parent, synOpen, modal, linkListener);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}
	

	public static void openFuncNodeDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean modal, boolean synOpen, String windowTitle) {
		OpenParam param = new OpenParam(FuncWindowType.DIALOG,
				initData, parent, parent, synOpen, modal, linkListener);
		// As with frames, the title goes into the field after construction and before openNode.
		param.windowTitle = windowTitle;
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
		
	}
	
	public static void openFuncNodeDialog(Component parent,
			FuncRegisterVO frVO, Dimension size) {
		// Keeps the caller's size but otherwise uses the defaults: non-modal, asynchronous, no
		// init data and no link listener.
		openFuncNodeDialog(parent, frVO, false, false, size);
	}

	public static void openFuncNodeDialog(Component parent,
			FuncRegisterVO frVO, boolean modal, boolean synOpen, Dimension size) {
		openFuncNodeDialog(parent, frVO, null, null, modal, synOpen, size);
	}

	public static void openFuncNodeDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean modal, boolean synOpen, Dimension size) {
		OpenParam param = new OpenParam(FuncWindowType.DIALOG, initData,
					parent, parent, synOpen, modal, linkListener, size);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
		
	}
	
	public static void openFuncNodeDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean modal, boolean synOpen, Dimension size, boolean reset) {
		// Here the reset flag is passed straight into the OpenParam constructor, together with the
		// size.
		OpenParam param = new OpenParam(FuncWindowType.DIALOG, initData,
					parent, parent, synOpen, modal, linkListener, size, reset);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}

	public static void openFuncNodeDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean modal, boolean synOpen, Dimension size, String[] busiActiveCodes) {
		OpenParam param = new OpenParam(FuncWindowType.DIALOG, initData,
					parent, parent, synOpen, modal, linkListener, size, busiActiveCodes);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
		
	}
	public static void openFuncNodeDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, FuncletListener funcletListener,
			boolean modal, boolean synOpen, Dimension size, String[] busiActiveCodes) {
		OpenParam param = new OpenParam(FuncWindowType.DIALOG, initData, parent,
				parent, synOpen, modal, linkListener, funcletListener, size, busiActiveCodes);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
		
	}

	/**
	 * 打开强制modal的Dialog节点
	 */
	public static void openFuncNodeForceModalDialog(Component parent,
			FuncRegisterVO frVO) {
		// Defaults to asynchronous opening with no init data or link listener.
		openFuncNodeForceModalDialog(parent, frVO, false);
	}

	public static void openFuncNodeForceModalDialog(Component parent,
			FuncRegisterVO frVO, boolean synOpen) {
		openFuncNodeForceModalDialog(parent, frVO, null, null, synOpen);
	}

	public static void openFuncNodeForceModalDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen) {
		// Modal is hard-coded to true for FORCEMODALDLG, so no overload in this group can open
		// such a dialog non-modal, whatever the caller wants.
		OpenParam param = new OpenParam(FuncWindowType.FORCEMODALDLG, initData,
				parent, parent, synOpen, true, linkListener);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}
	
	public static void openFuncNodeForceModalDialog(Component parent,
			FuncRegisterVO frVO, Dimension size) {
		openFuncNodeForceModalDialog(parent, frVO, false, size);
	}

	public static void openFuncNodeForceModalDialog(Component parent,
			FuncRegisterVO frVO, boolean synOpen, Dimension size) {
		openFuncNodeForceModalDialog(parent, frVO, null, null, synOpen, size);
	}

	public static void openFuncNodeForceModalDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen, Dimension size, boolean reset) {
		// The reset flag goes into the constructor alongside the size, as in the matching dialog
		// overload.
		OpenParam param = new OpenParam(FuncWindowType.FORCEMODALDLG, initData,
				parent, parent, synOpen, true, linkListener, size, reset);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}
	public static void openFuncNodeForceModalDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen, Dimension size) {
		OpenParam param = new OpenParam(FuncWindowType.FORCEMODALDLG, initData,
				parent, parent, synOpen, true, linkListener, size);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}
	public static void openFuncNodeForceModalDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen, Dimension size, String[] busiActiveCodes) {
		OpenParam param = new OpenParam(FuncWindowType.FORCEMODALDLG, initData,
				parent, parent, synOpen, true, linkListener, size, busiActiveCodes);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}
	public static void openFuncNodeForceModalDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, FuncletListener funcletListener,
			boolean synOpen, Dimension size, String[] busiActiveCodes) {
		OpenParam param = new OpenParam(FuncWindowType.FORCEMODALDLG, initData,
				parent, parent, synOpen, true, linkListener, funcletListener, size, busiActiveCodes);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}
	
	public static void openFuncNodeForceModalDialog(Component parent,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, FuncletListener funcletListener,
			boolean synOpen, Dimension size, String[] busiActiveCodes, boolean reset) {
		// This constructor form has no reset argument, so the flag is applied afterwards through
		// setResetable; it must happen before openNode, or the engine would see the constructor's
		// default.
		OpenParam param = new OpenParam(FuncWindowType.FORCEMODALDLG, initData, 
				parent, parent, synOpen, true, linkListener, funcletListener, size, busiActiveCodes);
		param.setResetable(reset);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);
	}

	/**
	 * 打开TabPane节点
	 */
	public static void openFuncNodeInTabbedPane(Component invoker,
			FuncRegisterVO frVO) {
		// Uses no explicit tabbed pane, no init data, no link listener and asynchronous opening.
		openFuncNodeInTabbedPane(invoker, frVO, null, null, false);
	}

	public static void openFuncNodeInTabbedPane(Component invoker,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen) {
		// Passes null as the ExtTabbedPane, so no target pane is chosen by the caller.
		openFuncNodeInTabbedPane(null, invoker, frVO, initData,
				linkListener, synOpen);
	}
	
	public static void openFuncNodeInTabbedPane(Component invoker,
			FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen, String windowTitle) {
		openFuncNodeInTabbedPane(null, invoker, frVO, initData,
				linkListener, synOpen, windowTitle);
	}

	public static void openFuncNodeInTabbedPane(ExtTabbedPane parent,
			Component invoker, FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen) {
		// For tabs the two component positions differ: the tabbed pane goes first and the invoker
		// second, whereas the frame and dialog overloads repeat one component in both.
		OpenParam param = new OpenParam(FuncWindowType.TAB_PANEL, initData,
				parent, invoker, synOpen, false, linkListener);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);		
	}
	
	public static void openFuncNodeInTabbedPane(ExtTabbedPane parent,
			Component invoker, FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen, String windowTitle) {
		OpenParam param = new OpenParam(FuncWindowType.TAB_PANEL, initData, parent, invoker, synOpen, false, linkListener);
		param.windowTitle = windowTitle;
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);	
	}
	
	public static void openFuncNodeInTabbedPane(ExtTabbedPane parent,
			Component invoker, FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, boolean synOpen, String[] busiaStrings) {
		// Null sits where the frame and dialog overloads pass a Dimension, so tab opens never
		// carry a size.
		OpenParam param = new OpenParam(FuncWindowType.TAB_PANEL, initData,
				parent, invoker, synOpen, false, linkListener, null, busiaStrings);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);		
	}
	
	public static void openFuncNodeInTabbedPane(ExtTabbedPane parent,
			Component invoker, FuncRegisterVO frVO, FuncletInitData initData,
			FuncletLinkListener linkListener, FuncletListener funcletListener,
			boolean synOpen, String[] busiaStrings) {
		OpenParam param = new OpenParam(FuncWindowType.TAB_PANEL, initData,
				parent, invoker, synOpen, false, linkListener, funcletListener, null, busiaStrings);
		FuncletWindowEngine engine = new FuncletWindowEngine(frVO);
		engine.openNode(param);		
	}

	/**
	 * The answer comes entirely from FuncletWindowEngine's static hasOpenning; this class holds no
	 * state of its own to consult.
	 */
	public static boolean hasOpenning() {
		return FuncletWindowEngine.hasOpenning();
	}

}
