package nc.ui.pub.hotkey;

import javax.swing.AbstractButton;

public class HotkeyUtil {
/**
 * 设置按钮快捷键
 * @param button
 * @param cHotkey
 */
public static void setHotkey(AbstractButton button, char cHotkey) {
	setHotkeyAndText(button, cHotkey, button.getText());
}
/**
 * 设置按钮名称和快捷键，提示文字为名称加热键字符
 * @param button 按钮
 * @param cHotkey 热键字符
 * @param sText 按钮名称
 */
public static void setHotkeyAndText(AbstractButton button, char cHotkey, String sText) {
	button.setText(sText);
	// The tooltip gets the hotkey appended, e.g. "Save" with 'S' becomes "Save(S)", while the
	// button text stays plain.
	sText += "("+cHotkey+")";
	button.setMnemonic(cHotkey);
	button.setToolTipText(sText);
}
}
