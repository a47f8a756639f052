/*
 * Wraps one Action for display, mirroring its standard Swing values plus Visible and Code, and
 * keeps a tree of child delegates aligned with the wrapped container's child_add and child_remove
 * events. setAction removes a GroupAction's children the user lacks power for, tidies leftover
 * separators, copies properties and only then starts listening. actionPerformed passes menu and
 * popup-arrow clicks straight through. Other clicks pass a double-click guard, a key-button
 * identity check, funclet binding, an asynchronous button log and extension pre-hooks before the
 * wrapped action runs, followed by timing and post-hooks.
 */
package nc.funcnode.ui.action;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import nc.bs.framework.common.UserExit;
import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncletContext;
import nc.funcnode.ui.FuncletExtends;
import nc.funcnode.ui.GroupButton;
import nc.login.identify.ui.IdentifyAssistant;
import nc.sfbase.client.CheckDevice;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFTime;
import nc.vo.pub.operatelog.OperateLogVO;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.uap.rbac.FuncSubInfo;

import sun.security.action.GetPropertyAction;

public final class ActionDelegate extends AbstractAction {

	private static final long serialVersionUID = -2577335341878367311L;
	/**
	 * Read lazily once from the swing.actions.reconfigureOnNull system property under the class
	 * lock, and shared by all delegates.
	 */
	private static Boolean NC_RECONFIGURE_ON_NULL;

	/**
	 * Lets insertButtonLog run on its own thread so a click does not wait for the log record to be
	 * built.
	 */
	private static class InsertButnLogRunnable implements Runnable {
		private Action act = null;
		/**
		 * 动作对应功能窗口的上下文
		 */
		private FuncletContext context = null;

		public InsertButnLogRunnable(Action act, FuncletContext context) {
			this.act = act;
			this.context = context;
		}

		public void run() {
			ActionDelegate.insertButtonLog(this.act, this.context);
		}

	}

	/**
	 * Child delegates in display order, kept in step with the wrapped container by the property
	 * handler.
	 */
	private List<ActionDelegate> childList = new ArrayList<ActionDelegate>();
	private ActionDelegate parent = null;// 父动作
	private FuncletContext context = null;

	public ActionDelegate(FuncletContext context) {
		super();
		this.context = context;
	}

	/**
	 * The old action's listener is removed and pruning finishes before propertyHandler is attached
	 * to the new action, so this delegate never reacts to the pruning's own changes. Pruning
	 * removes children from the wrapped action itself rather than from a copy.
	 */
	public void setAction(Action action) {
		checkAction(action);
		if (this.action != null)
			this.action.removePropertyChangeListener(propertyHandler);
		if (action instanceof GroupAction) {
			FuncletContext context = getContext();
			int childCount = ((GroupAction) action).getChildCount();
			if (childCount > 0) {
				// Removals are collected first and applied afterwards, because removing while
				// indexing by i would skip the child after each removed one.
				List<Action> nothavepowerActionList = new ArrayList<Action>();
				for (int i = 0; i < childCount; i++) {
					Action childAction = ((GroupAction) action)
							.getChildAction(i);
					if (!(childAction instanceof SeparatorAction)) {
						String code = (String) childAction.getValue("Code");
						boolean power = context.checkActionPower(code);
						if (!power) {
							nothavepowerActionList.add(childAction);
						}
					}
				}
				if (nothavepowerActionList != null
						&& nothavepowerActionList.size() > 0) {
					Iterator iterator = nothavepowerActionList.iterator();
					while (iterator.hasNext()) {
						Action nothavepowerAction = (Action) iterator.next();
						((GroupAction) action)
								.removeChildAction(nothavepowerAction);
					}
				}
				/**
				 * 删除孤立的分隔符
				 */
				childCount = ((GroupAction)action).getChildCount();
				// A separator at either end is dropped, and of two adjacent separators the earlier
				// is dropped; e.g. [Sep, A, Sep, Sep, B] loses indexes 0 and 2, leaving [A, Sep,
				// B].
				List<Action> mustRemoveSeparatorActionList = new ArrayList<Action>();
				for(int i=0;i<childCount;i++){
				  Action childAction = ((GroupAction)action).getChildAction(i);
				  if(childAction instanceof SeparatorAction){
				    if(i == 0 || i == childCount - 1){
				      mustRemoveSeparatorActionList.add(childAction);
				    }
				    if(i > 0){
				      Action preAction = ((GroupAction)action).getChildAction(i - 1);
				      if(preAction instanceof SeparatorAction){
				        mustRemoveSeparatorActionList.add(preAction);
				      }
				    }
				  }
				}
				if(mustRemoveSeparatorActionList != null && mustRemoveSeparatorActionList.size() > 0){
				  Iterator iterator = mustRemoveSeparatorActionList.iterator();
				  while(iterator.hasNext()){
				    Action mustRemoveSeparatorAction = (Action)iterator.next();
				    ((GroupAction)action).removeChildAction(mustRemoveSeparatorAction);
				  }
				}
			}
		}
		this.action = action;
		configurePropertiesFromAction(action);
		if (action != null)
			action.addPropertyChangeListener(propertyHandler);
	}

	/**
	 * Plain actions need a non-blank Code because power checks, key-button lookup and logging use
	 * it. Containers and separators are exempt, and null passes so setAction(null) can clear the
	 * delegate.
	 */
	private static void checkAction(Action action) {
		if (action == null || action instanceof GroupAction
				|| action instanceof SeparatorAction) {
			return;
		}
		String code = (String) action.getValue("Code");
		if (code == null || code.trim().length() == 0) {
			throw new RuntimeException("Action code can't be null or empty string:"
					+ action);
		}
	}

	/**
	 * The time is kept in this delegate's own values, so each delegate guards its clicks
	 * separately; -1 means no click yet.
	 */
	private long getLastExeTime() {
		Object obj = getValue("_last_exe_time_");
		if (obj == null || !(obj instanceof Long)) {
			return -1;
		}else{
			return ((Long) obj).longValue();
		}
	}

	private void setLastExeTime(long time) {
		putValue("_last_exe_time_", time);
	}

	/**
	 * Containers and checkbox or radio actions skip the click guard, so every toggle click counts.
	 */
	private boolean notNeedThinkingExeTime() {
		return action != null
				&& ((action instanceof ActionContainer)
						|| (NCActionUtil.getActionType(action) == ActionType.CHECKBOX
								|| NCActionUtil.getActionType(action) == ActionType.RADIO ? true
								: false));
	}

	public void actionPerformed(ActionEvent e) {
		if(action!=null && action.isEnabled()){
			//第一步处理菜单分组，如果用户点击的是菜单，则默认执行响应事件
			if(action instanceof MenuAction){
				action.actionPerformed(e);
				return;
			}
			//针对工具栏的处理
			if (action instanceof GroupAction) {
				Object sour = e.getSource();
				if (sour != null && sour instanceof GroupButton) {
					GroupButton button = (GroupButton) sour;
					//GroupButton点击了后面的小箭头，触发弹出动作
					if(button.isInPopArea()){
						action.actionPerformed(e);
						return;
					}
				}
			}
			//针对主动作调用的处理
			//处理动作繁忙
			String code = (String) action.getValue("Code");
			if (!notNeedThinkingExeTime()) {
				long when = e.getWhen();
				long lastExeTime = getLastExeTime();
				// A click less than 800 ms after the stored time is dropped, and its time is still
				// stored, so steady rapid clicking stays suppressed. With clicks at 1000, 1500 and
				// 2200 only the first runs, since 2200 < 1500 + 800.
				if (lastExeTime != -1 && when < lastExeTime + 800) {
					Logger.debug("action is busy: "+code);
					lastExeTime = when;
					setLastExeTime(lastExeTime);
					return;
				}
				// This stores this click's time.
				setLastExeTime(when);
			}
			//第二步进行超级管理员权限的截取
			WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
			// Super administrators skip this step. A key button re-identifies the user: authType 0
			// calls identify, 1 calls identifyWithCA, and other values proceed unchecked. Any
			// exception shows an error dialog and cancels the action.
			if(!env.isSuperAdm()){
				FuncSubInfo funcSubInfo = getContext().getFuncSubInfo();
				if(funcSubInfo!=null){
					try{
						if(funcSubInfo.isKeyButton(code)){
							int authType = funcSubInfo.getKeyButtonAuthenType(code);
							Logger.debug("action is a key function. action code is " + code + ". action authType is " +authType);
							IdentifyAssistant assistant = new IdentifyAssistant();
							switch(authType){
								case 0:	//身份验证
									assistant.identify();
									break;
								case 1:				//CA认证
									assistant.identifyWithCA();
									break;
							}
						}else{
							Logger.debug("action is not a key function. action code is " + code);
						}
					}catch(Exception ex){
						MessageDialog.showErrorDlg((Container) getContext().getFunclet().getControl(), null, ex.getMessage());
						Logger.error(ex.getMessage());
						return;
					}catch(NoClassDefFoundError er){
						MessageDialog.showErrorDlg((Container) getContext().getFunclet().getControl(), null, NCLangRes.getInstance().getStrByID("sfbase", "ActionDelegate-0001"));
						Logger.error(er.getMessage());
						return;
					}
				}else{
					Logger.debug("funcsubInfo of current funcnode is null. action code is " + code);
				}
			}else{
				Logger.debug("current user is super admin. action code is " + code);
			}
			//第三步进行动作调用
			if(getContext()!=null)
				NCActionUtil.setContextFunclet(action, getContext().getFunclet());
			if(needButtonLog()){
				Runnable run = new InsertButnLogRunnable(this.action, this.getContext());
				// A new thread per click keeps log building from delaying the action.
				new Thread(run).start();
			}

			// 支持扩展
			List<FuncletExtends> extendsList = getContext().getFuncletExtendsList();
			boolean isContinue = true;
			// The first extension whose preExecAction returns false cancels the action, skipping
			// later extensions and all post-hooks.
			for(int i=0;i<extendsList.size();i++) {
				FuncletExtends ext = extendsList.get(i);
				isContinue = ext.preExecAction(action);
				if(!isContinue) {
					return;
				}
			}

			// 监控日志添加
			final String logText = dealActionForLogMonitor();
			long t1 = System.currentTimeMillis();
			// Captured so post-hooks receive the action that ran, even if setAction replaces
			// this.action during execution.
			Action theAction = action;
			
			// 主动执行action
			action.actionPerformed(e);
			
			// 监控日志添加
			final long t2 = System.currentTimeMillis() - t1;
			// E.g. node Voucher and action Save taking 35 ms logs #busiaction:Voucher-Save cost
			// time 35.
			final String text = logText + " cost time " + t2;
			Logger.debug(text);
					
			// 支持扩展
			for(int i=0;i<extendsList.size();i++) {
				FuncletExtends ext = extendsList.get(i);
				ext.postExecAction(theAction);
			}
		}
	}

	private String dealActionForLogMonitor() {
		String name = (String) action.getValue("Name");
		// A missing context gives the node name unknown. The same node-name pair is recorded on
		// UserExit.
		String nodeName = getContext()==null?"unknown":getContext().getFuncName();
		String logText="#busiaction:"+nodeName+"-"+name;
		UserExit.getInstance().setBusiaction(nodeName+"-"+name);
		Logger.debug(logText);
		return logText;
	}

	/**
	 * 功能说明：判断是否需要记录按钮日志
	 */
	private boolean needButtonLog(){
		// Super administrators' clicks are never logged; otherwise the context decides.
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		if(env.isSuperAdm())
			return false;
		return getContext().butnNeedLog();
	}

	/**
	 * 功能说明：记录按钮操作日志
	 */
	private static void insertButtonLog(Action act, FuncletContext context){
		
		// Every failure is only logged, so the background thread ends quietly. The group key is
		// set only when a group exists, and the record is handed to ButtonLogCacheManage rather
		// than saved here.
		try {
			WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
			long time = System.currentTimeMillis();
			OperateLogVO logVO = new OperateLogVO();
			logVO.setDevice(CheckDevice.check()+"");
			logVO.setLogintype(CheckDevice.checkLoginType()+"");
			logVO.setType(3);
			
			logVO.setButtonname((String)act.getValue("Name"));
			logVO.setButtoncode((String)act.getValue("Code"));
			logVO.setButtonresdir((String)act.getValue("NameResdir"));
			logVO.setButtonresid((String)act.getValue("NameResid"));
			
			FuncRegisterVO frVO = context.getCurrFuncRegisterVO();
			logVO.setPk_funcnode(frVO.getPrimaryKey());
			logVO.setFunccode(frVO.getFuncode());
			logVO.setFuncname(frVO.getFun_name());
			
			logVO.setIp(env.getSession().getClientHostIP());
			logVO.setLogdate(new UFDate(time));
			logVO.setLogtime(new UFTime(time));
			if(env.getGroupVO()!=null)
				logVO.setPk_group(env.getGroupVO().getPrimaryKey());
			logVO.setPk_user(env.getLoginUser().getPrimaryKey());
			logVO.setUser_name(env.getLoginUser().getUser_name());
			logVO.setUsertype(env.getLoginUser().getUser_type());
			ButtonLogCacheManage.getInstance().addLog(logVO);
		} catch (Exception ex) {
			Logger.error(ex.getMessage(), ex);
		}
	}
	
	private class ActionDelegatePropertyChangeHandler implements
			PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// A null property name reconfigures everything only when the system flag is true;
			// otherwise the event is handled by its name.
			if (shouldReconfigure(evt)) {
				configurePropertiesFromAction(action);
			} else {
				String propertyName = evt.getPropertyName();
				if (ActionContainer.CHILD_ADD.equals(propertyName)) {
					Action a = (Action) evt.getNewValue();
					// A new delegate with this context wraps the added action at the same index,
					// so its own group children are pruned too. childChange then fires on the root
					// so one listener at the top sees changes anywhere in the tree.
					int index = 0;
					if (evt instanceof IndexedPropertyChangeEvent) {
						index = ((IndexedPropertyChangeEvent) evt).getIndex();
					}
					ActionDelegate delegate = new ActionDelegate(getContext());
					delegate.setAction(a);
					addChild(index, delegate);
					getTopActionDelegate().firePropertyChange("childChange",
							null, null);
				} else if (ActionContainer.CHILD_REMOVE.equals(propertyName)) {
					Action a = (Action) evt.getNewValue();
					int index = 0;
					if (evt instanceof IndexedPropertyChangeEvent) {
						index = ((IndexedPropertyChangeEvent) evt).getIndex();
					}
					// The index is tried first; if that delegate wraps a different action, the
					// list is scanned for the first equal one.
					ActionDelegate ad = getChild(index);
					if (ad != null && ad.getAction().equals(a)) {
						removeChild(ad);
					} else {
						ActionDelegate[] childs = getAllChilds();
						for (int i = 0; i < childs.length; i++) {
							if (childs[i].getAction().equals(a)) {
								removeChild(childs[i]);
								break;
							}
						}
					}
					getTopActionDelegate().firePropertyChange("childChange",
							null, null);
				} else {
					// Any other named change is copied onto this delegate under the same key.
					actionPropertyChanged(action, evt.getPropertyName());
				}
			}
		}

		boolean shouldReconfigure(PropertyChangeEvent e) {
			if (e.getPropertyName() == null) {
				synchronized (ActionDelegate.class) {
					if (NC_RECONFIGURE_ON_NULL == null)
						NC_RECONFIGURE_ON_NULL = Boolean
								.valueOf(AccessController
										.doPrivileged(new GetPropertyAction(
												"swing.actions.reconfigureOnNull",
												"false")));
					return NC_RECONFIGURE_ON_NULL.booleanValue();
				}
			} else {
				return false;
			}
		}
	}

	private Action action = null;

	private PropertyChangeListener propertyHandler = new ActionDelegatePropertyChangeHandler();

	public Action getAction() {
		return action;
	}

	protected void actionPropertyChanged(Action action, String propertyName) {
		putValue(propertyName, action.getValue(propertyName));
	}

	/**
	 * The keys are the string values of Swing's Action constants plus AbstractNCAction's Visible
	 * and Code keys. A null action clears them all and disables the delegate.
	 */
	protected void configurePropertiesFromAction(Action a) {
		putValue("MnemonicKey", a == null ? null : a.getValue("MnemonicKey"));
		putValue("Name", a == null ? null : a.getValue("Name"));
		putValue("ShortDescription", ((a == null) ? null : a
				.getValue("ShortDescription")));
		putValue("SmallIcon", a == null ? null : a.getValue("SmallIcon"));
		putValue("ActionCommandKey", a == null ? null : a
				.getValue("ActionCommandKey"));
		setEnabled((a == null) ? false : a.isEnabled());
		putValue("SwingSelectedKey", a == null ? null : a
				.getValue("SwingSelectedKey"));
		putValue("SwingDisplayedMnemonicIndexKey", a == null ? null : a
				.getValue("SwingDisplayedMnemonicIndexKey"));
		putValue("AcceleratorKey", a == null ? null : a
				.getValue("AcceleratorKey"));
		putValue("Visible", a == null ? null : a.getValue("Visible"));
		putValue("Code", a == null ? null : a.getValue("Code"));
	}
	
	public String getText(){
		Object obj = getValue("Name");
		return obj==null?"":(String)obj;
	}
	
	public String getTooltip(){
		Object obj = getValue("ShortDescription");
		return obj==null?null:obj.toString();
	}
	
	public void addChild(ActionDelegate delegate){
		childList.add(delegate);
		delegate.setParent(this);
	}
	
	public void addChild(int index, ActionDelegate delegate){
		childList.add(index, delegate);
		delegate.setParent(this);
	}
	
	public void removeChild(ActionDelegate delegate){
		childList.remove(delegate);
		delegate.setParent(null);
	}
	
	public ActionDelegate[] getAllChilds(){
		return childList.toArray(new ActionDelegate[0]);
	}
	
	public int getChildCount(){
		return childList.size();
	}
	
	public ActionDelegate getChild(int index){
		return childList.get(index);
	}
	
	public FuncletContext getContext(){
		return context;
	}
	
	public ActionDelegate getParent(){
		return parent;
	}
	
	private void setParent(ActionDelegate parent){
		this.parent = parent;
	}
	
	/**
	 * A delegate with no parent is its own root.
	 */
	private ActionDelegate getTopActionDelegate(){
		ActionDelegate delegate = this;
		while(delegate.getParent()!=null){
			delegate = delegate.getParent();
		}
		return delegate;
	}

	/*
	 * 获取加速键,支持表体加速键
	 * */
	public KeyStroke getKeyStroke(){
		// Groups, separators and actions without a code get no key stroke. A hot key registered
		// with the context for the code wins over the action's own accelerator.
		if(action==null || action instanceof GroupAction || action instanceof SeparatorAction)
			return null;
		String code = getCode();
		if(code==null || code.trim().length()==0)
			return null;
		//先查看表体按钮
		KeyStroke ks = getContext().getBtnRegHotKey(code);
		//再查看原动作
		if(ks==null){
			Object obj = action.getValue(Action.ACCELERATOR_KEY);
			if(obj instanceof KeyStroke)
				ks = (KeyStroke)obj;
		}
		return ks;
	}
	
	public String getCode(){
		return action==null?null:(String)action.getValue("Code");
	}
	
	public Object getValue(String key) {
        // Icons always read as null, so components built from this delegate show no icon even
        // though SmallIcon is copied.
        if ((Action.SMALL_ICON.equals(key) || Action.LARGE_ICON_KEY.equals(key))) {
            return null;
        }
        return super.getValue(key);
    }


}
