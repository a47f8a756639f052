/*
 * Runs NCApplet in a full-screen frame instead of a browser. main builds the parameter map,
 * creates the frame on the event dispatch thread, then calls startApplet from the main thread. The
 * applet reaches the frame through ViewerStub and ViewerContext, which read the frame's
 * parameters, active flag and title and share one stream map. Until startApplet has run start,
 * isActive reports false and the glass pane shows the progress picture.
 */
package nc.starter.ui;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import nc.sfbase.applet.NCApplet;

/**
 * Stand-alone window that hosts NCApplet outside a browser. The applet parameters are read from
 * system properties of the same name (-DSERVER_PORT=9000) or from "NAME=VALUE" program arguments;
 * SCHEME, SERVER_IP and SERVER_PORT default to http, 127.0.0.1 and 8077.
 */
public class AppletViewer extends JFrame {

  private static final long serialVersionUID = -2786930582153287420L;

  private static final String PROGRESS_IMAGE = "nc/starter/ui/appletviewer_progress.jpg";

  private Map<String, String> params = new HashMap<String, String>();

  private NCApplet applet = null;

  private boolean active = false;

  private Map<String, InputStream> streams = new HashMap<String, InputStream>();

  private String baseTitle = "";

  public AppletViewer(Map<String, String> params) {
    super();
    this.params.putAll(params);
    initialize();
  }

  private void initialize() {
    try {
      String title = new TitleConfigParser().getTitle();
      // A null title becomes empty, so showStatus never adds text to a null base.
      baseTitle = title == null ? "" : title;
    }
    catch (Throwable e) {
      // titleconfig.xml missing from the class path
      ClientLogger.error(e);
    }
    // baseTitle is kept so that showStatus can append a status to it and restore it.
    setTitle(baseTitle);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(size);
    getContentPane().setLayout(new BorderLayout());
    URL url = AppletViewer.class.getClassLoader().getResource(PROGRESS_IMAGE);
    // The glass pane covers the content until startApplet hides it once start has run.
    setGlassPane(new AppletViewerProgressPanel(url));
    getGlassPane().setVisible(true);
  }

  /**
   * Parameter value: the system property of that name, else the value given to the constructor.
   * SERVER_HOST_NAME falls back to SERVER_IP.
   */
  String getParameter(String name) {
    // A system property wins over a constructor value, so it overrides both the defaults and the
    // program arguments.
    String value = System.getProperty(name);
    if (value == null) {
      value = params.get(name);
    }
    if (value == null && "SERVER_HOST_NAME".equals(name)) {
      value = getParameter("SERVER_IP");
    }
    return value;
  }

  URL getServerBase() {
    StringBuffer sb = new StringBuffer();
    sb.append(getParameter("SCHEME")).append("://").append(getParameter("SERVER_IP")).append(":")
        .append(getParameter("SERVER_PORT")).append("/");
    String context = getParameter("CONTEXT_PATH");
    if (context != null && context.trim().length() > 0) {
      sb.append(context.trim()).append("/");
    }
    // A string the URL class rejects, such as an unknown SCHEME, is logged, and null becomes both
    // the document base and the code base.
    try {
      return new URL(sb.toString());
    }
    catch (Exception e) {
      ClientLogger.error(e);
      return null;
    }
  }

  /**
   * Creates the applet inside this window, then runs init on the calling thread (the progress
   * picture stays painted meanwhile) and start on the event dispatch thread.
   */
  void startApplet() throws Exception {
    // invokeAndWait returns only after this runnable finishes, so applet is assigned before init
    // is called on this thread.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        applet = new NCApplet();
        applet.setStub(new ViewerStub());
        getContentPane().add(applet, BorderLayout.CENTER);
        setVisible(true);
      }
    });
    applet.init();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          applet.start();
        }
        catch (Throwable e) {
          // NCApplet.start fails on JDK 17 without --add-opens java.base/java.util=ALL-UNNAMED
          ClientLogger.error(e);
          e.printStackTrace();
        }
        // This runs whether or not start threw, so the stub reports active and the progress
        // picture is hidden in both cases.
        active = true;
        getGlassPane().setVisible(false);
        validate();
        repaint();
      }
    });
  }

  /**
   * Defaults come first and arguments overlay them. An argument with no '=' or a leading '=' is
   * ignored. Keys and values are trimmed, so "SERVER_PORT = 9000" sets "9000", and a later
   * duplicate key wins.
   */
  private static Map<String, String> defaultParams(String[] args) {
    Map<String, String> map = new HashMap<String, String>();
    map.put("SCHEME", "http");
    map.put("SERVER_IP", "127.0.0.1");
    map.put("SERVER_PORT", "8077");
    map.put("SERVER_WORKINGDIR", "nchome");
    map.put("CONTEXT_PATH", "");
    for (int i = 0; args != null && i < args.length; i++) {
      int index = args[i].indexOf('=');
      if (index > 0) {
        map.put(args[i].substring(0, index).trim(), args[i].substring(index + 1).trim());
      }
    }
    return map;
  }

  public static void main(String[] args) throws Exception {
    final Map<String, String> params = defaultParams(args);
    // A one-element array lets the runnable hand the new frame back to main, because locals
    // captured by the runnable must be final.
    final AppletViewer[] viewer = new AppletViewer[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        viewer[0] = new AppletViewer(params);
      }
    });
    // startApplet runs on the main thread because it calls invokeAndWait, which throws an Error
    // when called on the event dispatch thread.
    viewer[0].startApplet();
  }

  private class ViewerStub implements AppletStub {

    public boolean isActive() {
      return active;
    }

    public URL getDocumentBase() {
      return getServerBase();
    }

    public URL getCodeBase() {
      return getServerBase();
    }

    public String getParameter(String name) {
      return AppletViewer.this.getParameter(name);
    }

    public AppletContext getAppletContext() {
      // A new context is returned on each call, but every context works on the frame's shared
      // state.
      return new ViewerContext();
    }

    public void appletResize(int width, int height) {
      // Only the applet is resized; the frame keeps its screen size and lays out again.
      applet.setSize(width, height);
      validate();
    }
  }

  private class ViewerContext implements AppletContext {

    public AudioClip getAudioClip(URL url) {
      return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
      return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
      // The match is by applet name only; a null name or no applet gives null.
      return applet != null && name != null && name.equals(applet.getName()) ? applet : null;
    }

    public Enumeration<Applet> getApplets() {
      return Collections.enumeration(Collections.<Applet> singletonList(applet));
    }

    public void showDocument(URL url) {
      // The target only shows up in the log message; the desktop browser decides where the page
      // opens.
      showDocument(url, "_self");
    }

    /**
     * Opens the URL in the desktop browser where java.awt.Desktop can; otherwise logs it.
     */
    public void showDocument(URL url, String target) {
      try {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
          Desktop.getDesktop().browse(url.toURI());
          return;
        }
      }
      catch (Exception e) {
        ClientLogger.error(e);
      }
      // This is reached when browsing is unsupported or has failed; after a failure, both the
      // exception and this line are logged.
      ClientLogger.error("can't open a browser for document: " + url + " (target " + target + ")");
    }

    public void showStatus(String status) {
      // With baseTitle "NC", the status "Loading" gives "NC - Loading", and null or "" restores
      // "NC".
      setTitle(status == null || status.length() == 0 ? baseTitle : baseTitle + " - " + status);
    }

    public void setStream(String key, InputStream stream) {
      // The map is locked because the applet can reach the context both during init on the main
      // thread and during start on the event dispatch thread. A null stream removes the key.
      synchronized (streams) {
        if (stream == null) {
          streams.remove(key);
        }
        else {
          streams.put(key, stream);
        }
      }
    }

    public InputStream getStream(String key) {
      synchronized (streams) {
        return streams.get(key);
      }
    }

    public Iterator<String> getStreamKeys() {
      synchronized (streams) {
        // The caller iterates over a copy of the keys, so later setStream calls cannot disturb its
        // iterator.
        return new HashMap<String, InputStream>(streams).keySet().iterator();
      }
    }
  }
}
