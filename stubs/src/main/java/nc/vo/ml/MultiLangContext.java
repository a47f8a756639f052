/* Stand-in for the platform's multi-language library: tells the sequence (1..6) of the language in use. */
package nc.vo.ml;

public class MultiLangContext {

	private static final MultiLangContext INSTANCE = new MultiLangContext();

	public static MultiLangContext getInstance() {
		return INSTANCE;
	}

	/** Sequence of the chosen language, or of the default one when none is chosen yet. */
	public int getCurrentLangSeq() {
		Language lang = NCLangRes4VoTransl.getNCLangRes().getCurrLanguage();
		if (lang == null) {
			lang = AbstractNCLangRes.getDefaultLanguage();
		}
		return lang.getLangSeq();
	}
}
