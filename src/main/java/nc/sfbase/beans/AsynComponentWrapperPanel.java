/*
 * Shows an animated Loading label until a component named by its class name is created by
 * reflection. On success that component replaces the label; on failure an error panel does.
 * asynLoadComponent creates the component on the calling thread and queues the swap with
 * invokeLater. getRealComponent waits on the same instance monitor until loading has ended.
 */
package nc.sfbase.beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import nc.bs.logging.Logger;
import nc.sfbase.client.ClientToolKit;

public class AsynComponentWrapperPanel extends JPanel {

  private static final long serialVersionUID = -2803626880202585373L;

  private static Icon waitIcon = null;

  static {
    // Loaded once and shared by every instance.
    waitIcon = ClientToolKit.loadImageIcon("images/loginui6x/progress.gif");
  }

  private String compClsName = null;
  private Component comp = null;
  private Component errComp = null;
  private JLabel lbl = null;

  public AsynComponentWrapperPanel(String compClsName) {
    this.compClsName = compClsName;
    initialize();
  }

  private void initialize() {
    setLayout(new BorderLayout());
    setBackground(new Color(0xEDEDED));
    setOpaque(true);

    lbl = new JLabel( "Loading", waitIcon, SwingConstants.CENTER ) {

      private static final long serialVersionUID = 6983183324244885431L;

      private boolean isFirst = true;

      @Override
      public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
        boolean b = super.imageUpdate(img, infoflags, x, y, w, h);
        // Each frame notification after the first sleeps 100 ms on the notifying thread, which
        // slows the animation.
        if (b && (infoflags & ImageObserver.FRAMEBITS) != 0) {
          try {
            if (isFirst) {
              isFirst = false;
            } else {
              Thread.sleep(100);
            }
          } catch (Exception ex) {
          }
        }
        return b;
      }
    };
    lbl.setHorizontalTextPosition( SwingConstants.CENTER );
    lbl.setVerticalTextPosition( SwingConstants.BOTTOM );
    add( lbl, BorderLayout.CENTER );
  }

  public void asynLoadComponent() {
    synchronized (this) {
      try {
        Class<?> cls = Class.forName( compClsName );
        // The class needs an accessible no-argument constructor and must be a Component; any
        // failure, including this cast, lands in the catch.
        comp = (Component) cls.newInstance();
      } catch (Throwable e) {
        String errStr = e.getMessage();
        // A null or blank message is replaced by fixed text, so the panel always shows something.
        errComp = new ThrowableMessagePanel( e, (errStr == null || errStr.trim().length() == 0) ? "Error Happened"
            : errStr );
        Logger.error( e.getMessage(), e );
      } finally {
        // Runs even after a failure so waiters wake. loaded is set under the same lock, so waiters
        // read it only after they reacquire the lock.
        notifyAll();
        loaded = true;
      }
    }

    // Do Swing Work
    Runnable run = new Runnable() {

      public void run() {
        Container parent = AsynComponentWrapperPanel.this;
        Component child = null;

        // Error first
        if (errComp != null) {
          child = errComp;
        } else if (comp != null) {
          child = comp;
        }

        // If neither component exists, the Loading label stays.
        if (child != null) {
          parent.removeAll();
          parent.add( child, BorderLayout.CENTER );
          parent.invalidate();
          parent.validate();
          parent.repaint();
        }
      }
    };
    SwingUtilities.invokeLater( run );
  }

  private boolean loaded = false;

  public Component getRealComponent() {
    synchronized (this) {
      // After a failed load, comp stays null and loaded is true, so this returns null without
      // waiting.
      if (comp == null && !loaded) {
        try {
          wait();
        } catch (InterruptedException e) {
          Logger.error( e.getMessage(), e );
        }
      }
    }
    return comp;
  }

}
