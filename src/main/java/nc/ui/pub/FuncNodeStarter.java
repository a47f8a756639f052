/*
 * Opens function nodes as frames, dialogs or tabs through FuncletWindowLauncher. Callers pass a
 * FuncRegisterVO, an operation code and message, a parent or waiting component and the synOpen
 * flag. Most methods wrap the operation code and message into FuncletInitData. The
 * openNodeInTabbedPane overloads pass no init data. Variants that take a LinkListener wrap it in
 * LinkAdapter, which turns funclet link events raised by a ToftPanel into LinkEvents.
 */
package nc.ui.pub;

import java.awt.Component;

import nc.funcnode.ui.FuncletInitData;
import nc.funcnode.ui.FuncletLinkEvent;
import nc.funcnode.ui.FuncletLinkListener;
import nc.funcnode.ui.FuncletWindowLauncher;
import nc.funcnode.ui.IFunclet;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class FuncNodeStarter {
	// LinkAdapter
	private static class LinkAdapter implements FuncletLinkListener {
		/**
		 * Called on every adapted event without a null check, so a LinkAdapter needs a non-null
		 * listener.
		 */
		private LinkListener listener = null;

		public LinkAdapter(LinkListener listener) {
			this.listener = listener;
		}

		public void dealLinkEvent(FuncletLinkEvent event) {
			// The event source must be an IFunclet or the cast throws. Sources that are not
			// ToftPanels are dropped silently. For a ToftPanel, the operate ID and user object are
			// copied into a new LinkEvent.
			IFunclet source = (IFunclet) event.getSource();
			if (source instanceof ToftPanel) {
				ToftPanel tp = (ToftPanel) source;
				LinkEvent e = new LinkEvent(tp, event.getOperateID(), event.getUserObject());
				listener.dealLinkEvent(e);
			}
		}

	}

	public static void openFrame(FuncRegisterVO frVO, int intbusiOperate, Object msg, Component parent, boolean synOpen) {

		// No link listener is given, so link events from this frame reach no LinkListener.
		FuncletWindowLauncher.openFuncNodeFrame(parent, frVO, new FuncletInitData(intbusiOperate, msg), null, synOpen);

	}

	public static void openLinkedFrame(FuncRegisterVO frVO, int intbusiOperate, Object msg, Component parent,
			boolean synOpen, LinkListener linkListener) {

		FuncletWindowLauncher.openFuncNodeFrame(parent, frVO, new FuncletInitData(intbusiOperate, msg), new LinkAdapter(
				linkListener), synOpen);

	}

	public static void openDialog(FuncRegisterVO frVO, int intbusiOperate, Object msg, Component parent,
			boolean synOpen, boolean modal) {

		// The launcher takes modal before synOpen, the reverse of this method's parameter order.
		FuncletWindowLauncher.openFuncNodeDialog(parent, frVO, new FuncletInitData(intbusiOperate, msg), null, modal,
				synOpen);

	}

	public static void openLinkedDialog(FuncRegisterVO frVO, int intbusiOperate, Object msg, Component parent,
			boolean synOpen, boolean modal, LinkListener linkListener) {

		FuncletWindowLauncher.openFuncNodeDialog(parent, frVO, new FuncletInitData(intbusiOperate, msg),
				new LinkAdapter(linkListener), modal, synOpen);

	}

	public static void openNodeInTabbedPane(FuncRegisterVO frVO, Component waitComp, boolean synOpen) {
		// Passes neither init data nor a link listener, so the node opens with no operation code
		// or message.
		FuncletWindowLauncher.openFuncNodeInTabbedPane(waitComp, frVO, null, null, synOpen);
	}

	public static void openNodeInTabbedPane(FuncRegisterVO frVO, Component waitComp, boolean synOpen,
			LinkListener linkListener) {
		FuncletWindowLauncher.openFuncNodeInTabbedPane(waitComp, frVO, null, new LinkAdapter(linkListener), synOpen);
	}

	public static void openLinkedTabbedPane(FuncRegisterVO frVO, int intbusiOperate, Object msg, Component waitComp,
			boolean synOpen) {
		// Despite the name, this overload passes init data but no link listener; the one below
		// adds the listener.
		FuncletWindowLauncher.openFuncNodeInTabbedPane(waitComp, frVO, new FuncletInitData(intbusiOperate, msg), null,
				synOpen);
	}

	public static void openLinkedTabbedPane(FuncRegisterVO frVO, int intbusiOperate, Object msg, Component waitComp,
			boolean synOpen, LinkListener linkListener) {
		FuncletWindowLauncher.openFuncNodeInTabbedPane(waitComp, frVO, new FuncletInitData(intbusiOperate, msg),
				new LinkAdapter(linkListener), synOpen);
	}

}
