/*
 * Serves as an indentation icon for a tree row: its width grows with the level, and a
 * skin-supplied dot image is drawn at its right end. It is always 12 pixels high.
 */
package nc.sfbase.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import nc.skin.ui.SkinManageCenter;

public class ExpandedTreeLevelIcon implements Icon {

  private ImageIcon dotIcon =
      SkinManageCenter.getInstance().getImageIcon( "workbench", "ExpandedTreePanel.dotIcon" );;

  private int level = 0;
  private int gap = 14;
  private int dw = 8;
  private int dh = 10;
  private Color iconColor = null;
  private Insets insets = new Insets( 1, 1, 1, 1 );
  private boolean isShowIcon = true;
  private boolean isLeaf = true;

  public ExpandedTreeLevelIcon(int level, Color iconColor, boolean isShowIcon, boolean isLeaf) {
    this.level = level;
    this.iconColor = iconColor;
    this.isShowIcon = isShowIcon;
    this.isLeaf = isLeaf;
  }

  public int getIconHeight() {
    return dh + insets.top + insets.bottom;
  }

  public int getIconWidth() {
    int w = 0;
    if (isLeaf) {
      // A leaf is indented one level more than a branch. A leaf at level 3 is 14*2+8+2 = 38 wide;
      // a branch at level 3 is 14+8+2 = 24.
      w = (level > 0 ? gap * (level - 1) + dw : 0);
    } else {
      w = (level > 1 ? gap * (level - 2) + dw : 0);
    }
    return w + insets.left + insets.right;
  }

  Color getIconColor() {
    if (iconColor == null) {
      // Falls back to gray when no colour was given.
      return Color.gray;
    } else {
      return iconColor;
    }
  }

  public void paintIcon(java.awt.Component c, Graphics g, int x, int y) {
    if (level > 0) {
      Graphics2D g2 = (Graphics2D) g;
      if (dotIcon != null && isShowIcon) {
        int ih = dotIcon.getIconHeight();
        // Right-aligns the dot in the last dw pixels and centres it vertically. Nothing is drawn
        // at level 0, when the image is missing, or when isShowIcon is false.
        dotIcon.paintIcon( c, g2, x + getIconWidth() - dw, y + (getIconHeight() - ih) / 2 );
      }
    }
  }

}
