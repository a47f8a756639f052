/* Stand-in for the platform's multi-language library: the text reader value objects translate with; on the client it is NCLangRes. */
package nc.vo.ml;

import nc.ui.ml.NCLangRes;

public class NCLangRes4VoTransl {

	public static AbstractNCLangRes getNCLangRes() {
		return NCLangRes.getInstance();
	}
}
