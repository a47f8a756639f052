package nc.ui.pub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncletContext;
import nc.funcnode.ui.OrgSwitchSurpport;
import nc.itf.org.orgmodel.IUserMainOrgManageService;
import nc.testsupport.TestClient;
import nc.ui.pub.beans.UIDialog;
import nc.vo.org.OrgVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class OrgSwitchTest {

	/**
	 * A ToftPanel node shows the current organisation in its status bar: the user's organisations of the
	 * type in the login group come from the stand-in, the default one first; a double-click on the label
	 * picks another, ticks it as the default, and the stand-in keeps it.
	 */
	@Test
	public void orgLabelSwitchesAndSavesTheDefault() throws Exception {
		TestClient.login("demo", "demo");
		IUserMainOrgManageService service = NCLocator.getInstance().lookup(IUserMainOrgManageService.class);
		String user = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();
		String group = WorkbenchEnvironment.getInstance().getGroupVO().getPk_group();
		OrgVO[] orgs = service.queryUserOrgs(user, "OT1", group);
		assertArrayEquals(new String[] { "O1", "O2" },
				Arrays.stream(orgs).map(OrgVO::getPk_org).toArray(String[]::new));
		MessageDialogsTest.TestNode node = new MessageDialogsTest.TestNode();
		JFrame frame = TestClient.onEdt(() -> MessageDialogsTest.frameOf(node));
		try {
			FramePanel fp = (FramePanel) node.getControl();
			OrgSwitchSurpport oss = new OrgSwitchSurpport(new FuncletContext(new FuncRegisterVO()), orgs,
					service.queryMainOrg(user, "OT1", group), service.queryOrgType("OT1"));
			TestClient.onEdt(() -> {
				fp.setOrgSwitchSurpport(oss);
				assertEquals("Head office finance", fp.getOrgStatusLable().getText());
				return null;
			});
			SwingUtilities.invokeLater(() -> fp.getOrgStatusLable().dispatchEvent(new MouseEvent(
					fp.getOrgStatusLable(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)));
			TestClient.waitFor(() -> MessageDialogsTest.showing(UIDialog.class) != null
					&& TestClient.find(MessageDialogsTest.showing(UIDialog.class), JTable.class) != null);
			TestClient.onEdt(() -> {
				UIDialog dlg = MessageDialogsTest.showing(UIDialog.class);
				JTable table = TestClient.find(dlg, JTable.class);
				assertEquals(2, table.getRowCount());
				assertEquals(Boolean.TRUE, table.getValueAt(0, 2));
				table.setValueAt(Boolean.TRUE, 1, 2);
				assertEquals(Boolean.FALSE, table.getValueAt(0, 2));
				table.setRowSelectionInterval(1, 1);
				dlg.closeOK();
				return null;
			});
			TestClient.waitFor(() -> MessageDialogsTest.showing(UIDialog.class) == null);
			assertEquals("O2", oss.getCurrSelOrgVO().getPk_org());
			assertEquals("O2", service.queryMainOrg(user, "OT1", group).getPk_org());
		} finally {
			service.save(orgs[0], user, "OT1", group);
			TestClient.onEdt(() -> {
				frame.dispose();
				return null;
			});
			TestClient.logout();
		}
	}
}
