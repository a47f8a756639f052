/*
 * Renders desktop cells with one reused component: for each cell it clears and refills a label and
 * a wrapping text area according to the desktop's flag, its show-all-text setting and the
 * selection. With flag 1 the cell is a single row with a small icon and text. Otherwise the icon
 * sits above the text, and when full text is shown or the cell is selected, the text moves into
 * the wrapping area. getRenderPreferredSize rebuilds the same layout before measuring, so the size
 * matches what gets painted.
 */
package nc.desktop.ui.iconpanel;

import com.desktopicon.ui.DesktopCell;
import com.desktopicon.ui.DesktopCellRender;
import com.desktopicon.ui.MainDesktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DesktopIconRender extends DesktopCellRender {

	private static final long serialVersionUID = 9066729687034017325L;

	private JLabel lbl = null;
	private JTextArea ta = null;

	private Border smallBorder = BorderFactory.createEmptyBorder(2, 10, 2, 30);
	private Border largeBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);

	public DesktopIconRender() {
		super();
		setOpaque(false);
		setLayout(new BorderLayout());
	}

	public Component getDesktopCellRenderComponent(MainDesktop<? extends DesktopCell> desktop, DesktopCell cell, boolean isSelected) {

		updateDesktopCellRender(desktop, cell, isSelected);

		return this;
	}

	/**
	 * 更新组件场景
	 * 
	 * @param desktop
	 * @param cell
	 * @param isSelected
	 */
	private void updateDesktopCellRender(MainDesktop<? extends DesktopCell> desktop, DesktopCell cell, boolean isSelected) {
		
		// The same instance serves every cell, so the children and old text left from the previous
		// cell are cleared first.
		removeAll();

		getLbl().setText(null);
		getLbl().setIcon(null);
		getTa().setText(null);

		// 设置文字字体
		getLbl().setFont(desktop.getFont());
		getTa().setFont(desktop.getFont());
		
		if (desktop.getDesktopFlag() == 1) {	// 单行显示方式
			setBorder(smallBorder);
			getLbl().setText(cell.getCellText());
			getLbl().setIcon(getIconByFlag(desktop, cell));
			getLbl().setHorizontalAlignment(SwingConstants.LEFT);
			getLbl().setHorizontalTextPosition(SwingConstants.RIGHT);
			add(getLbl(), BorderLayout.CENTER);
		} else {
			setBorder(largeBorder);
			if (!desktop.isShowAllText() && !isSelected) {
				getLbl().setText(cell.getCellText());
				getLbl().setIcon(getIconByFlag(desktop, cell));
				getLbl().setHorizontalAlignment(SwingConstants.CENTER);
				getLbl().setHorizontalTextPosition(SwingConstants.CENTER);
				getLbl().setVerticalTextPosition(SwingConstants.BOTTOM);
				add(getLbl(), BorderLayout.CENTER);
			} else {
				getLbl().setIcon(getIconByFlag(desktop, cell));
				getLbl().setHorizontalAlignment(SwingConstants.CENTER);
				getTa().setText(cell.getCellText());
				add(getLbl(), BorderLayout.NORTH);
				add(getTa(), BorderLayout.CENTER);
			}
		}
	}

	public Dimension getRenderPreferredSize(MainDesktop<?> desktop, DesktopCell cell, boolean isSelected) {

		int w = 0;
		int h = 0;

		// 更新组件场景
		updateDesktopCellRender((MainDesktop<? extends DesktopCell>) desktop, cell, isSelected);
		// The insets include the border just chosen, which is 10 on each side in the layout that
		// is not single-row.
		Insets insets = this.getInsets();

		if (desktop.getDesktopFlag() == 1) {

			// 单行显示方式
			if (!desktop.isShowAllText() && !isSelected) {
				// Widths are fixed at 120 for a collapsed single row and 80 for both layouts that
				// are not single-row.
				w = 120;
				h = getLbl().getPreferredSize().height + insets.bottom + insets.top;
			} else {
				Dimension size = getLbl().getPreferredSize();
				w = insets.left + size.width + insets.right;
				h = getLbl().getPreferredSize().height + insets.bottom + insets.top;
			}

		} else {

			if (!desktop.isShowAllText() && !isSelected) {

				w = 80;
				h = getLbl().getPreferredSize().height + insets.bottom + insets.top;

			} else {

				w = 80;
				FontMetrics fm = getTa().getFontMetrics(getTa().getFont());
				int textWidth = fm.stringWidth(cell.getCellText());
				// Estimates wrapped lines as text width over usable width, plus one. With 20
				// pixels of insets the usable width is 60, so 130-pixel text gives 130 / 60 + 1 =
				// 3 lines, each one font height plus 2 tall.
				h = (fm.getHeight() + 2) * (textWidth / (w - insets.left - insets.right) + 1);
				h += getLbl().getPreferredSize().height + insets.bottom + insets.top;

			}

		}

		return new Dimension(w, h);
	}

	private JLabel getLbl() {
		if (lbl == null) {
			lbl = new JLabel();
			lbl.setOpaque(false);
		}
		return lbl;
	}

	private JTextArea getTa() {
		if (ta == null) {
			ta = new JTextArea();
			ta.setOpaque(false);
			ta.setLineWrap(true);
			ta.setBorder(BorderFactory.createEmptyBorder());
		}
		return ta;
	}

	static <T extends DesktopCell> ImageIcon getIconByFlag(MainDesktop<T> desktop, DesktopCell cell) {

		// Flag 0 uses 32 by 32 icons and every other flag 16 by 16, scaled smoothly from the
		// cell's icon image on each call.
		if (desktop.getDesktopFlag() == 0) {
			// 默认情况下显示32*32
			return getIcon(cell, 32, 32);
		} else {
			// 显示单行时的显示效果
			return getIcon(cell, 16, 16);
		}

	}

	private static <T extends DesktopCell> ImageIcon getIcon(DesktopCell cell, int w, int h) {

		Image img = cell.getCellIcon().getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH);
		return new ImageIcon(img);

	}

}
