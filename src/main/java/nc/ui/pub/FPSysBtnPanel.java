/*
 * Provides a panel of system buttons and actions for a FramePanel. The constructor stores the
 * frame panel, then init builds the history button and adds it. Clicking that button creates the
 * error-history dialog on first use and shows it. The calendar and calculator actions each build a
 * new widget owned by the frame panel and destroy it once showModal returns. Subclasses reach
 * these actions and the other button actions through the protected getters.
 */
package nc.ui.pub;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

import nc.bs.logging.Logger;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIDialogFactory;
import nc.ui.pub.beans.calculator.UICalculator;
import nc.ui.pub.beans.calendar.UICalendar;

public class FPSysBtnPanel extends JPanel {
	/**
	 * Owner handed to the calendar and calculator widgets. It is set once by the constructor and
	 * read only when an action fires.
	 */
	private FramePanel fp = null;

	/**
	 * Both actions are built together with the panel and shared through the protected getters, so
	 * callers get the same instance on every call.
	 */
	private ShowCalculatorAction showCalculatorAction = new ShowCalculatorAction();

	private ShowCalendarAction showCalendarAction = new ShowCalendarAction();

	protected ShowCalculatorAction getShowCalculatorAction() {
		return showCalculatorAction;
	}

	protected ShowCalendarAction getShowCalendarAction() {
		return showCalendarAction;
	}

	protected Action getShowCommandWindowAction() {
		return getBtnCmd().getAction();
	}

	protected Action getShowHelpAction() {
		return getBtnHelp().getAction();
	}

	protected Action getShowMessageSenderAction() {
		return getBtnMsg().getAction();
	}

	public FPSysBtnPanel(FramePanel fp) {
		this.fp = fp;
		// init does not read fp, but both actions do when they fire, so fp is in place before any
		// button can trigger them.
		init();
	}

	private class ShowCalendarAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// A fresh calendar is made on every invocation and destroyed after showModal returns,
			// so no instance is kept between uses.
			UICalendar calendar = new UICalendar(fp);
			calendar.showModal();
			calendar.destroy();
		}
	}

	private class ShowCalculatorAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// Same pattern as the calendar: a new calculator per call, destroyed right after
			// showModal.
			UICalculator calculator = new UICalculator(fp);
			calculator.showModal();
			calculator.destroy();
		}
	}

	/**
	 * Filled lazily by getErrorHistroy. It stays null until the first call, and again after any
	 * call whose creation failed.
	 */
	private ErrorHistroyDlg m_errorHistroy = null;

	private JButton m_btnQuickLogin = null;

	private JButton ivjBtnHistory = null;

	private JButton ivjBtnMsg = null;

	private JButton ivjBtnCmd = null;

	private JButton ivjBtnPassword = null;

	private JButton ivjBtnHelp = null;

	private JButton BtnDefineRes = null;

	private JButton ivjBtnConsole = null;

	protected void btnHelp_ActionPerformed(ActionEvent actionEvent) {
	}

	private JButton getBtnCmd() {
		return ivjBtnCmd;
	}

	JButton getBtnQuickLogin() {
		return m_btnQuickLogin;
	}

	private JButton getBtnHelp() {
		return ivjBtnHelp;
	}

	JButton getBtnHistory() {
		return ivjBtnHistory;
	}

	private JButton getBtnMsg() {
		return ivjBtnMsg;
	}

	private JButton getBtnPassword() {
		return ivjBtnPassword;
	}

	public ErrorHistroyDlg getErrorHistroy() {
		if (m_errorHistroy == null) {
			try {
				// Built through UIDialogFactory with this panel as owner and an empty argument
				// array. Later calls reuse the same dialog. If creation throws, the exception is
				// logged and null is returned, and the next call tries again.
				m_errorHistroy = (ErrorHistroyDlg) UIDialogFactory.newDialogInstance(ErrorHistroyDlg.class, this,
						new Object[] {});
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
		return m_errorHistroy;
	}

	private void init() {
		ivjBtnHistory = new JButton(NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000060"));
		ivjBtnHistory.setName("BtnHistory");
		// The dialog is fetched at click time, not in init, so it is not built until the history
		// button is first pressed.
		ivjBtnHistory.addActionListener(e -> getErrorHistroy().showDialog());
		add(ivjBtnHistory);
	}

	private void initColorAndStyle() {
	}

	private void initKeyMap() {
	}

	/**
	 * @return Returns the isFocusCycleRoot.
	 */
	public boolean isFocusCycleRoot() {
		// Returning true makes this panel a focus cycle root, so keyboard focus traversal wraps
		// around among its own components.
		return true;
	}

	protected void showCommandWindow() {
	}

	protected void showMessageSender() {
	}

	JButton getBtnDefineRes() {
		return BtnDefineRes;
	}

	JButton getBtnConsole() {
		return ivjBtnConsole;
	}

	public void showConsole() {
	}
}
