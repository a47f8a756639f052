/*
 * Callback notified with an OrgChangeEvent when the organization changes.
 */
package nc.funcnode.ui;

import java.util.EventListener;

public interface OrgChangeListener extends EventListener {

	void orgChanged(OrgChangeEvent evt);

}
