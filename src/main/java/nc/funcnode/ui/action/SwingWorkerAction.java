/*
 * Runs a button's work off the event thread. actionPerformed may lock the owning funclet's
 * widgets, then builds a new InnerSwingWorker for each click. It lets initSwingWorker configure
 * that worker and starts it. The worker forwards doInBackground, process and done to the action's
 * overridable methods, then unlocks the widgets whenever a funclet context exists. The worker's
 * value map and public progress and publish methods let the background method hand data to process
 * and done.
 */
package nc.funcnode.ui.action;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * 基于{@link SwingWorker}的Action
 */
public abstract class SwingWorkerAction<T, V> extends AbstractNCAction {
	private static final long serialVersionUID = -5119230696979973574L;

	/**
	 * 是否自动锁定界面
	 */
	private boolean autoLockUI = true;

	public SwingWorkerAction() {
		super();
	}

	/**
	 * 继承{@link SwingWorker}<br>
	 * 增加了{@link #setWorkerProgress(int)}方法，以提供自定进度 <br>
	 * 增加了{@link #putValue(Object, Object)}、{@link #getValue(Object)}机制，以在线程间交换数据
	 */
	public static class InnerSwingWorker<T, V> extends SwingWorker<T, V> {
		private SwingWorkerAction<T, V> action = null;
		private HashMap<Object, Object> valHM = new HashMap<Object, Object>();

		public InnerSwingWorker(SwingWorkerAction<T, V> action) {
			this.action = action;
		}

		protected T doInBackground() throws Exception {
			// Runs on a SwingWorker background thread, so subclass code here must not touch Swing
			// components.
			return this.action.doInBackground(this);
		}

		protected void done() {
			// done runs on the event thread; the subclass hook runs before the unlock, so the
			// widgets stay locked while results are applied. The unlock happens even when
			// autoLockUI is false.
			this.action.done(this);
			if (this.action.getContextFunclet() != null
					&& this.action.getContextFunclet().getFuncletContext() != null) {
				this.action.getContextFunclet().getFuncletContext()
						.setFuncletWidgetLocked(false);
			}
		}

		/**
		 * Receives, on the event thread, the chunks sent by workerPublish, possibly several calls
		 * merged into one list.
		 */
		protected void process(List<V> chunks) {
			this.action.process(this, chunks);
		}

		/**
		 * 更新进度
		 * 
		 * @param progress
		 *            0-100
		 */
		public void setWorkerProgress(int progress) {
			// setProgress is protected in SwingWorker, so this makes it callable from the action;
			// values outside 0 to 100 make SwingWorker throw IllegalArgumentException.
			super.setProgress(progress);
		}

		public void workerPublish(V... chunks) {
			// Exposes SwingWorker's protected publish so doInBackground can send chunks that reach
			// process.
			super.publish(chunks);
		}

		/**
		 * 存储数据
		 * 
		 * @param key
		 * @param value
		 */
		public void putValue(Object key, Object value) {
			this.valHM.put(key, value);
		}

		/**
		 * 获取数据
		 * 
		 * @param key
		 */
		public Object getValue(Object key) {
			return this.valHM.get(key);
		}
	}

	public SwingWorkerAction(String code, String name) {
		this(code, name, name);
	}

	/**
	 * 构造方法
	 * 
	 * @param code
	 * @param name
	 * @param tooltip
	 */
	public SwingWorkerAction(String code, String name, String tooltip) {
		super(code, name, tooltip);
	}

	/**
	 * 按需锁定界面，并启动后台worker执行
	 */
	public final void actionPerformed(ActionEvent e) {
		if (isAutoLockUI() && getContextFunclet() != null
				&& getContextFunclet().getFuncletContext() != null) {
			getContextFunclet().getFuncletContext().setFuncletWidgetLocked(true);
		}
		// A fresh worker is needed per click because a SwingWorker instance runs only once.
		InnerSwingWorker<T, V> worker = new InnerSwingWorker<T, V>(this);
		initSwingWorker(worker);
		worker.execute();
	}

	public boolean isAutoLockUI() {
		return this.autoLockUI;
	}

	/**
	 * 设置是否自动锁定界面，默认是自动锁定界面
	 * 
	 * @param autoLockUI
	 */
	public void setAutoLockUI(boolean autoLockUI) {
		this.autoLockUI = autoLockUI;
	}

	/**
	 * 初始化worker
	 * 
	 * @param worker
	 */
	protected void initSwingWorker(InnerSwingWorker<T, V> worker) {
	}

	protected void done(InnerSwingWorker<T, V> worker) {
	}

	protected void process(InnerSwingWorker<T, V> worker, List<V> chunks) {
	}

	/**
	 * 后台线程后耗时的执行工作
	 * 
	 * @param worker
	 * @throws Exception
	 */
	protected abstract T doInBackground(InnerSwingWorker<T, V> worker)
			throws Exception;

}
