/* Stand-in for the platform's client multi-language resources: the client's single text reader. */
package nc.ui.ml;

import nc.vo.ml.AbstractNCLangRes;

public class NCLangRes extends AbstractNCLangRes {

	private static final NCLangRes INSTANCE = new NCLangRes();

	public static NCLangRes getInstance() {
		return INSTANCE;
	}

	private NCLangRes() {
	}
}
