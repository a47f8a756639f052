/* Example business node standing in for outside code: an old-style ToftPanel node with a few ButtonObjects, one a drop-down, and a menu extension. */
package standin.node;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.UserExit;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.OrgSwitchSurpport;
import nc.itf.org.orgmodel.IUserMainOrgManageService;
import nc.pub.billcode.ui.ChooseBillCodeRuleRefPane;
import nc.ui.pub.ButtonObject;
import nc.ui.pub.CustomToolBarDlg;
import nc.ui.pub.ILinkOperateable;
import nc.ui.pub.ToftPanel;
import nc.ui.pub.ToolBarCache;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.linkoperate.ILinkQueryData;
import nc.ui.sf.menuext.FuncMenuExtends;
import nc.vo.org.OrgVO;
import nc.vo.pub.BusinessException;

/**
 * A list of rows: Add (Ctrl+N) adds one, Save (Ctrl+S) keeps them, Print drops down Preview and Print now, Return
 * sends the selected row back to the opener as a link event, Customise toolbar picks the toolbar's buttons. Above
 * the rows a bill-code rule field, in the status bar the current organisation. Closing with unsaved rows is
 * refused. Opened linked with an ILinkQueryData, it shows the bill asked for.
 */
public class DemoToftPanel extends ToftPanel implements ILinkOperateable {

	private static final long serialVersionUID = 1L;

	/** Link event operate id of Return. */
	public static final int LINK_RETURN = 1;

	private final ButtonObject add = new ButtonObject("Add", "Add a row", "add");

	private final ButtonObject save = new ButtonObject("Save", "Save the rows", "save");

	private final ButtonObject print = new ButtonObject("Print", "Print the rows", "print");

	private final ButtonObject preview = new ButtonObject("Preview", "Print preview", "preview");

	private final ButtonObject printNow = new ButtonObject("Print now", "Print now", "printnow");

	private final ButtonObject back = new ButtonObject("Return", "Return the selected row", "return");

	private final ButtonObject customise = new ButtonObject("Customise toolbar", "Choose the toolbar's buttons", "customtoolbar");

	private final ButtonObject[] all = { add, save, print, back };

	private final ChooseBillCodeRuleRefPane billCodeRule = new ChooseBillCodeRuleRefPane("30",
			UserExit.getInstance().getGroupId());

	private final DefaultListModel<String> rows = new DefaultListModel<String>();

	private final JList<String> list = new JList<String>(rows);

	private int saved = 0;

	public DemoToftPanel() {
		setLayout(new BorderLayout());
		add(new JScrollPane(list), BorderLayout.CENTER);
		list.setName("rows");
		add(billCodeRule, BorderLayout.NORTH);
		add.setHotKey("N", InputEvent.CTRL_DOWN_MASK);
		save.setHotKey("S", InputEvent.CTRL_DOWN_MASK);
		print.addChildButton(preview);
		print.addChildButton(printNow);
		setButtons(new ButtonObject[] { add, save, print, back, customise });
	}

	public ChooseBillCodeRuleRefPane getBillCodeRule() {
		return billCodeRule;
	}

	/** The status bar shows the user's current organisation of type OT1 in the login group, when the user has any. */
	@Override
	public void postInit() {
		try {
			IUserMainOrgManageService service = NCLocator.getInstance().lookup(IUserMainOrgManageService.class);
			String user = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();
			String group = UserExit.getInstance().getGroupId();
			OrgVO[] orgs = service.queryUserOrgs(user, "OT1", group);
			if (orgs != null && orgs.length > 0)
				setOrgSwitchSurpport(new OrgSwitchSurpport(getFuncletContext(), orgs,
						service.queryMainOrg(user, "OT1", group), service.queryOrgType("OT1")));
		} catch (BusinessException e) {
			showErrorMessage(e.getMessage());
		}
	}

	/** Lets the user pick the toolbar's buttons; they are kept per user and node and shown at once. */
	private void customiseToolBar() {
		String ds = WorkbenchEnvironment.getInstance().getDSName();
		String user = WorkbenchEnvironment.getInstance().getLoginUser().getPrimaryKey();
		String funcode = getFuncletContext().getFuncRegisterVO().getFuncode();
		ToolBarCache cache = ToolBarCache.getInstance();
		CustomToolBarDlg dlg = new CustomToolBarDlg(JOptionPane.getFrameForComponent(this), all,
				cache.getToolBarBtn(ds, user, funcode, all));
		if (dlg.showModal() == UIDialog.ID_OK) {
			cache.saveCustomToolBar(ds, user, funcode, all, dlg.getCustomToolBtn());
			ArrayList<ButtonObject> bar = new ArrayList<ButtonObject>();
			for (ButtonObject bo : dlg.getCustomToolBtn())
				if (bo != null)
					bar.add(bo);
			bar.add(customise);
			setButtons(bar.toArray(new ButtonObject[bar.size()]));
		}
	}

	public JList<String> getList() {
		return list;
	}

	public void onButtonClicked(ButtonObject bo) {
		if (bo == add) {
			rows.addElement("Row " + (rows.size() + 1));
			showHintMessage(rows.size() + " rows, " + (rows.size() - saved) + " not saved");
		} else if (bo == save) {
			saved = rows.size();
			showHintMessage(saved + " rows saved");
		} else if (bo == preview || bo == printNow) {
			showHintMessage(bo.getName() + ": " + rows.size() + " rows");
		} else if (bo == back) {
			fireFuncletLinkEvent(list.getSelectedValue(), LINK_RETURN);
		} else if (bo == customise) {
			customiseToolBar();
		}
	}

	@Override
	public boolean onClosing() {
		if (rows.size() > saved) {
			showHintMessage((rows.size() - saved) + " rows not saved: save them before closing");
			return false;
		}
		return true;
	}

	public void setLinkData(Object[] os) {
		if (os != null && os.length > 0 && os[0] instanceof ILinkQueryData) {
			ILinkQueryData query = (ILinkQueryData) os[0];
			rows.addElement(query.getBillType() + " " + query.getBillID());
			saved = rows.size();
		}
	}

	/** Example UI API of a node (configured by uiapi rows): the number of rows it shows. */
	public interface Rows {
		int getRowCount();
	}

	public static class RowsImpl implements Rows {

		private final DemoToftPanel panel;

		public RowsImpl(DemoToftPanel panel) {
			this.panel = panel;
		}

		public int getRowCount() {
			return panel.rows.size();
		}
	}

	/** Example menu extension (configured by a menuext row): adds a Count button showing the node's Rows. */
	public static class CountExtension extends FuncMenuExtends {

		private final ButtonObject count = new ButtonObject("Count", "Count the rows", "count");

		public void addExtendsMenus(ArrayList<ButtonObject> menuButtons) {
			menuButtons.add(count);
		}

		public void doExtendsAction(ButtonObject bo) {
			getToftPanel().showHintMessage("Count: " + ((Rows) lookup(Rows.class.getName())).getRowCount());
		}
	}
}
