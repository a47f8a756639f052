/*
 * Paints a filled triangular arrow inside a JButton, pointing left, right, up or down. The button
 * model sets the fill colour and, on rollover, a one-pixel offset. The origin is then moved to the
 * icon position, and one of four path builders fills a triangle whose corners sit on the insets.
 * Both translations are undone afterwards, so the caller's Graphics keeps its original origin.
 */
package nc.sfbase.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class ArrowIcon implements Icon, SwingConstants {

  /**
   * Any value other than TOP, BOTTOM or RIGHT draws the left arrow.
   */
  private int dir = LEFT;
  private static Color overColor = Color.black;
  /**
   * The triangle is drawn inside this box minus the insets, so a 16x16 icon with 3-pixel insets
   * holds a 10x10 triangle.
   */
  private int iconH = 16;
  private int iconW = 16;
  private Insets insets = new Insets( 3, 3, 3, 3 );

  public ArrowIcon(int dir, int iconH, int iconW) {
    this.dir = dir;
    this.iconH = iconH;
    this.iconW = iconW;
  }

  public ArrowIcon(int dir, int iconH, int iconW, Insets insets) {
    this.dir = dir;
    this.iconH = iconH;
    this.iconW = iconW;
    this.insets = insets;
  }

  public ArrowIcon(int direction) {
    dir = direction;
  }

  public int getIconHeight() {
    return iconH;
  }

  public int getIconWidth() {
    return iconW;
  }

  public void paintIcon(java.awt.Component c, Graphics g, int x, int y) {
    Graphics2D g2 = (Graphics2D) g;
    // The component must be a JButton because its model sets the colour and the shift; any other
    // component fails this cast.
    JButton parentButton = (JButton) c;
    ButtonModel buttonModel = parentButton.getModel();

    Color color = Color.black;
    int shift = 0;
    if (buttonModel.isPressed() && buttonModel.isArmed()) {
      color = Color.black;
    } else if (buttonModel.isRollover()) {
      // On rollover the whole drawing shifts up and left by one pixel; this translate is undone
      // after painting.
      shift = -1;
      g.translate(shift, shift);
      color = overColor;
    }

    g.setColor(color);
    g.translate(x, y);
    switch (dir) {
      case TOP:
        paintTopIcon(c, g2);
        break;
      case BOTTOM:
        paintBottomIcon(c, g2);
        break;
      case RIGHT:
        paintRightIcon(c, g2);
        break;
      case LEFT:
      default:
        paintLeftIcon(c, g2);
    }

    // Removes both moves: on rollover with x=5 the net move was -1+5 = 4, and -5-(-1) = -4 brings
    // it back.
    g.translate(-x - shift, -y - shift);

  }

  private void paintLeftIcon(Component c, Graphics2D g ) {
    GeneralPath gp = new GeneralPath();

    // At the default size this gives tip (3,8) and base (13,3) to (13,13).
    gp.moveTo( insets.left, getIconHeight() / 2 );
    gp.lineTo( getIconWidth() - insets.right, insets.top );
    gp.lineTo( getIconWidth() - insets.right, getIconHeight() - insets.bottom );

    gp.closePath();
    g.fill( gp );
  }

  private void paintRightIcon(Component c, Graphics2D g ) {
    GeneralPath gp = new GeneralPath();

    // Mirror of the left arrow, for example (3,3), (13,8), (3,13).
    gp.moveTo( insets.left, insets.top );
    gp.lineTo( getIconWidth() - insets.right, getIconHeight() / 2 );
    gp.lineTo( insets.left, getIconHeight() - insets.bottom );

    gp.closePath();
    g.fill( gp );
  }

  /**
   * Paints the top-facing arrow button.
   * 
   * @param c
   *          the component to draw the icon within.
   * @param g
   *          the graphics context for drawing this icon.
   */
  private void paintTopIcon(Component c, Graphics2D g ) {
    GeneralPath gp = new GeneralPath();
    // Apex (8,3) with base (13,13) to (3,13) at the default size.
    gp.moveTo( getIconWidth() / 2, insets.top );
    gp.lineTo( getIconWidth() - insets.right, getIconHeight() - insets.bottom );
    gp.lineTo( insets.left, getIconHeight() - insets.bottom );
    gp.closePath();
    g.fill( gp );
  }

  /**
   * Paints the bottom-facing arrow button.
   * 
   * @param c
   *          the component to draw the icon within.
   * @param g
   *          the graphics context for drawing this icon.
   */
  private void paintBottomIcon(Component c, Graphics2D g ) {
    GeneralPath gp = new GeneralPath();
    // Base (3,3) to (13,3) with tip (8,13) at the default size.
    gp.moveTo( insets.left, insets.top );
    gp.lineTo( getIconWidth() - insets.right, insets.top );
    gp.lineTo( getIconWidth() / 2, getIconHeight() - insets.bottom );
    gp.closePath();
    g.fill( gp );
  }

}
