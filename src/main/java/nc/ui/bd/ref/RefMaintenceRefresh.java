/*
 * Listens to a funclet and clicks the refresh button of the given RefMaintenceContext once the
 * funclet has closed. A null context makes it do nothing.
 */
package nc.ui.bd.ref;

import nc.funcnode.ui.FuncletEvent;
import nc.funcnode.ui.FuncletListener;

public class RefMaintenceRefresh implements FuncletListener {

	RefMaintenceContext context = null;

	public RefMaintenceRefresh(RefMaintenceContext context) {
		this.context = context;
	}

	@Override
	public void funcletClosed(FuncletEvent event) {
		if (this.context != null) {
			context.getRefreshBtn().doClick();
		}

	}

	@Override
	public void funcletClosing(FuncletEvent event) {

	}

}
