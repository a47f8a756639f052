/*
 * Maps quick-start command names to handler classes and hands out handler instances. A lazily
 * created singleton reads the "quickstartcommand" plugin nodes once, recording each command's
 * class name and singleton flag under its lowercased name. findQSHandler takes the name from a
 * command string and instantiates the class by reflection. Instances flagged as singleton are
 * cached in mapHandler, while the others are created anew on each lookup. clear() drops both maps
 * and the instance, so the next getInstance re-reads the configuration.
 */
package nc.desktop.quickstart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.logging.Logger;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;

/**
 * 快捷方式的命令对象构造工厂
 */
public class QSCommandFactory {
	/**
	 * volatile so the double-checked locking in getInstance never publishes a half-built factory.
	 */
	private static volatile QSCommandFactory instance = null;

	/**
	 * 用于封装快捷指令基本信息的数据结构
	 */
	public static class QuickStartCommandInfo {
		String command = null;

		String commandClassName = null;

		boolean isSingleton = true;
	}

	private Map<String, QuickStartCommandInfo> mapCmdInfo = new HashMap<>();

	private Map<String, IQSCommandHandler> mapHandler = new HashMap<>();

	/**
	 * 构造方法
	 */
	public QSCommandFactory() {
		parseQuickCodeCommandInfo();
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static QSCommandFactory getInstance() {
		if (instance == null) {
			synchronized (QSCommandFactory.class) {
				if (instance == null) {
					instance = new QSCommandFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * 解析配置文件
	 */
	private void parseQuickCodeCommandInfo() {
		List<NodeEle> nodeList = PluginUtil.getPluginNodes("quickstartcommand"); // 读取插件点下面的配置文件

		for (int i = 0; i < nodeList.size(); i++) {
			NodeEle node = nodeList.get(i);
			String nodeName = node.getName();
			if("command".equalsIgnoreCase(nodeName)){
				String commandStr = null;
				
				if(node.containsAttribute("command")){
					commandStr = node.getAttribute("command");
				}
				
				if(commandStr==null || commandStr.trim().length()==0){
					continue;
				}
				commandStr = commandStr.trim();
				boolean isSingleton = true;
				if(node.containsAttribute("singleton")) {
					String str = node.getAttribute("singleton");
					// Only the exact lowercase text "true" keeps the flag set; "TRUE" or "yes"
					// turn it off, while an absent attribute leaves it on.
					isSingleton = str==null?true:("true".equals(str.trim())?true:false);
				}
				String clsName = node.getContent();
				
				QuickStartCommandInfo info = new QuickStartCommandInfo();
				info.command = commandStr;
				info.commandClassName = clsName;
				info.isSingleton = isSingleton;
				
				// Keys are lowercased so lookups are case-insensitive; a later node with the same
				// command replaces an earlier one.
				mapCmdInfo.put(commandStr.toLowerCase(), info);
			}
		}
		
	}

	public IQSCommandHandler findQSHandler(String qscommand) {
		// Takes the text between "QS:" and the first '(', e.g. "QS:FX(F1,30,1001)" gives "fx"; a
		// command without '(' throws StringIndexOutOfBoundsException.
		String command = qscommand.substring(IQSConst.QSHEAD.length(),qscommand.indexOf('('));
		command = command.toLowerCase();
		
		IQSCommandHandler handler = null;
		
		QuickStartCommandInfo info = mapCmdInfo.get(command);
		if(info!=null){
			if(info.isSingleton){
				handler = mapHandler.get(command);
			}

			if(handler == null){
				String clsName = info.commandClassName;
				try {
					// Needs an accessible no-argument constructor; any failure is logged and null
					// is returned, as is an instance not implementing IQSCommandHandler.
					Object obj = Class.forName(clsName).newInstance();
					if (obj instanceof IQSCommandHandler) {
						handler = (IQSCommandHandler) obj;
					}
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
				}
				
				// Failed creations are not cached, so each later lookup tries again.
				if(info.isSingleton){
					if(handler!=null){
						mapHandler.put(command, handler);
					}
				}
			}
		}
		
		return handler;
	}


	public void clear() {
		synchronized (QSCommandFactory.class) {
			mapCmdInfo.clear();
			mapHandler.clear();
			instance = null;
		}
	}

}
