/*
 * Paints a fixed 10x10 antialiased circle filled with a diagonal gradient, from color1 at the
 * top-left to color2 at the bottom-right, and then restores the previous antialiasing hint.
 */
package nc.sfbase.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.swing.Icon;

public class DotIcon implements Icon {

  private Color color1 = Color.WHITE;
  private Color color2 = Color.DARK_GRAY;

  public DotIcon() {
  }

  public DotIcon(Color color) {
    // Using the same colour at both ends gives a flat fill.
    this( color, color );
  }

  public DotIcon(Color color1, Color color2) {
    this.color1 = color1;
    this.color2 = color2;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {

    Graphics2D g2 = (Graphics2D) g;
    Object oldhint = g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
    g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

    Shape shape = new Ellipse2D.Double( x, y, getIconWidth(), getIconHeight() );
    Paint p = new GradientPaint( x, y, color1, x + getIconWidth(), y + getIconHeight(), color2 );

    g2.setPaint( p );
    g2.fill( shape );

    // Puts back the caller's hint so the antialiasing change does not carry over to later painting
    // on this Graphics.
    g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldhint );
  }

  public int getIconHeight() {
    return 10;
  }

  public int getIconWidth() {
    return 10;
  }

}
