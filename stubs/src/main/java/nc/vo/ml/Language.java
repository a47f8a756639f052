/* Stand-in for the platform's multi-language library: one login language, its code, name and sequence (1..6). */
package nc.vo.ml;

import java.io.Serializable;

public class Language implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String code;

	private final String displayName;

	private final int langSeq;

	public Language(String code, String displayName, int langSeq) {
		this.code = code;
		this.displayName = displayName;
		this.langSeq = langSeq;
	}

	public String getCode() {
		return code;
	}

	public int getLangSeq() {
		return langSeq;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Language && code.equals(((Language) obj).code);
	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}

	/** The login language combo box shows this. */
	@Override
	public String toString() {
		return displayName;
	}
}
