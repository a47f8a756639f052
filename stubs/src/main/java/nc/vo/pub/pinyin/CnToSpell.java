/* Stand-in for the platform's Chinese-to-pinyin helper, on pinyin4j: the pinyin initials of a text. */
package nc.vo.pub.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class CnToSpell {

	private CnToSpell() {
	}

	/**
	 * Each Chinese character replaced by the initial of its (first) pinyin reading, lower case;
	 * other characters kept. E.g. "用户管理" gives "yhgl", "NC用户" gives "NCyh"; null gives "".
	 */
	public static String getFirstSpell(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] readings = c < 0x80 ? null : PinyinHelper.toHanyuPinyinStringArray(c);
			if (readings != null && readings.length > 0 && readings[0].length() > 0) {
				sb.append(Character.toLowerCase(readings[0].charAt(0)));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
