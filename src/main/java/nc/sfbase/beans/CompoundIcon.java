package nc.sfbase.beans;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Several icons drawn side by side, left to right, each centred vertically; null icons are
 * skipped.
 */
public class CompoundIcon implements Icon {

  private Icon[] icons = null;

  private int gap = 0;

  public CompoundIcon(Icon[] icons) {
    this( 0, icons );
  }

  public CompoundIcon(int gap, Icon[] icons) {
    this.gap = gap;
    this.icons = icons == null ? new Icon[0] : icons;
  }

  public int getIconWidth() {
    int w = 0;
    int count = 0;
    for (int i = 0; i < icons.length; i++) {
      if (icons[i] != null) {
        w += icons[i].getIconWidth();
        count++;
      }
    }
    return w + (count > 1 ? gap * (count - 1) : 0);
  }

  public int getIconHeight() {
    int h = 0;
    for (int i = 0; i < icons.length; i++) {
      if (icons[i] != null) {
        h = Math.max( h, icons[i].getIconHeight() );
      }
    }
    return h;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    int h = getIconHeight();
    int cx = x;
    for (int i = 0; i < icons.length; i++) {
      if (icons[i] != null) {
        icons[i].paintIcon( c, g, cx, y + (h - icons[i].getIconHeight()) / 2 );
        cx += icons[i].getIconWidth() + gap;
      }
    }
  }
}
