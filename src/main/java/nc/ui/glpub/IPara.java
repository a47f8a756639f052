/*
 * Holds three string keys with the accsubj_pk_ prefix and requires implementers to supply the
 * ClientEnvironment.
 */
package nc.ui.glpub;

import nc.ui.pub.ClientEnvironment;

public interface IPara {
	public final String KEY_ACCSUBJ_PK_GLORGBOOK = "accsubj_pk_glorgbook";
	public final String KEY_ACCSUBJ_PK_SUBJSCHEME = "accsubj_pk_subjscheme";
	public final String KEY_ACCSUBJ_PK_ACCPERIODSCHEME = "accsubj_pk_accperiodscheme";

	public ClientEnvironment getClientEnvironment();
}
