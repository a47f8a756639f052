/*
 * Hosts the password wizard in a dialog: it builds or adopts a WizardModel, installs cancel and
 * next actions, wraps the content panel and enters the first step. The content panel gets a
 * reference back to the dialog so its finish action can close it. Model events and step changes
 * keep the title on the current step's title. Closing through the window's close button asks for
 * confirmation, and an exception handler is spread over actions, steps and the nav bar.
 */
package nc.login.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.List;

import nc.bs.logging.Logger;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.wizard.CancelAction;
import nc.ui.pub.beans.wizard.DefaultWizardExceptionHandler;
import nc.ui.pub.beans.wizard.IWizardDialogListener;
import nc.ui.pub.beans.wizard.IWizardExceptionHandler;
import nc.ui.pub.beans.wizard.IWizardModelListener;
import nc.ui.pub.beans.wizard.IWizardStepChangedListener;
import nc.ui.pub.beans.wizard.NextAction;
import nc.ui.pub.beans.wizard.SkipAction;
import nc.ui.pub.beans.wizard.WizardAction;
import nc.ui.pub.beans.wizard.WizardEvent;
import nc.ui.pub.beans.wizard.WizardModel;
import nc.ui.pub.beans.wizard.WizardPublicAction;
import nc.ui.pub.beans.wizard.WizardStep;
import nc.ui.pub.beans.wizard.WizardStepEvent;
import nc.ui.pub.beans.wizard.WizardStepValidateException;

/**
 * 
 *	向导框 显示框内容
 */
public class PassWordWizardDialog extends UIDialog implements
		IWizardModelListener, IWizardStepChangedListener {

	private static final long serialVersionUID = 4158963234927409479L;
	private WizardModel model = null;
	private PassWordWizardContentPanelNew panel = null;
	private IWizardDialogListener listener = null;
	private IWizardExceptionHandler exceptionHandler = null;

	public PassWordWizardDialog() {
		super();
	}

	public PassWordWizardDialog(Container parent, java.util.List<WizardStep> steps,
			java.util.List<WizardAction> actions) {
		this(parent, null, steps, actions);
	}

	public PassWordWizardDialog(Container parent, WizardModel model,
			java.util.List<WizardStep> steps, java.util.List<WizardAction> actions) {
		super(parent);
		// With no model passed in, one is built from the steps.
		if (model == null) {
			this.model = new WizardModel(steps);
		} else {
			this.model = model;
		}
		initUI(steps, actions);
	}

	/**
	 * 初始化界面 步骤 上 下 完成
	 */
	protected void initUI(java.util.List<WizardStep> steps, java.util.List<WizardAction> actions) {
		// Actions are set before the content panel is built, and both listeners and the exception
		// handler are set before firstStep, so the first change event already sets the title.
		setLayout(new java.awt.BorderLayout());
		WizardPublicAction publicActions = new WizardPublicAction(this.model);
		//设置取消事件
		publicActions.setCancelAction(new CancelAction(this));
		//设置下一步事件
		publicActions.setNextAction(new NextAction());
		model.setActions(publicActions);
		//设置步骤
		if (steps != null && steps.size() > 0) {
			// An empty or null list keeps whatever steps the model already has.
			model.setSteps(steps);
		}
		panel = new PassWordWizardContentPanelNew(this.model);
		//设置步骤标题栏不可用
		panel.getNavigationBar().setEnabled(false);
		panel.setDialog(this);
		add(panel, BorderLayout.CENTER);
		model.addEventListener(this);
		setWizardExceptionHandler(new DefaultWizardExceptionHandler(panel));
		try {
			//进入第一步
			model.firstStep();
		} catch (WizardStepValidateException e) {
			Logger.error(e);
			// The handler set just above is always present here, so a failed first step is handed
			// to it as well as logged.
			if (exceptionHandler != null) {
				exceptionHandler.handleException(e);
			}
		}
	}

	/**
	 * 对窗口事件即"X"事件处理
	 */
	protected void processWindowEvent(WindowEvent e) {
		// Only the closing event is intercepted, and every other window event keeps its default
		// handling.
		if (e.getID() != WindowEvent.WINDOW_CLOSING) {
			super.processWindowEvent(e);
			return;
		}
		String title = NCLangRes.getInstance().getStrByID("_beans",
				"UPP_Beans-000124");
		String text = NCLangRes.getInstance().getStrByID("_beans",
				"UPP_Beans-000125");

		// A "No" answer swallows the event and the dialog stays open, while any other answer
		// closes it normally.
		int result = MessageDialog
				.showYesNoDlg(e.getWindow(), title, text);

		// 选择"否"时不关闭
		if (result == UIDialog.ID_NO)
			return;
		super.processWindowEvent(e);
	}

	/**
	 * 对 完成和取消设置监听事件
	 */
	public void setWizardDialogListener(IWizardDialogListener listener) {
		// The same listener goes to the finish, finish-and-continue and cancel actions.
		model.getPublicActions().getFinishAction()
				.setFinishListener(listener);
		model.getPublicActions().getFinishAndContinueAction()
				.setFinishContinueListener(listener);
		model.getPublicActions().getCancelAction()
				.setCanelListener(listener);
		this.listener = listener;
	}

	/**
	 * 设置异常处理器
	 */
	public void setWizardExceptionHandler(IWizardExceptionHandler exceptionHandler) {
		// Only actions and steps present now get the handler, so ones added later through
		// addActions or setSteps are not covered by this call.
		java.util.List<WizardAction> actions = model.getPublicActions().getActions();
		for (WizardAction action : actions) {
			action.setExceptionHandler(exceptionHandler);
		}
		//为每一个步骤设置异常处理器
		java.util.List<WizardStep> steps = model.getSteps();
		for (WizardStep step : steps) {
			step.setExceptionHandler(exceptionHandler);
		}
		panel.setExceptionHandler(exceptionHandler);
		this.exceptionHandler = exceptionHandler;
	}

	public IWizardExceptionHandler getWizardExceptionHandler() {
		return this.exceptionHandler;
	}

	/**
	 * 设置步骤
	 */
	public void setSteps(java.util.List<WizardStep> steps) {
		model.setSteps(steps);
		try {
			// Restarts at the first step, and a failure there is shown in an error dialog instead
			// of going to the exception handler.
			model.firstStep();
		} catch (WizardStepValidateException e) {
			Logger.error(e);
			MessageDialog.showErrorDlg(this.getParent(), "ERROR!", e
					.getMessage());
		}
	}

	/**
	 * 添加行为
	 */
	public void addActions(java.util.List<WizardAction> actions) {
		model.getPublicActions().addActions(actions);
	}

	/**
	 * 设置行为
	 */
	public void setActions(java.util.List<WizardAction> actions) {
		model.getPublicActions().setActions(actions);
	}

	public WizardModel getModel() {
		return model;
	}

	/**
	 * 循环处理模式
	 */
	public void setRound() {
		this.model.setCycleModel(2);
	}

	/**
	 * 顺序处理模式
	 */
	public void setSequence() {
		this.model.setCycleModel(1);
	}

	/**
	 * 显示跳过按钮
	 */
	public void showSkipButton() {
		// A skip action is created only once, so repeated calls keep the first one.
		if (model.getPublicActions().getSkipAction() == null) {
			model.getPublicActions().setSkipAction(new SkipAction());
		}
	}

	/**
	 * 设置标题
	 */
	@Override
	public void wizardModelChanged(WizardEvent event) {
		// The title changes only on event type 1 when a current step exists.
		if (event.getEventType() == 1
				&& event.getModel().getCurStep() != null) {
			setTitle(event.getModel().getCurStep().getTitle());
		}
	}

	public void stepChanged(WizardStepEvent event) {
		// Title changes of steps that are not current are ignored.
		if (event.getStep() == event.getStep().getModel().getCurStep()) {
			setTitle(event.getStep().getTitle());
		}
	}

}
