/*
 * Drives the business-date dialog through the workbench status bar's date link and through
 * SwitchBusiDateAction. After each step it checks what the link shows and what the environment and
 * invocation info hold. The recursive finders locate the link and the dialog's buttons in the
 * component tree, and dialog() picks the showing dialog out of all windows. answer() ties them
 * together: it opens the dialog later on the event thread, waits for it, fills in the date, queues
 * a button click and waits until the dialog is gone. The single test depends on its steps running
 * in order, since each answer starts from the date the previous one left.
 */
package nc.desktop.switchdate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.statusbar.HyperButton;
import nc.testsupport.TestClient;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.vo.pub.lang.UFDate;

public class SwitchBusiDateTest {

	/**
	 * Depth-first search of the component tree for the HyperButton whose code is "buzi_date";
	 * returns the first match, or null when the tree holds none.
	 */
	private static HyperButton dateLink(Component c) {
		if (c instanceof HyperButton && "buzi_date".equals(((HyperButton) c).getCode()))
			return (HyperButton) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				HyperButton found = dateLink(child);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Same depth-first walk, but matching a UIButton by its component name, such as "m_btnOK".
	 */
	private static UIButton named(Component c, String name) {
		if (c instanceof UIButton && name.equals(c.getName()))
			return (UIButton) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				UIButton found = named(child, name);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * First showing SwitchBusiDateDLG among all windows, or null; answer() polls on both outcomes.
	 */
	private static SwitchBusiDateDLG dialog() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof SwitchBusiDateDLG)
				return (SwitchBusiDateDLG) w;
		return null;
	}

	/** Opens the dialog with the runnable, types the date (if any) and presses the named button. */
	private static void answer(Runnable open, String date, String button) throws Exception {
		// Opened via invokeLater so the test thread returns at once and can poll for the dialog
		// below.
		SwingUtilities.invokeLater(open);
		TestClient.waitFor(() -> dialog() != null);
		SwitchBusiDateDLG dlg = dialog();
		TestClient.onEdt(() -> {
			if (date != null)
				dlg.getDateRef().getUITextField().setText(date);
			// The click is queued rather than run inside this onEdt block, so onEdt returns before
			// the button's handler runs.
			SwingUtilities.invokeLater(named(dlg, button)::doClick);
			return null;
		});
		// Returning only once no dialog shows lets the caller assert on the state the button left
		// behind.
		TestClient.waitFor(() -> dialog() == null);
	}

	@Test
	public void theDateLinkAndTheActionSetKeepAndResetTheBusinessDate() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		TestClient.waitFor(() -> dateLink(workbench) != null);
		HyperButton link = TestClient.onEdt(() -> dateLink(workbench));
		// Before any date is chosen, the link shows just today's date with no prefix.
		String today = new UFDate().toString();
		assertEquals(today, link.getText());

		answer(link::doClick, "2024-03-01", "m_btnOK");
		// Once a date is set, the link text is the localised resource prefix followed by that
		// date.
		String setText = NCLangRes.getInstance().getStrByID("loginui", "StatusCompUtil-0000") + "2024-03-01";
		assertEquals(setText, link.getText());
		// The chosen date must reach both the workbench environment and the invocation info, the
		// latter as UFDate millis.
		assertEquals(new UFDate("2024-03-01"), WorkbenchEnvironment.getInstance().getBusiDate());
		assertEquals(new UFDate("2024-03-01").getMillis(), InvocationInfoProxy.getInstance().getBizDateTime());

		// Cancel with a different date typed leaves the text and the business date as OK set them.
		answer(link::doClick, "2024-04-02", "m_btnCancel");
		assertEquals(setText, link.getText());
		assertEquals(new UFDate("2024-03-01"), WorkbenchEnvironment.getInstance().getBusiDate());

		// Reset is reached through the action instead of the link, with no date typed; it must
		// restore today's text, leave no "SwitchBusiDateDLG" attached property and make the
		// business date today again.
		answer(() -> new SwitchBusiDateAction().actionPerformed(new ActionEvent(workbench, 0, null)), null,
				"m_btnReset");
		assertEquals(today, link.getText());
		assertNull(WorkbenchEnvironment.getInstance().getAttachProps().getAttachedProp("SwitchBusiDateDLG"));
		assertEquals(new UFDate(), WorkbenchEnvironment.getInstance().getBusiDate());
		TestClient.logout();
	}
}
