/*
 * Loads status-bar component plugins once per client and relays two kinds of notification about
 * them. One instance is kept in the workbench client cache. Building it reads the statusBarComp
 * nodes of the funcletStatusBarComp plugin point. It then creates each named class that implements
 * IFuncletStatusBarComponent and keeps the entries sorted by their index attribute.
 * ChangeListeners and CompoentUpdateListeners share one listener list. fireComponentUpdateEvent
 * finds the entry whose component has a given class and tells the update listeners;
 * fireChangeEvent hands a given entry to the change listeners.
 */
package nc.funcnode.ui.statusbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import nc.bs.logging.Logger;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;
import nc.desktop.ui.WorkbenchEnvironment;

/**
 * <b> 状态栏扩展组件管理中心
 */
public class FuncletStatusBarCompCenter {
	/**
	 * 注册的扩展组件监听器
	 */
	private EventListenerList listenerList = null;
	/**
	 * Entries sorted ascending by index; filled once by the constructor and read through
	 * getCompConf.
	 */
	private StatusBarCompConf[] confArray = null;

	/**
	 * 获得状态栏管理中心
	 */
	public static FuncletStatusBarCompCenter getFuncletStatusBarCompCenter() {
		FuncletStatusBarCompCenter center = null;
		// The first read is unlocked; the repeated read inside the lock stops two threads from
		// each creating and caching a separate center.
		center = (FuncletStatusBarCompCenter) WorkbenchEnvironment.getInstance()
				.getClientCache(FuncletStatusBarCompCenter.class);
		if (center == null) {
			synchronized (FuncletStatusBarCompCenter.class) {
				center = (FuncletStatusBarCompCenter) WorkbenchEnvironment.getInstance()
						.getClientCache(FuncletStatusBarCompCenter.class);
				if (center == null) {
					center = new FuncletStatusBarCompCenter();
					WorkbenchEnvironment.getInstance().putClientCache(
							FuncletStatusBarCompCenter.class, center);
				}
			}
		}
		return center;
	}

	/**
	 * 构造方法
	 */
	public FuncletStatusBarCompCenter() {
		this.listenerList = new EventListenerList();
		initialize();
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		this.parseStatusCompConf();
	}

	/**
	 * 获得配置的数量
	 */
	public int getCompConfCount() {
		return this.confArray == null ? 0 : this.confArray.length;
	}

	/**
	 * 获得配置信息
	 * 
	 * @param index
	 */
	public StatusBarCompConf getCompConf(int index) {
		// An out-of-range index gives null instead of an exception.
		if (index >= 0 && index < getCompConfCount()) {
			return this.confArray[index];
		} else {
			return null;
		}
	}

	/**
	 * 分析Plugin中配置的组件
	 */
	private void parseStatusCompConf() {
		List<NodeEle> list = PluginUtil.getPluginNodes("funcletStatusBarComp");
		List<StatusBarCompConf> confList = new ArrayList<StatusBarCompConf>();
		final Map<StatusBarCompConf, Integer> orderMap = new HashMap<StatusBarCompConf, Integer>();
		for (int i = 0; i < list.size(); i++) {
			NodeEle node = list.get(i);
			if ("statusBarComp".equalsIgnoreCase(node.getName())) {
				// The order defaults to 0 when the attribute is missing or unparsable; for example
				// index="3" gives 3, while index="x" is logged and the node still loads with 0.
				int index = 0;
				if (node.containsAttribute("index")) {
					try {
						String str = node.getAttribute("index").trim();
						index = Integer.parseInt(str);

					} catch (Throwable th) {
						Logger.error(th.getMessage(), th);
					}
				}
				String clsName = node.getContent();
				// Nodes with blank content name no class and are skipped without logging.
				if (clsName == null || clsName.trim().length() <= 0) {
					continue;
				}

				try {
					@SuppressWarnings("unchecked")
					Class<IFuncletStatusBarComponent> cls = (Class<IFuncletStatusBarComponent>) Class
							.forName(clsName.trim());
					// Classes that do not implement the interface are dropped silently;
					// newInstance needs an accessible no-argument constructor, and any failure is
					// logged and skips only that node.
					if (IFuncletStatusBarComponent.class.isAssignableFrom(cls)) {
						IFuncletStatusBarComponent comp = cls.newInstance();
						StatusBarCompConf conf = new StatusBarCompConf();
						conf.setOrder(index);
						conf.setFsbComponent(comp);
						confList.add(conf);
						// Keyed by the entry object itself, so the comparator can look up each
						// entry's index.
						orderMap.put(conf, index);
					}
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
				}
			}
		}// end for i

		this.confArray = confList.toArray(new StatusBarCompConf[0]);
		// Arrays.sort on objects is stable, so equal indexes keep plugin order; for example A(2),
		// B(0), C(2) sorts to B, A, C.
		Arrays.sort(this.confArray, new Comparator<StatusBarCompConf>() {
			public int compare(StatusBarCompConf b1, StatusBarCompConf b2) {
				int i1 = orderMap.get(b1);
				int i2 = orderMap.get(b2);
				return i1 - i2;
			}
		});
	}

	/**
	 * 增加变化监听器
	 * 
	 * @param listener
	 */
	public void addChangeListener(ChangeListener listener) {
		this.listenerList.add(ChangeListener.class, listener);
	}

	/**
	 * 去除变化监听器
	 * 
	 * @param listener
	 */
	public void removeChangeListener(ChangeListener listener) {
		this.listenerList.remove(ChangeListener.class, listener);
	}

	/**
	 * 增加组件刷新监听器
	 * 
	 * @param listener
	 */
	public void addCompoentUpdateListener(CompoentUpdateListener listener) {
		this.listenerList.add(CompoentUpdateListener.class, listener);
	}

	/**
	 * 去除组件刷新监听
	 * 
	 * @param listener
	 */
	public void removeCompoentUpdateListener(CompoentUpdateListener listener) {
		this.listenerList.remove(CompoentUpdateListener.class, listener);
	}

	/**
	 * 执行组件刷新事件通知
	 * 
	 * @param compCls
	 */
	public void fireComponentUpdateEvent(Class<? extends IFuncletStatusBarComponent> compCls) {
		StatusBarCompConf conf = null;
		int count = getCompConfCount();
		for (int i = 0; i < count; i++) {
			StatusBarCompConf sbcc = getCompConf(i);
			// Matches the exact runtime class only, so a subclass does not match; the first
			// matching entry wins.
			if (sbcc.getFsbComponent().getClass().equals(compCls)) {
				conf = sbcc;
				break;
			}
		}
		if (conf == null) {
			// An unknown class notifies no one.
			return;
		}

		CompoentUpdateListener[] listeners = this.listenerList
				.getListeners(CompoentUpdateListener.class);
		int lcount = listeners == null ? 0 : listeners.length;
		for (int i = 0; i < lcount; i++) {
			// Each listener runs in its own try, so one failing listener does not stop the rest.
			try {
				listeners[i].updateComponent(conf);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * 执行变化事件通知
	 * 
	 * @param conf
	 */
	public void fireChangeEvent(StatusBarCompConf conf) {
		// The entry itself becomes the event source that change listeners read.
		ChangeEvent event = new ChangeEvent(conf);
		ChangeListener[] listeners = this.listenerList.getListeners(ChangeListener.class);
		int count = listeners == null ? 0 : listeners.length;
		for (int i = 0; i < count; i++) {
			try {
				listeners[i].stateChanged(event);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
	}

}
