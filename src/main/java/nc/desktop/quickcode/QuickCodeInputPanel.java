/*
 * Provides a rounded desktop search field that lists matching quick-code commands, menu function
 * nodes and a full-text search row in a popup as the user types. It runs the chosen row on Enter,
 * on a button click or on a double-click. Each text change stops the pending search task and
 * schedules a new one 300 ms later on a daemon timer. That task moves to the event thread, matches
 * commands and the function tree, and refills the popup model under a shared lock. Up and Down
 * move the popup selection and copy its name into the field without starting a new search, while a
 * selection listener keeps searchObj current for QuickCodeAction to dispatch on.
 */
package nc.desktop.quickcode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import nc.bs.framework.common.RuntimeEnv;
import nc.desktop.quickstart.QSCommandFactory;
import nc.desktop.ui.FuncPowerTreeItem;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncletInitData;
import nc.funcnode.ui.FuncletWindowLauncher;
import nc.ui.ml.NCLangRes;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class QuickCodeInputPanel extends JPanel {

	/**
	 * Last text handed to a search task; the full-text node gets it as init data, so names copied
	 * in later by the arrow keys or a click do not change it.
	 */
	private String searchText = "";
	/**
	 * One instance per text change; setStop lets a newer change abandon this task even after it
	 * has queued work on the event thread, which cancel alone cannot stop.
	 */
	private class SearchTimerTask extends TimerTask {

		private String text = null;

		private boolean isStop = false;

		public SearchTimerTask(String text) {
			this.text = text;
			QuickCodeInputPanel.this.searchText = text;
		}

		public void setStop() {
			isStop = true;
		}

		@Override
		public void run() {
			// Runs on the event thread: the search reads the menu tree and fills the popup's list.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					List<SearchObject> cmdList = new ArrayList<SearchObject>();
					// The loop rechecks isStop so a newer keystroke ends the scan early; the
					// command list is built on the first call.
					for (int i = 0; i < getCommandsList().size() && !isStop; i++) {
						SearchObject obj = getCommandsList().get(i);
						if (obj.isMatch(text)) {
							cmdList.add(obj);
						}
					}

					// A typed QS: command ending in ~ runs at once without Enter, with the ~
					// stripped; handler errors are swallowed, and the field is cleared in every
					// case, which itself schedules a new search for empty text.
					if (text.toUpperCase().startsWith("QS:") && text.endsWith("~")) {
						String qscommand = text.substring(0, text.length() - "~".length());
						try {
							QSCommandFactory.getInstance().findQSHandler(qscommand)
									.doCommand(QuickCodeInputPanel.this, qscommand);
						} catch (Throwable e) {

						} finally {
							getTfInput().setText("");
						}
					}
					List<SearchObject> funcList = new ArrayList<SearchObject>();
					FuncPowerTreeItem root = WorkbenchEnvironment.getInstance()
							.getFuncPowerTreeRoot();
					// Walks the whole function tree; only nodes that carry a registration record
					// become candidates.
					Enumeration<?> enumer = root.depthFirstEnumeration();
					while (!isStop && enumer.hasMoreElements()) {
						FuncPowerTreeItem treeItem = (FuncPowerTreeItem) enumer.nextElement();
						if (treeItem.getFuncRegisterVO() != null) {
							SearchObject obj = new SearchObject();
							obj.setType("FUNCITEM");
							obj.setObj(treeItem);
							if (obj.isMatch(text)) {
								funcList.add(obj);
							}
						}
					}

					// ftsList only counts toward the non-empty test below; the row itself is
					// appended after the sorted results whenever that sum is positive.
					SearchObject fullTextObj = new SearchObject();
					fullTextObj.setType("FULLTEXTSEARCH");
					fullTextObj.setObj(SearchObject.SEARCH_FIX + "\"" + text + "\"");
					List<SearchObject> ftsList = new ArrayList<SearchObject>();
					if (!"".equals(text)) {
						ftsList.add(fullTextObj);
					}
			
					if (!isStop) {
						if ((cmdList.size() + funcList.size() + ftsList.size()) > 0) {
							// Each group is sorted by toString, but commands stay ahead of
							// function nodes and the full-text row stays last.
							Comparator<SearchObject> comparator = new Comparator<SearchObject>() {

								public int compare(SearchObject o1, SearchObject o2) {
									String s1 = o1.toString();
									String s2 = o2.toString();
									return s1.compareTo(s2);
								}
							};
							SearchObject[] cmdObjs = cmdList
									.toArray(new SearchObject[0]);
							Arrays.sort(cmdObjs, comparator);
							SearchObject[] funcObjs = funcList
									.toArray(new SearchObject[0]);
							Arrays.sort(funcObjs, comparator);
							// isStop is checked again inside the lock so a stopped task never
							// overwrites a newer model; selecting index 0 also sets searchObj
							// through the selection listener.
							synchronized (lock) {
								if (!isStop) {
									DefaultListModel model = getPopupMenu()
											.getListModel();
									model.clear();
									for (int i = 0; i < cmdObjs.length; i++) {
										model.addElement(cmdObjs[i]);
									}
									for (int i = 0; i < funcObjs.length; i++) {
										model.addElement(funcObjs[i]);
									}
									model.addElement(fullTextObj);

									getPopupMenu().getList().setSelectedIndex(0);
								}
							}
							setPopupMenuVisible();
						} else {
							// With nothing to show, a null searchObj makes Enter take the QS or
							// develop-mode branch.
							searchObj = null;
							getPopupMenu().hidePopup();
						}
					}
				}
			});
		}
	}

	/**
	 * Bound to Up and Down in the input field and wraps at the list ends: Up on index 0 of a 5-row
	 * list selects 4, Down on 4 selects 0, and with no selection (index -1) Down selects 0.
	 */
	private class DirectionAction extends AbstractAction {
		private static final long serialVersionUID = 9188971651267269869L;

		// 方向是否向上
		private boolean isUp = false;

		public DirectionAction(boolean isUp) {
			this.isUp = isUp;
		}

		public void actionPerformed(ActionEvent e) {
			synchronized (lock) {
				JList list = getPopupMenu().getList();
				DefaultListModel listModel = getPopupMenu().getListModel();
				int index = list.getSelectedIndex();
				if (isUp) {
					index--;
				} else {
					index++;
				}
	
				if (index < 0) {
					index = listModel.size() - 1;
				} else if (index >= listModel.size()) {
					index = 0;
				}
	
				list.setSelectedIndex(index);
				list.scrollRectToVisible(list.getCellBounds(index, index));
	
				SearchObject obj = (SearchObject) listModel.get(index);
				if (obj != null) {
					String text = obj.getDispName();
					// Sets the name without the document listener, so browsing the list does not
					// start a search that would rebuild the popup.
					setTextWithOutDocListener(text);
				}
			}
		}
		
	}

	/**
	 * Every kind of edit, including setText from code while the listener is attached, restarts the
	 * debounced search.
	 */
	private class CDocumentHandler implements DocumentListener {
		public void changedUpdate(DocumentEvent e) {
			doTextChanged(e);
		}

		public void insertUpdate(DocumentEvent e) {
			doTextChanged(e);
		}

		public void removeUpdate(DocumentEvent e) {
			doTextChanged(e);
		}
	}

	/**
	 * Shared by Enter in the field and by the search button; dispatches on the type of searchObj,
	 * the current popup selection.
	 */
	private class QuickCodeAction extends AbstractAction {

		private static final long serialVersionUID = -1099166788782540751L;

		public void actionPerformed(ActionEvent e) {
			getPopupMenu().hidePopup();
			String text = getTfInput().getText().trim();
			// The full-text row is always listed and selected, so a typed QS command or, in
			// develop mode, class name takes the branch for no row.
			if (searchObj != null && "FULLTEXTSEARCH".equals(searchObj.getType())
					&& (text.toUpperCase().startsWith("QS:") || RuntimeEnv.getInstance().isDevelopMode()))
				searchObj = null;
			if (searchObj != null) {
				if ("STRINGCOMAND".equals(searchObj.getType())) {
					String cmd = (String) searchObj.getObj();
					// Keeps the whole text when arguments follow the command: text "cmd a" with
					// command "cmd" runs "cmd a", while any other text runs just "cmd".
					getExecutor()
							.executeCommand(QuickCodeInputPanel.this,
									text.startsWith(cmd + " ") ? text : cmd);
				} else if ("FUNCITEM".equals(searchObj.getType())) {
					FuncPowerTreeItem treeItem = (FuncPowerTreeItem) searchObj
							.getObj();
					FuncRegisterVO vo = treeItem.getFuncRegisterVO();
					String windowTitle = treeItem.toString();
					FuncletWindowLauncher.openFuncNodeInTabbedPane(
							QuickCodeInputPanel.this, vo, null, null, false,
							windowTitle);
				} else if ("FULLTEXTSEARCH".equals(searchObj
						.getType())) {
					// The search-result node's registration record is built here in code rather
					// than taken from the function tree; searchText is passed as its init data.
					FuncRegisterVO vo = new FuncRegisterVO();
					vo.setFuntype(3);
					vo.setIsbuttonpower(null);
					vo.setTs(new UFDateTime("2014-05-22 16:41:19"));
					vo.setFun_name(WINDOWTITLE);
					vo.setFuncode("00220Search");
					vo.setIsenable(UFBoolean.valueOf("Y"));
					vo.setFun_desc(WINDOWTITLE);
					vo.setClass_name("com.yonyou.ante.ncui.SearchResultUI");
					vo.setFun_property(0);
					vo.setIsfunctype(UFBoolean.valueOf("N"));
					vo.setOrgtypecode("GLOBLE00000000000000");
					vo.setCfunid("1001AA1000000000G8XQ");
					vo.setPk_group("~");
					vo.setHelp_name(null);
					vo.setMdid(null);
					vo.setParent_id("1001AA1000000000G8XP");
					vo.setDr(0);
					vo.setOwn_module("0022");
					FuncletWindowLauncher.openFuncNodeInTabbedPane(
							QuickCodeInputPanel.this, vo,
							new FuncletInitData(1, searchText), null, false,
							WINDOWTITLE);
				}
			} else {
				// No row selected: QS: text runs through its handler with a trailing ~ removed and
				// the field cleared afterward even on failure; in develop mode other text is
				// opened as a class name.
				if (getTfInput().getText() != null
						&& getTfInput().getText().trim().toUpperCase()
								.startsWith("QS:")) {
					String qscommand = getTfInput().getText().trim();
					if (qscommand.endsWith("~"))
						qscommand = qscommand.substring(0, qscommand.length()
								- "~".length());
					try {
						QSCommandFactory.getInstance().findQSHandler(qscommand)
								.doCommand(QuickCodeInputPanel.this, qscommand);
					} catch (Throwable e1) {
						return;
					} finally {
						getTfInput().setText("");
					}
				} else if(RuntimeEnv.getInstance().isDevelopMode()){
					String command = getTfInput().getText().trim();
					openNodeInDevelopMode(command);
				}
			}
		}
	}

	private static final long serialVersionUID = 8563153995586825076L;

	// 文本与按钮的间隔
	private int tfBtnGap = 2;

	// 输入框
	private JTextField tfInput = null;

	// 搜索按钮
	private JButton searchBtn = null;

	// 快捷代码输入文本框提交动作
	private QuickCodeAction action = new QuickCodeAction();

	// 搜索图标样式
	private ImageIcon searchIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/index/search/zoom.png");

	// 按钮滚过图标样式
	private ImageIcon rollSearchIcon = ThemeResourceCenter.getInstance()
			.getImage("themeres/index/search/zoom_highlight.png");

	// 按钮按下图标样式
	private ImageIcon pressSearchIcon = ThemeResourceCenter.getInstance()
			.getImage("themeres/index/search/zoom_press.png");

	// 弹出菜单时向上箭头图标样式
	private ImageIcon popupMenuUpIcon = QuickCodePopupMenu.topIcon;

	// 内容区域的边框颜色，内容颜色，输入框前景颜色及文本插入符的颜色
	private Color borderColor = ThemeResourceCenter.getInstance().getColor(
			"themeres/index/search/searchResConf",
			"quickCodePanel.borderColor");

	private Color contentColor = ThemeResourceCenter.getInstance().getColor(
			"themeres/index/search/searchResConf",
			"quickCodePanel.contentColor");

	private Color textFieldForegroundColor = ThemeResourceCenter.getInstance()
			.getColor("themeres/index/search/searchResConf",
					"quickCodeTextField.foregroundColor");

	private Color textFieldCaretColor = ThemeResourceCenter.getInstance()
			.getColor("themeres/index/search/searchResConf",
					"quickCodeTextField.caretColor");

	// 向上搜索Action
	private DirectionAction upAction = new DirectionAction(true);
	// 向下搜索Action
	private DirectionAction downAction = new DirectionAction(false);
	
	/**
	 * Localized title used as the full-text node's name, its description and its tab title.
	 */
	public String WINDOWTITLE = NCLangRes.getInstance().getStrByID("sfbase","sfbase-0050");
	
	// 标记弹出菜单是否可见
	private boolean isPopupMenuShowing = false;

	// 弹出菜单
	private QuickCodePopupMenu popupMenu = null;

	// 输入文本监听
	private CDocumentHandler documentHandler = new CDocumentHandler();

	// 当前选择的查询条件
	private SearchObject searchObj = null;

	/**
	 * Command rows built once from the command factory by getCommandsList and reused by every
	 * search.
	 */
	private List<SearchObject> listCommands = null;

	// 命令执行器
	private QuickCodeCommandExecutor executor = null;

	/**
	 * Daemon timer, so pending searches do not keep the JVM alive; one background thread serves
	 * all search tasks.
	 */
	private Timer timer = new Timer(true);
	private SearchTimerTask searchTimerTask = null;
	
	/**
	 * Shared by the search task's model refill and DirectionAction so neither reads the model
	 * while the other changes it.
	 */
	private Object lock = new Object();

	public QuickCodeInputPanel() {

		initialize();

	}

	private void initialize() {
		// With no layout manager, doLayout below positions the field and the button.
		setLayout(null);
		setOpaque(false);
		setPreferredSize(new Dimension(215, 26));
		add(getTfInput(), BorderLayout.CENTER);
		add(getSearchBtn(), BorderLayout.WEST);
		// Keeps searchObj in step with the popup selection, whether a search, the arrow keys or
		// the mouse changed it.
		getPopupMenu().getList().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {
						JList list = getPopupMenu().getList();
						SearchObject obj = (SearchObject) list
								.getSelectedValue();
						searchObj = obj;
					}
				});

		// On release, copies the chosen name into the field without searching again; a
		// double-click then runs the row through the button's action.
		getPopupMenu().getList().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				JList list = getPopupMenu().getList();
				SearchObject obj = (SearchObject) list.getSelectedValue();
				searchObj = obj;
				if (obj != null) {
					setTextWithOutDocListener(obj.getDispName());
				} else {
					setTextWithOutDocListener("");
				}
				// 双击时直接执行所选项
				if (e.getClickCount() == 2) {
					getSearchBtn().doClick();
				}
			}
		});

	}

	/**
	 * <p>
	 * 取得查询条件数据列表
	 * </p>
	 * 
	 * @return List<SearchObject> 查询条件数据列表
	 */
	@SuppressWarnings("unchecked")
	// 搜索菜单数据内容
	private List<SearchObject> getCommandsList() {
		// Built once on first use; a null array from the factory gives an empty list.
		if (listCommands == null) {
			listCommands = new ArrayList();
			String[] commands = QuickCodeCommandFactory.getInstance()
					.getAllCommandStrs();
			int count = commands == null ? 0 : commands.length;
			for (int i = 0; i < count; i++) {
				String strCmd = commands[i];
				SearchObject obj = new SearchObject();
				obj.setType("STRINGCOMAND");
				obj.setObj(strCmd);
				listCommands.add(obj);
			}
		}
		return listCommands;
	}

	/**
	 * <p>
	 * 取得执行器
	 * </p>
	 * 
	 * @return QuickCodeCommandExecutor 执行器
	 */
	private QuickCodeCommandExecutor getExecutor() {
		if (executor == null) {
			executor = new QuickCodeCommandExecutor();
		}
		return executor;
	}

	/**
	 * <p>
	 * 快捷代码弹出菜单
	 * </p>
	 * 
	 * @return QuickCodePopupMenu 快捷代码弹出菜单
	 */
	private QuickCodePopupMenu getPopupMenu() {
		// Created on first use and kept non-focusable so the input field keeps focus and its key
		// bindings while the popup shows.
		if (popupMenu == null) {
			popupMenu = new QuickCodePopupMenu(this);
			popupMenu.setFocusable(false);
			popupMenu.setRequestFocusEnabled(false);
		}
		return popupMenu;
	}

	/**
	 * <p>
	 * 设置弹出菜单可见
	 * </p>
	 * 
	 * @return 无
	 */
	private void setPopupMenuVisible() {
		Dimension d = getSize();
		// Shows the popup just below the panel, shifted 7 pixels left to match the -7 offset of
		// the arrow image drawn in paintComponent.
		getPopupMenu().show(this, -7, d.height);
	}

	/**
	 * <p>
	 * 是否正在显示
	 * </p>
	 * 
	 * @return boolean true 显示；否则 false
	 */
	boolean isPopupMenuShowing() {
		return isPopupMenuShowing;
	}

	/**
	 * <p>
	 * 设置菜单显示
	 * </p>
	 * 
	 * @param boolean isPopupMenuShowing 设置菜单显示标记
	 */
	void setPopupMenuShowing(boolean isPopupMenuShowing) {
		// Called from outside this class; paintComponent reads the flag to decide whether to draw
		// the arrow.
		this.isPopupMenuShowing = isPopupMenuShowing;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Paint oldPaint = g2.getPaint();
		Object oldRHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Dimension size = getSize();
		if (isPopupMenuShowing()) {
			// While the popup shows, the arrow image is drawn from mid-height, stretched 7 pixels
			// past each side.
			g2.drawImage(popupMenuUpIcon.getImage(), -7, size.height / 2,
					size.width + 7 + 7,
					popupMenuUpIcon.getIconHeight(), this);
		}
		// Capsule outline: r is half the height, the straight edges run from x = r to width - r,
		// and Bezier curves bulge r*5/4 outward; a 215x26 panel gives r = 13, right control points
		// at x = 218 and left ones at -5 and -3.
		GeneralPath gp = new GeneralPath();
		int r = size.height / 2;
		gp.moveTo(r, 0);
		gp.lineTo(size.width - r, 0);
		gp.curveTo(size.width - r + r * 5 / 4, 0, size.width - r + r * 5 / 4,
				size.height - 1, size.width - r, size.height - 1);
		gp.lineTo(r, size.height - 1);
		gp.curveTo(r - r * 5 / 4 - 2, size.height - 1, r - r * 5 / 4, 0, r, 0);

		g2.setColor(contentColor);
		g2.fill(gp);

		g2.setColor(borderColor);
		g2.draw(gp);
		// Restores the hint and paint so later painting with the same Graphics is unaffected.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRHint);
		g2.setPaint(oldPaint);
	}

	/**
	 * Left inset 13 keeps the text clear of the rounded left end.
	 */
	private Insets insets = new Insets(1, 13, 1, 6);

	public void doLayout() {
		Dimension size = getSize();

		Dimension btnDim = getSearchBtn().getPreferredSize();

		// The field fills the width between the insets less the button and the gap; a 215x26 panel
		// gives 215-13-6-16-2 = 178 by 24, with the 16x16 button at x 193, y 5.
		getTfInput().setBounds(insets.left, insets.top,
				size.width - insets.left - insets.right - btnDim.width
						- tfBtnGap, size.height - insets.top - insets.bottom);

		getSearchBtn().setBounds(size.width - insets.right - btnDim.width,
				(size.height - btnDim.height) / 2, btnDim.width, btnDim.height);
	}

	private JTextField getTfInput() {
		if (tfInput == null) {
			tfInput = new JTextField() {
				private static final long serialVersionUID = -1150915578846482658L;
				private String searchStr = NCLangRes.getInstance()
						.getStrByID("sfbase", "sfbase-0000");

				// Draws the localized placeholder only when the field is empty and unfocused,
				// centred vertically using the font metrics.
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					if (!this.isFocusOwner()) {
						if (this.getText().trim().length() == 0) {
							FontMetrics fm = this.getFontMetrics(this.getFont());
							int x = 2;
							int y = (this.getSize().height - fm.getHeight())
									/ 2
									+ fm.getAscent();
							g.drawString(searchStr, x, y);
						}
					}
				}
			};
			// Enter fires the same action as the search button.
			tfInput.addActionListener(action);
			tfInput.setOpaque(false);
			tfInput.setCaretColor(textFieldCaretColor);
			tfInput.setForeground(textFieldForegroundColor);
			tfInput.setBorder(BorderFactory.createEmptyBorder());
			tfInput.getDocument().addDocumentListener(documentHandler);

			// Up and Down are bound only while the field has focus, since the popup itself cannot
			// take focus.
			InputMap inputMap = tfInput.getInputMap(JComponent.WHEN_FOCUSED);
			ActionMap actionMap = tfInput.getActionMap();
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "ipt_up");
			actionMap.put("ipt_up", upAction);
			inputMap
					.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "ipt_down");
			actionMap.put("ipt_down", downAction);
		}
		return tfInput;
	}


	/**
	 * Detaches the listener around setText so text set from code does not start a search, then
	 * attaches it again.
	 */
	public void setTextWithOutDocListener(String text) {
		Document doc = getTfInput().getDocument();
		doc.removeDocumentListener(documentHandler);
		getTfInput().setText(text);
		doc.addDocumentListener(documentHandler);
	}

	private void doTextChanged(DocumentEvent e) {
		// Stops the earlier task both before it runs (cancel) and after it has queued work
		// (setStop), then schedules a new one 300 ms later, so typing five letters quickly leaves
		// only the last search to finish.
		if (searchTimerTask != null) {
			searchTimerTask.setStop();
			searchTimerTask.cancel();
		}
		String text = getTfInput().getText().trim();
		searchTimerTask = new SearchTimerTask(text);
		timer.schedule(searchTimerTask, 300);
	}

	private JButton getSearchBtn() {
		if (searchBtn == null) {
			searchBtn = new JButton("");
			// setAction wires the button to QuickCodeAction; the icon settings after it give the
			// button its look.
			searchBtn.setAction(action);
			searchBtn.setRolloverEnabled(true);
			searchBtn.setIcon(searchIcon);
			searchBtn.setPressedIcon(pressSearchIcon);
			searchBtn.setRolloverIcon(rollSearchIcon);
			searchBtn.setPreferredSize(new Dimension(16, 16));
			// Not focusable, so a click leaves focus, and with it the Up/Down bindings, on the
			// text field.
			searchBtn.setFocusable(false);
			searchBtn.setRequestFocusEnabled(false);
			searchBtn.setOpaque(false);
			searchBtn.setFocusPainted(false);
			searchBtn.setContentAreaFilled(false);
			searchBtn.setBorder(BorderFactory.createEmptyBorder());
		}
		return searchBtn;
	}
	
	/**
	 * Opens a node from a minimal registration record whose code, name and class are all the typed
	 * text.
	 */
	private void openNodeInDevelopMode(String clsName){
		FuncRegisterVO vo = new FuncRegisterVO();
		vo.setFuncode(clsName);
		vo.setFun_name(clsName);
		vo.setOwn_module("10");
		vo.setClass_name(clsName);
		FuncletWindowLauncher.openFuncNodeInTabbedPane(null, vo);
	}
}
