/*
 * Keeps an ordered list of toolbar button codes for each data source, user and function code, both
 * in memory and in a properties file under client.code.dir (or user.home). getToolBarBtn looks for
 * a layout in four places, in order: the memory map, the user's file, the classpath resource
 * toolbar/<funCode>.properties, and finally a default built from the button tree. The stored codes
 * are mapped back to ButtonObject instances on each call. saveCustomToolBar writes a new order to
 * the file and to memory, while resumeDefaultToolBar deletes the entry from both and looks it up
 * again. All of these share the singleton's map and the property key from getKey, which depends on
 * the codes of the top-level buttons passed in.
 */
package nc.ui.pub;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * <说明>
 *	自由工具栏系统处理类
 *  
 *	存放在客户端的主目录下 "client.code.dir"，默认为用户目录 "user.home"
 *	路径结构：主目录
 *			   ｜－－账套下dsName-xxx
 *				       ｜－－用户xxx
 *				               ｜－－功能编码.properties（保存功能工具栏布局）
 *				
 *				ToolBarCache.getInstance()是单例模式
 *
 *          properties内的"key"是由"key"加表头按钮的Code拼接而成。
 */
public class ToolBarCache {
	/**
	 * Created lazily in getInstance, where the check and the assignment run under a lock on the
	 * class.
	 */
	private static ToolBarCache instance = null;

	// 缓存内存对象
	private HashMap hm_ToolBtnCodes = new HashMap();

	/**
	 * Written in place of a null array entry, which stands for a separator, and turned back into
	 * null when read.
	 */
	private static final String speratorCode = "_|_";

	private ToolBarCache(){
		super();
	}

	/**
	 * @return nc.ui.pub.ToolBarCache
	 */
	public static ToolBarCache getInstance(){
		synchronized (ToolBarCache.class) {
			if (instance == null) {
				instance = new ToolBarCache();
			}
		}
		return instance;
	}

	/**
	 * 方法功能描述：恢复默认状态。
	 * @param dsName String
	 * @param userID String
	 * @param funCode String
	 * @param allbos ButtonObject[]
	 * @return  ButtonObject[]
	 */
	public ButtonObject[] resumeDefaultToolBar(String dsName, String userID,
			String funCode, ButtonObject[] allbos) {
		String customFilePath = getCustomFilePath(dsName, userID, funCode);
		String key = getKey(allbos);
		//savaFile
		saveCustomToolBarToFile(customFilePath, key, null);
		// Removing the entry, rather than storing null, makes the next lookup read the file again.
		// The file no longer has the key, so the classpath default or the built default is used.
		String cacheKey = new StringBuffer(dsName).append(userID).append(
				funCode).append(key).toString();
		hm_ToolBtnCodes.remove(cacheKey);
		return getToolBarBtn(dsName, userID, funCode, allbos);		
	}

	
	/**
	 * 方法功能描述：保存设置到文件和缓存中。
	 * @param dsName String
	 * @param userID String
	 * @param funCode String
	 * @param allbos ButtonObject[]
	 * @param toolBtns ButtonObject[]
	 */
	public void saveCustomToolBar(String dsName, String userID, String funCode,
			ButtonObject[] allbos, ButtonObject[] toolBtns) {
		String customFilePath = getCustomFilePath(dsName, userID, funCode);
		String key = getKey(allbos);
		StringBuffer sb = new StringBuffer();
		// A null toolBtns array saves an empty string, which reads back as an empty toolbar rather
		// than the default. Example: buttons with codes add, null and del give the value
		// add,_|_,del.
		int count = toolBtns == null ? 0 : toolBtns.length;
		String[] codes = new String[count];
		for (int i = 0; i < count; i++) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			codes[i] = toolBtns[i] == null ? speratorCode : toolBtns[i]
					.getCode();
			sb.append(codes[i]);
		}
		//savaFile
		saveCustomToolBarToFile(customFilePath, key, sb.toString());
		String cacheKey = new StringBuffer(dsName).append(userID).append(
				funCode).append(key).toString();
		hm_ToolBtnCodes.put(cacheKey, codes);
	}

	/**
	 * 方法功能描述：保存自定工具栏文件。
	 * @param customFilePath String
	 * @param key String
	 * @param value String
	 */
	private void saveCustomToolBarToFile(String customFilePath, String key,
			String value)
	{
		// Everything before the last slash is the directory; getCustomFilePath always builds paths
		// with slashes.
		String customFileDir = customFilePath.substring(0, customFilePath
				.lastIndexOf("/"));
		File dir = new File(customFileDir);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		Properties prop = new Properties();
		// Keys for other button sets of the same function are loaded first, so rewriting the file
		// keeps them. A null value later deletes the key, which is how resumeDefaultToolBar clears
		// a saved layout.
		if (new File(customFilePath).exists())
		{
			InputStream is = null;
			try
			{
				is = new FileInputStream(customFilePath);
				prop.load(is);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (is != null)
					{
						is.close();
						is = null;
					}
				}
				catch (IOException e)
				{
				}
			}
		}
		if (value == null)
		{
			prop.remove(key);
		}
		else
		{
			prop.put(key, value);
		}
		OutputStream os = null;
		try
		{
			os = new FileOutputStream(customFilePath);
			prop.store(os, "");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (os != null)
				{
					os.close();
					os = null;
				}
			}
			catch (IOException e)
			{

			}
		}
	}
	
	/**
	 * 方法功能描述：获取工具栏按钮。
	 * @param dsName String
	 * @param userID String
	 * @param funCode String
	 * @param bos ButtonObject[]
	 * @return  ButtonObject[]
	 */
	public ButtonObject[] getToolBarBtn(String dsName, String userID,
			String funCode, ButtonObject[] bos)
	{
		ButtonObject[] retrBOs = null;
		String key = getKey(bos);
		String cacheKey = new StringBuffer(dsName).append(userID).append(
				funCode).append(key).toString();
		String[] codes = null;
        // A cached null records an earlier miss, so containsKey is checked to avoid searching the
        // file and the resource again; the result is stored at the end even when it is null.
        codes=((String[])hm_ToolBtnCodes.get(cacheKey));
		if (codes == null && !hm_ToolBtnCodes.containsKey(cacheKey)) {
			String customFilePath = getCustomFilePath(dsName, userID, funCode);
			File file = new File(customFilePath);
			// 首先在个人目录下查找是否有自定义的文件
			if (file.exists()) {
				// getCustomButnCodes closes the stream; a missing key there yields null, and the
				// search moves on to the classpath default.
				try {
					codes = getCustomButnCodes(new FileInputStream(file), key);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			if (codes == null) {
				// 查找默认配置文件
				String defaultResBoundleKey = getDefaultResBoundleKey(funCode);
				InputStream in = getClass().getClassLoader().
					getResourceAsStream(defaultResBoundleKey);
				if (in != null) {
					codes = getCustomButnCodes(in, key);
				}
			}
			hm_ToolBtnCodes.put(cacheKey, codes);
		}

		if (codes != null) {
			int count = codes.length;
			retrBOs = new ButtonObject[count];
			HashMap hm = new HashMap();
			convertArrToHM(bos, hm);
			for (int i = 0; i < count; i++) {
				// Codes are looked up in a map of all buttons, nested children included. The
				// separator code becomes a null entry, and a code with no matching button also
				// becomes null.
				if (codes[i].equals(speratorCode)) {
					retrBOs[i] = null;
				} else {
					retrBOs[i] = (ButtonObject) hm.get(codes[i]);
				}
			}
		} else {
			retrBOs = getDefaultToolBtns(bos);
		}
		return retrBOs;
	}
	
	/**
	 * 方法功能描述：组装工具栏数据。
	 * @param bos ButtonObject[]
	 * @return  ButtonObject[]
	 */
	private ButtonObject[] getDefaultToolBtns(ButtonObject[] bos) {
		// Top-level buttons without children come first, in their original order. The visible
		// children of parent buttons follow after a null, with another null between groups.
		// Example: [A, B(children b1, b2), C(child c1)] gives [A, null, b1, b2, null, c1].
		ArrayList al1 = new ArrayList();
		ArrayList al2 = new ArrayList();
		int num = bos == null ? 0 : bos.length;
		for (int i = 0; i < num; i++) {
			if (bos[i].getChildCount() == 0) {
				al1.add(bos[i]);
			} else {
				if (al2.size() > 0) {
					al2.add(null);
				}
				ButtonObject[] child = bos[i].getChildButtonGroup();
				int count = child == null ? 0 : child.length;
				for (int j = 0; j < count; j++) {
					if (child[j].isVisible()) {
						al2.add(child[j]);
					}
				}
			}
		}
		if (al2.size() > 0) {
			al1.add(null);
			al1.addAll(al2);
		}

		return (ButtonObject[])al1.toArray(new ButtonObject[0]);
	}
	
	/**
	 * 方法功能描述：将数组转为hashmap。
	 * @param bos ButtonObject[]
	 * @param hm HashMap
	 */
	private void convertArrToHM(ButtonObject[] bos, HashMap hm) {
		// Recurses into child groups so that nested buttons can be found by code; a later button
		// with the same code replaces an earlier one.
		int count = bos == null ? 0 : bos.length;
		for (int i = 0; i < count; i++) {
			hm.put(bos[i].getCode(), bos[i]);
			if (bos[i].getChildCount() > 0) {
				convertArrToHM(bos[i].getChildButtonGroup(), hm);
			}
		}
	}

	/**
	 * 方法功能描述：默认配置资源路径。
	 * @param funCode String
	 * @return  String
	 */
	private String getDefaultResBoundleKey(String funCode) {
		return new StringBuffer("toolbar/").append(funCode).append(
				".properties").toString();
	}

	/**
	 * 方法功能描述：
	 *	properties内的"key"是由"key"加表头按钮的Code拼接而成。
	 * @param bos ButtonObject[]
	 * @return  String
	 */
	private String getKey(ButtonObject[] bos) {
		// Example: top-level codes 10 and 20 give key1020; a null or empty array gives just key.
		StringBuffer sb = new StringBuffer("key");
		int count = bos == null ? 0 : bos.length;
		for (int i = 0; i < count; i++) {
			sb.append(bos[i].getCode());
		}
		return sb.toString();
	}

	/**
	 * 方法功能描述：获取用户设置的工具栏文件路经。
	 * @param dsName String
	 * @param userID String
	 * @param funCode String
	 * @return  String
	 */
	private String getCustomFilePath(String dsName, String userID,
			String funCode)
	{
		// Example: home /h, data source d, user u and function f give /h/dsName-d/u/f.properties.
		String home = System.getProperty("client.code.dir",System.getProperty("user.home"));
		StringBuffer sb = new StringBuffer(home);
		sb.append("/").append("dsName-").append(dsName).append("/").append(
				userID).append("/").append(funCode).append(".properties");
		return sb.toString();
	}

	/**
	 * 方法功能描述：得到自定义code数组。
	 * @param in InputStream
	 * @param key String
	 * @return  String[]
	 */
	private String[] getCustomButnCodes(InputStream in, String key) {
		BufferedInputStream bis = null;
		ArrayList al = new ArrayList();
		try {
			bis = new BufferedInputStream(in);
			Properties prop = new Properties();
			prop.load(bis);
			// Null, not an empty array, signals a missing key so that callers can fall back. An
			// empty value, or an IOException while loading, returns an empty array.
			if (!prop.containsKey(key))
				return null;
			String strCode = prop.getProperty(key);
			if (strCode != null) {
				StringTokenizer st = new StringTokenizer(strCode, ",");
				while (st.hasMoreTokens()) {
					String code = st.nextToken();
					al.add(code);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		}
		return (String[])al.toArray(new String[0]);
	}
	
}
