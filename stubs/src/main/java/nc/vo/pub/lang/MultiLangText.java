/* Stand-in for the platform's multi-language text: up to six translations, shown in the current language. */
package nc.vo.pub.lang;

import java.io.Serializable;

import nc.vo.ml.MultiLangContext;

public class MultiLangText implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Index 0 holds the first language's text, 5 the sixth's. */
	private final String[] texts = new String[6];

	public void setText(String text) {
		texts[0] = text;
	}

	public void setText2(String text) {
		texts[1] = text;
	}

	public void setText3(String text) {
		texts[2] = text;
	}

	public void setText4(String text) {
		texts[3] = text;
	}

	public void setText5(String text) {
		texts[4] = text;
	}

	public void setText6(String text) {
		texts[5] = text;
	}

	/** The text of language seq 1..6; a blank translation falls back to the first text. */
	public String getText(int langSeq) {
		String text = langSeq >= 1 && langSeq <= 6 ? texts[langSeq - 1] : null;
		return text == null || text.trim().length() == 0 ? texts[0] : text;
	}

	/** The text in the current language (MultiLangContext's sequence). */
	@Override
	public String toString() {
		String text = getText(MultiLangContext.getInstance().getCurrentLangSeq());
		return text == null ? "" : text;
	}
}
