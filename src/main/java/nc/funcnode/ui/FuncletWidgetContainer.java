/*
 * Hosts one or more funclet widgets in a card layout, with one card per function code, and keeps
 * back and forward history between them. initUI builds the container's own widget. After that,
 * switchToWindow shows or creates other widgets through showFuncletWidget, which reorders the two
 * history stacks. It can then drop the widget just left and notifies SwitchWindowListener
 * instances held in the inherited Swing listenerList. widgetMap, currFuncCode and the two stacks
 * are shared state: the navigate buttons read them to decide whether they are enabled and what
 * their popups list.
 */
package nc.funcnode.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.bs.FuncletModel;
import nc.sfbase.beans.ComboButton;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.sm.power.FuncRegisterCacheAccessor;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class FuncletWidgetContainer extends JPanel {

	public static class SwitchWindowEvent extends EventObject {

		private static final long serialVersionUID = 7553789731345010128L;

		private String lastFuncCode = null;

		private String currFuncCode = null;

		public SwitchWindowEvent(Object source, String lastFuncCode,
				String currFuncCode) {
			super(source);
			this.lastFuncCode = lastFuncCode;
			this.currFuncCode = currFuncCode;
		}

		public String getLastFuncCode() {
			return lastFuncCode;
		}

		public String getCurrFuncCode() {
			return currFuncCode;
		}
	}

	private static final long serialVersionUID = 510281808096030830L;

	private FuncRegisterVO funcRegisterVO = null;

	private CardLayout layout = new CardLayout();

	/**
	 * Keyed by function code. Each value is also added to this panel with the same code as its
	 * CardLayout constraint, so layout.show(this, code) finds it.
	 */
	private Map<String, FuncletWidget> widgetMap = null;

	private String currFuncCode = null;

	/**
	 * The top entry is the code back() switches to; forwardStack works the same way for forward().
	 */
	private Stack<String> backStack = new Stack<String>();

	private Stack<String> forwardStack = new Stack<String>();

	private JPanel navigatePanel = null;

	private NavigateButton backButton = new NavigateButton(true);

	private NavigateButton forwardButton = new NavigateButton(false);

	/**
	 * Popup menu entry that jumps straight to one history code, keeping the current widget and
	 * without the power check.
	 */
	private class NavigateAction extends AbstractAction {
		private static final long serialVersionUID = -9172898156085256265L;

		private String code = null;

		public NavigateAction(String code) {
			this.code = code;
			// Assumes the code is still in widgetMap; the codes come from the history stacks,
			// which removeFuncletWidget prunes together with the map.
			FuncletWidget fw = widgetMap.get(code);
			putValue(javax.swing.Action.NAME, fw.getFunclet().getTitle());
		}

		public void actionPerformed(ActionEvent e) {
			try {
				switchToWindow(code, null, true, false);
			} catch (Exception e1) {
				Logger.error(e1.getMessage(), e1);
			}
		}

	}

	private class NavigateButton extends ComboButton {

		private static final long serialVersionUID = -1488921259112497013L;

		private boolean back = false;

		public NavigateButton(boolean back) {
			this.back = back;
			initialize();
		}

		/**
		 * Enablement is computed live from the stacks rather than from a stored flag.
		 */
		public boolean isEnabled() {
			if (back) {
				return backStack.size() > 0;
			} else {
				return forwardStack.size() > 0;
			}
		}

		private void initialize() {
			String iconPath = "images/funnode/forward.jpg";
			String text = NCLangRes.getInstance().getStrByID("sfbase",
					"sfbase-0024");
			if (back) {
				iconPath = "images/funnode/back.jpg";
				text = NCLangRes.getInstance().getStrByID("sfbase",
						"sfbase-0025");
			}
			// The localized text is used only when the icon cannot be loaded.
			Icon icon = ClientToolKit.loadImageIcon(iconPath);
			if (icon != null) {
				this.setIcon(icon);
				this.setText("");
			} else {
				this.setText(text);
			}
			this.setOpaque(false);
			this.setMargin(new Insets(0, 0, 0, 0));
			this.setBorder(null);
			this.setBorderPainted(false);
			this.setContentAreaFilled(false);
			this.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (back) {
						back();
					} else {
						forward();
					}
				}
			});
		}

		protected JPopupMenu getPopupMenu() {
			Stack<String> stack = forwardStack;
			if (back) {
				stack = backStack;
			}
			// Lists the stack from top to bottom, so backStack [A,B,C] gives the menu C, B, A. An
			// empty stack returns null, and the loop then never touches the null menu.
			String[] codes = stack.toArray(new String[0]);
			JPopupMenu popupMenu = null;
			if (codes.length > 0) {
				popupMenu = new JPopupMenu();
			}

			for (int i = codes.length - 1; i >= 0; i--) {
				NavigateAction action = new NavigateAction(codes[i]);
				popupMenu.add(action);
			}

			return popupMenu;
		}
	}

	public FuncletWidgetContainer(FuncRegisterVO funcRegisterVO) {
		this.funcRegisterVO = funcRegisterVO;
		initialize();
	}

	private void initialize() {
		widgetMap = Collections.synchronizedMap(new HashMap());
		this.setLayout(layout);
	}

	/**
	 * Must run before any switch: it builds the container's own widget with the given model and
	 * makes it current without pushing any history.
	 */
	protected void initUI(FuncletModel funcletModel, FuncletInitData initData)
			throws PreOpenCheckException, Exception {
		try {
			String code = funcRegisterVO.getFuncode();
			FuncletWidget widget = FuncletWidgetFactory.createFuncletWidget(
					funcRegisterVO, funcletModel, initData);
			this.add(widget, code);
			widgetMap.put(code, widget);

			layout.show(this, code);

			currFuncCode = code;
		} catch (PreOpenCheckException e) {
			throw e;
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw e;
		}
	}

	public JPanel getNavigatePanel() {
		if (navigatePanel == null) {
			navigatePanel = new JPanel();
			navigatePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			navigatePanel.add(backButton);
			navigatePanel.add(forwardButton);
			// Preferred size is the two buttons side by side, with the height taken from the back
			// button.
			int w = backButton.getPreferredSize().width
					+ forwardButton.getPreferredSize().width;
			int h = backButton.getPreferredSize().height;
			navigatePanel.setPreferredSize(new Dimension(w, h));
		}
		return navigatePanel;
	}

	/**
	 * Either creates and registers a widget for an unseen code, or reorders the history to reach
	 * an existing one.
	 */
	private synchronized void showFuncletWidget(String funcCode,
			FuncletInitData initData, boolean checkPower) throws Exception {
		FuncletWidget widget = widgetMap.get(funcCode);
		if (widget == null) {

			FuncRegisterVO frVO = null;
			// With checkPower the registration is resolved through the workbench environment,
			// otherwise through the register cache; a missing entry fails with a localized
			// message.
			if (checkPower) {
				frVO = WorkbenchEnvironment.getInstance().getFuncRegisterVO(
						funcCode);
				if (frVO == null) {
					throw new RuntimeException(NCLangRes.getInstance()
							.getStrByID("sfbase", "sfbase-0026", null,
									new String[] { funcCode }));
				}
			} else {
				frVO = FuncRegisterCacheAccessor.getInstance()
						.getFuncRegisterVOByFunCode(funcCode);
				if (frVO == null) {
					throw new RuntimeException(NCLangRes.getInstance()
							.getStrByID("sfbase", "sfbase-0027", null,
									new String[] { funcCode }));
				}
			}
			widget = FuncletWidgetFactory.createFuncletWidget(frVO, initData);
			this.add(widget, funcCode);
			widgetMap.put(funcCode, widget);
			// A new widget pushes the code being left onto backStack and leaves forwardStack
			// unchanged.
			if (currFuncCode != null) {
				backStack.push(currFuncCode);
			}
		} else {
			// For an existing widget the target is searched in backStack first, then in
			// forwardStack, and every entry above it moves to the opposite stack. Example: back
			// [A,B,C], forward [], current D, target B: D is pushed onto forward, count=3-1=2, so
			// one pop moves C, then B is discarded. The result is back [A] and forward [D,C].
			Stack<String> from = backStack;
			Stack<String> to = forwardStack;
			int index = backStack.indexOf(funcCode);
			if (index == -1) {
				from = forwardStack;
				to = backStack;
				index = forwardStack.indexOf(funcCode);
			}
			to.push(currFuncCode);
			if (index != -1) {
				int count = from.size() - index;
				for (int i = 0; i < count - 1; i++) {
					to.push(from.pop());
				}
				from.pop();
			}
		}
		layout.show(this, funcCode);

		currFuncCode = funcCode;
		// Must follow the currFuncCode update, because the buttons are attached to the current
		// widget's menu bar.
		updateNavigetButns();
	}

	/**
	 * Returns true whenever backStack was non-empty, even if the switch failed and was only
	 * logged.
	 */
	boolean back() {
		if (!backStack.isEmpty()) {
			String code = backStack.peek();
			try {
				switchToWindow(code, null, true, true);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
			return true;
		}
		return false;
	}

	boolean forward() {
		if (!forwardStack.isEmpty()) {
			String code = forwardStack.peek();
			try {
				switchToWindow(code, null, true, true);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
			return true;
		}
		return false;
	}

	/**
	 * Drops the widget from the map, the layout and both stacks, refreshes the buttons and
	 * unregisters the switch listeners kept in its context. Unknown codes are ignored.
	 */
	private synchronized void removeFuncletWidget(String funcCode)
			throws Exception {
		FuncletWidget widget = widgetMap.get(funcCode);
		if (widget != null) {
			this.remove(widget);
			widgetMap.remove(funcCode);
			backStack.remove(funcCode);
			forwardStack.remove(funcCode);
			updateNavigetButns();
			List<SwitchWindowListener> list = widget.getFuncletContext()
					.getSwitchWindowListenerList();
			for (int i = 0; i < list.size(); i++) {
				removeSwitchWindowListener(list.get(i));
			}
		}
	}

	private void updateNavigetButns() {
		// The navigate panel is shown only while more than one widget is held.
		if (widgetMap.size() > 1) {
			getCurrentFuncletWidget().getMenuBarContainer().add(
					getNavigatePanel(), BorderLayout.EAST);
		} else {
			getCurrentFuncletWidget().getMenuBarContainer().remove(
					getNavigatePanel());
		}
		backButton.setEnabled(backStack.size() > 0);
		forwardButton.setEnabled(forwardStack.size() > 0);
		getCurrentFuncletWidget().getMenuBarContainer().doLayout();
	}

	public boolean closeWindow() {
		return closeWindowImple(false);
	}

	public void forceCloseWindow() {
		closeWindowImple(true);
	}

	/**
	 * When forced, the container closes even if the widget's close() refuses. On close, the
	 * container's own registered code (not the current one) is unregistered on the server and the
	 * panel is hidden.
	 */
	private boolean closeWindowImple(boolean isForceClose) {
		FuncletWidget widget = getCurrentFuncletWidget();
		boolean isClosable = true;
		if (widget != null) {
			isClosable = widget.close();
		}

		isClosable = isClosable || isForceClose;

		if (isClosable) {
			FuncletWidgetContainerFactory.unregisterServerInfo(
					funcRegisterVO.getFuncode(), funcRegisterVO.getOwn_module());
			this.setVisible(false);
		}
		return isClosable;
	}

	public FuncRegisterVO getFuncRegisterVO() {
		return funcRegisterVO;
	}

	public FuncletWidget getCurrentFuncletWidget() {
		return widgetMap.get(currFuncCode);
	}

	/**
	 * Does nothing when the target is already current. With holdCurrWindow false, the widget just
	 * left is removed after the new one is shown, so it also leaves the history. Listeners are
	 * fired last, with the old and new codes.
	 */
	void switchToWindow(String funcCode, FuncletInitData initData,
			boolean holdCurrWindow, boolean checkPower) throws Exception {
		if (funcCode.equals(currFuncCode)) {
			return;
		}
		String oldFuncCode = currFuncCode;

		showFuncletWidget(funcCode, initData, checkPower);

		if (!holdCurrWindow) {
			removeFuncletWidget(oldFuncCode);
		}

		SwitchWindowEvent event = new SwitchWindowEvent(this, oldFuncCode,
				funcCode);

		fireSwitchWindowEvent(event);
	}

	void addSwitchWindowListener(SwitchWindowListener listener) {
		listenerList.add(SwitchWindowListener.class, listener);
	}

	void removeSwitchWindowListener(SwitchWindowListener listener) {
		listenerList.remove(SwitchWindowListener.class, listener);
	}

	void fireSwitchWindowEvent(SwitchWindowEvent event) {
		SwitchWindowListener[] listeners = listenerList
				.getListeners(SwitchWindowListener.class);

		// getListeners returns a fresh array, so a listener may unregister itself during dispatch.
		int count = (listeners == null) ? 0 : listeners.length;

		for (int i = 0; i < count; i++) {
			SwitchWindowListener listener = listeners[i];
			listener.switchToWindow(event);
		}
	}

	/**
	 * Removing the current code first moves away with back(), or with forward() when there is no
	 * back history; if neither can move, the widget is kept.
	 */
	void removeWindow(String funcCode) throws Exception {
		if (currFuncCode != null && currFuncCode.equals(funcCode)) {
			boolean b = back();
			if (!b) {
				b = forward();
			}
			if (!b) {
				return;
			}
		}
		removeFuncletWidget(funcCode);
	}

	/**
	 * Gathers every code from the history plus the current one, and shows the container's own code
	 * if it had been dropped. All other codes are then removed, leaving only that widget.
	 */
	void removeAllWindow() throws Exception {
		String code = funcRegisterVO.getFuncode();
		Set<String> codeSet = new HashSet<String>();
		codeSet.addAll(backStack);
		codeSet.addAll(forwardStack);
		codeSet.add(currFuncCode);

		if (codeSet.contains(code)) {
			codeSet.remove(code);
		} else {
			// 最后一个窗口
			showFuncletWidget(code, null, false);
		}
		Iterator<String> iter = codeSet.iterator();
		while (iter.hasNext()) {
			String tmpCode = iter.next();
			removeWindow(tmpCode);
		}
	}

	/**
	 * Passes the key stroke to the current widget only if it declares interest, always as
	 * WHEN_ANCESTOR_OF_FOCUSED_COMPONENT whatever condition was given. Returns whether the stroke
	 * was handled.
	 */
	public boolean processKeyBindingByWidget(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {
		boolean hasInterestAction = getCurrentFuncletWidget().hasInterestAction(
				ks);
		if (hasInterestAction) {
			getCurrentFuncletWidget().processKeyBinding(ks, e,
					JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, pressed);
			return true;
		}
		return false;
	}

	public interface SwitchWindowListener extends EventListener {
		public void switchToWindow(SwitchWindowEvent event);
	}

}
