/*
 * Base panel for older function nodes, adapted to the funclet framework. A subclass supplies
 * buttons with setButtons and reacts in onButtonClicked. The panel reports button, hint and error
 * changes to its host by firing MessageEvents, and it places buttons contributed by
 * FuncMenuExtends after the node's own. The framework is expected to call init before getControl,
 * which creates the FramePanel once. handleButtonEvent routes a click to its extension or to the
 * node, with extension hooks around it. funcletCloseing asks the frame or onClosing and then
 * clears listeners and extensions through windowClosed.
 */
package nc.ui.pub;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import nc.bs.logging.Logger;
import nc.funcnode.ui.FuncletContext;
import nc.funcnode.ui.FuncletInitData;
import nc.funcnode.ui.FuncletLinkEvent;
import nc.funcnode.ui.FuncletLinkListener;
import nc.funcnode.ui.IFunclet;
import nc.funcnode.ui.OrgSwitchSurpport;
import nc.ui.pub.beans.UIPanel;
import nc.ui.sf.menuext.FuncMenuExtends;
import nc.ui.sf.menuext.FuncNodeApiFactory;
import nc.vo.pub.hotkey.HotkeyRegisterVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * 老式功能节点面板。
 * <p>
 * A node subclasses this panel, sets its buttons with setButtons and handles clicks in
 * onButtonClicked. The panel is hosted by a FramePanel (title bar, button bar, status bar) and
 * talks to it only through MessageEvents with itself as source. As an IFunclet it opens through
 * the funclet framework like any newer node: getControl builds the FramePanel around the panel.
 */
public abstract class ToftPanel extends UIPanel implements IFunclet {

	private static final long serialVersionUID = -2171593734402396584L;

	/**
	 * Set on the first getControl call or by setFrame. funcletCloseing asks the frame only when
	 * this is not null.
	 */
	private FramePanel m_frame = null;

	private FuncletContext m_context = null;

	/** 节点自己的按钮 */
	private ButtonObject[] m_buttons = null;

	/**
	 * Extensions are consulted in list order by handleButtonEvent; windowClosed drops the list.
	 */
	private ArrayList<FuncMenuExtends> m_alExtends = null;

	/** 功能扩展增加的顶层按钮，按加入顺序 */
	private ArrayList<ButtonObject> m_extButtons = new ArrayList<ButtonObject>();

	/** 功能扩展增加的按钮（含子按钮）到其所属扩展的映射 */
	private HashMap<ButtonObject, FuncMenuExtends> m_hmExtButtonOwner = new HashMap<ButtonObject, FuncMenuExtends>();

	private HotkeyRegisterVO[] m_hotKeyVOs = null;

	/**
	 * ToftPanel 构造子注解。
	 */
	public ToftPanel() {
		super();
	}

	/**
	 * 按钮点击处理，由子类实现。
	 * 
	 * @param bo
	 *            被点击的按钮
	 */
	public abstract void onButtonClicked(ButtonObject bo);

	/**
	 * 节点标题；默认为功能节点的显示名称，未打开为功能节点时为 null。
	 */
	public String getTitle() {
		return m_context == null ? null : m_context.getTitle();
	}

	public FramePanel getFrame() {
		return m_frame;
	}

	public void setFrame(FramePanel frame) {
		m_frame = frame;
	}

	public void addMessageListener(MessageListener l) {
		// listenerList is the inherited Swing EventListenerList; message listeners and link
		// listeners share it and are told apart by their class.
		listenerList.add(MessageListener.class, l);
	}

	public void removeMessageListener(MessageListener l) {
		listenerList.remove(MessageListener.class, l);
	}

	/**
	 * 以本面板为源发送消息。
	 */
	protected void fireMessage(int type, Object content) {
		MessageEvent me = new MessageEvent(this, type, content);
		// getListeners returns a new array, so a listener that removes itself during delivery does
		// not upset the loop.
		MessageListener[] listeners = listenerList.getListeners(MessageListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].messageReceived(me);
		}
	}

	/**
	 * 打开者的联查监听，节点以 fireFuncletLinkEvent 把联查结果交回。
	 */
	public void addFuncletLinkListener(FuncletLinkListener l) {
		listenerList.add(FuncletLinkListener.class, l);
	}

	public void removeFuncletLinkListener(FuncletLinkListener l) {
		listenerList.remove(FuncletLinkListener.class, l);
	}

	public void fireFuncletLinkEvent(Object userObject, int operateID) {
		FuncletLinkEvent event = new FuncletLinkEvent(this, operateID, userObject);
		FuncletLinkListener[] listeners = listenerList.getListeners(FuncletLinkListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].dealLinkEvent(event);
		}
	}

	/**
	 * 在状态栏显示提示信息。
	 */
	public void showHintMessage(String msg) {
		fireMessage(MessageEvent.HINT_MESSAGE, msg);
	}

	/**
	 * 弹出错误对话框。
	 */
	public void showErrorMessage(String msg) {
		fireMessage(MessageEvent.ERROR_MESSAGE, msg);
	}

	/**
	 * 节点自己的按钮（不含功能扩展的按钮）。
	 */
	public ButtonObject[] getButtons() {
		return m_buttons;
	}

	/**
	 * 设置节点按钮，按钮条随之刷新；功能扩展的按钮保留在其后。
	 */
	public void setButtons(ButtonObject[] bos) {
		m_buttons = bos;
		// getSysButtons is sent, not bos, so a reset keeps the extension buttons; a null array
		// leaves only the extension buttons.
		fireMessage(MessageEvent.BUTTON_GROUP_RESET, getSysButtons());
	}

	/**
	 * 按钮条显示的全部按钮：节点按钮在前，功能扩展的按钮在后。
	 */
	public ButtonObject[] getSysButtons() {
		ArrayList<ButtonObject> al = new ArrayList<ButtonObject>();
		int count = m_buttons == null ? 0 : m_buttons.length;
		for (int i = 0; i < count; i++) {
			al.add(m_buttons[i]);
		}
		for (int i = 0; i < m_extButtons.size(); i++) {
			// contains uses equals, which ButtonObject does not override, so an extension button
			// is skipped only when the node holds that same object.
			if (!al.contains(m_extButtons.get(i)))
				al.add(m_extButtons.get(i));
		}
		return al.toArray(new ButtonObject[al.size()]);
	}

	/**
	 * 刷新一个按钮的显示状态。
	 */
	public void updateButton(ButtonObject bo) {
		fireMessage(MessageEvent.BUTTON_CHANGED, bo);
	}

	/**
	 * 刷新所有按钮的显示状态。
	 */
	public void updateButtons() {
		fireMessage(MessageEvent.BUTTONS_CHANGED, null);
	}

	/**
	 * 在全部按钮（含子按钮）中按编码查找按钮，找不到时返回 null。
	 */
	public ButtonObject getButtonObjectByCode(String code) {
		return findButton(getSysButtons(), code);
	}

	/**
	 * Depth-first search: a button is tested before its children and earlier buttons before later
	 * ones, so with duplicate codes the first in this order wins. A button with a null code never
	 * matches.
	 */
	private ButtonObject findButton(ButtonObject[] bos, String code) {
		int count = bos == null ? 0 : bos.length;
		for (int i = 0; i < count; i++) {
			if (bos[i].getCode() != null && bos[i].getCode().equals(code))
				return bos[i];
			ButtonObject bo = findButton(bos[i].getChildButtonGroup(), code);
			if (bo != null)
				return bo;
		}
		return null;
	}

	/**
	 * 设置功能扩展，并收集各扩展增加的按钮。
	 */
	public void setALFuncMenuExtends(ArrayList<FuncMenuExtends> alExtends) {
		m_alExtends = alExtends;
		// Clearing first makes each call replace the buttons of any earlier extensions; null
		// leaves no extension buttons.
		m_extButtons.clear();
		m_hmExtButtonOwner.clear();
		int count = alExtends == null ? 0 : alExtends.size();
		for (int i = 0; i < count; i++) {
			FuncMenuExtends ext = alExtends.get(i);
			ArrayList<ButtonObject> menus = new ArrayList<ButtonObject>();
			// Each extension adds its top-level buttons to a list of its own, in order.
			ext.addExtendsMenus(menus);
			for (int j = 0; j < menus.size(); j++) {
				m_extButtons.add(menus.get(j));
				registerExtButton(menus.get(j), ext);
			}
		}
	}

	private void registerExtButton(ButtonObject bo, FuncMenuExtends ext) {
		// Children are registered as well, so a click on a sub-menu item still reaches its
		// extension. If two extensions register the same object, the later one owns it.
		m_hmExtButtonOwner.put(bo, ext);
		ButtonObject[] children = bo.getChildButtonGroup();
		for (int i = 0; i < children.length; i++) {
			registerExtButton(children[i], ext);
		}
	}

	public ArrayList<FuncMenuExtends> getALFuncMenuExtends() {
		return m_alExtends;
	}

	/**
	 * 按钮事件处理：扩展的按钮交给所属扩展；节点按钮先问各扩展是否执行，执行后再通知各扩展。
	 */
	public void handleButtonEvent(ButtonObject bo) {
		try {
			FuncMenuExtends owner = m_hmExtButtonOwner.get(bo);
			// A button owned by an extension skips the pre and post hooks and is never passed to
			// onButtonClicked.
			if (owner != null) {
				owner.doExtendsAction(bo);
				return;
			}
			int count = m_alExtends == null ? 0 : m_alExtends.size();
			for (int i = 0; i < count; i++) {
				// The first extension that returns false stops everything. With extensions A and
				// B, if A returns true and B returns false, onButtonClicked is not called and A
				// receives no post call.
				if (!m_alExtends.get(i).preDoneSysDefMenuAction(bo))
					return;
			}
			onButtonClicked(bo);
			for (int i = 0; i < count; i++) {
				m_alExtends.get(i).postDoneSysDefMenuAction(bo);
			}
		} catch (RuntimeException e) {
			Logger.error(e.getMessage(), e);
			// Only RuntimeExceptions are caught. A message that is null falls back to toString,
			// for example "java.lang.NullPointerException".
			showErrorMessage(e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	public boolean isshowMenuPanel() {
		return true;
	}

	public boolean isshowTitlePanel() {
		return true;
	}

	public HotkeyRegisterVO[] getHotKeyVOs() {
		return m_hotKeyVOs;
	}

	public void setHotKeyVOs(HotkeyRegisterVO[] hotKeyVOs) {
		m_hotKeyVOs = hotKeyVOs;
	}

	/**
	 * 为设置了快捷键的按钮生成快捷键显示文本，如 "(Ctrl+S)"，并刷新按钮条。
	 */
	public void initHotkeys() {
		initHotkeys(getSysButtons());
		updateButtons();
	}

	private void initHotkeys(ButtonObject[] bos) {
		int count = bos == null ? 0 : bos.length;
		for (int i = 0; i < count; i++) {
			ButtonObject bo = bos[i];
			// A button whose display text is already set keeps that text, so repeated calls change
			// nothing. A key with no modifiers gives the key alone, for example "(F5)" in an
			// English locale.
			if (bo.getHotKey() != null && bo.getDisplayHotkey() == null) {
				KeyStroke ks = HotkeyRegisterVO.getKeyStroke(bo.getHotKey(), bo.getModifiers());
				if (ks != null) {
					String mod = KeyEvent.getModifiersExText(ks.getModifiers());
					String key = KeyEvent.getKeyText(ks.getKeyCode());
					bo.setDisplayHotkey("(" + (mod.length() > 0 ? mod + "+" : "") + key + ")");
				}
			}
			// Children are visited whether or not their parent has a hotkey.
			initHotkeys(bo.getChildButtonGroup());
		}
	}

	/**
	 * 按钮、标题、快捷键都设置好之后调用，子类可覆盖以完成界面初始化。
	 */
	public void postInit() {
		// 默认无需处理
	}

	/**
	 * 关闭前调用，返回 false 时不关闭；子类可覆盖以检查未保存的数据。
	 */
	public boolean onClosing() throws Exception {
		return true;
	}

	/**
	 * 窗口关闭后调用：不再接收消息，释放功能扩展。
	 */
	public void windowClosed(WindowEvent e) {
		// Once all message listeners are gone, messages fired after closing reach no host.
		MessageListener[] listeners = listenerList.getListeners(MessageListener.class);
		for (int i = 0; i < listeners.length; i++) {
			removeMessageListener(listeners[i]);
		}
		m_alExtends = null;
		m_extButtons.clear();
		m_hmExtButtonOwner.clear();
	}

	/**
	 * 按功能节点配置查找接口的实现对象，未配置时返回 null。
	 */
	public Object lookupUIApi(String interfaceClassName) {
		return FuncNodeApiFactory.getInstance().lookup(this, interfaceClassName);
	}

	// ---- IFunclet ----

	/**
	 * 菜单条和状态条由 FramePanel 提供，功能节点框架自己的隐藏。隐藏菜单条时空的菜单条容器也被拿掉，
	 * 而切换窗口后导航按钮加在当前节点的菜单条容器里：每次显示后（切换完成后）重新显示再隐藏菜单条，
	 * 容器里有导航按钮时便留在界面上。
	 */
	public void init(FuncletContext context) {
		m_context = context;
		context.setMenuBarVisible(false);
		context.setStatusBarVisible(false);
		addHierarchyListener(e -> {
			// This fires each time the panel becomes visible, not when it is hidden. invokeLater
			// waits until the window switch has finished.
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
				SwingUtilities.invokeLater(() -> {
					context.setMenuBarVisible(true);
					context.setMenuBarVisible(false);
					revalidate();
				});
		});
	}

	public FuncletContext getFuncletContext() {
		return m_context;
	}

	/**
	 * 在 FramePanel 的状态栏显示当前组织，双击可切换；null 时去掉。
	 */
	public void setOrgSwitchSurpport(OrgSwitchSurpport oss) {
		((FramePanel) getControl()).setOrgSwitchSurpport(oss);
	}

	public String preOpenCheck(FuncRegisterVO func) {
		return null;
	}

	public String afterIntiedOpenCheck(FuncRegisterVO func) {
		return null;
	}

	/**
	 * 联查数据交给实现了 ILinkOperateable 的节点。
	 */
	public void initData(FuncletInitData initData) {
		// Only non-null data is passed on, and it is wrapped in a one-element array.
		if (initData != null && initData.getInitData() != null && this instanceof ILinkOperateable) {
			((ILinkOperateable) this).setLinkData(new Object[] { initData.getInitData() });
		}
	}

	/**
	 * 返回承载本面板的 FramePanel（标题、按钮条、状态栏），第一次调用时创建。
	 */
	public Component getControl() {
		// The FuncRegisterVO is set only when init has already run; the frame is built once, so
		// calling this before init leaves it without the VO.
		if (m_frame == null) {
			FramePanel fp = new FramePanel();
			if (m_context != null)
				fp.setFuncRegisterVO(m_context.getFuncRegisterVO());
			fp.addClientPanel(this);
			// The frame is not in a window yet, so the button bar found no root pane for the
			// hotkeys; they are bound on the frame itself, as FuncNodePanel does for a tab.
			fp.getButtonBar().regAllKeyMap(fp);
			fp.regButtonBarKeyMap(fp);
			m_frame = fp;
		}
		return m_frame;
	}

	/**
	 * 关闭节点：经 FramePanel 询问 onClosing，同意后通知 windowClosed。
	 */
	public boolean funcletCloseing() {
		boolean closable = true;
		if (m_frame != null) {
			closable = m_frame.closeFrame();
		} else {
			try {
				// Without a frame, onClosing is asked directly; if it throws, the error is logged
				// and closing goes ahead because closable stays true.
				closable = onClosing();
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
		if (closable)
			windowClosed(null);
		return closable;
	}
}
