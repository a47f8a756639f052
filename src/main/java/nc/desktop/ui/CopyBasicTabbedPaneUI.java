package nc.desktop.ui;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Base of the workbench's themed tabbed pane UIs: the basic tabbed pane look with a steady tab
 * order and no label shifting, so subclasses can paint tabs from images without the look moving
 * when the selection changes.
 */
public class CopyBasicTabbedPaneUI extends BasicTabbedPaneUI {

	/**
	 * 多行页签时不轮换行的顺序，选中页签所在行保持原位
	 */
	@Override
	protected boolean shouldRotateTabRuns(int tabPlacement) {
		return false;
	}

	/**
	 * 选中页签的文字和图标不做偏移
	 */
	@Override
	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
		return 0;
	}

	@Override
	protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
		return 0;
	}
}
