/*
 * Hosts one ToftPanel inside a fixed frame made of a top strip with a horizontally scrollable
 * button bar, a container panel with a gradient title bar and system buttons, and a status bar.
 * addClientPanel wires the hosted panel in: it becomes the center of the container panel, its
 * messages flow through MessageHandler into handleClientMessage, and ButtonBar clicks flow through
 * ButtonHandler and dispatchButtonEvent back to the panel's handleButtonEvent. Most sub-components
 * are created lazily by their getters on first use, and a construction failure is passed to the
 * client environment's exception handler instead of being thrown. Closing goes through
 * closeFrameImpl, which lets the hosted panel veto unless the close is forced, then hides the
 * frame and removes component references.
 */
package nc.ui.pub;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.border.AbstractBorder;

import nc.bcmanage.vo.BusiCenterVO;
import nc.desktop.ui.FuncPowerTreeSupport;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.OrgSwitchSurpport;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIApplet;
import nc.ui.pub.beans.UIComponentUtil;
import nc.ui.pub.beans.UILabel;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.event.IMessageHistory;
import nc.ui.pub.beans.event.MessageHistoryEvent;
import nc.ui.pub.style.Style;
import nc.ui.sf.menuext.FuncMenuExtConfig;
import nc.ui.sf.menuext.FuncMenuExtends;
import nc.vo.ml.NCLangRes4VoTransl;
import nc.vo.org.OrgVO;
import nc.vo.pub.hotkey.HotkeyRegisterVO;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.uap.rbac.power.PowerResultVO;

/**
 * Acts as its own MouseListener for the two scroll arrow buttons, and as the IMessageHistory sink
 * that feeds the error history of the system button panel.
 */
public class FramePanel extends UIPanel implements
		MouseListener, IMessageHistory {

	private static final long serialVersionUID = -6687088313247604217L;

	/**
	 * Key binding action that replays a fixed MessageEvent through handleClientMessage, so
	 * keyboard shortcuts reuse the same message switch as events from the hosted panel. Its events
	 * have this frame as source, which is why they are sent here directly rather than through
	 * MessageHandler and its ToftPanel source check.
	 */
	private class BtnBarKeyAction extends AbstractAction {

		private static final long serialVersionUID = -8617329901426936335L;

		MessageEvent	me				= null;

		public BtnBarKeyAction(MessageEvent me) {
			this.me = me;
		}

		public void actionPerformed(ActionEvent e) {
			handleClientMessage(me);
		}
	}

	/**
	 * Two-slot layout for the title bar: the east component is pinned to the right edge at its
	 * preferred width and full inner height, and the center component is centered but pushed left
	 * when it would overlap the east one.
	 */
	private class TitleLayout implements LayoutManager {

		Component	center	= null;
		Component	east	= null;
		int			hgap	= 2;

		@Override
		public void addLayoutComponent(String name, Component comp) {
			// Constraints are compared case-insensitively and a null name means center; any other
			// name is rejected. Adding a second component under the same name replaces the slot's
			// reference.
			synchronized (comp.getTreeLock()) {
				if (name == null)
					name = "center";
				if (name.equalsIgnoreCase("center")) {
					center = comp;
				} else if (name.equalsIgnoreCase("east")) {
					east = comp;
				} else {
					throw new IllegalArgumentException("cannot add to layout: unknown constraint: "
							+ name);
				}
			}
		}

		@Override
		public void layoutContainer(Container target) {
			synchronized (target.getTreeLock()) {
				Insets insets = target.getInsets();
				int top = insets.top;
				int bottom = target.getHeight() - insets.bottom;
				int right = target.getWidth() - insets.right;

				// East is laid out first because the center step reads east's location to avoid
				// overlapping it.
				if (east != null) {
					east.setSize(east.getWidth(), bottom - top);
					Dimension d = east.getPreferredSize();
					east.setBounds(right - d.width, top, d.width, bottom - top);
				}
				if (center != null) {
					Dimension d = center.getPreferredSize();
					// Example: an inner right edge of 400 with zero insets and a 100 pixel label
					// gives x 150; if the east panel starts at 340, a 300 pixel label would give x
					// 50, and 50 + 300 + 2 exceeds 340, so x becomes 340 - 300 - 2 = 38.
					int x = (right - insets.left - d.width) / 2;
					// 标题居中，但不能与右侧按钮重叠
					if (east != null
							&& x + d.width + hgap > east.getLocation().x)
						x = east.getLocation().x - d.width - hgap;
					center.setBounds(x, top, d.width, bottom - top);
				}
			}
		}

		@Override
		public void removeLayoutComponent(Component comp) {
			if (comp == center)
				center = null;
			if (comp == east)
				east = null;
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return null;
		}

		/**
		 * Width sums the visible slots' preferred widths with hgap between them, plus the
		 * horizontal insets and two more gaps; height is the tallest visible slot plus the
		 * vertical insets. Example: east 60x20 and center 100x24 with zero insets give 60 + 2 +
		 * 100 + 4 = 166 wide by 24 high.
		 */
		@Override
		public Dimension preferredLayoutSize(Container parent) {
			Dimension dim;
			synchronized (parent.getTreeLock()) {
				dim = new Dimension(0, 0);
				boolean firstVisibleComponent = true;
				Component[] comps = new Component[2];
				comps[0] = east;
				comps[1] = center;

				int nmembers = comps.length;

				for (int i = 0; i < nmembers; i++) {
					Component m = comps[i];
					if (m.isVisible()) {
						Dimension d = m.getPreferredSize();
						dim.height = Math.max(dim.height, d.height);
						if (firstVisibleComponent) {
							firstVisibleComponent = false;
						} else {
							dim.width += hgap;
						}
						dim.width += d.width;
					}
				}
				Insets insets = parent.getInsets();
				dim.width += insets.left + insets.right + hgap * 2;
				dim.height += insets.top + insets.bottom;

			}
			return dim;
		}
	}

	/**
	 * Confirmation action for closing the whole function window: the hosting window is closed only
	 * when the yes/no dialog returns 4, and it relies on setParentFuncWindow having supplied that
	 * window.
	 */
	private class CloseFrameAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			int isClose = MessageDialog.showYesNoDlg(FramePanel.this, NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000076")
			, NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000077")
			);
			if (isClose == 4)
				getParentFuncWindow().closeWindow();

		}
	}

	/**
	 * Module code from setModuleCode; getModuleCode returns it only while no FuncRegisterVO is
	 * set.
	 */
	private String		m_strModuleCode	= null;
	/**
	 * 返回 FuncRegisterVO 特性值
	 * 
	 * @return FuncRegisterVO
	 */
	public FuncRegisterVO getFuncRegisterVO() {
		return frVO;
	}

	/**
	 * 设置 FuncRegisterVO 特性值
	 * 
	 * @param frVO
	 */
	public void setFuncRegisterVO(FuncRegisterVO frVO) {
		this.frVO = frVO;
	}

	/**
	 * Function registration data. When it is present, it overrides both the stored module code and
	 * the module ID, and it supplies the fallback title in addClientPanel.
	 */
	private FuncRegisterVO	frVO	= null;

	/**
	 * Routes messages from the hosted panel. Events whose source is not a ToftPanel are ignored
	 * here.
	 */
	class MessageHandler implements MessageListener {

		public void messageReceived(MessageEvent me) {

			if (me.getSource() instanceof ToftPanel)
				handleClientMessage(me);
		}
	}

	/**
	 * Forwards ButtonBar clicks to dispatchButtonEvent, which applies the duplicate-click guard
	 * before they reach the hosted panel.
	 */
	class ButtonHandler implements IButtonListener {

		public void buttonClicked(ButtonEvent be) {
			dispatchButtonEvent(be);
		}
	}

	private MessageHandler		m_MessageHandler	= new MessageHandler();
	private ButtonHandler		m_ButtonHandler		= new ButtonHandler();

	private UIApplet			m_applet			= null;
	private ClientEnvironment	m_ceSingleton		= null;

	private ButtonBar			ivjButtonBar		= null;
	private UIPanel				ivjButtonPanel		= null;
	private UIPanel				ivjContainerPanel	= null;
	private UILabel				lblTitle			= null;
	private StatusBar			ivjStatusBar		= null;
	private JPanel				ivjTitlePanel		= null;
	private UIPanel				ivjTopPanel			= null;
	private FPSysBtnPanel		fpSysBtnPanel		= null;
	private ToftPanel			toftPanel			= null;
	private IFuncWindow			parentFuncWindow	= null;
	private PowerResultVO		voPowerButton		= null;
	/**
	 * Link mode of the frame; stays -1 until setLinkType is called.
	 */
	private int					linkType			= -1;

	/**
	 * FramePanel 构造子注解。
	 */
	public FramePanel() {

		// Builds the whole fixed layout at construction, so a FramePanel is usable before any
		// ToftPanel is added.
		initialize();

	}

	/**
	 * 将一个构件加入到面板中显示
	 * 
	 * @param tp
	 *            构件
	 */
	public void addClientPanel(ToftPanel tp) {
		// The steps run in a fixed order. The panel and its back-reference are set before anything
		// reads getToftPanel, and the listener and menu extensions are attached before the buttons
		// and title are set up. Hotkeys are stored before initHotkeys reads them, and postInit
		// runs before each extension's postUIInit. A failure at any step goes to handleException
		// and the remaining steps are skipped, leaving the panel partly wired.
		try {
			setToftPanel(tp);

			tp.setFrame(this);

			getContainerPanel().add(tp, "Center");

			tp.addMessageListener(m_MessageHandler);

			// Extensions are looked up by getModuleCode, so the function registration data or the
			// module code should be set before this call.
			ArrayList<FuncMenuExtends> alExtends = FuncMenuExtConfig.getInstance().getFuncMenuExtends(tp, getModuleCode());
			tp.setALFuncMenuExtends(alExtends);

			tp.setButtons(tp.getSysButtons());

			String title = tp.getTitle();
			// A null or blank panel title falls back to the display name taken from the function
			// registration data.
			if (title == null || title.trim().length() == 0)
				title =FuncPowerTreeSupport.getFuncNodeDisplayName(getFuncRegisterVO());
			
			setTitleText(title);
			setMenuAndTilte(tp);
			tp.setHotKeyVOs(getHotKeyVOs());
			tp.initHotkeys();
			
			tp.postInit();

			for (int i = 0; i < alExtends.size(); i++) {
				alExtends.get(i).postUIInit();
			}

			tp.setVisible(true);
		} catch (Throwable e) {
			handleException(e);
		}
	}

	/**
	 * 在指定构件上注册按钮条的快捷键。
	 */
	public void regButtonBarKeyMap(JComponent com) {
		// Alt calls receivFocus, Enter calls focusEnter, Right calls moveFocusRight and Left calls
		// moveFocusLeft on the button bar, through handleClientMessage cases 13, 14, 16 and 15.
		// The bindings use the ancestor-of-focused-component map, so they fire while focus is
		// anywhere inside the given component.
		InputMap inputMap = null;
		ActionMap actionMap = null;
		inputMap = com.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		actionMap = com.getActionMap();

		// Event for alt
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ALT, KeyEvent.ALT_MASK),
				"bb_alt");
		actionMap.put("bb_alt", new BtnBarKeyAction(new MessageEvent(this,
				13, null)));

		// Event for Key Enter
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "bb_enter");
		actionMap.put("bb_enter", new BtnBarKeyAction(new MessageEvent(this,
				14, null)));

		// event for key right
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "bb_right");
		actionMap.put("bb_right", new BtnBarKeyAction(new MessageEvent(this,
				16, null)));
		// event for key left
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "bb_left");
		actionMap
				.put(
						"bb_left",
						new BtnBarKeyAction(
								new MessageEvent(this,
										15, null)));
	}

	/**
	 * End time of the last handled button event plus one millisecond; button events stamped at or
	 * before it are dropped.
	 */
	private long	lastButnEventEndTime	= 0;

	/**
	 * 按钮事件分发 防止快速点击菜单导致界面卡死 加个判断条件如果上一次事件未处理完，不加载下一次事件
	 */
	private void dispatchButtonEvent(ButtonEvent be) {
		// lastButnEventEndTime is set only after handleButtonEvent returns, so clicks queued while
		// a slow handler runs carry older timestamps and are logged and discarded. Example: a
		// handler that finishes at 1000 sets the limit to 1001, so an event stamped 1001 is
		// dropped and one stamped 1002 is handled. With no hosted panel every event is ignored.
		if (getToftPanel() != null) {
			ToftPanel tp = getToftPanel();
			ButtonObject bo = be.getButtonObject();
			long when = be.getWhen();
			if (when <= lastButnEventEndTime) {
				nc.bs.logging.Logger.error("点击菜单按钮" + "\"" + bo.getName() + "\""
						+ "超时:when = " + when + "   lastEventEndTime = "
						+ lastButnEventEndTime);
				return;
			}
			tp.handleButtonEvent(be.getButtonObject());
			lastButnEventEndTime = System.currentTimeMillis() + 1l;
		}
	}

	/**
	 * 返回 Applet 对象。
	 * 
	 * @return javax.swing.JApplet
	 */
	public JApplet getApplet() {
		// Walks up the parent chain to the first UIApplet and caches it. While none is found the
		// result stays null, and the walk is repeated on the next call.
		if (m_applet == null) {
			Container parent = this.getParent();
			while (parent != null && !(parent instanceof UIApplet))
				parent = parent.getParent();
			if (parent != null)
				m_applet = (UIApplet) parent;
		}
		return m_applet;
	}

	/**
	 * 返回 ButtonBar 特性值。
	 * 
	 * @return nc.ui.pub.ButtonBar
	 */
	ButtonBar getButtonBar() {
		// The power result is applied here as well as in setVoPowerButton, so the bar receives it
		// whichever of the two runs first.
		if (ivjButtonBar == null) {
			try {
				ivjButtonBar = new ButtonBar(this);
				ivjButtonBar.setName("ButtonBar");
				ivjButtonBar.setFont(new java.awt.Font("dialog", 0, 10));
				ivjButtonBar.setLayout(getButtonBarUIButtonLayout());
				ivjButtonBar.setOpaque(false);
				ivjButtonBar.setBackground(new java.awt.Color(15461613));
				ivjButtonBar.setVoPowerButton(getVoPowerButton());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonBar;
	}

	/**
	 * 返回 ButtonPanel 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIPanel
	 */
	UIPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new nc.ui.pub.beans.UIPanel();
				ivjButtonPanel.setName("ButtonPanel");
				ivjButtonPanel.setPreferredSize(new java.awt.Dimension(0, 22));
				ivjButtonPanel.setLayout(new BorderLayout());
				// The bar sits in a null-layout container at the center, so moveButtonBar can
				// shift its x position while checkButtonBar adds the arrow buttons at west and
				// east.
				getButtonPanel().add(getBtnBarContainer(), "Center");
				ivjButtonPanel.setOpaque(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	/**
	 * 返回 TopPanel 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIPanel
	 */
	public UIPanel getTopPanel() {
		if (ivjTopPanel == null) {
			try {
				ivjTopPanel = new nc.ui.pub.beans.UIPanel();
				ivjTopPanel.setName("TopPanel");
				ivjTopPanel.setPreferredSize(new java.awt.Dimension(0, 24));
				ivjTopPanel.setLayout(new BorderLayout());
				ivjTopPanel.setBackground(new java.awt.Color(15461613));
				getTopPanel().add(getButtonPanel(), "Center");
				// 底部画一条亮线和一条暗线
				getTopPanel().setBorder(new AbstractBorder() {

					Color	light	= new Color(16777215);
					Color	shadow	= new Color(14342874);

					public Insets getBorderInsets(Component c) {
						return new Insets(0, 0, 2, 0);
					}

					public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
						Color old = g.getColor();
						g.setColor(light);
						g.drawLine(x, y + height - 2, x + width, y + height - 2);
						g.setColor(shadow);
						g.drawLine(x, y + height - 1, x + width, y + height - 1);
						g.setColor(old);
					}
				});
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTopPanel;
	}

	/**
	 * 设置 ClientEnvironment 的单例模式变量为实例初始化。
	 */
	public ClientEnvironment getClientEnvironment() {
		// Caches the shared ClientEnvironment instance on first use; handleException goes through
		// it.
		if (m_ceSingleton == null)
			m_ceSingleton = ClientEnvironment.getInstance();
		return m_ceSingleton;
	}

	/**
	 * 返回 ContainerPanel 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIPanel
	 */
	public UIPanel getContainerPanel() {
		// The title panel is placed at north here, and addClientPanel later puts the hosted panel
		// at center.
		if (ivjContainerPanel == null) {
			try {
				ivjContainerPanel = new nc.ui.pub.beans.UIPanel();
				ivjContainerPanel.setName("ContainerPanel");
				ivjContainerPanel.setLayout(new BorderLayout());
				ivjContainerPanel.setBackground(new java.awt.Color(15329769));
				ivjContainerPanel.add(getTitlePanel(), "North");
				ivjContainerPanel.setOpaque(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
		}
		return ivjContainerPanel;
	}

	/**
	 * 返回 LbTitle 特性值。
	 * 
	 * @return nc.ui.pub.beans.UILabel
	 */
	public UILabel getLbTitle() {
		if (lblTitle == null) {
			try {
				lblTitle = new nc.ui.pub.beans.UILabel();
				// The text set below is only a default; setTitleText replaces it when a panel is
				// added.
				lblTitle.setILabelType(0);
				lblTitle.setName("LbTitle");
				lblTitle.setText(NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000069")
				);
				lblTitle.setForeground(Color.black);
				lblTitle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				lblTitle.setFont(new java.awt.Font(Style.getFontname(), 1, 16));
				lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return lblTitle;
	}

	/**
	 * 返回功能节点编码；未设置功能注册信息时返回设置的模块编码。
	 * 
	 * @return String
	 */
	public String getModuleCode() {
		// Registration data takes precedence: its function code is returned whenever a
		// FuncRegisterVO is set, otherwise the value from setModuleCode, which may be null.
		if (getFuncRegisterVO() != null)
			return getFuncRegisterVO().getFuncode();
		return m_strModuleCode;
	}

	/**
	 * 返回 StatusBar 特性值。
	 * 
	 * @return nc.ui.pub.StatusBar
	 */
	StatusBar getStatusBar() {
		if (ivjStatusBar == null) {
			try {
				ivjStatusBar = new nc.ui.pub.StatusBar();
				ivjStatusBar.setName("StatusBar");
				ivjStatusBar.setPreferredSize(new java.awt.Dimension(472, 21));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusBar;
	}

	/**
	 * 返回 TitlePanel 特性值。
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getTitlePanel() {
		if (ivjTitlePanel == null) {
			try {
				// Paints a vertical gradient over the first 6 pixels. This GradientPaint is
				// acyclic, so rows below 6 are filled with the second color.
				ivjTitlePanel = new JPanel() {
					public void paintComponent(Graphics g) {
						super.paintComponent(g);
						Color c1 = new Color(8030880);
						Color c2 = new Color(12700891);
						GradientPaint gp = new GradientPaint(0, 0, c1, 0, 6, c2);
						Graphics2D g2 = (Graphics2D) g;
						g2.setPaint(gp);

						Rectangle bounds = new Rectangle();
						bounds.height = getSize().height;
						bounds.width = getSize().width;
						g2.fill(bounds);
					}
				};
				ivjTitlePanel.setName("TitlePanel");
				ivjTitlePanel.setPreferredSize(new java.awt.Dimension(160, 30));				
				// The system button panel takes the east slot and the title label the center slot
				// of TitleLayout.
				ivjTitlePanel.setLayout(new TitleLayout());
				ivjTitlePanel.add(getFPSysBtnPanel(), "East");
				ivjTitlePanel.add(getLbTitle(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTitlePanel;
	}

	/**
	 * 返回 fpSysBtnPanel 特性值。
	 * 
	 * @return nc.ui.pub.FPSysBtnPanel
	 */
	public FPSysBtnPanel getFPSysBtnPanel() {
		if (fpSysBtnPanel == null) {
			try {
				fpSysBtnPanel = new FPSysBtnPanel(this);
				fpSysBtnPanel.setOpaque(false);
				fpSysBtnPanel.setName("FPSysBtnPanel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return fpSysBtnPanel;
	}

	/**
	 * 处理从主程序中传递过来的信息。
	 * 
	 * @param me 消息事件
	 */
	private void handleClientMessage(MessageEvent me) {
		// Dispatches on the message type. The cases update one or all buttons, set the status bar
		// hint, show error or warning dialogs, replace the button set, show or hide popup menus,
		// or move keyboard focus within the button bar. Unknown types are ignored, and any
		// exception, such as content of an unexpected type, is passed to handleException.
		try {
			final MessageEvent e = me;
			switch (e.getMessageType()) {
			case 4:
				getButtonBar().updateButton((ButtonObject) e.getMessageContent());
				break;
			case 0:
				getStatusBar().setHintMessage(e.getMessageContent().toString());
				break;
			case 6:
				getButtonBar().updateButtons();
				break;
			case 1:
				MessageDialog.showErrorDlg(this,
						NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000019"),
						e.getMessageContent().toString());
				break;
			case 8:
				MessageDialog.showWarningDlg(this,
						NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000070"),
						e.getMessageContent().toString());
				break;
			case 5:
				// Content equal to the empty string leaves the current buttons in place; any other
				// content must be a ButtonObject array.
				if (!e.getMessageContent().equals(""))
					getButtonBar().setButtons(
							(ButtonObject[]) e.getMessageContent());
				break;
			case 11:
				getButtonBar().showPopupChildMenu((ButtonObject) me.getMessageContent());
				break;
			case 12:
				getButtonBar().hidePopupMenu();
				break;
			case 13:
				getButtonBar().receivFocus();
				break;
			case 14:
				getButtonBar().focusEnter();
				break;
			case 15:
				getButtonBar().moveFocusLeft();
				break;
			case 17:
				getButtonBar().actionDownkey();
				break;
			case 16:
				getButtonBar().moveFocusRight();
				break;
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	private void initColorAndStyle() {
	}

	/**
	 * 取得构件的快捷键映射表，目前未注册任何快捷键。
	 */
	void initKeyMap(JComponent com) {
		InputMap inputMap = null;
		ActionMap actionMap = null;
		inputMap = com.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		actionMap = com.getActionMap();
	}

	/**
	 * 初始化连接
	 * 
	 * @exception java.lang.Exception
	 */
	private void initConnections() throws java.lang.Exception {

		// Connects the ButtonBar to ButtonHandler, the path by which button clicks reach
		// dispatchButtonEvent.
		getButtonBar().addButtonListener(m_ButtonHandler);

	}

	private void handleException(Throwable exception) {

		getClientEnvironment().handleException(exception);
	}

	/**
	 * Places the container panel at center, the top strip at north and the status bar at south,
	 * then connects the button listener.
	 */
	private void initialize() {
		try {
			this.setFocusTraversalPolicyProvider(false);
			this.setName("FramePanel");
			this.setLayout(new BorderLayout());
			this.setSize(766, 440);
			this.add(getContainerPanel(), "Center");
			this.add(getTopPanel(), "North");
			this.add(getStatusBar(), "South");
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		// Kept in a separate try so that a failure reading the login business center does not undo
		// the layout built above. The status bar shows the business center name, or a localized
		// system account text when the data source name is the empty string.
		try {
			initColorAndStyle();
			
			// 根据业务中心用户切换帐套提示文本设置
            BusiCenterVO bcVO = WorkbenchEnvironment.getInstance().getLoginBusiCenter();
            String str = bcVO.getName();
            if("".equals(bcVO.getDataSourceName())){
                str = NCLangRes4VoTransl.getNCLangRes().getStrByID("smcomm", "systemaccount");
            }
			getStatusBar().setAccountMessage(str);
		} catch (Throwable e) {
			handleException(e);
		}
	}

	/**
	 * Together with setFocusTraversalPolicyProvider(false) in initialize, this keeps the panel
	 * from forming its own focus traversal cycle, so focus moves through it as part of the
	 * enclosing window.
	 */
	public boolean isFocusCycleRoot() {

		return false;
	}

	/**
	 * 启动控制程序。
	 * 
	 * @param args java.lang.String[]
	 */
	public static void main(String[] args) {

		// Shows an empty frame in a standalone window that exits the JVM when closed; no ToftPanel
		// is added.
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			FramePanel aFramePanel;
			aFramePanel = new FramePanel();
			frame.setContentPane(aFramePanel);
			frame.setSize(aFramePanel.getSize());
			frame.addWindowListener(new WindowAdapter() {

				public void windowClosing(WindowEvent e) {

					System.exit(0);
				}
			});
			frame.setVisible(true);
		} catch (java.lang.Throwable exception) {
			nc.bs.logging.Logger.error("javax.swing.JPanel 的 main() 中发生异常");
			exception.printStackTrace(System.out);
		}
	}

	void setApplet(UIApplet app) {
		m_applet = app;
	}

	public void setImageType(int type) {}

	/**
	 * 设置模块编码。
	 * 
	 * @param moduleCode
	 */
	public void setModuleCode(String moduleCode) {
		m_strModuleCode = moduleCode;
	}

	/**
	 * 设置标题文本，并按文本宽度调整标题大小。
	 * 
	 * @param title java.lang.String
	 */
	public void setTitleText(String title) {
		// Resizes the label to the measured text width plus 5 pixels so TitleLayout can center it.
		// For text 80 pixels wide the preferred width becomes 85, and the height is kept. The
		// title panel's UI is then updated to apply the change.
		getLbTitle().setText(title);
		// 刷新TitlePanel大小
		String textValue = getLbTitle().getText();
		if (textValue != null) {
			// 字符串所占象素长度
			int width = javax.swing.SwingUtilities.computeStringWidth(
					getLbTitle().getFontMetrics(getLbTitle().getFont()),
					textValue) + 5;

			int height = getLbTitle().getPreferredSize().height;
			getLbTitle().setPreferredSize(
					new java.awt.Dimension(width, height));
			javax.swing.SwingUtilities.updateComponentTreeUI(getTitlePanel());
		}
	}

	private UIButtonBarLayout	ivjButtonBarUIButtonLayout	= null;
	protected int				leftRightStatus				= 0;
	private UIPanel				m_BtnBarContainer			= null;
	private javax.swing.JButton	m_BtnToLeft					= null;
	private javax.swing.JButton	m_BtnToRight				= null;
	private HotkeyRegisterVO[]	m_hotKeyVOs					= null;
	private String				m_strModuleID				= null;
	/**
	 * Repeat-scroll thread for the arrow button currently held, or null when no arrow is held.
	 */
	private MyThread			m_thread					= null;

	/** 按住左右滚动按钮时持续移动按钮条的线程 */
	private class MyThread extends Thread {

		boolean	isPress	= false;
		Object	source	= null;

		public void setPress(boolean isPress) {
			this.isPress = isPress;
		}

		public MyThread(Object source) {
			this.source = source;
		}

		public void run() {
			try {
				sleep(500);
			} catch (InterruptedException e) {}
			while (isPress && source != null) {
				try {
					sleep(100);
					moveButtonBar(source, 50);
				} catch (InterruptedException e) {}
			}
		}
	}

	/**
	 * Shows the left arrow only while the bar is scrolled left of its container's origin, and the
	 * right arrow only while the bar's right edge passes the available width. Hiding either arrow
	 * also stops a running repeat thread. The button panel's preferred width is 0 as set in
	 * getButtonPanel, so its actual width is used.
	 */
	public void checkButtonBar() {
		ButtonBar btnBar = getButtonBar();
		java.awt.Point btnBarLocation = btnBar.getLocation();
		int btnBarWidth = btnBar.getBtnBarWidth();
		int width = getButtonPanel().getPreferredSize().width;
		if (width == 0)
			width = getButtonPanel().getSize().width;
		if (btnBarLocation.x < 0) {
			getButtonPanel().add(getBtnToLeft(),
					java.awt.BorderLayout.WEST);
		} else {
			getButtonPanel().remove(getBtnToLeft());
			stopThread();
		}
		if (btnBarLocation.x + btnBarWidth > width) {
			getButtonPanel().add(getBtnToRight(),
					java.awt.BorderLayout.EAST);
		} else {
			getButtonPanel().remove(getBtnToRight());
			stopThread();
		}
		getButtonPanel().revalidate();
	}

	UIPanel getBtnBarContainer() {
		if (m_BtnBarContainer == null) {
			m_BtnBarContainer = new UIPanel();
			// Null layout keeps the bar at whatever location moveButtonBar sets, instead of
			// resizing it to the container.
			m_BtnBarContainer.setLayout(null);
			m_BtnBarContainer.setOpaque(false);
			m_BtnBarContainer.add(getButtonBar());
		}
		return m_BtnBarContainer;
	}

	/**
	 * 返回 BtnToLeft 特性值。
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtnToLeft() {
		if (m_BtnToLeft == null) {
			try {
				m_BtnToLeft = new javax.swing.JButton();
				m_BtnToLeft.setName("BtnToLeft");
				m_BtnToLeft.setPreferredSize(new java.awt.Dimension(20, 20));
				m_BtnToLeft.setText("<");
				m_BtnToLeft.setOpaque(false);
				m_BtnToLeft
						.setBorder(new javax.swing.border.EmptyBorder(0, 0, 0,
								0));
				m_BtnToLeft
						.setMargin(new java.awt.Insets(1, 1, 1, 1));
				m_BtnToLeft.setFont(new java.awt.Font("dialog", 0, 14));
				m_BtnToLeft.setCursor(new java.awt.Cursor(
						java.awt.Cursor.HAND_CURSOR));
				// A click moves the bar 100 pixels. Holding the button also starts the repeat
				// thread through this frame's mousePressed.
				getBtnToLeft().addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						moveButtonBar(e.getSource(), 100);
					}
				});
				getBtnToLeft().addMouseListener(this);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return m_BtnToLeft;
	}

	/**
	 * 返回 BtnToRight 特性值。
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnToRight() {
		if (m_BtnToRight == null) {
			try {
				m_BtnToRight = new JButton();
				m_BtnToRight.setName("BtnToRight");
				m_BtnToRight.setPreferredSize(new java.awt.Dimension(20, 20));
				m_BtnToRight.setText(">");
				m_BtnToRight.setOpaque(false);
				m_BtnToRight.setBorder(new javax.swing.border.EmptyBorder(0,
						0, 0, 0));
				m_BtnToRight.setMargin(new java.awt.Insets(1, 1, 1, 1));
				m_BtnToRight.setFont(new java.awt.Font("dialog", 0, 14));
				m_BtnToRight.setCursor(new java.awt.Cursor(
						java.awt.Cursor.HAND_CURSOR));
				getBtnToRight().addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						moveButtonBar(e.getSource(), 100);
					}
				});
				getBtnToRight().addMouseListener(this);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return m_BtnToRight;
	}

	/**
	 * 返回 ButtonBarUIButtonLayout 特性值。
	 * 
	 * @return nc.ui.pub.UIButtonBarLayout
	 */
	public UIButtonBarLayout getButtonBarUIButtonLayout() {
		if (ivjButtonBarUIButtonLayout == null) {
			try {
				ivjButtonBarUIButtonLayout = new nc.ui.pub.UIButtonBarLayout();
				ivjButtonBarUIButtonLayout.setLeft(1);
				ivjButtonBarUIButtonLayout.setRight(-1);
				ivjButtonBarUIButtonLayout.setGap(0);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonBarUIButtonLayout;
	}

	/**
	 * 获得此 FramePanel 对应的快捷键
	 * 
	 * @return HotkeyRegisterVO[]
	 */
	public HotkeyRegisterVO[] getHotKeyVOs() {
		return m_hotKeyVOs;
	}

	/**
	 * 返回功能节点主键；未设置功能注册信息时返回设置的模块ID。
	 * 
	 * @return String
	 */
	public String getModuleID() {
		if (getFuncRegisterVO() != null)
			return getFuncRegisterVO().getPrimaryKey();
		return m_strModuleID;
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {
		stopThread();
	}

	public void mousePressed(MouseEvent e) {
		Object source = e.getSource();
		startThread(source);
	}

	public void mouseReleased(MouseEvent e) {
		stopThread();
	}

	/**
	 * The left arrow shifts the bar right by dx, capped at x = 0; the right arrow shifts it left,
	 * capped where its right edge meets the container's right edge. Example: with a 300 pixel
	 * container and a 500 pixel bar the lowest x is -200, so a 100 pixel move from -150 stops at
	 * -200. Any other source leaves the position unchanged before checkButtonBar updates the
	 * arrows.
	 */
	private void moveButtonBar(Object source, int dx) {
		java.awt.Point old = getButtonBar().getLocation();
		if (source.equals(getBtnToLeft())) {
			old.x = old.x + dx;
			if (old.x > 0)
				old.x = 0;
		} else if (source.equals(getBtnToRight())) {
			old.x = old.x - dx;
			if (old.x < (getBtnBarContainer().getWidth() - getButtonBar()
					.getBtnBarWidth()))
				old.x = getBtnBarContainer().getWidth()
						- getButtonBar().getBtnBarWidth();
		}
		getButtonBar().setLocation(old.x, old.y);
		checkButtonBar();
	}

	/**
	 * 设置此 FramePanel 对应的快捷键
	 * 
	 * @param hotKeyVOs
	 */
	public void setHotKeyVOs(HotkeyRegisterVO[] hotKeyVOs) {
		m_hotKeyVOs = hotKeyVOs;
	}

	/**
	 * 设置模块ID。
	 * 
	 * @param moduleID
	 */
	public void setModuleID(String moduleID) {
		m_strModuleID = moduleID;
	}

	public void showLeftRightButton(int leftRight) {}

	/**
	 * Stops the previous repeat thread's loop before starting a new one for the pressed source.
	 */
	private void startThread(Object source) {
		stopThread();
		m_thread = new MyThread(source);
		m_thread.setPress(true);
		m_thread.start();
	}

	/**
	 * Only clears the flag and the reference; the thread exits on its own once its loop next
	 * checks isPress.
	 */
	private void stopThread() {
		if (m_thread != null) {
			m_thread.setPress(false);
			m_thread = null;
		}
	}

	/**
	 * 将消息记录到错误历史中。
	 * 
	 * @param msgHisEvent 消息历史事件
	 */
	public void dispatchMessage(MessageHistoryEvent msgHisEvent) {
		// Appends the event to the error history held by the system button panel in the title bar.
		getFPSysBtnPanel().getErrorHistroy().addErrorInfo(msgHisEvent);
	}

	/**
	 * 注销在服务端创建的环境数据
	 */
	protected void clearServerEnv() {
	}
	/**
	 * Closes regardless of what the hosted panel's onClosing returns.
	 */
	protected void forceCloseFrame() {
		closeFrameImpl(true);
	}
	
	/**
	 * Closes only if the hosted panel agrees, or when there is none; returns whether the frame
	 * closed.
	 */
	protected boolean closeFrame() {
		return closeFrameImpl(false);
	}
	
	/**
	 * Asks the hosted panel's onClosing whether it may close. If that throws, the stack trace is
	 * printed and the close proceeds, because isClosable keeps its initial true. A forced close
	 * ignores the answer. On close, the popup menu is hidden, server environment cleanup runs, and
	 * editing is stopped if focus is in a text field. The frame is then hidden before its
	 * component references are removed.
	 */
	private boolean closeFrameImpl(boolean forced) {
		boolean isClosable = true;
		if (getToftPanel() != null) {
			try {
				isClosable = getToftPanel().onClosing();// closing时进行用户的表体字段编辑和新行检测等
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (forced || isClosable) {
			getButtonBar().hidePopupMenu();
			clearServerEnv();
			Component com = new MyFocusManager().getFocusComponent(FramePanel.this);
			if(com instanceof JTextField)
			{
				UIComponentUtil.stopTableEditing((JTextField)com);
			}
			setVisible(false);
			UIComponentUtil.removeAllComponentRefrence(FramePanel.this);
		}

		return forced || isClosable;
	}

	public ToftPanel getToftPanel() {
		return toftPanel;
	}

	protected void setToftPanel(ToftPanel toftPanel) {
		this.toftPanel = toftPanel;
	}

	/**
	 * 设置菜单和标题是否可见
	 * 
	 * @param tp
	 */
	protected void setMenuAndTilte(ToftPanel tp) {
		// Panels that the hosted panel does not want are removed rather than hidden. Both the
		// container panel and the frame are then revalidated to lay out what remains.
		if (!tp.isshowMenuPanel())
			remove(getButtonPanel());

		if (!tp.isshowTitlePanel())
			getContainerPanel().remove(getTitlePanel());

		getContainerPanel().revalidate();
		revalidate();
	}

	/** 框架获得焦点时,为其设置焦点关注组件 所有的JTextComponent&& ToftPanel 如果有焦点关注组件,在ToftPanel的requestFocus方法同样处理 */
	public void setDefaultFoucs() {
		// Nothing happens without a hosted panel. If MyFocusManager reports no focus component,
		// focus moves to the next component after the panel. A tree or list with no selection gets
		// its first row or index selected before taking focus, and other component types are left
		// alone.
		if (getToftPanel() != null) {
			final MyFocusManager mfm = new MyFocusManager();
			Component com = mfm.getFocusComponent(getToftPanel());
			if (com == null)
				mfm.focusNextComponent(getToftPanel());
			else if (com instanceof JTree) {
				JTree tree = (JTree) com;
				if (tree.getSelectionPath() == null && tree.getRowCount() > 0) {
					tree.setSelectionRow(0);
				}
				tree.requestFocus();
			} else if (com instanceof JList) {
				final JList list = (JList) com;
				// 使JList获得焦点
				final ListModel model = list.getModel();
				if (list.getSelectedIndex() == -1 && model != null && model.getSize() > 0) {
					list.setSelectedIndex(0);
				} 
				list.requestFocus();
			}
		}
	}

	protected IFuncWindow getParentFuncWindow() {
		return parentFuncWindow;
	}

	protected void setParentFuncWindow(IFuncWindow parentFuncWindow) {
		this.parentFuncWindow = parentFuncWindow;
	}

	/** 按钮权限控制 */
	PowerResultVO getVoPowerButton() {
		// Button power result; setVoPowerButton forwards it to the button bar, which also reads it
		// when first created.
		return voPowerButton;
	}

	void setVoPowerButton(PowerResultVO voPowerButton) {
		this.voPowerButton = voPowerButton;
		getButtonBar().setVoPowerButton(voPowerButton);
	}

	/**
	 * 得到框架的链接方式
	 */
	public int getLinkType() {
		return linkType;
	}

	/**
	 * 设置框架的链接方式
	 * 
	 * @param linkType
	 */
	void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	private OrgSwitchSurpport	orgSwitchSurpport	= null;
	private JLabel				orgStatusLable		= null;

	OrgSwitchSurpport getOrgSwitchSurpport() {
		return orgSwitchSurpport;
	}

	/**
	 * A non-null support shows the current organization name in a label inserted at status bar
	 * position 1, switching to select one when none is current. An unresolved organization shows
	 * empty text. The existence check keeps repeated calls from inserting the label twice, and
	 * passing null removes the label.
	 */
	void setOrgSwitchSurpport(OrgSwitchSurpport orgSwitchSurpport) {
		this.orgSwitchSurpport = orgSwitchSurpport;
		if (this.orgSwitchSurpport != null) {
			OrgVO orgVO = orgSwitchSurpport.getCurrSelOrgVO();
			if (orgVO == null)
				orgVO = orgSwitchSurpport.switchCurrSelOrgVO();
			String orgName = (orgVO == null ? "" : orgVO.getName());
			getOrgStatusLable().setText(orgName);
			if (!getStatusBar().isExistComp(getOrgStatusLable()))
				getStatusBar().insertCompToStatusBar(getOrgStatusLable(), 1);
		} else
			getStatusBar().removeCompFromStatusBar(getOrgStatusLable());
	}

	/**
	 * 返回状态栏中显示当前组织的标签，双击可切换组织
	 * 
	 * @return JLabel
	 */
	JLabel getOrgStatusLable() {
		// Created once. A double click switches the organization through the current support and
		// refreshes the label, and does nothing when no support is set.
		if (orgStatusLable == null) {
			orgStatusLable = new JLabel();
			orgStatusLable.setOpaque(false);
			orgStatusLable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2 && orgSwitchSurpport != null) {
						OrgVO orgVO = orgSwitchSurpport.switchCurrSelOrgVO();
						getOrgStatusLable().setText(orgVO == null ? "" : orgVO.getName());
					}
				}
			});
		}
		return orgStatusLable;
	}
}
