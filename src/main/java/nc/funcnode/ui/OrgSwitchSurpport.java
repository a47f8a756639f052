/*
 * Lets the user pick the current organization from a fixed list in a modal table dialog, and tick
 * one row as the user's default organization. switchCurrSelOrgVO opens the private dialog, and on
 * confirmation it does two things. It saves a changed default through IUserMainOrgManageService
 * for the logged-in user, the group and the org type's primary key. It then adopts the highlighted
 * row as the current organization. The dialog reads and writes the outer fields orgVOs,
 * defaultOrgVO and currSelOrgVO directly, so the dialog's edits are what switchCurrSelOrgVO acts
 * on after it closes.
 */
package nc.funcnode.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.uif2.BusinessExceptionAdapter;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.itf.org.orgmodel.IUserMainOrgManageService;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.UITable;
import nc.ui.pub.beans.UITablePane;
import nc.ui.pub.beans.table.VOTableModel;
import nc.vo.org.OrgVO;
import nc.vo.org.orgmodel.OrgTypeVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.ValueObject;

public class OrgSwitchSurpport {
	/**
	 * Supplies the funclet whose control decides the dialog's parent window and which is told when
	 * the organization changes.
	 */
	private FuncletContext context = null;

	private OrgVO[] orgVOs = null;

	private OrgVO defaultOrgVO = null;

	/**
	 * Holds the default as last saved, or as passed in; after OK it is compared with defaultOrgVO
	 * to decide whether a save is needed.
	 */
	private transient OrgVO defaultOrgVOCopy = null;

	private OrgTypeVO OrgTypeVO = null;

	/**
	 * Starts as the given default when one exists; afterwards it only changes to a non-null row
	 * chosen in the dialog.
	 */
	private OrgVO currSelOrgVO = null;

	public OrgSwitchSurpport(FuncletContext context, OrgVO[] orgVOs, OrgVO defaultOrgVO,
			OrgTypeVO OrgTypeVO) {
		this.context = context;
		this.orgVOs = orgVOs;
		this.defaultOrgVO = defaultOrgVO;
		defaultOrgVOCopy = defaultOrgVO;
		if (this.defaultOrgVO != null){
			this.currSelOrgVO = this.defaultOrgVO;
		}
		this.OrgTypeVO = OrgTypeVO;
	}

	public OrgVO getCurrSelOrgVO() {
		return this.currSelOrgVO;
	}

	public OrgVO[] getOrgVOs() {
		return orgVOs;
	}

	public OrgVO getDefaultOrgVO() {
		return defaultOrgVO;
	}

	/**
	 * Linear search by equals; returns -1 when nothing matches or the list is null or empty, in
	 * which case no row is preselected.
	 */
	private int getSelOrgIndex() {
		int index = -1;
		int count = (orgVOs == null ? 0 : orgVOs.length);
		for (int i = 0; i < count; i++) {
			if (orgVOs[i].equals(currSelOrgVO)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Null-safe comparison: two nulls are equal, and when only o1 is null, o2.equals(null)
	 * decides.
	 */
	private boolean isEqual(Object o1, Object o2) {
		if (o1 == null) {
			if (o2 == null)
				return true;
			else
				return o2.equals(o1);
		} else
			return o1.equals(o2);
	}

	public OrgVO switchCurrSelOrgVO() {
		// Falls back to the applet container when the funclet, its control or that control's frame
		// is missing.
		Container parent = ClientToolKit.getApplet();
		IFunclet funclet = context.getFunclet();
		Component comp = funclet == null ? null : funclet.getControl();
		if (comp != null && (JOptionPane.getFrameForComponent(comp) != null))
			parent = JOptionPane.getFrameForComponent(comp);
		try {
			OrgSwitchDlg dlg = new OrgSwitchDlg(parent);
			// A result of 1 counts as confirmation; any other result skips both the save and the
			// selection update.
			if (dlg.showModal() == UIDialog.ID_OK) {
				// Example: default A is ticked over to B, so defaultOrgVO is B while the copy is
				// still A; they differ, so B is saved and the copy becomes B.
				if (!isEqual(defaultOrgVO, defaultOrgVOCopy)) {
					String userid = WorkbenchEnvironment.getInstance().getLoginUser()
							.getCuserid();
					String pk_group = WorkbenchEnvironment.getInstance().getGroupVO()
							.getPk_group();
					String orgelementtype = OrgTypeVO.getPrimaryKey();
					IUserMainOrgManageService service = (IUserMainOrgManageService) NCLocator
							.getInstance().lookup(
									IUserMainOrgManageService.class.getName());
					try {
						// Save failures are logged and rethrown unchecked, which ends the method
						// before the copy or the current selection is updated.
						service.save(defaultOrgVO, userid, orgelementtype, pk_group);
					} catch (BusinessException e) {
						Logger.error(e.getMessage(), e);
						throw new BusinessExceptionAdapter(e);
					}
					// The copy advances only after a successful save, so a failed save is retried
					// on the next OK.
					defaultOrgVOCopy = defaultOrgVO;
				}
				OrgVO newVO = dlg.getSelOrgVO();
				OrgVO oldVO = currSelOrgVO;
				// With no highlighted row, the previous current organization is kept.
				if (newVO != null) {
					currSelOrgVO = newVO;
				}
				// Only AbstractFunclet instances are notified, and only when the dialog's pick
				// differs from the previous current value.
				if (!isEqual(currSelOrgVO, oldVO) && funclet != null
						&& funclet instanceof AbstractFunclet) {
					((AbstractFunclet) funclet).fireOrgChanged(oldVO, currSelOrgVO);
				}
			} else {
				defaultOrgVO = defaultOrgVOCopy;
			}
		} catch (Exception e) {
			// Every failure, including the wrapped service error, leaves as a RuntimeException
			// that carries only the message text.
			Logger.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage());
		}
		return currSelOrgVO;
	}

	private class OrgSwitchDlg extends UIDialog {
		/**
		 * Header texts for the three columns shown by getValueAt: code, name and the default flag.
		 */
		private String[] colNames = {
				NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0028"),
				NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0029"),
				NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0030") };

		private static final long serialVersionUID = 1L;

		private UIButton okButton = new UIButton(NCLangRes.getInstance().getStrByID(
				"sfbase", "sfbase-0031"));

		private UIButton cancelButton = new UIButton(NCLangRes.getInstance().getStrByID(
				"sfbase", "sfbase-0032"));

		private UITable table = null;

		/**
		 * Backs the table with the OrgVO rows; only the default-flag column is editable.
		 */
		private VOTableModel tableModel = new VOTableModel(OrgVO.class) {
			private static final long serialVersionUID = 1L;

			public String getColumnName(int col) {
				return colNames[col];
			}

			public int getColumnCount() {
				return colNames.length;
			}

			public Class getColumnClass(int col) {
				switch (col) {
				case 0:
				case 1:
					return String.class;
				case 2:
					return Boolean.class;
				default:
					break;
				}
				return super.getColumnClass(col);
			}

			public boolean isCellEditable(int row, int column) {
				switch (column) {
				case 0:
				case 1:
					return false;
				case 2:
					return true;
				default:
					break;
				}
				return super.isCellEditable(row, column);
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				OrgVO vo = (OrgVO) getVO(rowIndex);
				if (vo != null) {
					switch (columnIndex) {
					case 0:
						return vo.getCode();
					case 1:
						return vo.getName();
					case 2:
						// A row shows as ticked when it equals the outer defaultOrgVO, so ticks
						// follow that single field rather than being stored per row.
						return vo.equals(defaultOrgVO);
					default:
						break;
					}
				}
				return null;
			}

			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				OrgVO vo = (OrgVO) getVO(rowIndex);
				if (columnIndex == 2) {
					// Ticking a row makes it the default; unticking any row clears the default
					// entirely. Example: with A as default, ticking B sets B, and A shows unticked
					// after the refresh.
					boolean sel = ((Boolean) aValue).booleanValue();
					if (sel)
						defaultOrgVO = vo;
					else
						defaultOrgVO = null;
					// All rows are refreshed because the row that was previously the default must
					// repaint its checkbox too.
					fireTableRowsUpdated(0, getRowCount() - 1);
				}
			}
		};

		public OrgSwitchDlg(Dialog parent) {
			super(parent);
			init();
		}

		public OrgSwitchDlg(Frame parent) {
			super(parent);
			init();
		}

		/** Owned by the window holding parent (an inner class can't be built by UIDialogFactory). */
		OrgSwitchDlg(Container parent) {
			super(parent);
			init();
		}

		/**
		 * Builds the dialog: the title is suffixed with the org type's display name, the table
		 * sits in the center and the buttons sit below it.
		 */
		private void init() {
			setSize(400, 300);
			String title = NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0033");
			if (OrgTypeVO != null) {
				title += ":  " + OrgTypeVO.getDisplayname();
			}
			setTitle(title);
			getContentPane().setLayout(new BorderLayout());

			UIPanel btnPanel = new UIPanel(new FlowLayout(FlowLayout.CENTER, 50, 5));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// OK closes only after validation passes.
					if (canOKCloseDlg())
						closeOK();
				}
			});
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (canCancelCloseDlg())
						closeCancel();
				}
			});
			btnPanel.add(okButton);
			btnPanel.add(cancelButton);

			tableModel.addVO((ValueObject[]) orgVOs);
			UITablePane tablePane = new UITablePane();
			table = new UITable(tableModel);
			// Highlights the current organization's row, so pressing OK straight away keeps it.
			int index = getSelOrgIndex();
			if (index != -1) {
				table.setRowSelectionInterval(index, index);
			}
			tablePane.setTable(table);
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {

					// A double-click on a row acts like OK, subject to the same check.
					if (e.getClickCount() == 2
							&& table.getSelectedRow() != -1)
						if (canOKCloseDlg())
							closeOK();
				}
			});
			getContentPane().add(tablePane, BorderLayout.CENTER);
			getContentPane().add(btnPanel, BorderLayout.SOUTH);
		}

		/**
		 * Confirming is always allowed when there is nothing to choose from. Otherwise it needs
		 * either an existing current organization or a highlighted row, and a hint is shown when
		 * both are missing.
		 */
		public boolean canOKCloseDlg() {
			if (orgVOs == null || orgVOs.length == 0)
				return true;
			if (currSelOrgVO == null && table.getSelectedRow() == -1) {
				MessageDialog.showHintDlg(this, NCLangRes.getInstance()
						.getStrByID("sfbase", "sfbase-0002"), NCLangRes.getInstance()
						.getStrByID("sfbase", "sfbase-0034"));
				return false;
			} else
				return true;
		}

		public boolean canCancelCloseDlg() {
			if (orgVOs == null || orgVOs.length == 0)
				return true;
			// Cancel is refused while no current organization exists, which forces a choice
			// whenever the list is non-empty.
			if (currSelOrgVO == null) {
				MessageDialog.showHintDlg(this, NCLangRes.getInstance()
						.getStrByID("sfbase", "sfbase-0002"), NCLangRes.getInstance()
						.getStrByID("sfbase", "sfbase-0035"));
				return false;
			} else
				return true;
		}

		public OrgVO getSelOrgVO() {
			OrgVO vo = null;
			// The view's selected row index is used directly as the model index to fetch the VO;
			// it returns null when no row is selected.
			int index = table.getSelectedRow();
			if (index != -1)
				vo = (OrgVO) tableModel.getVO(index);
			return vo;
		}
	}

}
