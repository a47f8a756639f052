/*
 * Base class for the panel's desktop icons. It keeps the icon's value object, the owning
 * DesktopIconPanel and the DesktopPane, and caches the image and caption taken from the value
 * object. It paints the selected and hover backgrounds as a shape with two rounded corners, using
 * theme colors read once when the class loads. A double click goes through doubleClicked to the
 * abstract doDoubleClicked, with the icon itself as the parent container.
 */
package nc.desktop.ui.iconpanel;

import com.dl.desktop.DesktopPane;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.Icon;

import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.sm.cmenu.IDesktopIconVO;

public abstract class DesktopIcon extends com.dl.desktop.DesktopIcon {
	
	private static Color selContentColor = ThemeResourceCenter.getInstance().getColor("themeres/index/indexResConf", "iconsPane.selectContentColor");
	private static Color selBorderColor = ThemeResourceCenter.getInstance().getColor("themeres/index/indexResConf", "iconsPane.selectBorderColor");
	private static Color overContentColor = ThemeResourceCenter.getInstance().getColor("themeres/index/indexResConf", "iconsPane.overContentColor");
	private static Color overBorderColor = ThemeResourceCenter.getInstance().getColor("themeres/index/indexResConf", "iconsPane.overBorderColor");

	private IDesktopIconVO iconVO = null;

	private DesktopIconPanel iconPanel = null;

	private DesktopPane desktopPane = null;

	protected Icon icon = null;

	protected String text = null;

	public DesktopIcon(DesktopIconPanel iconPanel, DesktopPane desktopPane, IDesktopIconVO iconVO) {

		this.desktopPane = desktopPane;
		this.iconPanel = iconPanel;
		// setIconVO runs before the gap and border are set and calls getIconText on iconVO, so the
		// value object passed in must not be null.
		setIconVO(iconVO);

		// 图标左右间隙
		super.leftRightGap = 25;
		setBorder(BorderFactory.createEmptyBorder(5, 9, 5, 9));
	}

	/**
	 * 以反锯齿方式绘制选中状态的背景
	 * @param g2	画笔
	 * @param rect	重画区域
	 */
	 protected void paintCompBackground(Graphics2D g2, Rectangle rect) {

		// Paint, clip and the antialiasing hint are saved here and restored at the end, so the
		// shared Graphics2D leaves this method in the state it came in.
		Paint oldPaint = g2.getPaint();
		Shape oldShape = g2.getClip();
		Object renderhint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Shape shape = createShape(rect);
		g2.setColor(selContentColor);
		g2.fill(shape);

		g2.setColor(selBorderColor);
		g2.draw(shape);


		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderhint);
		g2.setPaint(oldPaint);
		g2.setClip(oldShape);
	}
	
	/**
	 * Traces clockwise from the top-right corner with r = 20: down the right edge, a curve into
	 * the bottom edge, a square bottom-left corner, up the left edge, and a curve into the top
	 * edge. For (0,0,80,60) the bottom-right curve runs from (80,40) to (60,60) and the top-left
	 * curve from (0,20) to (20,0).
	 */
	private Shape createShape(Rectangle rect) {

		int x = rect.x;
		int y = rect.y;
		int w = rect.width;
		int h = rect.height;
		int r = 20;

		GeneralPath path = new GeneralPath();
		
		path.moveTo(x + w, y);
		path.lineTo(x + w, y + h - r);
		path.curveTo(x + w, y + h - r / 2, x + w - r / 2, y + h, x + w - r, y + h);
		path.lineTo(x, y + h);

		path.lineTo(x, y + r);
		path.curveTo(x, y + r / 2, x + r / 2, y, x + r, y);
		path.lineTo(x + w, y);

		return path;
	}
	 
	protected void paintOverBackground(Graphics2D g2, Rectangle rect) {

		Paint oldPaint = g2.getPaint();
		Shape oldShape = g2.getClip();
		Object renderhint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Shape shape = createShape(rect);
		g2.setColor(overContentColor);
		g2.fill(shape);

		g2.setColor(overBorderColor);
		g2.draw(shape);
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderhint);
		g2.setPaint(oldPaint);
		g2.setClip(oldShape);
	}
	
	public IDesktopIconVO getIconVO() {
		return iconVO;
	}

	public String getHint() {
		if (this.iconVO != null) {
			return this.iconVO.getIconHint();
		}
		return null;
	}

	public String getIconPath() {
		if (this.iconVO != null) {
			return this.iconVO.getIconPath();
		}
		return null;
	}

	public void setIconVO(IDesktopIconVO iconVO) {
		this.iconVO = iconVO;
		// Icon and caption are refreshed together so that getIcon and getText follow the new value
		// object.
		icon = DesktopIconPanel.loadIcon(getIconPath());
		text = iconVO.getIconText();
	}

	public DesktopIconPanel getIconPanel() {
		return iconPanel;
	}

	public DesktopPane getDesktopPane() {
		return desktopPane;
	}

	public Icon getIcon() {
		return this.icon;
	}

	public String getText() {
		return this.text;
	}

	public void doubleClicked() {
		doDoubleClicked(this);
	}

	public abstract void doDoubleClicked(Container parent);
}
