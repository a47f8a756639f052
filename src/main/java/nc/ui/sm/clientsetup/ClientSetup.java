/*
 * Client settings of one login (or the global ones): a string-keyed map of small values (String,
 * Boolean, Integer) that ClientSetupCache serializes to a file under the client code base. The
 * file it belongs to is not serialized; ClientSetupCache attaches it after every read.
 */
package nc.ui.sm.clientsetup;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/**
 * <b> 客户端设置 </b>
 * <p>
 *  按用户（或全局）保存在本地的客户端设置
 * </p>
 */
public class ClientSetup implements Serializable {

	private static final long serialVersionUID = 3806514186725733520L;

	private HashMap<String, Object> hmSetup = new HashMap<String, Object>();

	/**
	 * 对应的本地文件
	 */
	private transient File file = null;

	public ClientSetup() {
		super();
	}

	public File getFile() {
		return file;
	}

	public void setFilePath(File file) {
		this.file = file;
	}

	public synchronized Object get(String key) {
		return hmSetup.get(key);
	}

	public synchronized void put(String key, Object value) {
		hmSetup.put(key, value);
	}

	/**
	 * 取设置值，没有时返回缺省值。
	 */
	public synchronized Object getValue(String key, Object defaultValue) {
		Object value = hmSetup.get(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * 取布尔设置；没有或不是布尔值时返回缺省值。
	 */
	public Boolean getBoolean(String key, Boolean defaultValue) {
		Object value = get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	public void putBoolean(String key, Boolean value) {
		put(key, value);
	}

	/**
	 * 取整数设置；没有或不是整数时返回缺省值。
	 */
	public int getInt(String key, int defaultValue) {
		Object value = get(key);
		return value instanceof Integer ? ((Integer) value).intValue() : defaultValue;
	}

	public void putInt(String key, int value) {
		put(key, Integer.valueOf(value));
	}
}
