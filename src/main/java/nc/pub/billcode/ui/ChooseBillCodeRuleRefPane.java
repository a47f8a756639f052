/*
 * Reference field for choosing a bill code rule: pressing its button opens a modal table of the
 * rules the query service returns for this pane's nbcrcode and pk_group. The dialog's table model
 * loads those rules and then fetches each rule's elements into the shared map, so a third column
 * can show a sample code. Choosing a row stores it in selbvo. After the dialog returns 1, the
 * button's listener copies the rule name into the text and its primary key into the value. Both
 * keys must be set before the button is pressed; the constructor sets them.
 */
package nc.pub.billcode.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.pub.billcode.itf.IBillcodeRuleQryService;
import nc.pub.billcode.vo.BillCodeBaseVO;
import nc.pub.billcode.vo.BillCodeElemVO;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UIRefPane;
import nc.ui.pub.beans.UITable;
import nc.ui.pub.beans.UITablePane;
import nc.ui.pub.beans.table.VOTableModel;
import nc.vo.pub.BusinessException;
import nc.vo.pub.ValueObject;

public class ChooseBillCodeRuleRefPane extends UIRefPane{

	/**
	 * Rules from the most recent query, replaced whenever a new dialog builds its table model.
	 */
	private BillCodeBaseVO[] bvos = null;
	
	/**
	 * Element arrays keyed by rule primary key; addVO clears and refills it, and getValueAt reads
	 * it for the preview column.
	 */
	private Map<String,BillCodeElemVO[]> map = new HashMap<String, BillCodeElemVO[]>();
	
	/**
	 * Written by the dialog's listeners and read by ChooseRulePaneAction once the dialog has
	 * closed.
	 */
	private BillCodeBaseVO selbvo = null;
	
	private String nbcrcode = null;
	
	private String pk_group = null;

	public String getNbcrcode() {
		return nbcrcode;
	}

	public void setNbcrcode(String ncbrcode) {
		this.nbcrcode = ncbrcode;
	}
	
	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public ChooseBillCodeRuleRefPane(String ncode,String pkgroup){
		this.setNbcrcode(ncode);
		this.setPk_group(pkgroup);
		// Removes every listener already on the button, including any inherited one, so only
		// ChooseRulePaneAction reacts to a press.
		ActionListener[] ls = this.getUIButton().getActionListeners();
		if(ls != null){
			for(ActionListener listener : ls){
				this.getUIButton().removeActionListener(listener);
			}
		}
		
		this.getUIButton().addActionListener(new ChooseRulePaneAction());
		this.getUITextField().setEditable(true);
	}
	
	private class ChooseRulePaneAction implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			// Each press builds a new dialog, so the rules and elements are queried afresh every
			// time.
			UIDialog dlg = new ChooseBillCodeRuleDlg(ChooseBillCodeRuleRefPane.this.getTopLevelAncestor(),
					NCLangRes.getInstance().getStrByID("sfbase",
							"ChooseBillCodeRuleRefPane-000000"));
			dlg.setSize(457, 280);
			// showModal blocks until closeOK or closeCancel; only result 1 copies the chosen rule
			// into the field.
			if(dlg.showModal() == UIDialog.ID_OK){
				if(ChooseBillCodeRuleRefPane.this.selbvo != null){
					ChooseBillCodeRuleRefPane.this.setText(ChooseBillCodeRuleRefPane.this.selbvo.getRulename());
					ChooseBillCodeRuleRefPane.this.setValue(ChooseBillCodeRuleRefPane.this.selbvo.getPk_BillCodeBase());
				}
			}
		}
	}
	
	private class ChooseBillCodeRuleDlg extends UIDialog{
		private static final long serialVersionUID = 1L;
		private UITablePane tablepane;
		private ButtonPanel btnpanel;
		private ChooseRuleTableModel tablemodel;
		
		/**
		 * Builds the model and queries the rules on first call; a BusinessException leaves the
		 * model with no rows.
		 */
		public ChooseRuleTableModel getTablemodel() {
			if(tablemodel==null){
				tablemodel = new ChooseRuleTableModel(BillCodeBaseVO.class);
				IBillcodeRuleQryService qser = NCLocator.getInstance().lookup(IBillcodeRuleQryService.class);
				try {
					ChooseBillCodeRuleRefPane.this.bvos = qser.getAllGroupCanUseBaseVO(ChooseBillCodeRuleRefPane.this.getNbcrcode(),ChooseBillCodeRuleRefPane.this.getPk_group(),null);
					
					if(ChooseBillCodeRuleRefPane.this.bvos != null){
						tablemodel.addVO((ValueObject[])ChooseBillCodeRuleRefPane.this.bvos);
					}
				} catch (BusinessException e) {
					Logger.error(e);
				}
			}
			return tablemodel;
		}

		public ChooseBillCodeRuleDlg(Container parent, String title){
			super(parent,title);
			initCompnent();
			initEvent();
		}
		
		/**
		 * A double click on a row and the OK button both record that row and close with OK; Cancel
		 * also records the row but closes with cancel, which the pane's action ignores.
		 */
		public void initEvent(){
			this.getTablepane().getTable().addMouseListener(new MouseOKListener());
			this.getBtnpanel().getBtnCancel().addActionListener(new CancelListener());
			this.getBtnpanel().getBtnOK().addActionListener(new OkListener());
		}
		
		private void initCompnent(){
			this.add(BorderLayout.CENTER,this.getTablepane());
			this.add(BorderLayout.SOUTH,this.getBtnpanel());
		}
		

		public ButtonPanel getBtnpanel() {
			if(btnpanel == null){
				btnpanel = new ButtonPanel();
			}
			return btnpanel;
		}

		public UITablePane getTablepane() {
			if(tablepane == null){
				tablepane = new UITablePane();
				UITable table = tablepane.getTable();
				table.setModel(getTablemodel());
			}
			return tablepane;
		}
		
		/**
		 * Returns -1 when no row is selected; reads the field directly, so getTablepane must
		 * already have run, as the constructor ensures.
		 */
		public int getselidx(){
			return tablepane.getTable().getSelectedRow();
		}
		
		class OkListener implements ActionListener{
			public void actionPerformed(ActionEvent e) {
				 ChooseBillCodeRuleRefPane.this.selbvo = (BillCodeBaseVO)tablemodel.getVO(getselidx());
				 ChooseBillCodeRuleDlg.this.closeOK();
			}
		}

		class CancelListener implements ActionListener{
			public void actionPerformed(ActionEvent e) {
				ChooseBillCodeRuleRefPane.this.selbvo = (BillCodeBaseVO)tablemodel.getVO(getselidx());
				ChooseBillCodeRuleDlg.this.closeCancel();
			}
		}
		
		class MouseOKListener extends MouseAdapter{
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2){
					ChooseBillCodeRuleRefPane.this.selbvo = (BillCodeBaseVO)tablemodel.getVO(getselidx());
					ChooseBillCodeRuleDlg.this.closeOK();
				}
			}
		}
		
		private class ChooseRuleTableModel extends VOTableModel{
			
			private static final long serialVersionUID = 1L;
			/**
			 * The header order must match the cases in getValueAt: 0 rule code, 1 rule name, 2
			 * preview.
			 */
			String[] columnnames = {NCLangRes.getInstance().getStrByID("sfbase",
					"ChooseBillCodeRuleRefPane-000001"),
					NCLangRes.getInstance().getStrByID("sfbase",
							"FileManageTreeTableModel-000000"),
					NCLangRes.getInstance().getStrByID("sfbase",
					"ChooseBillCodeRuleRefPane-000002")};
			
			public ChooseRuleTableModel(Class c) {
				super(c);
			}
			
			@SuppressWarnings("unchecked")
			public String getColumnName(int col) {
				return columnnames[col];
			}

			public int getColumnCount() {
				return columnnames.length;
			}

			@SuppressWarnings("unchecked")
			public Object getValueAt(int rowIndex, int columnIndex) {
				@SuppressWarnings("unchecked")
				BillCodeBaseVO vo = (BillCodeBaseVO)getVO(rowIndex);
				switch(columnIndex){
				case 0:
					return vo.getRulecode();
				case 1:
					return vo.getRulename();
				case 2:
					// The preview is blank when no element array was stored for this rule, for
					// example after its element query failed.
					BillCodeElemVO[] evos = ChooseBillCodeRuleRefPane.this.map.get(vo.getPk_BillCodeBase());
					if(evos == null){
						return "";
					}
					return getPreview(evos,vo);
				}
				return "";
			}
			
			/**
			 * After adding rows, clears the map and queries the elements for each rule with one
			 * service call per rule; a failure is logged and only that rule's preview stays blank.
			 */
			public void addVO(ValueObject[] vos) {
				super.addVO(vos);
				ChooseBillCodeRuleRefPane.this.map.clear();
				if(vos != null){
					for(ValueObject vo : vos){
						BillCodeBaseVO bvo = (BillCodeBaseVO)vo;
						IBillcodeRuleQryService qser = NCLocator.getInstance().lookup(IBillcodeRuleQryService.class);
						try {
							ChooseBillCodeRuleRefPane.this.map.put(bvo.getPk_BillCodeBase(), qser.qryElemsByPkbase(bvo.getPk_BillCodeBase()));
						} catch (BusinessException e) {
							Logger.error(e);
						}
					}
				}
			}
			
			/**
			 * Concatenates one piece per element: type 0 adds the literal elemvalue, types 1 and 4
			 * add fixed placeholders, type 2 the rule's format, and type 3 the last elemlenth
			 * characters of "00000000001". Other types add nothing.
			 */
			public String getPreview(BillCodeElemVO[] elems,BillCodeBaseVO bvo){
				StringBuilder sbd = new StringBuilder();
				for(BillCodeElemVO elem : elems){
					switch(elem.getElemtype()){
					case 0:
						sbd.append(elem.getElemvalue());
						break;
					case 1:
						sbd.append("#EntityValue#");
						break;
					case 2:
						sbd.append(bvo.getFormat());
						break;
					case 3:
						// Length 4 gives substring(7), "0001", so the elements [literal "PO",
						// serial of length 4] preview as "PO0001".
						sbd.append("00000000001".substring(11 - elem.getElemlenth()));
						break;
					case 4:
						sbd.append("#StringValue#");
						break;
					default:
					}
				}
				
				return sbd.toString();
			}
		}
	}
}
