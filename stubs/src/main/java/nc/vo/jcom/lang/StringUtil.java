/* Stand-in for the platform's string helpers. */
package nc.vo.jcom.lang;

public final class StringUtil {

	private StringUtil() {
	}

	/** True for null, "" and strings of only whitespace. */
	public static boolean isEmptyWithTrim(String s) {
		return s == null || s.trim().length() == 0;
	}
}
