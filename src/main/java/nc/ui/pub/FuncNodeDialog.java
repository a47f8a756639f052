/*
 * Shows a FramePanel inside a JDialog and adapts it to IFuncWindow. The constructor stores the
 * panel and then calls initialize. That sizes the dialog from the client screen size, puts the
 * panel in the centre of a BorderLayout content pane, registers the dialog as its own window
 * listener and installs the panel's key bindings on the root pane. Closing runs windowClosing,
 * then closeWindow, then closeWindowImpl(false). That asks the panel's closeFrame and disposes
 * only on consent. forceCloseWindow disposes without asking. After disposal, windowClosed passes
 * the event to the panel's ToftPanel. The task-group factory is built lazily on the dialog's
 * layered pane.
 */
package nc.ui.pub;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

import nc.sfbase.client.ClientToolKit;
import nc.ui.sm.task.TaskGroupFactory;
import nc.vo.sm.funcreg.FuncRegisterVO;

class FuncNodeDialog extends JDialog implements IFuncWindow, WindowListener {

  private static final long serialVersionUID = 8073788382661749504L;

  private JPanel jContentPane = null;

  /**
   * The hosted panel. Each method below except getJContentPane tests it for null before using it.
   */
  private FramePanel fp = null;

  public FuncNodeDialog(Frame owner, String title, boolean modal, FramePanel fpanel) throws HeadlessException {
    super(owner, title, modal);
    // fp must be stored before initialize runs, because initialize reads it through getFuncPanel
    // to fill the content pane and register keys.
    fp = fpanel;
    initialize();
  }

  private void initialize() {
    // Closing goes through windowClosing, where the panel may veto it.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setSize(getMainFrameWidth(), getMainFrameHeight());
    setContentPane(getJContentPane());

    addWindowListener(this);

    // Three key registrations go onto the root pane: the panel's own key map, then every
    // button-bar key, then the panel's button-bar keys when a ToftPanel exists. Each step is
    // skipped when the part it needs is null.
    if (getFuncPanel() != null) {
      getFuncPanel().initKeyMap(getRootPane());
    }
    if ((getFuncPanel() != null) && (getFuncPanel().getButtonBar() != null)) {
      getFuncPanel().getButtonBar().regAllKeyMap(getRootPane());
    }
    if ((getFuncPanel() != null) && (getFuncPanel().getToftPanel() != null)) {
      getFuncPanel().regButtonBarKeyMap(getRootPane());
    }
  }

  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.add(getFuncPanel(), BorderLayout.CENTER);
    }

    return jContentPane;
  }

  public void showWindow() {
    setVisible(true);
    toFront();

    // Focus is moved only after the dialog is visible and brought to front, since Swing components
    // cannot take focus while their window is hidden.
    MyFocusManager.focusNextCompAsNeed(this.getRootPane());
  }

  public boolean closeWindow() {
    return closeWindowImpl(false);
  }

  private boolean closeWindowImpl(boolean force) {

    // Starts true, so a dialog without a panel always closes. Without force, the panel's
    // closeFrame decides. For example, if closeFrame returns false, the dialog stays visible and
    // false is returned. With force, forceCloseFrame runs and the dialog is always hidden,
    // disposed and reported as closed.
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

  // window event slot.

  public void windowActivated(WindowEvent e) {

  }

  // close action, inside execution.
  public void windowClosed(WindowEvent e) {
    // Runs after dispose in closeWindowImpl, and forwards the closing event to the ToftPanel when
    // the panel has one.
    ToftPanel tp = getFuncPanel() == null ? null : getFuncPanel().getToftPanel();
    if (tp != null) {
      tp.windowClosed(e);
    }
  }

  // close action , user event.
  public void windowClosing(WindowEvent e) {
    // Sends the user's close request through the same veto check as closeWindow. The boolean
    // result is dropped, so a refusal simply leaves the dialog open.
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

  private int getMainFrameHeight() {
    int height = ClientToolKit.getUserHeight();
    // Height is the user height less 28 pixels, while width is the full user width. For example, a
    // user height of 768 gives 740.
    return height - 28;
  }

  private int getMainFrameWidth() {
    int width = ClientToolKit.getUserWidth();
    return width;
  }

  private TaskGroupFactory taskGroupFactory = null;

  public TaskGroupFactory getTaskGroupFactory() {
    // Created on first call, bound to this dialog's layered pane, and reused afterwards.
    if (taskGroupFactory == null) {
      taskGroupFactory = new TaskGroupFactory(getLayeredPane());
    }
    return taskGroupFactory;
  }
}
