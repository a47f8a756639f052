/*
 * A Swing tree that lists the user's function nodes and opens the selected one on a double click,
 * the Enter key or a right-click menu. The mouse handler selects the path nearest a press. On a
 * popup trigger it rebuilds the popup with the open action, two radio items for frame or tab-panel
 * mode and, for users who are not super administrators, a create-shortcut action. The chosen open
 * mode is stored in the client setup cache, so opening a node also makes that mode the default for
 * later opens. The nested renderer takes text and icon from each FuncPowerTreeItem.
 */
package nc.desktop.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import nc.bs.logging.Logger;
import nc.desktop.ui.iconpanel.DesktopIconPanel;
import nc.funcnode.ui.FuncWindowType;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.sm.clientsetup.ClientSetupCache;
import nc.ui.uap.sf.SFClientUtil;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.funcreg.MenuItem;

public class FuncPowerTree extends JTree{

  private static final long serialVersionUID = 5559585489638741263L;

  /**
   * Popup menu whose addRedioAction adds a radio button item bound to an Action, with its text
   * after the icon and centered vertically.
   */
  private static class CPopupMenu extends JPopupMenu{

    private static final long serialVersionUID = 6388015692480990908L;

    public JRadioButtonMenuItem addRedioAction(Action a) {
    JRadioButtonMenuItem mi = new JRadioButtonMenuItem() {

      private static final long serialVersionUID = 4040776317361404354L;

      // Prefers the listener that the enclosing popup creates for this item, and falls back to the
      // default one only when that returns null.
      protected PropertyChangeListener createActionPropertyChangeListener(
          Action a) {
        PropertyChangeListener pcl = CPopupMenu.this.createActionChangeListener(this);
        if (pcl == null) {
          pcl = super.createActionPropertyChangeListener(a);
        }
        return pcl;
      }
    };
    mi.setHorizontalTextPosition(JButton.TRAILING);
    mi.setVerticalTextPosition(JButton.CENTER);
    mi.setAction(a);
    this.add(mi);
    return mi;
  }
  }
  


  private class MouseInputHandler extends MouseInputAdapter {

  /**
   * Selects the path closest to the press, so a right click also selects the row it lands near
   * before the menu or an open action reads the selection.
   */
  public void mousePressed(MouseEvent e){
    Point p = e.getPoint();
    TreePath tp = getClosestPathForLocation(p.x, p.y);
    if(tp != null){
      setSelectionPath(tp);
    }
  }
  
    public void mouseReleased(MouseEvent e) {
      if (SwingUtilities.isLeftMouseButton(e)
          && e.getClickCount() == 2) {
          openNode(getFuncnodeOpenMode());
      }else if(e.isPopupTrigger()){
        Point p = e.getPoint();
        // The menu is cleared and refilled on each trigger, so the radio states and the shortcut
        // entry match the current mode and user.
        getPopupMenu().removeAll();
        getPopupMenu().add(openAction);
        getPopupMenu().addSeparator();
        FuncWindowType currType = getFuncnodeOpenMode();
        // Setting SELECTED_KEY before the items are added checks the radio item that matches the
        // stored mode.
        openNodeByFrame.putValue(Action.SELECTED_KEY,
                                 currType == FuncWindowType.FRAME);
        openNodeByTabPanel.putValue(Action.SELECTED_KEY,
                                    currType == FuncWindowType.TAB_PANEL);
        getPopupMenu().addRedioAction(openNodeByTabPanel);
        getPopupMenu().addRedioAction(openNodeByFrame);
        if (!WorkbenchEnvironment.getInstance().isSuperAdm()) {
          getPopupMenu().addSeparator();
          getPopupMenu().add(createShortcutAction);
        }
        Object source = e.getSource();
        Component com = (Component) source;
        if (com.isVisible()) {
          getPopupMenu().show(com, p.x, p.y);
        }
        
      }
    }
  }

  private class CreateShortcutAction extends AbstractAction {

    private static final long serialVersionUID = 5097929706267069870L;

    public CreateShortcutAction(){
      super();
      putValue(NAME, NCLangRes.getInstance().getStrByID("smcomm",
          "UPP1005-000136"));
    }

    public void actionPerformed(ActionEvent e) {
      createShortCut();
    }
  }

  private class OpenNodeAction extends AbstractAction{

    private static final long serialVersionUID = 3656754230769589090L;

    public OpenNodeAction(){
      super();
      putValue(NAME, NCLangRes.getInstance().getStrByID("smcomm",
          "UPP1005-000134"));
    }

    public void actionPerformed(ActionEvent e) {
      openNode(getFuncnodeOpenMode());
    }
  }

  private class OpenNodeByOpenModeAction extends AbstractAction {

    private static final long serialVersionUID = -8436333246309898896L;

    /**
     * The window type this action opens with; openNode also stores it as the new default mode.
     */
    private FuncWindowType type = null;

    public OpenNodeByOpenModeAction(FuncWindowType type, String name) {
      super();
      this.putValue(NAME, name);
      this.type = type;
    }

    public void actionPerformed(ActionEvent e) {
      openNode(type);
    }

  }

  public static class FuncPowerTreeRenderer extends SMTreeCellRenderer {

    private static final long serialVersionUID = -2400716551952613289L;

    /**
     * Folders without a function use the product icons and function nodes use the module icon;
     * both product icons load the same image.
     */
    private  Icon iconProduct = ClientToolKit.loadImageIcon("images/treeImages/bninexec.gif");

    private  Icon iconProductOpen = ClientToolKit.loadImageIcon("images/treeImages/bninexec.gif");

    private  Icon iconModual = ClientToolKit.loadImageIcon("images/treeImages/bnexec.gif");


    public FuncPowerTreeRenderer() {
      super();
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus) {

      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
          row, hasFocus);

      // Nodes of other types keep the text and icon set by the superclass.
      if (value instanceof FuncPowerTreeItem) {
        MenuItem item = ((FuncPowerTreeItem) value).getFuncItem();
        String itemCode = item.getMenuitemcode();
        // A null code shows the raw item name; otherwise the node's cached multi-language name is
        // used.
        if(itemCode == null){
          setText(item.getMenuitemname());
        }else{
          String disPlayName = ((FuncPowerTreeItem) value).getMlName();
          setText(disPlayName);
        }

        // A function with a non-blank class name gets the module icon, and everything else gets a
        // folder icon for its expanded state.
        if(item.getFunction() != null && item.getFunction().getClass_name().trim().length() != 0){
          setIcon(iconModual);
        }else{
          if(expanded){
            setIcon(iconProductOpen);
          }else{
            setIcon(iconProduct);
          }
        }

        this.setBackgroundNonSelectionColor(tree.getBackground());
        this.setDisabledIcon(null);
        this.setOpaque(false);
      }

      return this;
    }
  }

  /**
   * One handler is registered as both mouse and motion listener; only press and release do
   * anything.
   */
  private MouseInputHandler mouseHandler = new MouseInputHandler();

  private CPopupMenu popupMenu = null;

  private AbstractAction openAction = null;

  private AbstractAction openNodeByFrame = null;

  private AbstractAction openNodeByTabPanel = null;

  private AbstractAction createShortcutAction = null;

  public FuncPowerTree(FuncPowerTreeItem root) {
    DefaultTreeModel model = new DefaultTreeModel(root);
    setModel(model);
    initialize();
  }

  private void initialize() {
    // The root is hidden, so its children show as top-level rows with handles.
    this.setRootVisible(false);
    this.setEditable(false);
    this.setCellRenderer(new FuncPowerTreeRenderer());
    this.setBackground(Color.white);
    this.putClientProperty("JTree.lineStyle", "Angled");
    this.setShowsRootHandles(true);

    this.addMouseListener(mouseHandler);
    addMouseMotionListener(mouseHandler);

    openAction = new OpenNodeAction();
    openNodeByFrame = new OpenNodeByOpenModeAction(FuncWindowType.FRAME,
        NCLangRes.getInstance().getStrByID("sysframev5",
            "UPPsysframev5-000016"));
    openNodeByTabPanel = new OpenNodeByOpenModeAction(FuncWindowType.TAB_PANEL,
        NCLangRes
            .getInstance().getStrByID("sysframev5", "UPPsysframev5-000017"));
    createShortcutAction = new CreateShortcutAction();

    // Enter runs the same action as the Open menu item, bound through the key name
    // "_openfuncnode".
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
        "_openfuncnode");
    this.getActionMap().put("_openfuncnode", openAction);
  }

  /**
   * The popup is created on the first right-click and reused after that.
   */
  private CPopupMenu getPopupMenu(){
    if(popupMenu == null){
      popupMenu = new CPopupMenu();
      popupMenu.putClientProperty("doNotCancelPopup", "HidePopupKey");
    }
   return popupMenu;
  }



  /**
   * Stores the mode first, so even a non-leaf or empty selection changes the default. Only a leaf
   * whose function has a non-blank class name is opened, titled with the node's display name. For
   * example, Enter on a selected folder saves the mode and does nothing else.
   */
  private void openNode(FuncWindowType type) {
    setFuncnodeOpenMode(type);
    TreePath selPath = getSelectionPath();
    if (selPath != null) {
      // The cast requires every node in this tree to be a FuncPowerTreeItem.
      FuncPowerTreeItem item = (FuncPowerTreeItem) selPath.
          getLastPathComponent();
      if (item.isLeaf()) {
        MenuItem menuItem = item.getFuncItem();
        FuncRegisterVO frVO = menuItem.getFunction();
        if (frVO == null) {
          return;
        }
        String windowTitle = item.toString();

        Logger.debug("正在打开节点 :" + windowTitle);
        String className = frVO.getClass_name();
        if (className != null && className.trim().length() > 0) {
          SFClientUtil.open(WorkbenchEnvironment.getInstance()
                            .getWorkbench(), frVO, type.getValue(),
                            windowTitle);
        }

      }
    }
  }


  /**
   * The key is the class name plus "opennode", and it holds the FuncWindowType value.
   */
  static void setFuncnodeOpenMode(FuncWindowType type) {
    ClientSetupCache.getCurrentClientSetup().putInt(
        FuncPowerTree.class.getName() + "opennode", type.getValue());
  }

  /**
   * Falls back to tab-panel mode when nothing has been stored yet.
   */
  public static FuncWindowType getFuncnodeOpenMode() {
    int i = ClientSetupCache.getCurrentClientSetup().getInt(
        FuncPowerTree.class.getName() + "opennode",
        FuncWindowType.TAB_PANEL.getValue());
    return FuncWindowType.getTypeByValue(i);
  }


  /**
   * Adds a desktop shortcut for the selected node to the start work panel's icon panel; with no
   * selection it does nothing.
   */
  public void createShortCut() {
    TreePath selPath = getSelectionPath();

    if(selPath != null){
      DesktopIconPanel iconPanel =
          WorkbenchEnvironment.getInstance().getWorkbench()
          .getWorkbenchSpace().getStartWorkPanel().getIconPanel();

      FuncPowerTreeItem item = (FuncPowerTreeItem)selPath.getLastPathComponent();
      iconPanel.createNewShortcut(item);
    }
  }
}
