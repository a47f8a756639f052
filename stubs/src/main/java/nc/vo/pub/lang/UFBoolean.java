/* Stand-in for the platform's Y/N boolean type. */
package nc.vo.pub.lang;

import java.io.Serializable;

public final class UFBoolean implements Serializable, Comparable<UFBoolean> {

	private static final long serialVersionUID = 1L;

	public static final UFBoolean TRUE = new UFBoolean(true);

	public static final UFBoolean FALSE = new UFBoolean(false);

	private final boolean value;

	private UFBoolean(boolean b) {
		value = b;
	}

	public static UFBoolean valueOf(boolean b) {
		return b ? TRUE : FALSE;
	}

	/** "Y", "true" and "1" (any case, trimmed) are true; anything else, null included, is false. */
	public static UFBoolean valueOf(String s) {
		if (s == null) {
			return FALSE;
		}
		String t = s.trim();
		return valueOf(t.equalsIgnoreCase("Y") || t.equalsIgnoreCase("true") || t.equals("1"));
	}

	public int compareTo(UFBoolean o) {
		return Boolean.compare(value, o.value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFBoolean && ((UFBoolean) o).value == value;
	}

	@Override
	public int hashCode() {
		return Boolean.hashCode(value);
	}

	@Override
	public String toString() {
		return value ? "Y" : "N";
	}

	private Object readResolve() {
		return valueOf(value);
	}
}
