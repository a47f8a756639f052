/*
 * Each method throws a RuntimeException whose text is looked up through NCLangRes under the
 * loginui resource with key clientEnvUtil-0000, so none of them returns normally.
 */
package nc.ui.pub;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIRefPane;

public class ClientEnvUtil {

	public static void setCorpRefBySubCorp(UIRefPane refPane, String chacheTag) {
		throw new RuntimeException(NCLangRes.getInstance().getStrByID("loginui", "clientEnvUtil-0000"));
	}
	
	public static boolean isRealAccountManager() {
		throw new RuntimeException(NCLangRes.getInstance().getStrByID("loginui", "clientEnvUtil-0000"));
	}
	
	public  static boolean hasBulletinPower(String pk_corp, String userId) {
		throw new RuntimeException(NCLangRes.getInstance().getStrByID("loginui", "clientEnvUtil-0000"));
	}
}
