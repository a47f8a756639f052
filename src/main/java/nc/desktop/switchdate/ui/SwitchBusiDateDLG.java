/*
 * Modal dialog for picking a business date. It holds a calendar reference field pre-filled from
 * the workbench business date, a prompt label the caller fills in, and a shaded bottom bar with
 * OK, Cancel and Reset buttons. Panels and widgets are built lazily by getters the first time they
 * are requested, and the constructor builds the whole tree before wiring listeners. Callers read
 * which button closed the dialog from showModal, then read the chosen date through getRefDate.
 */
package nc.desktop.switchdate.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;

import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UILabel;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.UIRefPane;
import nc.vo.pub.lang.UFDate;

public class SwitchBusiDateDLG extends UIDialog {
	private static final long serialVersionUID = -8056995060854534197L;
	/**
	 * Result code for the reset button; it must differ from the OK result 1 that callers test for.
	 */
	public static final int ID_RESET = 100;
	public static Color BOTTOMCOLOR = new Color(0xEDEDED);
	public static Color HYPERLINKCOLOR = new Color(0x2283EE);// 底部按钮区超级链接的颜色
	/**
	 * Attached-property key whose value, "Y" or "N", records whether a business date has been set;
	 * callers treat a missing value like "N".
	 */
	public static final String ISSET = "isset";
	private UIPanel infomationPane;
	private UIPanel dateSwitchoverPanel;
	private UILabel promptLabel;// 提示
	private ButtonPanelWithResetButton btnPanel;// 底部按钮区
	private UIRefPane dateRef;// 日期段
	private UIPanel bottombtnPane;
	private UILabel lblbusitime;// 设置时间

	private UIPanel getInformationPane() {
		if (infomationPane == null) {
			infomationPane = new UIPanel();
			infomationPane.setLayout(new BorderLayout());
			// infomationPane is assigned before getContent runs, so getContent's own call to
			// getInformationPane returns this panel instead of recursing.
			infomationPane.add(getContent());// 上面
			infomationPane.add(getBottombtnPane(), BorderLayout.SOUTH);// 底部区域
			infomationPane.setOpaque(false);
		}
		return infomationPane;
	}

	public SwitchBusiDateDLG(Container parent, String title) {
		super(parent, title);
		setSize(300, 180);
		initUI();
	}

	private void initUI() {
		this.setLayout(new BorderLayout());
		this.add(getInformationPane(), BorderLayout.CENTER);

		// This call must come after the information pane is built. initEventListener reads the
		// btnPanel field directly, and that field is only filled by getBtnPanel while the pane is
		// being constructed.
		initEventListener();
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				// The focus request is deferred until activation handling has finished, so the OK
				// button ends up focused each time the window is activated.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						btnPanel.getBtnOK().requestFocusInWindow();
					}
				});
			}
		});
	}

	private UIPanel getContent() {
		if (dateSwitchoverPanel == null) {
			dateSwitchoverPanel = new UIPanel();
			dateSwitchoverPanel.setOpaque(false);
			SpringLayout slayout = new SpringLayout();
			dateSwitchoverPanel.setLayout(slayout);
			dateSwitchoverPanel.add(getDateLabel());// 设置时间<-xxxx-xx-xx->
			dateSwitchoverPanel.add(getDateRef());// 业务日期参照
			dateSwitchoverPanel.add(getPromptLabel());// 提示
			// The label sits 39 px from the top and the reference field 35 px, so the two are
			// offset by 4 px. The field stretches from 10 px right of the label to 35 px short of
			// the panel's right edge.
			slayout.putConstraint(javax.swing.SpringLayout.NORTH,
					getDateLabel(), 39, javax.swing.SpringLayout.NORTH,
					dateSwitchoverPanel);
			slayout.putConstraint(javax.swing.SpringLayout.WEST,
					getDateLabel(), 35, javax.swing.SpringLayout.WEST,
					getInformationPane());
			slayout.putConstraint(javax.swing.SpringLayout.NORTH,
					getDateRef(), 35, javax.swing.SpringLayout.NORTH,
					dateSwitchoverPanel);
			slayout.putConstraint(javax.swing.SpringLayout.WEST,
					getDateRef(), 10, javax.swing.SpringLayout.EAST,
					getDateLabel());
			slayout.putConstraint(javax.swing.SpringLayout.EAST,
					getDateRef(), -35, javax.swing.SpringLayout.EAST,
					dateSwitchoverPanel);

			// The prompt sits 35 px below the date label and is indented 35 px, like the label.
			slayout.putConstraint(javax.swing.SpringLayout.NORTH,
					getPromptLabel(), 35,
					javax.swing.SpringLayout.SOUTH, getDateLabel());
			slayout.putConstraint(javax.swing.SpringLayout.WEST,
					getPromptLabel(), 35,
					javax.swing.SpringLayout.WEST,
					dateSwitchoverPanel);

		}
		return dateSwitchoverPanel;
	}


	public UILabel getPromptLabel() {
		if (promptLabel == null) {
			promptLabel = new UILabel();
		}
		return promptLabel;
	}

	public UIPanel getBottombtnPane() {
		if (bottombtnPane == null) {
			bottombtnPane = new UIPanel();
			FlowLayout fl = new FlowLayout();
			fl.setAlignment(FlowLayout.RIGHT);
			bottombtnPane.setLayout(fl);
			bottombtnPane.setBackground(BOTTOMCOLOR);
			bottombtnPane.add(getBtnPanel());
			// With all-zero insets the border takes no space and only paints the separator line
			// across the top.
			bottombtnPane.setBorder(new BusiTimeBorder(0, 0, 0, 0));
		}
		return bottombtnPane;
	}

	private ButtonPanelWithResetButton getBtnPanel() {
		if (btnPanel == null) {
			btnPanel = new ButtonPanelWithResetButton();
			btnPanel.setOpaque(false);
			FlowLayout fl = new FlowLayout();
			fl.setAlignment(FlowLayout.RIGHT);
			// Replaces ButtonPanel's default layout (10 px gaps) with a right-aligned flow that
			// uses FlowLayout's default gaps.
			btnPanel.setLayout(fl);
		}
		return btnPanel;
	}

	private UILabel getDateLabel() {
		if (lblbusitime == null) {

			// 设置日期登陆
			lblbusitime = new UILabel(NCLangRes.getInstance().getStrByID(
					"sfapp", "SwitchBusiDateAction-000001"));
		}
		return lblbusitime;
	}

	public UIRefPane getDateRef() {
		if (dateRef == null) {
			// The initial value is null when no business date has been set yet.
			dateRef = new UIRefPane("日历");
			// 取得工作台的会话信息中保存的业务日期，第一次打开的话，这个就是空
			dateRef.setValueObj(WorkbenchEnvironment.getInstance()
					.getBusiDate());
		}
		return dateRef;
	}

	public UFDate getRefDate() {
		Object obj = getDateRef().getValueObj();
		// An empty field yields the server's current date rather than null.
		if (obj == null) {
			return WorkbenchEnvironment.getServerTime().getDate();
		}
		return (UFDate) obj;
	}

	private void initEventListener() {
		btnPanel.getBtnOK().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeOK();
			}
		});
		btnPanel.getBtnCancel().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeCancel();
			}
		});
		btnPanel.getBtnReset().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeReset();
			}
		});
	}

	/**
	 * The result is set before closing so that showModal returns ID_RESET.
	 */
	private void closeReset() {
		setResult(SwitchBusiDateDLG.ID_RESET);
		close();
	}
	/**
	 * Adds a reset button to ButtonPanel. The superclass constructor runs first and adds OK and
	 * Cancel, so Reset always comes after them.
	 */
	class ButtonPanelWithResetButton extends ButtonPanel {
		private static final long serialVersionUID = -4513244801408347275L;
		private UIButton btnReset = null;

		public ButtonPanelWithResetButton() {
			initialize();
		}

		/**
		 * This private method is separate from ButtonPanel's private initialize(LayoutManager); it
		 * only appends the reset button.
		 */
		private void initialize() {
			add(getBtnReset());
		}
		public UIButton getBtnReset() {
			if (btnReset == null) {
				btnReset = new UIButton();
				btnReset.setName("m_btnReset");
				btnReset.setText(NCLangRes.getInstance().getStrByID("sfapp",
								"SwitchBusiDateAction-000002"));// 还原
				btnReset.setPreferredSize(new Dimension(70, 20));
			}
			return btnReset;
		}
}
	/**
	 * Border drawn as one gray line along the top edge, from 41 px left of x to 40 px past the
	 * right edge, with insets taken from the constructor values.
	 */
	private class BusiTimeBorder extends AbstractBorder {
		private static final long serialVersionUID = 1L;
		protected int left;
		protected int right;
		protected int top;
		protected int bottom;

		public BusiTimeBorder(int top, int left, int bottom, int right) {
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.left = left;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {
			// Restores the previous color so later painting with the same Graphics is unaffected.
			Color oldColor = g.getColor();
			g.setColor(Color.gray);
			g.drawLine(x - 41, y, x + width + 40, y);
			g.setColor(oldColor);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return getBorderInsets();
		}

		/**
		 * Fills the caller's Insets in place and returns it; the no-argument form allocates a new
		 * object on every call.
		 */
		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			insets.left = left;
			insets.top = top;
			insets.right = right;
			insets.bottom = bottom;
			return insets;
		}

		public Insets getBorderInsets() {
			return new Insets(top, left, bottom, right);
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}
}
