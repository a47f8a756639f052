/* Stand-in for the platform's attached-property bag sent with login and node requests: values by key, a Class key meaning its name. */
package nc.login.vo;

import java.io.Serializable;
import java.util.HashMap;

public class AttachedProps implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HashMap<String, Object> props = new HashMap<String, Object>();

	private static String keyOf(Object key) {
		return key instanceof Class ? ((Class<?>) key).getName() : String.valueOf(key);
	}

	public void putAttachProp(Object key, Object value) {
		props.put(keyOf(key), value);
	}

	/** Puts the value under its class name. */
	public void putAttachProp(Object value) {
		props.put(value.getClass().getName(), value);
	}

	/** The value of a String key, or of a Class key's name. */
	public Object getAttachedProp(Object key) {
		return props.get(keyOf(key));
	}
}
