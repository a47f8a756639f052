/* Stand-in for the platform's hot-key registration: a button code bound to a key and its modifiers. */
package nc.vo.pub.hotkey;

import java.awt.event.KeyEvent;
import java.io.Serializable;

import javax.swing.KeyStroke;

public class HotkeyRegisterVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key stroke of a key name ("S", "5", "F5", "ENTER", "DELETE", ...; any KeyEvent VK_ name)
	 * with InputEvent modifiers; null for a blank or unknown name.
	 */
	public static KeyStroke getKeyStroke(String key, int modifiers) {
		int code = getKeyCode(key);
		return code == KeyEvent.VK_UNDEFINED ? null : KeyStroke.getKeyStroke(code, modifiers);
	}

	static int getKeyCode(String key) {
		if (key == null || key.trim().length() == 0) {
			return KeyEvent.VK_UNDEFINED;
		}
		String name = key.trim().toUpperCase();
		if (name.length() == 1) {
			return KeyEvent.getExtendedKeyCodeForChar(name.charAt(0));
		}
		try {
			return KeyEvent.class.getField("VK_" + name).getInt(null);
		} catch (Exception e) {
			return KeyEvent.VK_UNDEFINED;
		}
	}
}
