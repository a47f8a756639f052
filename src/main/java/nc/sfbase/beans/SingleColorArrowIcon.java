package nc.sfbase.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * 单颜色的下拉按钮
 */
public class SingleColorArrowIcon implements Icon, SwingConstants {
    // 四周的宽度
	private Insets insets = new Insets(1, 1, 1, 1);
	// 填充的颜色
	private Color fillColor = null;
	
	// icon的高
	private int iconHeight;
	
	// icon的宽
	private int iconWidth;
	
	/**
	 * 单颜色的按钮. 
	 * @param fillColor 填充的颜色
	 * @param iconWidth icon的宽
	 * @param iconHeight icon 的高 
	 */
	public SingleColorArrowIcon(Color fillColor, int iconWidth, int iconHeight) {
        this.fillColor = fillColor;
        this.iconHeight = iconHeight;
        this.iconWidth = iconWidth;
	}
	
	/**
	 * 构造按钮，并指定按钮的四周宽带 
	 * @param fillColor 填充的颜色
	 * @param iconWidth icon的宽度
	 * @param iconHeight icon的高度
	 * @param insets 四周的宽度
	 */
	public SingleColorArrowIcon(Color fillColor, int iconWidth, int iconHeight, Insets insets) {
        this.fillColor = fillColor;
        this.iconHeight = iconHeight;
        this.iconWidth = iconWidth;
        this.insets = insets;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
        return this.iconHeight;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return this.iconWidth;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D)g;
		g2.translate(x, y);
		paintBottomIcon(c, g2);
		g2.translate(-x, -y);
	}
	
	/**
	 * 下三角
	 * @param c
	 * @param g
	 */
	private void paintBottomIcon(Component c, Graphics2D g) {
		GeneralPath gp = new GeneralPath();
		// A downward triangle: the top edge spans the width inside the insets, and the apex sits
		// at the bottom centre. For a 10x6 icon with 1-pixel insets the points are (1,1), (9,1),
		// (5,5).
		gp.moveTo(insets.left, insets.top);
		gp.lineTo(getIconWidth() - insets.right, insets.top);
		gp.lineTo(getIconWidth()/2, getIconHeight() - insets.bottom);
		gp.closePath();
		// The antialiasing hint and the paint are saved and restored so the caller's Graphics is
		// unchanged after painting.
		Object oldHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Paint oldPaint = g.getPaint();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(fillColor);
		g.fill(gp);
        g.setPaint(oldPaint);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        
	}
}
