/* Stand-in for the platform's default hot keys: the standard key strokes of common button codes. */
package nc.vo.pub.hotkey;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

public final class NCKey {

	private static final Map<String, KeyStroke[]> DEFAULTS = new HashMap<String, KeyStroke[]>();

	static {
		put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK), "增加", "新增", "Add");
		put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK), "修改", "Edit");
		put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK), "删除", "Delete");
		put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK), "保存", "Save");
		put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK), "取消", "Cancel");
		put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "查询", "Query");
		put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "刷新", "Refresh");
		put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK), "打印", "Print");
	}

	private NCKey() {
	}

	private static void put(KeyStroke ks, String... codes) {
		for (String code : codes) {
			DEFAULTS.put(code, new KeyStroke[] { ks });
		}
	}

	/** The default key strokes of a button code; null when it has none. */
	public static KeyStroke[] getKeyStrokeByName(String buttonCode) {
		KeyStroke[] kss = buttonCode == null ? null : DEFAULTS.get(buttonCode.trim());
		return kss == null ? null : kss.clone();
	}
}
