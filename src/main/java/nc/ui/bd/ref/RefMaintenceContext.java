package nc.ui.bd.ref;

import javax.swing.AbstractButton;

/**
 * Context of a reference maintenance view: holds the button that refreshes the view, which
 * RefMaintenceRefresh clicks once the maintenance node opened from it closes.
 */
public class RefMaintenceContext {

	private AbstractButton refreshBtn = null;

	public RefMaintenceContext(AbstractButton refreshBtn) {
		this.refreshBtn = refreshBtn;
	}

	public AbstractButton getRefreshBtn() {
		return refreshBtn;
	}
}
