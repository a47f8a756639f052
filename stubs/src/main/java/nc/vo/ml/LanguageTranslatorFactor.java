/* Stand-in for the platform's multi-language library: the switch that makes a text with no translation come back as null. */
package nc.vo.ml;

public class LanguageTranslatorFactor {

	private static final LanguageTranslatorFactor INSTANCE = new LanguageTranslatorFactor();

	private volatile boolean nullTrans = false;

	public static LanguageTranslatorFactor getInstance() {
		return INSTANCE;
	}

	/** When true a missing text is returned as null instead of its id. */
	public void setNullTrans(boolean nullTrans) {
		this.nullTrans = nullTrans;
	}

	public boolean isNullTrans() {
		return nullTrans;
	}
}
