/*
 * Maps key names to integer codes through a static table filled once when the class loads.
 * getKeyCode trims the name and looks it up, returning -1 when there is no entry. The modifier
 * constants are separate bit flags, and KEYCHARS lists the names accepted as printable keys.
 */
package nc.sfbase.toolkit;

import java.util.HashMap;
import java.util.Map;

public class KeyUtil {

	/**
	 * The modifier values are distinct powers of two, so they can be OR-ed into one mask, e.g.
	 * SHIFT | CTRL = 3, and tested with &.
	 */
	public static final int MODIFIERS_SHIFT = 1;

	public static final int MODIFIERS_CTRL = 2;

	public static final int MODIFIERS_META = 4;

	public static final int MODIFIERS_ALT = 8;

	/**
	 * 合法的打印字符(可以响应按键事件的键盘字符)
	 */
	public final static String[] KEYCHARS = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "F1", "F2", "F3", "F4", "F5",
			"F6", "F7", "F8", "F9", "F10", "F11", "F12", "ENTER", "BACKSPACE",
			"SPACE", "PAGE_UP", "PAGE_DOWN", "END", "HOME", "LEFT", "UP",
			"RIGHT", "DOWN", ",", "MINUS", ".", "/", "0", "1", "2", "3", "4",
			"5", "6", "7", "8", "9", ";", "=", "[", "\\", "]", "DEL" };

	/**
	 * Keys are exact, case-sensitive names, some with inner spaces such as "CAPS LOCK". The shown
	 * code writes the table only in the static block and only reads it afterwards.
	 */
	private static Map<String, Integer> hash = new HashMap<String, Integer>();

	static {
		// If the same name is put more than once in this block, the later put replaces the earlier
		// value.
		hash.put("ENTER", 10);
		hash.put("BACKSPACE", 8);
		hash.put("TAB", 9);
		hash.put("CANCEL", 3);
		hash.put("CLEAR", 12);
		hash.put("SHIFT", 16);
		hash.put("CTRL", 17);
		hash.put("ALT", 18);
		hash.put("PAUSE", 19);
		hash.put("CAPS LOCK", 20);
		hash.put("ESCAPE", 27);
		hash.put("SPACE", 32);
		hash.put("PAGE_UP", 33);
		hash.put("PAGE_DOWN", 34);
		hash.put("END", 35);
		hash.put("HOME", 36);
		hash.put("LEFT", 37);
		hash.put("UP", 38);
		hash.put("RIGHT", 39);
		hash.put("DOWN", 40);
		hash.put(",", 44);
		hash.put("MINUS", 45);
		hash.put(".", 46);
		hash.put("/", 47);
		// Digits run consecutively, so "n" maps to 48 + n, e.g. "7" gives 55.
		hash.put("0", 48);
		hash.put("1", 49);
		hash.put("2", 50);
		hash.put("3", 51);
		hash.put("4", 52);
		hash.put("5", 53);
		hash.put("6", 54);
		hash.put("7", 55);
		hash.put("8", 56);
		hash.put("9", 57);
		hash.put(";", 59);
		hash.put("=", 61);
		// Letters run consecutively from 65, so a letter maps to 65 plus its alphabet index, e.g.
		// "D" gives 68.
		hash.put("A", 65);
		hash.put("B", 66);
		hash.put("C", 67);
		hash.put("D", 68);
		hash.put("E", 69);
		hash.put("F", 70);
		hash.put("G", 71);
		hash.put("H", 72);
		hash.put("I", 73);
		hash.put("J", 74);
		hash.put("K", 75);
		hash.put("L", 76);
		hash.put("M", 77);
		hash.put("N", 78);
		hash.put("O", 79);
		hash.put("P", 80);
		hash.put("Q", 81);
		hash.put("R", 82);
		hash.put("S", 83);
		hash.put("T", 84);
		hash.put("U", 85);
		hash.put("V", 86);
		hash.put("W", 87);
		hash.put("X", 88);
		hash.put("Y", 89);
		hash.put("Z", 90);
		hash.put("[", 91);
		hash.put("\\", 92);
		hash.put("]", 93);
		// Numpad digits follow the same pattern from 96, e.g. "NUMPAD-4" gives 100.
		hash.put("NUMPAD-0", 96);
		hash.put("NUMPAD-1", 97);
		hash.put("NUMPAD-2", 98);
		hash.put("NUMPAD-3", 99);
		hash.put("NUMPAD-4", 100);
		hash.put("NUMPAD-5", 101);
		hash.put("NUMPAD-6", 102);
		hash.put("NUMPAD-7", 103);
		hash.put("NUMPAD-8", 104);
		hash.put("NUMPAD-9", 105);
		hash.put("NUMPAD *", 106);
		hash.put("NUMPAD +", 107);
		hash.put("NUMPAD ,", 108);
		hash.put("NUMPAD -", 109);
		hash.put("NUMPAD .", 110);
		hash.put("NUMPAD /", 111);
		hash.put("DELETE", 127);
		hash.put("NUM LOCK", 144);
		hash.put("SCROLL LOCK", 145);
		// F1 to F12 map to 111 + n, e.g. F5 gives 116, while F13 to F24 jump to 61427 + n, e.g.
		// F20 gives 61447.
		hash.put("F1", 112);
		hash.put("F2", 113);
		hash.put("F3", 114);
		hash.put("F4", 115);
		hash.put("F5", 116);
		hash.put("F6", 117);
		hash.put("F7", 118);
		hash.put("F8", 119);
		hash.put("F9", 120);
		hash.put("F10", 121);
		hash.put("F11", 122);
		hash.put("F12", 123);
		hash.put("F13", 61440);
		hash.put("F14", 61441);
		hash.put("F15", 61442);
		hash.put("F16", 61443);
		hash.put("F17", 61444);
		hash.put("F18", 61445);
		hash.put("F19", 61446);
		hash.put("F20", 61447);
		hash.put("F21", 61448);
		hash.put("F22", 61449);
		hash.put("F23", 61450);
		hash.put("F24", 61451);
		hash.put("PRINT SCREEN", 154);
		hash.put("INSERT", 155);
		hash.put("HELP", 156);
		hash.put("META", 157);
		hash.put("BACK QUOTE", 192);
		hash.put("QUOTE", 222);
		hash.put("KP_UP", 224);
		hash.put("KP_DOWN", 225);
		hash.put("KP_LEFT", 226);
		hash.put("KP_RIGHT", 227);
		hash.put("AMPERSAND", 150);
		hash.put("ASTERISK", 151);
		hash.put("DOUBLE QUOTE", 152);
		hash.put("LESS", 153);
		hash.put("GREATER", 160);
		hash.put("LEFT BRACE", 161);
		hash.put("RIGHT BRACE", 162);
		hash.put("AT", 512);
		hash.put("PLUS", 521);
	}

	/**
	 * 获得key对应的KeyCode, 找不到时返回-1
	 */
	public static int getKeyCode(String key) {
		// A null key throws NullPointerException from trim. " A " trims to "A" and gives 65, while
		// "a" finds no entry and gives -1.
		Integer val = hash.get(key.trim());
		if (val != null) {
			return val.intValue();
		}
		return -1;
	}

}
