/*
 * Console panel that shows redirected standard output in a read-only text area, with a log-level
 * selector and components from plugins above it. redirectOutputStream wraps the shared
 * NCConsoleOutputStream in an auto-flushing PrintStream, attaches a ConsoleOutputListener bound to
 * the text area's document, and installs the stream as System.out and System.err. The log level
 * moves between the combo box, the global ClientSetup entry logLevel and the logger configuration
 * through setDefaultLogLevel and the combo's item listener.
 */
package nc.desktop.ui.console;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import nc.bs.logging.Logger;
import nc.bs.logging.LoggerPluginProvider;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIComboBox;
import nc.ui.pub.beans.UIScrollPane;
import nc.ui.sm.clientsetup.ClientSetup;
import nc.ui.sm.clientsetup.ClientSetupCache;
import nc.vo.logging.Debug;
import nc.vo.logging.ModuleLoggerConfiguration;

class ConsolePanel extends JPanel {

	private static final long serialVersionUID = 3932769796036117550L;

	private NCConsoleOutputStream ncOS = null;

	private JTextArea textArea = null;

	private JPanel optionPanel = null;

	private JLabel lblLogLevel = null;

	private UIComboBox cbbLogLevel = null;

	/**
	 * Only these two values reach setClientLogLevel through the combo; setClientLogLevel ignores
	 * any other string.
	 */
	private String[] strlogLevels = { "ERROR", "DEBUG" };

	public ConsolePanel() {
		initialize();
	}

	private void initialize() {
		setLayout(new BorderLayout());

		UIScrollPane scrollPane = new UIScrollPane(getTextArea());
		add(scrollPane, BorderLayout.CENTER);
		add(getOptionPanel(), BorderLayout.NORTH);
	}

	void redirectOutputStream() {

		Logger.debug(NCLangRes.getInstance().getStrByID("sfbase", "ConsolePanel-0000"));

		// With autoflush on, println and byte-array writes flush the console stream at once.
		PrintStream ps = new PrintStream(getNcOS(), true);
		getNcOS().addConsoleListener(new ConsoleOutputListener(getTextArea().getDocument()));

		// Both streams share one PrintStream, so stdout and stderr interleave in one view. The
		// previous streams are not kept.
		System.setOut(ps);
		System.setErr(ps);
	}

	NCConsoleOutputStream getNcOS() {
		if (ncOS == null) {
			ncOS = new NCConsoleOutputStream();
		}
		return ncOS;
	}

	JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setEditable(false);
		}
		return textArea;
	}

	private JPanel getOptionPanel() {
		if (optionPanel == null) {
			optionPanel = new JPanel();
			optionPanel.setLayout(new FlowlayoutExt(FlowLayout.LEFT, 3, 3));

			optionPanel.add(getLblLogLevel());
			optionPanel.add(getCbbLogLevel());

			// Plugin components come after the label and combo box, in ascending order value.
			List<Component> comps = parseConsoleActions();
			for (int i = 0; i < comps.size(); i++) {
				Component comp = comps.get(i);
				optionPanel.add(comp);
			}
		}
		return optionPanel;
	}

	/**
	 * 解析控制台扩展
	 */
	private List<Component> parseConsoleActions() {
		// Only children named component are used. Each holds a class name, which is built with its
		// no-arg constructor, and an optional order attribute.
		List<NodeEle> nodeList = PluginUtil.getPluginNodes("NCConsoleComponent");
		final HashMap<Component, Integer> hmOrder = new HashMap<Component, Integer>();
		List<Component> list = new ArrayList<Component>();
		for (int i = 0; i < nodeList.size(); i++) {
			NodeEle node = nodeList.get(i);
			String nodeName = node.getName();
			if ("component".equalsIgnoreCase(nodeName)) {
				int order = 0;
				if (node.containsAttribute("order")) {
					String orderstr = node.getAttribute("order").trim();
					try {
						// A missing or non-numeric order falls back to 0, so such components sort
						// together with any explicit 0.
						order = Integer.parseInt(orderstr);
					} catch (Throwable th) {
					}
				}

				String compClsName = node.getContent().trim();
				try {
					Class<?> cls = Class.forName(compClsName);
					// Classes that are not AWT Components are logged and skipped. Load or
					// instantiation failures are logged per entry and do not stop the rest.
					if (Component.class.isAssignableFrom(cls)) {
						Component comp = (Component) cls.newInstance();
						list.add(comp);
						hmOrder.put(comp, order);
					} else {
						String errorMsg = "Some error happend when load nc console component: "
								+ compClsName;
						Logger.error(errorMsg);
					}
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
				}
			}
		}

		// 排序
		Collections.sort(list, new Comparator<Component>() {
			// Sorts ascending by the order stored in hmOrder. Collections.sort is stable, so equal
			// orders keep their plugin order.
			public int compare(Component o1, Component o2) {
				int order1 = hmOrder.get(o1);
				int order2 = hmOrder.get(o2);
				return order1 - order2;
			};
		});

		return list;
	}

	private JLabel getLblLogLevel() {
		if (lblLogLevel == null) {
			lblLogLevel = new JLabel(NCLangRes.getInstance().getStrByID("sfbase",
					"ConsolePanel-0001"));
		}
		return lblLogLevel;
	}

	private UIComboBox getCbbLogLevel() {
		if (cbbLogLevel == null) {
			cbbLogLevel = new UIComboBox();
			cbbLogLevel.setEditable(false);
			cbbLogLevel.setName("clientlvlcbb");
			for (int i = 0; i < strlogLevels.length; i++) {
				cbbLogLevel.addItem(strlogLevels[i]);
			}

			// A user selection applies the level at once and stores it in the global client setup
			// under logLevel.
			cbbLogLevel.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					String level = (String) getCbbLogLevel().getSelectedItem();
					setClientLogLevel(level);
					ClientSetupCache.getGlobalClientSetup().put("logLevel", level);
				}
			});
		}
		return cbbLogLevel;
	}

	void setDefaultLogLevel() {
		ClientSetup clientSetup = ClientSetupCache.getGlobalClientSetup();

		String logLevel = (String) clientSetup.get("logLevel");
		// A missing or blank stored level defaults to ERROR, which is written back before it is
		// applied.
		if (logLevel == null || logLevel.trim().length() == 0) {
			logLevel = "ERROR";
			clientSetup.put("logLevel", logLevel);
		}
		setClientLogLevel(logLevel);
		// If this changes the selection, the item listener fires and applies and stores the same
		// level again.
		getCbbLogLevel().setSelectedItem(logLevel);
	}

	/**
	 * Both branches configure the anonymous module logger with the same pattern and differ only in
	 * level and in which Debug flag is set.
	 */
	public static void setClientLogLevel(String level) {
		if ("DEBUG".equalsIgnoreCase(level)) {
			// Log support to be DEBUG
			ModuleLoggerConfiguration moduleConfig = new ModuleLoggerConfiguration(
					"anonymous");
			Debug.setDebuggable(true);
			moduleConfig.setLogLevel("DEBUG");
			moduleConfig.setLogPattern("%d{HH:mm:ss} [%t] %p - %m %n");
			LoggerPluginProvider.getInstance().config(moduleConfig);
		} else if ("ERROR".equalsIgnoreCase(level)) {
			ModuleLoggerConfiguration moduleConfig = new ModuleLoggerConfiguration(
					"anonymous");
			Debug.setErrorable(true);
			moduleConfig.setLogLevel("ERROR");
			moduleConfig.setLogPattern("%d{HH:mm:ss} [%t] %p - %m %n");
			LoggerPluginProvider.getInstance().config(moduleConfig);
		}
	}

}
