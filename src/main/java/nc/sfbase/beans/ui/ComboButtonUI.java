/*
 * A button UI that widens the preferred size by an arrow strip, paints the normal button content
 * clipped to the left of that strip, and draws a small triangle inside it. A PopupHandler attached
 * in installListeners watches presses. A right click or a press on the arrow opens the popup at
 * once, and a left press elsewhere starts a one-shot timer. Opening the popup first cancels the
 * press, so the button's action does not fire.
 */
package nc.sfbase.beans.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicButtonUI;

import nc.sfbase.beans.ComboButton;

/**
 * Button UI for ComboButton: a small down arrow on the right. Pressing the arrow, pressing the
 * right mouse button, or holding the left button for half a second opens the button's popup menu
 * instead of firing the button.
 */
public class ComboButtonUI extends BasicButtonUI {

  /**
   * Pixel width of the arrow strip, used for sizing, painting and hit-testing.
   */
  private static final int ARROW_AREA = 10;

  private static final int HOLD_DELAY = 500;

  /**
   * Kept so that uninstallListeners removes the same listener; with one field, a UI instance can
   * serve only one button at a time.
   */
  private MouseAdapter popupHandler = null;

  public ComboButtonUI() {
    super();
  }

  protected void installListeners(final AbstractButton b) {
    super.installListeners( b );
    popupHandler = new PopupHandler( b );
    b.addMouseListener( popupHandler );
  }

  protected void uninstallListeners(AbstractButton b) {
    super.uninstallListeners( b );
    if (popupHandler != null) {
      b.removeMouseListener( popupHandler );
      popupHandler = null;
    }
  }

  public Dimension getPreferredSize(JComponent c) {
    Dimension d = super.getPreferredSize( c );
    if (d != null) {
      // Builds a new Dimension instead of changing the one the superclass returned.
      d = new Dimension( d.width + ARROW_AREA, d.height );
    }
    return d;
  }

  private static Rectangle getArrowRect(JComponent c) {
    return new Rectangle( c.getWidth() - ARROW_AREA, 0, ARROW_AREA, c.getHeight() );
  }

  public void paint(Graphics g, JComponent c) {
    // the button content is drawn left of the arrow area
    Graphics cg = g.create( 0, 0, Math.max( 0, c.getWidth() - ARROW_AREA ), c.getHeight() );
    try {
      super.paint( cg, c );
    } finally {
      cg.dispose();
    }
    Rectangle r = getArrowRect( c );
    int w = 5;
    int x = r.x + (r.width - w) / 2;
    int y = r.y + r.height / 2 - 1;
    g.setColor( c.isEnabled() ? new Color( 0x555555 ) : Color.lightGray );
    for (int i = 0; i < 3; i++) {
      g.drawLine( x + i, y + i, x + w - 1 - i, y + i );
    }
  }

  private static class PopupHandler extends MouseAdapter {

    private AbstractButton button = null;

    private Timer holdTimer = null;

    PopupHandler(AbstractButton b) {
      this.button = b;
      holdTimer = new Timer( HOLD_DELAY, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Checking the pressed state means a press that was released or cancelled before the
          // timer fires does not open the popup.
          if (button.getModel().isPressed()) {
            showPopup();
          }
        }
      } );
      holdTimer.setRepeats( false );
    }

    /**
     * Cancels the press so the button does not fire, then shows the popup.
     */
    private void showPopup() {
      holdTimer.stop();
      ButtonModel model = button.getModel();
      // Disarming before releasing matters because the default button model fires the action when
      // it is released while armed.
      model.setArmed( false );
      model.setPressed( false );
      // For other buttons the press is only cancelled.
      if (button instanceof ComboButton) {
        ((ComboButton) button).showPopupMenu();
      }
    }

    public void mousePressed(MouseEvent e) {
      if (!button.isEnabled()) {
        return;
      }
      if (SwingUtilities.isRightMouseButton( e ) || getArrowRect( button ).contains( e.getPoint() )) {
        showPopup();
      } else if (SwingUtilities.isLeftMouseButton( e )) {
        // restart makes every left press count the half second again from zero.
        holdTimer.restart();
      }
    }

    public void mouseReleased(MouseEvent e) {
      // A release before the delay stops the timer, so a short click works as a normal button
      // press.
      holdTimer.stop();
    }
  }
}
