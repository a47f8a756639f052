/*
 * Loads the components registered under the funcletStatusBarExpandPlugin plugin point once per
 * client. It keeps them as an index-sorted, read-only list and offers no listeners. The instance
 * lives in the workbench client cache. Each statusBarComp node's content names a class
 * implementing IFuncletStatusBarComponent. That class is created and paired with the node's index
 * attribute, which becomes the sort key.
 */
package nc.funcnode.ui.statusbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.logging.Logger;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;
import nc.desktop.ui.WorkbenchEnvironment;

/**
 * <b> 状态栏扩展管理类
 */
public class FuncletStatusBarExpandPlugin {

	/**
	 * Entries sorted ascending by index, set once during construction.
	 */
	private StatusBarCompConf[] confArray = null;

	/**
	 * 获取状态栏组件扩展实例
	 */
	public static FuncletStatusBarExpandPlugin getFuncletStatusBarExpandPlugin() {
		FuncletStatusBarExpandPlugin center = null;
		// The second read inside the lock keeps concurrent first calls from caching two different
		// instances.
		center = (FuncletStatusBarExpandPlugin) WorkbenchEnvironment.getInstance()
				.getClientCache(FuncletStatusBarExpandPlugin.class);
		if (center == null) {
			synchronized (FuncletStatusBarExpandPlugin.class) {
				center = (FuncletStatusBarExpandPlugin) WorkbenchEnvironment.getInstance()
						.getClientCache(FuncletStatusBarExpandPlugin.class);
				if (center == null) {
					center = new FuncletStatusBarExpandPlugin();
					WorkbenchEnvironment.getInstance().putClientCache(
							FuncletStatusBarExpandPlugin.class, center);
				}
			}
		}
		return center;
	}

	/**
	 * 构造方法
	 */
	public FuncletStatusBarExpandPlugin() {
		super();
		initialize();
	}

	/**
	 * 获取已配置组件
	 * 
	 * @param index
	 */
	public StatusBarCompConf getCompConf(int index) {
		// An out-of-range index gives null rather than throwing.
		if (index >= 0 && index < getCompConfCount()) {
			return this.confArray[index];
		} else {
			return null;
		}
	}

	/**
	 * 获取已配置组件的数量
	 */
	public int getCompConfCount() {
		return this.confArray == null ? 0 : this.confArray.length;
	}

	/**
	 * 功能节点状态栏组件扩展管理器初始化
	 */
	private void initialize() {
		this.parseCompConf();
	}

	/**
	 * 配置文件中读取已配置的状态栏组件
	 */
	private void parseCompConf() {
		List<NodeEle> list = PluginUtil.getPluginNodes("funcletStatusBarExpandPlugin");
		List<StatusBarCompConf> confList = new ArrayList<>();
		final Map<StatusBarCompConf, Integer> orderMap = new HashMap<>();
		for (int i = 0; i < list.size(); i++) {
			NodeEle node = list.get(i);
			if ("statusBarComp".equalsIgnoreCase(node.getName())) {
				// The order defaults to 0 when the attribute is absent or not an integer; the
				// parse error is logged and the node still loads.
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
				// A node with blank content is skipped without logging.
				if (clsName == null || clsName.trim().length() <= 0) {
					continue;
				}

				try {
					@SuppressWarnings("unchecked")
					Class<IFuncletStatusBarComponent> cls = (Class<IFuncletStatusBarComponent>) Class
							.forName(clsName.trim());
					// Non-implementing classes are dropped silently; a load or instantiation
					// failure is logged and skips only that node.
					if (IFuncletStatusBarComponent.class.isAssignableFrom(cls)) {
						IFuncletStatusBarComponent comp = cls.newInstance();
						StatusBarCompConf conf = new StatusBarCompConf();
						conf.setOrder(index);
						conf.setFsbComponent(comp);
						confList.add(conf);
						orderMap.put(conf, index);
					}
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
				}
			}
		}// end for i

		this.confArray = confList.toArray(new StatusBarCompConf[0]);
		// Arrays.sort on objects is stable, so entries with equal indexes stay in plugin order;
		// for example indexes 1, 0, 1 sort to the second node, then the first, then the third.
		Arrays.sort(this.confArray, new Comparator<StatusBarCompConf>() {
			@Override
			public int compare(StatusBarCompConf b1, StatusBarCompConf b2) {
				int i1 = orderMap.get(b1);
				int i2 = orderMap.get(b2);
				return i1 - i2;
			}
		});
	}
}
