/*
 * Shows a FramePanel in its own top-level JFrame and adapts it to IFuncWindow. initialize first
 * sizes the frame from the client screen size, maximizes it when the platform allows, sets the
 * panel as the centre of the content pane, installs the panel's key bindings on the root pane, and
 * last registers the frame as its own window listener. showWindow restores the frame if it is
 * already shown, then makes it visible and moves focus. Closing asks the panel's closeFrame unless
 * forced, disposes on consent, and windowClosed then hands the event to the ToftPanel. A
 * task-group factory is built lazily on the frame's layered pane.
 */
package nc.ui.pub;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

import nc.sfbase.client.ClientToolKit;
import nc.ui.sm.task.TaskGroupFactory;
import nc.vo.sm.funcreg.FuncRegisterVO;

class FuncNodeFrame extends JFrame implements IFuncWindow, WindowListener {
  private static final long serialVersionUID = -3827753080899301574L;

  private JPanel jContentPane = null;

  /**
   * The hosted panel. Methods below except getJContentPane test it for null before use.
   */
  private FramePanel fp = null;

  /**
   * @param title
   * @throws HeadlessException
   */
  public FuncNodeFrame(String title, FramePanel fpanel) throws HeadlessException {
    super(title);

    // Stored before initialize, which reads it for the content pane and the key registrations.
    fp = fpanel;
    initialize();
  }

  public void showWindow() {

    // An already visible frame may be iconified. Setting NORMAL first brings it back, since
    // setVisible(true) alone leaves the state unchanged.
    if (this.isVisible()) {
      this.setState(JFrame.NORMAL);
    }

    this.setVisible(true);

    MyFocusManager.focusNextCompAsNeed(this.getRootPane());
  }

  public boolean closeWindow() {
    return closeWindowImpl(false);
  }

  private boolean closeWindowImpl(boolean force) {

    // A frame without a panel always closes. Otherwise, without force, closeFrame returning false
    // keeps the frame open and returns false. With force, forceCloseFrame runs and the frame is
    // always hidden and disposed.
    boolean isClose = true;

    if (getFuncPanel() != null) {
      if (force) {
        getFuncPanel().forceCloseFrame();
      }
      else {
        isClose = getFuncPanel().closeFrame();
      }
    }

    if (force || isClose) {
      setVisible(false);
      dispose();
    }

    return force || isClose;
  }

  public void forceCloseWindow() {
    closeWindowImpl(true);
  }

  public FramePanel getFuncPanel() {
    return fp;
  }

  public FuncRegisterVO getFuncRegisterVO() {
    if (getFuncPanel() != null) {
      return getFuncPanel().getFuncRegisterVO();
    }
    return null;
  }

  public String getModuleCode() {
    if (getFuncPanel() != null) {
      return getFuncPanel().getModuleCode();
    }
    return null;
  }

  private void initialize() {
    // Doing nothing on close leaves the decision to windowClosing and the panel's closeFrame.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // setSize fixes the normal bounds. Maximizing is applied only when the toolkit reports
    // MAXIMIZED_BOTH support; otherwise the frame keeps this computed size.
    this.setSize(getMainFrameWidth(), getMainFrameHeight());
    if (Toolkit.getDefaultToolkit().isFrameStateSupported(JFrame.MAXIMIZED_BOTH)) {
      this.setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    setContentPane(getJContentPane());

    if (getFuncPanel() != null) {
      // Each key registration targets the root pane and is skipped when the panel, its button bar
      // or its ToftPanel is null.
      getFuncPanel().initKeyMap(getRootPane());
    }
    if ((getFuncPanel() != null) && (getFuncPanel().getButtonBar() != null)) {
      getFuncPanel().getButtonBar().regAllKeyMap(getRootPane());
    }
    if ((getFuncPanel() != null) && (getFuncPanel().getToftPanel() != null)) {
      getFuncPanel().regButtonBarKeyMap(getRootPane());
    }

    addWindowListener(this);
  }

  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.add(getFuncPanel(), BorderLayout.CENTER);
    }

    return jContentPane;
  }

  private int getMainFrameHeight() {
    int height = ClientToolKit.getUserHeight();
    // User height less 28 pixels, so a height of 1080 gives a frame height of 1052. Width is the
    // full user width.
    return height - 28;
  }

  private int getMainFrameWidth() {
    int width = ClientToolKit.getUserWidth();
    return width;
  }

  // window event slot.

  public void windowActivated(WindowEvent e) {

  }

  // close action, inside execution.
  public void windowClosed(WindowEvent e) {
    // Fires after dispose in closeWindowImpl, and passes the event to the panel's ToftPanel if
    // there is one.
    ToftPanel tp = getFuncPanel() == null ? null : getFuncPanel().getToftPanel();
    if (tp != null) {
      tp.windowClosed(e);
    }
  }

  // close action , user event.
  public void windowClosing(WindowEvent e) {
    // The user's close box ends up here, because the default close operation does nothing. The
    // result of closeWindow is ignored, so a veto just leaves the frame open.
    this.closeWindow();
  }

  public void windowDeactivated(WindowEvent e) {

  }

  public void windowDeiconified(WindowEvent e) {

  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  private TaskGroupFactory taskGroupFactory = null;

  public TaskGroupFactory getTaskGroupFactory() {
    // Built on the first call over this frame's layered pane, then reused.
    if (taskGroupFactory == null) {
      taskGroupFactory = new TaskGroupFactory(getLayeredPane());
    }
    return taskGroupFactory;
  }
}
