/*
 * Action that stands for a separator of a given size, 5 by 5 unless given. It has no code or name,
 * and a click does nothing.
 */
package nc.funcnode.ui.action;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

/**
 * 支持显示的分隔符类型，Separator按钮
 */
public final class SeparatorAction extends AbstractNCAction {
	private static final long serialVersionUID = -2418145215044923618L;

	/**
	 * 分隔符的尺寸
	 */
	private Dimension size = new Dimension(5, 5);

	public SeparatorAction() {
		super();
	}

	public SeparatorAction(Dimension size) {
		super();
		// A null size is stored as given and returned by getSize unchanged.
		this.size = size;
	}

	/**
	 * 获得尺寸
	 */
	public Dimension getSize() {
		return this.size;
	}

	public final void actionPerformed(ActionEvent e) {

	}

}
