/*
 * Polls an IM server for the logged-in user's offline message count and tells registered listeners
 * whether any are pending. The lazily created singleton starts a background thread in its
 * constructor, so the first getInstance call begins polling every five minutes. Each poll builds
 * URLs from server properties read once through IMessageQueryService, fetches a bearer token with
 * a JSON POST, issues a GET for the count, sets isHasOfflineMsg to count > 0 and fires an event to
 * every listener even when the value is unchanged.
 */
package nc.funcnode.ui.statusbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.message.itf.IMessageQueryService;
import nc.vo.pub.BusinessException;

public class ImLoginOfflineMsgPuller {
	private static ImLoginOfflineMsgPuller instance = null;
	
	//初始化信息
	private Properties props = null;
	
	//线程相关
	private PolledThread thread = null;
	private boolean polledThreadStatus = true;
	
	//是否有离线消息
	private boolean isHasOfflineMsg = false;
	
	public boolean isHasOfflineMsg() {
		return isHasOfflineMsg;
	}

	/**
	 * Changes the flag without firing; callers that want others told call fireImOfflineMsgChange
	 * as well, as ImLoginButton.invokeIM does.
	 */
	public void setHasOfflineMsg(boolean isHasOfflineMsg) {
		this.isHasOfflineMsg = isHasOfflineMsg;
	}

	/**
	 * Copy-on-write, so firing iterates a snapshot and listeners may unregister while an event is
	 * being delivered.
	 */
	private List<ImOfflineMsgListener> imOfflineMsgListenerList = new CopyOnWriteArrayList<ImOfflineMsgListener>();
	
	private ImLoginOfflineMsgPuller(){
		//初始化线程
		this.startThread();
	}
	
	/**
	 * Creation and lookup both run under the class lock, so racing first calls still create one
	 * instance and one polling thread.
	 */
	public static ImLoginOfflineMsgPuller getInstance(){
		synchronized(ImLoginOfflineMsgPuller.class) {
			if(instance == null)
		        instance = new ImLoginOfflineMsgPuller();
			
			return instance;
		}
	}
	
	private void startThread(){
		if(thread == null)
			thread = new PolledThread();
		thread.start();
	}


	private List<ImOfflineMsgListener> getImOfflineMsgListenerList() {
		return imOfflineMsgListenerList;
	}
	
	/**
	 * The contains check keeps a listener from being added twice, so it gets one event per fire.
	 */
	public synchronized void addImOfflineMsgListener(ImOfflineMsgListener listener){
		if(!imOfflineMsgListenerList.contains(listener))
			imOfflineMsgListenerList.add(listener);
	}
	
	public void removeImOfflineMsgListener(ImOfflineMsgListener listener){
		imOfflineMsgListenerList.remove(listener);
	}
	
	public void fireImOfflineMsgChange(boolean isHasMsg){
		for (ImOfflineMsgListener l : getImOfflineMsgListenerList()) {
			l.fireOfflineMsgChanged(new ImOfflineMsgEvent(this,isHasMsg));
		}
	}
	
	//定义离线消息更新的线程
	private class PolledThread extends Thread {

        /**
         * 5 × 60 × 1000 = 300000 ms, five minutes between polls; the first poll runs as soon as
         * the thread starts.
         */
        private long sleepMills = 5L * 60L * 1000L ;

        public void run() {
            while (polledThreadStatus) {
	                try {
	                    //修改状态
	                	try {
	                		// A RuntimeException from the poll, for example a non-numeric count,
	                		// is logged and the thread still sleeps and retries.
	                		isHasOfflineMsg = (getOfflineMsgCount() > 0);
	                		fireImOfflineMsgChange(isHasOfflineMsg);
	                	} catch (RuntimeException e) {
	                		Logger.error(e);
	                	}
                		
	                    sleep(sleepMills);
	                } catch (InterruptedException e) {
	                	Logger.error(e);
	                }
            }

        }

        /**
         * Interrupting cuts the current sleep short; the InterruptedException is logged and the
         * loop polls again at once.
         */
        public void restart() {
                this.interrupt();
        }
	}
	
	
	private String getCurrentUserCode() {
        return WorkbenchEnvironment.getInstance().getLoginUser() == null ? null : 
    			   WorkbenchEnvironment.getInstance().getLoginUser().getUser_code();
    }
	
	/**
	 * 获取离线消息数
	 * @return
	 */
	private int getOfflineMsgCount() {
		Logger.debug("ImLoginButton 开始获取离线消息");
		int count = 0;
		
		String url = this.getProps().getProperty("userOffLineMsgUrl");
		
		//组成URL
		String userOfflineMsgUrl = url + "/" + getCurrentUserCode() + "/offline/count/?resource=pc";
		
		//发送请求
		Map<String,Object> map = sendGet(userOfflineMsgUrl);
		
		//处理结果
		Object result = map.get("result");
		// The whole response body is parsed as the count, so it must be a bare integer; an empty
		// body, as after a non-200 reply, counts as zero.
		if(result != null && result.toString().trim().length() > 0){
			Integer cnt = Integer.valueOf(result.toString());
			count = cnt.intValue();
		}
		
		Logger.debug("ImLoginButton 获取离线消息数据为："+count);
		return count;
	}
	
	/**
	 * Returns a map with code, the HTTP status or 0 if none was obtained, and result, the body
	 * joined without line breaks. The body is read only for status 200, so other statuses leave
	 * result empty; after an exception the error stream is read into result instead.
	 */
	public Map<String,Object> sendPost(String url,String param) {
		Map<String,Object> data = new HashMap<String,Object>();
		PrintWriter out = null;
		BufferedReader in = null;
		InputStreamReader insr = null;
		String result = "";
		HttpURLConnection conn = null;
		int code = 0;
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			conn = (HttpURLConnection) realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "application/json");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			
			code = conn.getResponseCode();
			if (code == 200 && conn.getInputStream() != null) {
				insr = new InputStreamReader(conn.getInputStream());
				in = new BufferedReader(insr);
				String line;
				while ((line = in.readLine()) != null) {
					result += line;
				}
			}
			
		} catch (Exception e) {
			try {
				in = new BufferedReader(
						new InputStreamReader(conn.getErrorStream()));
				String line;
				while ((line = in.readLine()) != null) {
					result += line;
				}
			} catch (Exception e1) {
				Logger.error(e1);
			}
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (insr != null) {
					insr.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
		}
		data.put("code", code);
		data.put("result", result);
		return data;
	}
	
	private Properties getProps() {
		if (props == null) {
			props = new Properties();
			
			Properties prop = null;
			try {
				prop = getMessageQueryService().getImHomeProperties();
			} catch (BusinessException e) {
				Logger.error(e);
			}
			
			if(prop != null){
				String imCloudHost = prop.get("imCloudHost").toString();
				String imCloudShortPort = prop.get("imCloudShortPort").toString();
				String clientSecret = prop.get("clientSecret").toString();
				String clientId = prop.get("clientId").toString();
				String eptId = prop.get("eptId").toString();
				String appId = prop.get("appId").toString();
				
				String userTokenUrl = "http://"+imCloudHost+":"
						+ imCloudShortPort + "/sysadmin/rest/"
						+ eptId+"/"+appId+"/token";
				props.put("userTokenUrl", userTokenUrl);
				
				String userOffLineMsgUrl = "http://"+imCloudHost+":"
						+ imCloudShortPort + "/sysadmin/rest/history/"
						+ eptId+"/"+appId;
				props.put("userOffLineMsgUrl", userOffLineMsgUrl);
				
				props.put("clientSecret", clientSecret);
				props.put("clientId", clientId);
			} else {
				// Resetting to null makes the next call query the service again; meanwhile callers
				// get an empty Properties.
				props = null;
				return new Properties();
			}
			
			return props;
			
		} else {
			return props;
		}
	}
	
	/**
	 * Works like sendPost but issues a GET with no body; each call first fetches a token through
	 * getToten, itself a POST, so every poll makes two requests.
	 */
	public Map<String,Object> sendGet(String url) {
		Map<String,Object> data = new HashMap<String,Object>();
		BufferedReader in = null;
		InputStreamReader insr = null;
		String result = "";
		HttpURLConnection conn = null;
		int code = 0;
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			conn = (HttpURLConnection) realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "application/json");
			
			conn.setRequestProperty("Authorization", "bearer " + this.getToten());
			
			// 发送GET请求
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setDoInput(true);
			// 获取响应码
			code = conn.getResponseCode();
			if (code == 200 && conn.getInputStream() != null) {
				insr = new InputStreamReader(conn.getInputStream());
				in = new BufferedReader(insr);
				String line;
				while ((line = in.readLine()) != null) {
					result += line;
				}
			}
			
		} catch (Exception e) {
			try {
				in = new BufferedReader(
						new InputStreamReader(conn.getErrorStream()));
				String line;
				while ((line = in.readLine()) != null) {
					result += line;
				}
			} catch (Exception e1) {
				Logger.error(e1);
			}
		} finally {
			try {
				if (insr != null) {
					insr.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
		}
		data.put("code", code);
		data.put("result", result);
		return data;
	}
	
	/**
	 * Posts username, clientSecret and clientId as JSON to the token URL and picks the token out
	 * of the reply by string splitting. Quotes are removed and the text split on commas: for
	 * {"token":"abc"} the first piece, without its brace, starts with token:, giving abc}, then
	 * abc once closing braces are removed. Otherwise the value after the colon of the second piece
	 * is taken, so {"code":0,"token":"xyz"} gives xyz.
	 */
	private String getToten(){
	    String userTokenUrl = (String)this.getProps().get("userTokenUrl");
	    
	    String clientSecret = (String)this.getProps().get("clientSecret");
	    String clientId = (String)this.getProps().get("clientId");
	    
	    String param = "{\"username\":\""+this.getCurrentUserCode()+"\",\"clientSecret\":\""+clientSecret+"\",\"clientId\":\""+clientId+"\"}";
        
        String token = "YOUR_DEFAULT_TOKEN";
        
        Map<String,Object> map = sendPost(userTokenUrl,param);
        Object result = map.get("result");
        
        if(result != null){
        	
        	String tokenStr = result.toString();
        	
        	String[] tokens = tokenStr.replaceAll("\"", "").split(",");
        	
        	// A single piece without the token: prefix, including an empty reply, leaves token at
        	// its initial value.
        	if(tokens.length > 0){
            	if(tokens[0].replace("{", "").startsWith("token:")){
            		token = tokens[0].split(":")[1];
        	    }else if(tokens.length > 1){
            		token = tokens[1].split(":")[1];
        	    }
        	    
        	    token = token.replaceAll("}", "");
        	}
        }
        
        return token;
		
	}
	
	
	IMessageQueryService iMessageQueryService = null;
	private IMessageQueryService getMessageQueryService(){
		if(iMessageQueryService == null){
			iMessageQueryService = (IMessageQueryService) NCLocator.getInstance().lookup(IMessageQueryService.class.getName());
		}
		return iMessageQueryService;
	}
	
}
