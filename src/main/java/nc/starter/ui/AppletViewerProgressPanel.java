/*
 * Loads one image from the URL given at construction and paints it across the default screen area,
 * minus a 50-pixel strip at the bottom. The constructor calls initialize, which loads the image
 * through a MediaTracker and blocks until loading ends, so the image is ready before the first
 * paint. For each axis, paintComponent picks where and how big to draw. An axis that fits is
 * stretched to the screen extent, and an axis that overflows keeps its image size and is centered
 * with a negative offset. imageUpdate slows the repaints of animated images.
 */
package nc.starter.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JPanel;

public class AppletViewerProgressPanel extends JPanel {

  private static final long serialVersionUID = 4129503179293378639L;

  private MediaTracker mt = new MediaTracker(this);

  private Image logoImg = null;

  /**
   * Filled by getScreenSize on the first paint and kept, so later display changes are not picked
   * up.
   */
  private Dimension dimScr = null;

  /**
   * Pixels taken off the screen height before layout; a 1080-high screen leaves 1030 usable rows.
   */
  private int heightOffset = 50;

  private Dimension getScreenSize() {
    if (dimScr == null)
      dimScr = getDefaultScreenSize();
    return dimScr;
  }

  public Image getLogoImg() {
    return logoImg;
  }

  private URL theUrl = null;

  public AppletViewerProgressPanel(URL url) {
    super();
    theUrl = url;
    initialize();
  }

  private Image loadDefaultLogoImg() {
    return createImage(theUrl);
  }

  /**
   * Returns null for a null URL. Otherwise it blocks the caller until the tracker reports ID 0
   * loaded or failed. All images share tracker ID 0. An interrupt is only printed, and the
   * possibly incomplete image is still returned.
   */
  private Image createImage(URL imgUrl) {
    Image img = null;
    if (imgUrl != null) {
      img = Toolkit.getDefaultToolkit().createImage(imgUrl);
      mt.addImage(img, 0);
      try {
        mt.waitForID(0);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return img;
  }

  private void initialize() {
    logoImg = loadDefaultLogoImg();
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (logoImg != null) {
      int widthImg = logoImg.getWidth(this);
      int heightImg = logoImg.getHeight(this);
      int widthScr = getScreenSize().width;
      int heightScr = getScreenSize().height - heightOffset;
      int x = 0;
      int y = 0;
      int width = widthImg;
      int height = heightImg;
      // Example: screen 1920x1030 with an 800x600 image fits both axes, so the image is stretched
      // to 1920x1030 at the origin.
      if (widthImg <= widthScr && heightImg <= heightScr) {
        x = 0;
        y = 0;
        width = widthScr;
        height = heightScr;
      }
      else if (widthImg <= widthScr && heightImg > heightScr) {
        x = 0;
        y = (heightScr - heightImg) / 2;
        width = widthScr;
        height = heightImg;
      }
      else if (widthImg > widthScr && heightImg <= heightScr) {
        // Example: an image 2400 wide on a 1920-wide screen gives x = (1920-2400)/2 = -240,
        // cropping 240 pixels from each side.
        x = (widthScr - widthImg) / 2;
        y = 0;
        width = widthImg;
        height = heightScr;
      }
      else if (widthImg > widthScr && heightImg > heightScr) {
        x = (widthScr - widthImg) / 2;
        y = (heightScr - heightImg) / 2;
        width = widthImg;
        height = heightImg;
      }
      g.drawImage(logoImg, x, y, width, height, this);
    }
  }

  @Override
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
    boolean b = super.imageUpdate(img, infoflags, x, y, w, h);
    // 0x10 is ImageObserver.FRAMEBITS: pause briefly between animation frames
    if (b && (infoflags & 0x10) != 0)
      try {
        // Blocks the thread delivering the frame update; interruptions and other exceptions are
        // ignored.
        Thread.sleep(100L);
      }
      catch (Exception exception) {
        ;
      }
    return b;
  }
  
  private Dimension getDefaultScreenSize() {
    return Toolkit.getDefaultToolkit().getScreenSize();
  }
}
