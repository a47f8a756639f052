/*
 * Reads quick command definitions from the "quickcodecommand" plugin nodes once, when the
 * singleton is built, into a map keyed by the trimmed command word. Handlers are created on demand
 * by reflection. Commands flagged as singletons cache their handler after the first successful
 * creation, while others get a new instance per lookup. clear empties both maps and drops the
 * instance, so the next getInstance rereads the configuration.
 */
package nc.desktop.quickcode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.logging.Logger;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;

/**
 * 快捷命令工厂，提供命令配置解析，命令查找等功能
 * 
 */
public class QuickCodeCommandFactory {
	
	/**
	 * Created by double-checked locking under the class lock.
	 */
	private static volatile QuickCodeCommandFactory instance= null;
	
	/**
	 * One configured command; isSingleton defaults to true when the node has no such attribute.
	 */
	public static class QuickCodeCommandInfo{
		String command = null;
		String commandClassName = null;
		boolean isSingleton = true;
	}
	
	/**
	 * HashMap lookup is exact and case-sensitive; when two nodes share a command word, the later
	 * node replaces the earlier one.
	 */
	private Map<String, QuickCodeCommandInfo> mapCmdInfo = new HashMap<String, QuickCodeCommandFactory.QuickCodeCommandInfo>();
	/**
	 * Filled lazily, and only for singleton commands.
	 */
	private Map<String, IQuickCodeCommandHandler> mapHandler = new HashMap<String, IQuickCodeCommandHandler>();
	
	public QuickCodeCommandFactory(){
		parseQuickCodeCommandInfo();
	}
	
	/**
	 * 快捷命令工厂，单例对象
	 * @return
	 */
	public static QuickCodeCommandFactory getInstance(){
		// Double-checked locking; the volatile field ensures other threads see a fully constructed
		// factory.
		if(instance == null){
			synchronized (QuickCodeCommandFactory.class) {
				if(instance == null)
					instance = new QuickCodeCommandFactory();
			}
		}
		return instance;
	}
	
	public QuickCodeCommandInfo[] getAllCommandInfo(){
		// Returns a new array each call, in HashMap iteration order.
		return mapCmdInfo.values().toArray(new QuickCodeCommandInfo[0]);
	}
	
	public String[] getAllCommandStrs(){
		QuickCodeCommandInfo[] infos = getAllCommandInfo();
		String[] strs = new String[infos.length];
		for(int i = 0; i < strs.length; i++){
			strs[i] = infos[i].command;
		}
		return strs;
	}
	
	private void parseQuickCodeCommandInfo(){
		List<NodeEle> nodeList = PluginUtil.getPluginNodes("quickcodecommand");
		for(int i = 0; i < nodeList.size(); i++){
			NodeEle node = nodeList.get(i);
	
			String nodeName = node.getName();
			
			// The node name match ignores case; nodes with other names are skipped.
			if("command".equalsIgnoreCase(nodeName)){
				String commandStr = null;
				if(node.containsAttribute("command")){
					commandStr = node.getAttribute("command");
				}
				// A missing or blank command attribute skips the node.
				if(commandStr == null || commandStr.trim().length() == 0)
					continue;
				commandStr = commandStr.trim();
				
				boolean isSingleton = true;
				
				if(node.containsAttribute("singleton")){
					String str = node.getAttribute("singleton");
					// Only "true" after trimming gives true, so "TRUE" gives false, while a null
					// value gives true.
					isSingleton = str == null? true : "true".equals(str.trim());
				}
				
				String clsName = node.getContent();
				
				//add to map
				QuickCodeCommandInfo info = new QuickCodeCommandInfo();
				info.command = commandStr;
				info.commandClassName = clsName;
				info.isSingleton = isSingleton;
				
				mapCmdInfo.put(commandStr, info);
			}
		}
	}

	/**
	 * 查找命令处理器
	 * @param command 
	 * @return 如果命令存在，则返回命令处理器IQuickCodeCommandHandler,否则返回null
	 */
	public IQuickCodeCommandHandler findQCCHandler(String command){
		IQuickCodeCommandHandler handler = null;
		QuickCodeCommandInfo info = mapCmdInfo.get(command);
		if(info != null){
			if(info.isSingleton)
				handler = mapHandler.get(command);
			if(handler == null){
				String clsName=info.commandClassName;
				try {
					// Needs a no-argument constructor the caller can access. A class not
					// implementing the interface leaves handler null without logging; exceptions
					// are logged and null is returned.
					Object obj = Class.forName(clsName).newInstance();
					if(obj instanceof IQuickCodeCommandHandler)
						handler = (IQuickCodeCommandHandler)obj;
				} catch (Exception e) {
					Logger.error(e.getMessage(),e);
				} 
				// Failed creations are not cached, so the next lookup tries again.
				if(info.isSingleton && handler != null){
					mapHandler.put(command, handler);
				}
			}
		}
		return handler;
	}
	
	public void clear(){
		// Uses the same class monitor as getInstance.
		synchronized(QuickCodeCommandFactory.class){
			mapCmdInfo.clear();
			mapHandler.clear();
			// References already held to this factory keep working but see empty maps, so their
			// lookups return null.
			instance = null;
		}
	}
	
}
