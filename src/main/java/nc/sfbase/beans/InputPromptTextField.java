/*
 * Text field that suggests remembered strings as the user types, shown in a popup list under an
 * owner component. Each document change cancels the pending timer task and schedules a new one 300
 * ms later. That task runs on the event dispatch thread, filters contentSet by prefix, sorts the
 * matches into listModel and then shows or hides the popup. Arrow keys, hovering and double clicks
 * pick a row and copy it into the field through setTextWithOutDocListener, so picking does not
 * start a new match. Enter hides the popup and, when auto memory is on, stores the current text.
 */
package nc.sfbase.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ListUI;
import javax.swing.plaf.metal.MetalIconFactory;

/**
 * 带输入提示和记忆功能的TextField
 */
public class InputPromptTextField extends JTextField {
	private static final long serialVersionUID = -4643753600464683493L;
	/**
	 * Fired by the daemon timer, it does its work on the event dispatch thread, which paints the
	 * list; it locks the field so it cannot interleave with doTextChanged or setTextWithOutDocListener.
	 */
	private class CTimerTask extends TimerTask {
		/**
		 * Set by doTextChanged when a newer task replaces this one, so a superseded task leaves
		 * the visible suggestions untouched.
		 */
		private boolean isStop = false;
		/**
		 * Snapshot of the field text taken when the change happened, not when the task runs.
		 */
		private String text = null;
		public CTimerTask(String text) {
			this.text = text;
		}
		/**
		 * Runs on the timer thread and only hands the work to the event dispatch thread, because
		 * listModel and the popup are Swing state.
		 */
		public void run() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					synchronized(InputPromptTextField.this) {
						Set<String> result = new HashSet<String>();
						for (Iterator<String> iter=contentSet.iterator(); iter.hasNext() && !isStop;) {
							String item = iter.next();
							// The match is a case-sensitive prefix test on the untrimmed text:
							// with contents "da" and "dsakfafjsaf", typing "d" matches both and
							// "da" matches only "da". Text that is blank after trimming matches
							// nothing, so the popup closes.
							if (text.trim().length() > 0 && item.startsWith(text)) {
								result.add(item);
							}
						}
						// A stop that arrives during the loop leaves a partial result, and this
						// return drops it before the model is cleared.
						if (isStop) {
							return;
						}
						listModel.removeAllElements();
						if (result.size() > 0) {
							String[] strs = result.toArray(new String[]{});
							// HashSet order is arbitrary, so the matches are sorted to give a
							// stable alphabetical list, and row 0 is preselected.
							Arrays.sort(strs);
							for (int i = 0; i < strs.length; i++) {
								listModel.addElement(strs[i]);
							}
							getList().setSelectedIndex(0);
							// The size is set before showing, so the popup opens at the owner's
							// width and the list's height.
							adjustPopupMenuSize();
							setPopupMenuVisible();
						} else {
							// With no match the model is already empty, and the popup is hidden
							// rather than left showing an empty list.
							if (getPopupMenu().isShowing()) {
								getPopupMenu().setVisible(false);
							}
						}
					}
				}
			});
		}
		
		public void setStop() {
            this.isStop = true;
		}
	}
	
	/**
	 * 文本域监听者 
	 */
	private class CDocumentHandler implements DocumentListener {

		/**
		 * 文本域属性改变
		 */
		public void changedUpdate(DocumentEvent e) {
			doTextChanged(e);
		}

		/**
		 * 插入文本
		 */
		public void insertUpdate(DocumentEvent e) {
			doTextChanged(e);
		}

		/**
		 * 移除文本
		 */
		public void removeUpdate(DocumentEvent e) {
			doTextChanged(e);
		}
	}
	
	/**
	 * 提示列表的鼠标监听
	 */
	private class MouseHandler extends javax.swing.event.MouseInputAdapter {
		public void mouseClicked(MouseEvent e) {
			// The selection was already moved by mouseMoved, so a double click copies the hovered
			// row into the field.
			if (e.getClickCount() == 2) {
				setListSelection();
				getPopupMenu().setVisible(false);
			}
		}
		public void mouseReleased(MouseEvent e) {
			Point p = e.getPoint();
			ListUI ui = getList().getUI();
			int index = getList().getSelectedIndex();
			// Once the last suggestion is deleted no row is selected, and there is nothing to delete.
			if (index < 0) {
				return;
			}
			Rectangle rect = ui.getCellBounds(getList(), index, index);
			// The delete hit area is the 16x16 square that starts 20 pixels from the right edge of
			// the selected cell, the same spot where CListCellRender paints its close icon; a
			// 200-wide row at y 36 gives x 180 to 195 and y 36 to 51.
			Rectangle re = new Rectangle(rect.width - 20, rect.y, 16, 16);
			if (re.contains(p)) {
				String text = (String)listModel.getElementAt(index);
				// The suggestion is removed from both the remembered set and the visible list, so
				// it is not offered again unless it is added back.
				contentSet.remove(text);
				listModel.remove(index);
			}
		}
		
		public void mouseMoved(MouseEvent e) {
			Point p = e.getPoint();
			ListUI ui = getList().getUI();
			// Hovering selects the row under the pointer, and that row is what a double click and
			// the delete check act on.
			int index = ui.locationToIndex(getList(), p);
			getList().setSelectedIndex(index);
		}
	}
	
	/**
	 * 监听方向键
	 */
	private class DirectionAction extends AbstractAction {
		private static final long serialVersionUID = 9188971651267269869L;
		private boolean isUp = false;
		public DirectionAction(boolean isUp) {
			this.isUp = isUp;
		}
		public void actionPerformed(ActionEvent e) {
			int index = getList().getSelectedIndex();
			if (isUp) {
				index--;
			} else {
				index++;
			}
			// Stepping up from row 0 stays on row 0.
			if (index < 0) {
				index = 0;
			} else if (index > listModel.size()) {
				index = listModel.size() - 1;
			}
			getList().setSelectedIndex(index);
			// Each arrow press writes the selected row into the field without starting a new
			// match, so the list stays put while browsing.
			setListSelection();
		}
	}
	
	private class ActionHandler implements ActionListener {

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
            getPopupMenu().setVisible(false);
            if (isAutoMemory()) {
            	String text = getText();
            	// The set drops duplicates, so pressing Enter again on the same text changes
            	// nothing.
            	addContents(new String[] {text});
            }
		}
		
	}
	
	/**
	 * 选中行右侧绘制一个删除按钮
	 * @see javax.swing.plaf.metal.MetalIconFactory.InternalFrameCloseIcon
	 */
	private class CListCellRender extends DefaultListCellRenderer {
		private static final long serialVersionUID = 7197287230981588140L;
		/**
		 * Holds the selected flag from the most recent getListCellRendererComponent call, which
		 * this shared renderer receives just before it paints that cell.
		 */
		private boolean isSelected = false;
		private JButton btn = null;
		private Dimension dim = new Dimension(16, 16);
		/**
		 * The button is never added to a container; it only serves to paint the close icon.
		 */
		private JButton getBtn() {
			if (btn == null) {
				btn = new JButton();
				btn.setSize(dim);
				btn.setOpaque(false);
				btn.setFocusable(false);
				btn.setRequestFocusEnabled(false);
				btn.setBorderPainted(false);
				btn.setBorder(BorderFactory.createEmptyBorder());
				btn.setContentAreaFilled(false);
				btn.setIcon(MetalIconFactory.getInternalFrameCloseIcon(16));
			}
			
			return btn;
		}
		/* (non-Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			this.isSelected = isSelected;
			return super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
		}
		
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (isSelected) {
				// The icon is painted 20 pixels in from the right edge, and the translation is
				// then undone so later painting on g is not shifted.
				int x = getSize().width - 20;
				g.translate(x, 0);
				getBtn().paint(g);
				g.translate(-x, 0);
			}
		}
	}
	
	// the handler when text changed.
	private CDocumentHandler documentHandler = new CDocumentHandler();
	
	/**
	 * Remembered suggestions. Being a set, it collapses duplicates and keeps no order; CTimerTask
	 * sorts the matches.
	 */
	private Set<String> contentSet = new HashSet<String>();
	
	// When the text changed, will create a task to deal with it. 
	private Timer timer = new Timer(true);
	
	/**
	 * The pending or most recent match task. It is replaced only while the field's lock is held.
	 */
	private CTimerTask task = null;
	
	private JList list = null;
	
	/**
	 * Backs the suggestion list. CTimerTask refills it, and the delete click removes rows from it.
	 */
	private DefaultListModel listModel = new DefaultListModel(); 
	
	private JPopupMenu popupMenu = null;
	
	private DirectionAction upAction = new DirectionAction(true);
	private DirectionAction downAction = new DirectionAction(false);
	
	/**
	 * When true, Enter adds the current text to contentSet.
	 */
	private boolean autoMemory = false;
	
	// 弹出菜单所依附的组件.
	private Component popOwner = this;
	
	private CListCellRender render = new CListCellRender();

	private MouseHandler mouseHandler = new MouseHandler();
	
	/**
	 * 构造器
	 */
	public InputPromptTextField() {
		initialized();
	}
	
	/**
	 * 把list选择的值赋值给文本域
	 */
	private void setListSelection() {
        int index = getList().getSelectedIndex();
		if (index != -1) {
			String text = (String)listModel.get(index);
			// Uses the listener-free setter so that copying a suggestion does not schedule a match
			// that would replace the list being browsed.
			setTextWithOutDocListener(text);
		}
    }
		
	/**
	 * 初始化
	 */
	private void initialized() {
		getDocument().addDocumentListener(this.documentHandler);
		InputMap inputMap = getInputMap(WHEN_FOCUSED);
		ActionMap actionMap = getActionMap();
		// Bound under WHEN_FOCUSED; the list and popup are not focusable, so focus stays in the
		// field and these keys keep working.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "ipt_up");
		actionMap.put("ipt_up", this.upAction);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "ipt_down");
		actionMap.put("ipt_down", this.downAction);
		addActionListener(new ActionHandler());
	}
	
	/**
	 * 设置自动补全的参考文本字符串,以前添加的Content会被清除
	 * @param contents 自动补全的参考文本字符串
	 */
	public void setContents(String[] contents) {
		// Replaces the whole set; null elements in the array are stored as they are.
		this.contentSet.clear();
		this.contentSet.addAll(Arrays.asList(contents));
	}
	
	/**
	 * 向参考文本字符串中添加自动补全的参考文本字符串
     * @param strs 参考文本字符串
	 */
	public void addContents(String[] strs) {
		this.contentSet.addAll(Arrays.asList(strs));
	}
	
	/**
	 * 文本域文本被修改后处理的方法
	 * @param e 文档事件
	 */
	private void doTextChanged(DocumentEvent e) {
		// 停止之前的任务，延迟300毫秒后重新匹配
		synchronized(this) {
			// Marking the task stopped as well as cancelling it covers a task that has already
			// fired and queued its work on the event thread, which cancel alone does not reach.
			if (task != null) {
				task.setStop();
				task.cancel();
			}
			task = new CTimerTask(getText());
			// Fast typing keeps pushing the match back, so it runs once, 300 ms after the last
			// change.
			timer.schedule(task, 300);
		}
	}
	
	/**
	 * 获取list
	 * @return list
	 */
	private JList getList() {
		// Built lazily on first use. The one mouse handler serves as both mouse and motion
		// listener, covering click, release and hover.
		if (list == null) {
			list = new JList(listModel);
			list.setFocusable(false);
			list.setRequestFocusEnabled(false);
			list.addMouseListener(this.mouseHandler);
			list.addMouseMotionListener(this.mouseHandler);
			list.setCellRenderer(this.render);
		}
		
		return list;
	}
	
	/**
	 * 获取弹出式菜单
	 * @return popupMenu 弹出式菜单
	 */
	private JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			popupMenu.setLayout(new BorderLayout());
			popupMenu.add(getList(), BorderLayout.CENTER);
			popupMenu.setFocusable(false);
			popupMenu.setRequestFocusEnabled(false);
		}
		
		return popupMenu;
	}
	
	/**
	 * 调整PopupMenu的大小.
	 */
	private void adjustPopupMenuSize() {
		final Component comp = getPopOwner();
		final int w = comp.getSize().width;
		// The width follows the owner and the height is the list's preferred height plus 3; three
		// 17-pixel rows under a 200-wide field give 200 by 54.
		final int h = getList().getPreferredSize().height + 3;
		getPopupMenu().setPreferredSize(new Dimension(w, h));
		if (getPopupMenu().isVisible()) {
			// A popup that is already showing sits in its own parent container, and that parent is
			// resized directly to the new size.
			getPopupMenu().getParent().setSize(w, h);
		}
	}
	
	/**
	 * 设置文本域中的文字，但不激发文档监听
	 * @param text 文本域中的文本
	 */
	public void setTextWithOutDocListener(final String text) {
		synchronized(InputPromptTextField.this) {
			// Detaching the listener around setText keeps the change from scheduling a match, and
			// the lock keeps a timer callback from running in between.
			getDocument().removeDocumentListener(this.documentHandler);
	        setText(text);
			getDocument().addDocumentListener(this.documentHandler);
		}
	}
	
	/**
	 * 显示popupMenu.
	 */
	private void setPopupMenuVisible() {
		// The popup is shown only once; while it is visible, later matches just refill and resize
		// it.
		if (!getPopupMenu().isVisible()) {
			Component comp = getPopOwner();
			Dimension d = comp.getSize();
			// Shown at the owner's bottom-left corner, directly below it.
			getPopupMenu().show(comp, 0, d.height);
		}
	}
	
	/**
	 * 是否自动记忆输入的文本. 
	 * @return boolean 自动记忆功能
	 */
	public boolean isAutoMemory() {
		return autoMemory;
	}
	
	/**
	 * 设置是否自动记忆输入的文本
	 * @param autoMemory
	 */
	public void setAutoMemory(boolean autoMemory) {
		this.autoMemory = autoMemory;
	}
	
	/**
	 * 获取弹出菜单所依附的组件
	 * @return 弹出菜单所依附的组件
	 */
	public Component getPopOwner() {
		if (popOwner == null) {
			// A null passed to setPopOwner falls back to this field.
			popOwner = InputPromptTextField.this;
		}
		return popOwner;
	}
	
	/**
	 * 设置弹出菜单所依附的组件
	 * @param popOwner
	 */
	public void setPopOwner(Component popOwner) {
		this.popOwner = popOwner;
	}
	
	/**
	 * Demo with one field in a frame, auto memory on, and a few sample suggestions.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		InputPromptTextField field = new InputPromptTextField();
		field.setBounds(50, 50, 200, 30);
		field.setAutoMemory(true);
		String[] strs = new String[]{"da","dsakfafjsaf","gfjdfgig", "sagdg", "hjtaif", "afief"};
		field.setContents(strs);
		frame.getContentPane().setLayout(null);
		frame.getContentPane().add(field);
		frame.setSize(1000, 800);
		frame.setVisible(true);
	}
}
