/*
 * Dialog listing message history in a two-column table: an icon for the message type and the
 * message text, newest first. Components are created lazily by getters whose exceptions go to
 * handleException. initialize builds the layout, then initTable installs the model and the type
 * renderer, then addListener wires the buttons. addErrorInfo prepends rows, Clear empties the
 * table, OK or Enter on OK closes the dialog, and showDialog focuses OK before showing it modally.
 */
package nc.ui.pub;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableCellRenderer;

import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.UITablePane;
import nc.ui.pub.beans.event.MessageHistoryEvent;
import nc.ui.pub.beans.table.NCTableModel;

public class ErrorHistroyDlg extends nc.ui.pub.beans.UIDialog implements
		java.awt.event.ActionListener {

	private UIButton ivjBtnOK = null;

	private UIPanel ivjPnlButton = null;

	private UITablePane ivjTpHistroy = null;

	private JPanel ivjUIDialogContentPane = null;

	/**
	 * ErrorHistroyDlg 构造子注解。
	 */
	public ErrorHistroyDlg() {
		super();
		initialize();
	}

	/**
	 * ErrorHistroyDlg 构造子注解。
	 * 
	 * @param parent
	 *            java.awt.Dialog
	 */
	public ErrorHistroyDlg(java.awt.Dialog parent) {
		super(parent);
		initialize();
	}

	/**
	 * ErrorHistroyDlg 构造子注解。
	 * 
	 * @param owner
	 *            java.awt.Frame
	 */
	public ErrorHistroyDlg(java.awt.Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * 将消息插入到历史表格的第一行。
	 * 
	 * @param msgEvent
	 *            MessageHistoryEvent
	 */
	public void addErrorInfo(MessageHistoryEvent msgEvent) {
		// The row must match the column order set in initTable: the event type first, shown as an
		// icon, then the message.
		Vector rec = new Vector();
		rec.addElement(msgEvent.getEventType());
		rec.addElement(msgEvent.getMessage());

		Vector dataVector = ((nc.ui.pub.beans.table.NCTableModel) getTpHistroy()
				.getTable().getModel()).getDataVector();
		// Inserting at 0 keeps the newest message on top. The vector is then handed back through
		// setDataVector rather than relying on the in-place change alone.
		dataVector.insertElementAt(rec, 0);
		((nc.ui.pub.beans.table.NCTableModel) getTpHistroy().getTable()
				.getModel()).setDataVector(dataVector);
	}

	/**
	 * 返回 BtnOK 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIButton
	 */
	private nc.ui.pub.beans.UIButton getBtnOK() {
		if (ivjBtnOK == null) {
			try {
				ivjBtnOK = new nc.ui.pub.beans.UIButton();
				ivjBtnOK.setName("BtnOK");
				nc.ui.pub.hotkey.HotkeyUtil.setHotkeyAndText(ivjBtnOK, 'O',
						nc.ui.ml.NCLangRes.getInstance().getStrByID("COMMON",
								"UC001-0000044"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBtnOK;
	}

	/**
	 * 返回 PnlButton 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIPanel
	 */
	private nc.ui.pub.beans.UIPanel getPnlButton() {
		if (ivjPnlButton == null) {
			try {
				ivjPnlButton = new nc.ui.pub.beans.UIPanel();
				ivjPnlButton.setName("PnlButton");
				ivjPnlButton
						.setPreferredSize(new java.awt.Dimension(10, 30));
				// Clear is added before OK, with each button's name passed as the constraint.
				getPnlButton().add(getBtnClear(),
						this.getBtnClear().getName());
				getPnlButton().add(getBtnOK(), this.getBtnOK().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPnlButton;
	}

	/**
	 * 返回 TpHistroy 特性值。
	 * 
	 * @return nc.ui.pub.beans.UITablePane
	 */
	private nc.ui.pub.beans.UITablePane getTpHistroy() {
		if (ivjTpHistroy == null) {
			try {
				ivjTpHistroy = new nc.ui.pub.beans.UITablePane();
				ivjTpHistroy.setName("TpHistroy");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTpHistroy;
	}

	/**
	 * 返回 UIDialogContentPane 特性值。
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getUIDialogContentPane() {
		if (ivjUIDialogContentPane == null) {
			try {
				ivjUIDialogContentPane = new javax.swing.JPanel();
				ivjUIDialogContentPane.setName("UIDialogContentPane");
				ivjUIDialogContentPane
						.setLayout(new java.awt.BorderLayout());
				getUIDialogContentPane().add(getTpHistroy(),
						java.awt.BorderLayout.CENTER);
				getUIDialogContentPane().add(getPnlButton(),
						java.awt.BorderLayout.SOUTH);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUIDialogContentPane;
	}

	/**
	 * 每当部件抛出异常时被调用；异常被忽略。
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * 初始化类。
	 */
	private void initialize() {
		try {
			setName("ErrorHistroyDlg");
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			setSize(400, 240);
			setTitle(nc.ui.ml.NCLangRes.getInstance().getStrByID(
					"smcomm", "UPP1005-000060")/* @res "错误历史" */);
			setContentPane(getUIDialogContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		// initTable and addListener run outside the try block, so an exception there reaches the
		// constructor's caller, unlike failures in the component setup above.
		this.initTable();
		this.addListener();
	}

	/**
	 * 初始化历史表格的列和渲染器。
	 */
	private void initTable() {
		// Autoresize is off so the fixed widths 45 and 344 set below stay as given; together they
		// take 389 of the 400-pixel dialog width.
		getTpHistroy().getTable().setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		Vector vec = new Vector();
		vec
				.addElement(nc.ui.ml.NCLangRes.getInstance().getStrByID(
						"smcomm", "UC000-0003130")/* @res "错误" */);
		vec
				.addElement(nc.ui.ml.NCLangRes.getInstance().getStrByID(
						"smcomm", "UC000-0000436")/* @res "消息" */);
		NCTableModel tableModel = new NCTableModel();
		tableModel.setColumnIdentifiers(vec);
		getTpHistroy().getTable().setModel(tableModel);
		getTpHistroy().getTable().setColumnWidth(new int[] { 45, 344 });
		// Column 0 shows only an icon chosen from the event type by m_typeColumnRenderer.
		this.getTpHistroy().getTable().getColumnModel().getColumn(0)
				.setCellRenderer(m_typeColumnRenderer);
		// The table starts empty.
		tableModel.setDataVector(new Vector());
	}

	/**
	 * 启动该部件所需的参数。
	 * 
	 * @param args
	 *            java.lang.String[]
	 */
	public static void main(java.lang.String[] args) {
		// Standalone launch: the dialog is shown modally, and closing its window exits the JVM.
		try {
			ErrorHistroyDlg aErrorHistroyDlg;
			aErrorHistroyDlg = new ErrorHistroyDlg();
			aErrorHistroyDlg.setModal(true);
			aErrorHistroyDlg
					.addWindowListener(new java.awt.event.WindowAdapter() {
						public void windowClosing(java.awt.event.WindowEvent e) {
							System.exit(0);
						}
					});
			aErrorHistroyDlg.show();
			java.awt.Insets insets = aErrorHistroyDlg.getInsets();
			// The size is widened by the window insets so the content area keeps the size set in
			// initialize.
			aErrorHistroyDlg.setSize(aErrorHistroyDlg.getWidth()
					+ insets.left + insets.right, aErrorHistroyDlg
					.getHeight()
					+ insets.top + insets.bottom);
			aErrorHistroyDlg.setVisible(true);
		} catch (Throwable exception) {
			nc.bs.logging.Logger.error(exception.getMessage(), exception);
		}
	}

	private UIButton ivjBtnClear = null;

	// 渲染消息类型的字段
	DefaultTableCellRenderer m_typeColumnRenderer = new DefaultTableCellRenderer() {
		private javax.swing.ImageIcon m_errorIcon = null;

		private javax.swing.ImageIcon getErrorIcon() {
			if (m_errorIcon == null) {
				try {
					m_errorIcon = new javax.swing.ImageIcon(getClass()
							.getResource(
									"/images/v5control/error_mini.gif"));
				} catch (Exception e) {
					nc.bs.logging.Logger.error(e.getMessage(), e);
				}
			}
			return m_errorIcon;
		}

		private javax.swing.ImageIcon m_warningIcon = null;

		private javax.swing.ImageIcon getWarningIcon() {
			if (m_warningIcon == null) {
				try {
					m_warningIcon = new javax.swing.ImageIcon(getClass()
							.getResource(
									"/images/v5control/warning_mini.gif"));
				} catch (Exception e) {
					nc.bs.logging.Logger.error(e.getMessage(), e);
				}
			}
			return m_warningIcon;
		}

		private javax.swing.ImageIcon m_hintIcon = null;

		private javax.swing.ImageIcon getHintIcon() {
			if (m_hintIcon == null) {
				try {
					m_hintIcon = new javax.swing.ImageIcon(getClass()
							.getResource("/images/v5control/hint_mini.gif"));
				} catch (Exception e) {
					nc.bs.logging.Logger.error(e.getMessage(), e);
				}
			}
			return m_hintIcon;
		}

		// 按消息类型设置显示图标
		public void setValue(Object value) {
			// Non-numeric values count as 0. A value of 2 gets the error icon, 1 the warning icon,
			// and any other value the hint icon. The text is blanked so only the icon shows.
			int cellValue = 0;
			if (value instanceof Number) {
				cellValue = ((Number) value).intValue();
			}
			if (cellValue == 2)
				setIcon(getErrorIcon());
			else if (cellValue == 1)
				setIcon(getWarningIcon());
			else
				setIcon(getHintIcon());

			setText("");
		}
	};

	/**
	 * 返回 BtnClear 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIButton
	 */
	private nc.ui.pub.beans.UIButton getBtnClear() {
		if (ivjBtnClear == null) {
			try {
				ivjBtnClear = new nc.ui.pub.beans.UIButton();
				ivjBtnClear.setName("BtnClear");
				nc.ui.pub.hotkey.HotkeyUtil.setHotkeyAndText(ivjBtnClear, 'C',
						nc.ui.ml.NCLangRes.getInstance().getStrByID("smcomm",
								"UPP1005-000061"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBtnClear;
	}

	/**
	 * 按钮点击事件处理程序。
	 * 
	 * @param e
	 *            java.awt.event.ActionEvent
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (e.getSource() == getBtnOK()) {
			this.closeOK();
		} else if (e.getSource() == getBtnClear()) {
			((NCTableModel) getTpHistroy().getTable().getModel())
					.setDataVector(new Vector());
			getTpHistroy().getTable().repaint();
		}
	}

	/**
	 * 注册按钮的事件监听。
	 */
	private void addListener() {
		getBtnClear().addActionListener(this);
		getBtnOK().addActionListener(this);
		// Enter pressed while OK has focus closes the dialog, in addition to the button's normal
		// action.
		getBtnOK().addKeyListener(new KeyAdapter (){
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
					closeOK();
			}
		});
	}

	public void showDialog() {
		 // Focus is requested before showModal so that once the dialog appears, Enter reaches the
		 // key listener on OK.
		 this.getBtnOK().requestFocus();
		this.showModal();
	}
}
