/*
 * Builds a dialog with a user table on the left, a message text area in the centre and a
 * right-aligned row of Send, Close and Help buttons below. Each widget is built lazily by its
 * getter on first use, so the single call to getDialogContentPane in initialize creates the whole
 * tree through nested getter calls. One IvjEventHandler is registered on all three buttons and
 * routes each click, by source identity, to a connEtoC wrapper that calls the matching
 * btnXxx_ActionPerformed method. Every getter and wrapper catches Throwable and hands it to
 * handleException, which does nothing here, so a failure leaves a partly built dialog rather than
 * throwing.
 */
package nc.ui.pub;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.UIScrollPane;
import nc.ui.pub.beans.UITable;
import nc.ui.pub.beans.UITextArea;

/**
 * 短信息交换对话框。
 */
@SuppressWarnings("serial")
public class MessageCenterDlg
	extends UIDialog
{
	private UIButton ivjBtnClose = null;

	private UIButton ivjBtnHelp = null;

	private UIButton ivjBtnSend = null;

	private UIPanel ivjUIPanel1 = null;

	private UIPanel ivjUIPanel11 = null;

	private BorderLayout ivjUIPanel11BorderLayout = null;

	private UIPanel ivjUIPanel2 = null;

	private FlowLayout ivjUIPanel2FlowLayout = null;

	/**
	 * Holds the user table, placed at the west of UIPanel11.
	 */
	private UIScrollPane ivjUIScrollPane1 = null;

	private UIScrollPane ivjUIScrollPane2 = null;

	private UITextArea ivjTaMessage = null;

	/**
	 * Sits in UIScrollPane1 with its header set explicitly as that pane's column header.
	 */
	private UITable ivjUserTable = null;

	/**
	 * Created with the instance, before any constructor body runs, so initConnections can register
	 * it.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * Inner class so it can call the private button getters and connEtoC methods of the enclosing
	 * dialog.
	 */
	class IvjEventHandler
		implements
			ActionListener
	{
		/**
		 * Compares by identity against the cached buttons; as the three buttons are distinct
		 * objects, at most one branch runs per event.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == MessageCenterDlg.this.getBtnSend())
				connEtoC1(e);
			if (e.getSource() == MessageCenterDlg.this.getBtnClose())
				connEtoC2(e);
			if (e.getSource() == MessageCenterDlg.this.getBtnHelp())
				connEtoC3(e);
		}
	};

	/**
	 * Root panel set as the content pane in initialize.
	 */
	private UIPanel ivjDialogContentPane = null;

	/**
	 * MessageCenterDlg 构造子注解。
	 */
	public MessageCenterDlg(){
		super();
		// Every constructor ends in initialize, so the widget tree and listeners exist once
		// construction returns.
		initialize();
	}

	/**
	 * MessageCenterDlg 构造子注解。
	 * @param owner java.awt.Frame
	 */
	public MessageCenterDlg(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * MessageCenterDlg 构造子注解。
	 * @param owner java.awt.Dialog
	 */
	public MessageCenterDlg(Dialog owner) {
		super(owner);
		initialize();
	}
	/**
	 * 关闭按钮响应：隐藏对话框。
	 * 
	 * @param actionEvent
	 *            java.awt.event.ActionEvent
	 */
	public void btnClose_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		// Only hides the dialog; it is not disposed, so it can be shown again.
		setVisible(false);
		return;
	}
	/**
	 * 帮助按钮响应：以本对话框为父窗口打开新的模态对话框。
	 * 
	 * @param actionEvent
	 *            java.awt.event.ActionEvent
	 */
	public void btnHelp_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		// Opens a new dialog of this same class, owned by this one, and blocks in showModal until
		// it is closed.
		MessageCenterDlg mcd = new MessageCenterDlg(this);
		mcd.showModal();

		return;
	}
	/**
	 * 发送按钮响应，无操作。
	 * 
	 * @param actionEvent
	 *            java.awt.event.ActionEvent
	 */
	public void btnSend_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		
	}
	/**
	 * connEtoC1: (BtnSend.action. -->
	 * MessageCenterDlg.btnSend_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		// Catches Throwable so that any failure in the handler goes to handleException instead of
		// out to the event dispatch thread.
		try {
			this.btnSend_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC2: (BtnClose.action. -->
	 * MessageCenterDlg.btnClose_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			this.btnClose_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC3: (BtnHelp.action. -->
	 * MessageCenterDlg.btnHelp_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC3(java.awt.event.ActionEvent arg1) {
		try {
			this.btnHelp_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * 返回 BtnClose 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIButton
	 */
	private UIButton getBtnClose() {
		if (ivjBtnClose == null) {
			try {
				ivjBtnClose = new nc.ui.pub.beans.UIButton();
				// Each button getter sets type 0, a component name and localized text from the
				// "smcomm" resources.
				ivjBtnClose.setIButtonType(0);
				ivjBtnClose.setName("BtnClose");
				ivjBtnClose.setText(NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000087")
);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjBtnClose;
	}
	/**
	 * 返回 BtnHelp 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIButton
	 */
	private UIButton getBtnHelp() {
		if (ivjBtnHelp == null) {
			try {
				ivjBtnHelp = new nc.ui.pub.beans.UIButton();
				ivjBtnHelp.setIButtonType(0);
				ivjBtnHelp.setName("BtnHelp");
				ivjBtnHelp.setText(NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000088")
);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjBtnHelp;
	}
	/**
	 * 返回 BtnSend 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIButton
	 */
	private UIButton getBtnSend() {
		if (ivjBtnSend == null) {
			try {
				ivjBtnSend = new nc.ui.pub.beans.UIButton();
				ivjBtnSend.setIButtonType(0);
				ivjBtnSend.setName("BtnSend");
				ivjBtnSend.setText(NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000089")
);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjBtnSend;
	}
	/**
	 * 返回 DialogContentPane 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIPanel
	 */
	private UIPanel getDialogContentPane() {
		if (ivjDialogContentPane == null) {
			try {
				// The field is assigned before the nested getter calls below, so those calls
				// return this same panel instead of creating another.
				ivjDialogContentPane = new nc.ui.pub.beans.UIPanel();
				ivjDialogContentPane.setName("DialogContentPane");
				ivjDialogContentPane.setOpaque(true);
				ivjDialogContentPane.setLayout(new java.awt.BorderLayout());
				// Light grey background; the inner panels are non-opaque so this colour shows
				// through them.
				ivjDialogContentPane.setBackground(new Color(240, 240, 240));
				// Triggers getUIPanel1, which in turn builds every other widget of the dialog.
				getDialogContentPane().add(getUIPanel1(), "Center");

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjDialogContentPane;
	}
	/**
	 * 返回 TaMessage 特性值。
	 * 
	 * @return UITextArea
	 */
	private UITextArea getTaMessage() {
		if (ivjTaMessage == null) {
			try {
				ivjTaMessage = new UITextArea();
				ivjTaMessage.setName("TaMessage");
				// These bounds only seed the size; once in the scroll pane's viewport the text
				// area is sized by the scroll pane.
				ivjTaMessage.setBounds(0, 0, 10, 16);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjTaMessage;
	}
	/**
	 * 返回 UIPanel1 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIPanel
	 */
	private UIPanel getUIPanel1() {
		if (ivjUIPanel1 == null) {
			try {
				ivjUIPanel1 = new nc.ui.pub.beans.UIPanel();
				ivjUIPanel1.setName("UIPanel1");
				ivjUIPanel1.setOpaque(false);
				// 5-pixel empty margin on all sides between the dialog edge and the content.
				ivjUIPanel1.setBorder(new EmptyBorder(5, 5, 5, 5));
				ivjUIPanel1.setLayout(new java.awt.BorderLayout());
				// Centre gets the table and message area, south gets the button row; BorderLayout
				// gives the centre all space the south row does not use.
				getUIPanel1().add(getUIPanel11(), "Center");
				getUIPanel1().add(getUIPanel2(), "South");

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjUIPanel1;
	}
	/**
	 * 返回 UIPanel11 特性值。
	 * 
	 * @return UIPanel
	 */
	private UIPanel getUIPanel11() {
		if (ivjUIPanel11 == null) {
			try {
				ivjUIPanel11 = new UIPanel();
				ivjUIPanel11.setName("JPanel11");
				ivjUIPanel11.setOpaque(false);
				// Uses a new layout with a 4-pixel horizontal gap between the table pane and the
				// message pane.
				ivjUIPanel11.setLayout(getUIPanel11BorderLayout());
				// BorderLayout gives the west component its preferred width, 150 from
				// getUIScrollPane1, and the centre pane the remaining width.
				getUIPanel11().add(getUIScrollPane1(), "West");
				getUIPanel11().add(getUIScrollPane2(), "Center");

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjUIPanel11;
	}
	/**
	 * 返回 UIPanel11BorderLayout 特性值。
	 * 
	 * @return java.awt.BorderLayout
	 */
	private BorderLayout getUIPanel11BorderLayout() {
		// Creates and returns a new layout on each call.
		java.awt.BorderLayout ivjUIPanel11BorderLayout = null;
		try { 
			ivjUIPanel11BorderLayout = new java.awt.BorderLayout();
			ivjUIPanel11BorderLayout.setHgap(4);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		};
		return ivjUIPanel11BorderLayout;
	}
	/**
	 * 返回 UIPanel2 特性值。
	 * 
	 * @return nc.ui.pub.beans.UIPanel
	 */
	private UIPanel getUIPanel2() {
		if (ivjUIPanel2 == null) {
			try {
				ivjUIPanel2 = new nc.ui.pub.beans.UIPanel();
				ivjUIPanel2.setName("UIPanel2");
				// In the south slot BorderLayout uses only the preferred height, 35 pixels, and
				// stretches the width, so the 0 width has no effect.
				ivjUIPanel2.setPreferredSize(new Dimension(0, 35));
				ivjUIPanel2.setOpaque(false);
				ivjUIPanel2.setLayout(getUIPanel2FlowLayout());
				// Buttons appear left to right as Send, Close, Help; FlowLayout ignores the name
				// passed as constraint.
				getUIPanel2().add(getBtnSend(), getBtnSend().getName());
				getUIPanel2().add(getBtnClose(), getBtnClose().getName());
				getUIPanel2().add(getBtnHelp(), getBtnHelp().getName());

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjUIPanel2;

	}
	/**
	 * 返回 UIPanel2FlowLayout 特性值。
	 * 
	 * @return java.awt.FlowLayout
	 */
	private FlowLayout getUIPanel2FlowLayout() {
		FlowLayout ivjUIPanel2FlowLayout = null; 

		try {
			ivjUIPanel2FlowLayout = new FlowLayout();
			// Right alignment with a 15-pixel gap places the buttons in the bottom-right corner.
			ivjUIPanel2FlowLayout.setAlignment(FlowLayout.RIGHT);
			ivjUIPanel2FlowLayout.setHgap(15);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);

		}
		return ivjUIPanel2FlowLayout;
	}
	/**
	 * 返回 UIScrollPane1 特性值。
	 * 
	 * @return UIScrollPane
	 */
	private UIScrollPane getUIScrollPane1() {
		if (ivjUIScrollPane1 == null) {
			try {
				ivjUIScrollPane1 = new UIScrollPane();
				ivjUIScrollPane1.setName("UIScrollPane1");
				// Scroll bars of the user table appear only when the table outgrows the pane.
				ivjUIScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				ivjUIScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// The 150 width decides the west column's width; the 418 height is stretched or
				// shrunk by the centre area.
				ivjUIScrollPane1.setPreferredSize(new Dimension(150, 418));
				// The field is already set here, so getUserTable's own call back to
				// getUIScrollPane1 returns this pane instead of recursing.
				getUIScrollPane1().setViewportView(getUserTable());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjUIScrollPane1;
	}
	/**
	 * 返回 UIScrollPane2 特性值。
	 * 
	 * @return UIScrollPane
	 */
	private UIScrollPane getUIScrollPane2() {
		if (ivjUIScrollPane2 == null) {
			try {
				ivjUIScrollPane2 = new UIScrollPane();
				ivjUIScrollPane2.setName("UIScrollPane2");
				// Both scroll bars of the message pane are always shown, even when the text fits.
				ivjUIScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				ivjUIScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

				getUIScrollPane2().setViewportView(getTaMessage());

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjUIScrollPane2;
	}
	/**
	 * 返回 UserTable 特性值。
	 * 
	 * @return nc.ui.pub.beans.UITable
	 */
	private UITable getUserTable() {
		if (ivjUserTable == null) {
			try {
				ivjUserTable = new nc.ui.pub.beans.UITable();
				ivjUserTable.setName("UserTable");
				// Installs the table header explicitly as the scroll pane's column header.
				getUIScrollPane1().setColumnHeaderView(ivjUserTable.getTableHeader());
				getUIScrollPane1().getViewport().setBackingStoreEnabled(true);
				ivjUserTable.setBounds(0, 0, 200, 200);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return ivjUserTable;

	}
	/**
	 * 每当部件抛出异常时被调用，异常被忽略。
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	protected void handleException(java.lang.Throwable exception) {

	}
	/**
	 * 初始化类中的连接。
	 */
	private void initConnections() throws java.lang.Exception {
		// Must run after the buttons exist; calling the getters here builds them if they do not
		// yet exist.
		getBtnSend().addActionListener(ivjEventHandler);
		getBtnClose().addActionListener(ivjEventHandler);
		getBtnHelp().addActionListener(ivjEventHandler);
	}
	/**
	 * 初始化对话框。
	 */
	private void initialize() {
		try {
			setName("MessageCenterDlg");
			// Initial size 500x340 pixels.
			setSize(500, 340);
			setTitle(NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000090")
);
			// Builds the whole widget tree through the lazy getters before listeners are attached.
			setContentPane(getDialogContentPane());
			// If an earlier step throws, this is skipped and the buttons get no listeners, since
			// the catch only passes the error to handleException.
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
}
