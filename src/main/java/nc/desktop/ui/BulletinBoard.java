/*
 * Builds a vertical stack of bulletin panels from the plugin nodes named bulletin under
 * bulletinBoard, ordered by their index attribute. parseBulletinInfo fills the sorted
 * bulletinInfos array. initialized then wraps everything built so far as the top of a new split
 * pane, with the next BulletinLet as its bottom, and records those panes in splist, outermost
 * first. Once the board gets a native peer, addNotify waits briefly and then layoutSplitPane
 * places the dividers so each bulletin gets an equal share of the height.
 */
package nc.desktop.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import nc.bs.logging.Logger;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;
import nc.uitheme.ui.ThemeResourceCenter;

/**
 * 公告板区域，按序号纵向排列各个子公告板
 */
public class BulletinBoard extends javax.swing.JPanel {

	private static final long serialVersionUID = -2677228622926468660L;

	/**
	 * The index starts at -1, but parseBulletinInfo always overwrites it, using 9999 when the
	 * attribute is missing or cannot be parsed.
	 */
	public static class BulletinInfo {
		// 序号
		int index = -1;
		// 实现了bulletin接口的类名
		String bulletinClsName = null;
	}

	/**
	 * 公告板要显示的内容子组件需要实现这个接口
	 * 
	 */
	public interface Bulletin {
		/**
		 * 返回公告板的标题，公告板会把它显示在公告板的标题区域里
		 */
		public String getTitle();

		/**
		 * 
		 * 刷新内容的动作，就是点击标题右边的刷新按钮发生的动作
		 * 
		 * @see Action
		 */
		public Action getRefreshAction();

		/**
		 * 
		 * 点击公告板左下方进入详情的动作
		 */
		public Action getEnterAction();

		/**
		 * 返回内容显示组件
		 */
		public Component getComponent();
	}

	/**
	 * Read once when the class loads and shared by every board.
	 */
	private static Color bulletinBoardBackground = ThemeResourceCenter
			.getInstance().getColor("themeres/index/indexResConf",
					"BulletinBoard.background");

	private BulletinInfo[] bulletinInfos = null;

	public BulletinBoard() {
		super();
		initialized();
	}

	/**
	 * Split panes outermost first; with n bulletins, pane i has n-1-i bulletins above its divider,
	 * which layoutSplitPane relies on.
	 */
	private List<JSplitPane> splist = new ArrayList<JSplitPane>();
	private void initialized() {
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
		setBackground(bulletinBoardBackground);
		parseBulletinInfo();
		int count = getBulletinCount();
		Component comp = null;
		splist.clear();
		// Example with bulletins A, B and C: comp is A, then pane P1 with A over B, then pane P2
		// with P1 over C; splist ends as [P2, P1].
		for (int i = 0; i < count; i++) {
			if (comp == null)
				comp = new BulletinLet(bulletinInfos[i]);
			else {
				JSplitPane splitPane = createspSplitPane();
				splitPane.setTopComponent(comp);
				splitPane.setBottomComponent(new BulletinLet(bulletinInfos[i]));
				comp = splitPane;
				
				// Inserting at the front keeps the newest, outermost pane at index 0.
				splist.add(0,splitPane);
			}
		}
		setLayout(new BorderLayout());
		// With no bulletins nothing is added and the board stays empty; hasBulletin lets callers
		// detect that case.
		if (comp != null)
			add(comp, BorderLayout.CENTER);

	}
	
	
	@Override
	public void addNotify() {
		super.addNotify();
		// The panel has no real height straight after addNotify, so the dividers are set after a
		// 500 ms delay, back on the event dispatch thread.
		new Thread(){
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Logger.error(e.getMessage(), e);
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						layoutSplitPane();
					}
				});
			}
		}.start();
	}
	
	/**
	 * Example: 4 bulletins on a 400 px board give 3 panes and dh 100, so the dividers sit at 300,
	 * 200 and 100 within their own panes, leaving each bulletin 100 px. With no panes the loop
	 * does nothing.
	 */
	private void layoutSplitPane(){
		int count = splist.size();
		int height = this.getSize().height;
		int dh = height/(count+1);
		for (int i = 0; i < count; i++) {
			int h = dh*(count-i);
			splist.get(i).setDividerLocation(h);
		}
	}
	
    /**
     * Vertical split pane with a 3 px divider and no border. updateUI is overridden so that
     * whenever the UI is installed or refreshed, a basic UI is used and its divider border is
     * cleared.
     */
    private JSplitPane createspSplitPane() {
    	JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT){

            private static final long serialVersionUID = -5516587756309674156L;

			@Override
    		public void updateUI() {
    			setUI(new BasicSplitPaneUI(){
    				@Override
    				protected void installDefaults() {
    					super.installDefaults();
    					if(divider!=null)
    						divider.setBorder(BorderFactory.createEmptyBorder());
    				}
    			});
    		}
    		
    	};
		sp.setOpaque(false);
		sp.setBorder(BorderFactory.createEmptyBorder());
		sp.setDividerSize(3);
		return sp;

	}


	private void parseBulletinInfo() {
		List<NodeEle> list = PluginUtil.getPluginNodes("bulletinBoard");

		List<BulletinInfo> bulletinList = new ArrayList<BulletinInfo>();
		final Map<BulletinInfo, Integer> orderMap = new HashMap<BulletinInfo, Integer>();

		for (int i = 0; i < list.size(); i++) {
			NodeEle node = list.get(i);
			// Only children named bulletin, in any letter case, become bulletins; other nodes are
			// ignored.
			if ("bulletin".equalsIgnoreCase(node.getName())) {
				// 解析index序号
				int index = 9999;
				if (node.containsAttribute("index")) {
					try {
						String _i = node.getAttribute("index").trim();
						index = Integer.parseInt(_i);
					} catch (Throwable e) {
						Logger.error(e.getMessage(), e);
					}
				}
				// 解析实现类名
				String clsName = node.getContent();
				// 封装成bulletinInfo对象
				BulletinInfo info = new BulletinInfo();
				info.index = index;
				info.bulletinClsName = clsName;
				// 加入到缓冲中
				bulletinList.add(info);
				// BulletinInfo keeps Object identity equality, so each info gets its own map entry
				// even when two share an index.
				orderMap.put(info, index);
			}
		}

		bulletinInfos = bulletinList.toArray(new BulletinInfo[0]);
		// 排序
		Arrays.sort(bulletinInfos, new Comparator<BulletinInfo>(){

			// Sorts in ascending index order; Arrays.sort on objects is stable, so bulletins with
			// equal indices keep their plugin node order.
			@Override
			public int compare(BulletinInfo o1, BulletinInfo o2) {
				int index1 = orderMap.get(o1);
				int index2 = orderMap.get(o2);
				return index1 - index2;
			}
			
		});
	}

	public boolean hasBulletin() {
		return getBulletinCount() > 0;
	}

	private int getBulletinCount() {
		return bulletinInfos == null ? 0 : bulletinInfos.length;
	}

}
