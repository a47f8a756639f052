/*
 * Hosts several funclets as tabs of one JTabbedPane inside a single funclet. showFunclet creates
 * or reselects a funclet by function code and keeps it in funcletHM, and removeFunclet closes it
 * if the funclet agrees. Each child's context gets a shared PropertyChangeHandler that forwards
 * only the selected tab's events to this funclet's own context. A ChangeHandler on the tab pane
 * re-applies the selected child's menus and bars whenever the selection changes. Subclasses may
 * supply their own first tab through createContentPane and finish setup in postInit.
 */
package nc.funcnode.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nc.desktop.ui.FuncPowerTreeSupport;
import nc.ui.sm.power.FuncRegisterCacheAccessor;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * <p>
 * 支持在tab页中显示多个功能节点界面，
 * 重用FuncletContext中添加功能节点属性变化监听机制
 * </p>
 */
public abstract class MultiFuncletTabbedPane extends AbstractFunclet {

  private static final long serialVersionUID = -9130463237532842630L;

  /**
   * Re-raises a child's property changes on this funclet's context and keeps the index of indexed
   * events, so listeners here only ever see changes from the tab in front.
   */
  private class PropertyChangeHandler implements PropertyChangeListener {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

      FuncletContext context = (FuncletContext) evt.getSource();
      IFunclet funclet = context.getFunclet();
      // 只有当前选择的功能为发出属性改变事件的功能时才前抛
      final IFunclet currFunclet = getCurrSelFunclet();
      if (!funclet.equals(currFunclet)) {
        return;
      }

      String propName = evt.getPropertyName();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();

      if (evt instanceof IndexedPropertyChangeEvent) {
        int index = ((IndexedPropertyChangeEvent) evt).getIndex();
        getFuncletContext().fireIndexedPropertyChange(propName, index, oldValue, newValue);
      } else {
        getFuncletContext().firePropertyChange(propName, oldValue, newValue);
      }
    }
  }

  /**
   * On a tab switch, passes the selected child's menu actions, accelerator actions and bar
   * visibility back through its own setters so they are applied again. It then resets the child's
   * status bar and calls fireFuncletSelected. Nothing happens when no tab is selected.
   */
  private class ChangeHandler implements ChangeListener {
    @Override
    public void stateChanged(ChangeEvent e) {
      IFunclet funclet = getCurrSelFunclet();
      if (funclet != null) {
        FuncletContext fc = funclet.getFuncletContext();
        fc.setMenuActions(fc.getMenuActionList());
        fc.setAccKeyActions(fc.getAccKeyActionList());
        fc.resetStatusBar();
        fc.setMenuBarVisible(fc.isMenuBarVisible());
        fc.setStatusBarVisible(fc.isStatusBarVisible());
        fireFuncletSelected(funclet);
      }
    }
  }

  private JTabbedPane tabbedPane = new JTabbedPane();
  /**
   * Open child funclets, keyed by function code, held in a synchronized map. The content pane tab
   * is not stored here.
   */
  private Map<String, IFunclet> funcletHM = Collections.synchronizedMap(new HashMap<String, IFunclet>());

  private PropertyChangeHandler propertyChangeHandler = new PropertyChangeHandler();

  private JPanel contentpane = null;

  public MultiFuncletTabbedPane() {
    initialize();
  }

  private void initialize() {
    setLayout(new BorderLayout());
    add(tabbedPane, BorderLayout.CENTER);
    tabbedPane.setSelectedIndex(-1);
    tabbedPane.addChangeListener(new ChangeHandler());
  }

  @Override
  public final void init() {
    contentpane = createContentPane();
    if (contentpane != null) {
      String title = getFuncletContext().getTitle();
      tabbedPane.addTab(title, null, contentpane, title);
    }
    postInit();
  }

  public abstract void postInit();

  protected JPanel createContentPane() {
    return null;
  }

  /**
   * Maps a tab component back to its funclet. The content pane maps to this funclet itself, any
   * other component to the child whose control it is, and an unmatched component to null.
   */
  private IFunclet findFunclet(Component comp) {
    if (contentpane != null && contentpane.equals(comp)) {
      return this;
    }
    // Loops over an array copy instead of the synchronized map's live view.
    IFunclet[] funclets = funcletHM.values().toArray(new IFunclet[0]);
    int count = funclets == null ? 0 : funclets.length;
    for (int i = 0; i < count; i++) {
      if (funclets[i].getControl().equals(comp)) {
        return funclets[i];
      }
    }
    return null;
  }

  /**
   * 获得当前tab页的功能
   * 
   * 值为null时表示未选中任何tab页
   */
  IFunclet getCurrSelFunclet() {
    int index = tabbedPane.getSelectedIndex();
    if (index != -1) {
      Component comp = tabbedPane.getComponentAt(index);
      IFunclet funclet = findFunclet(comp);
      return funclet;
    }
    return null;
  }

  /**
   * 在tab页中显示功能界面
   */
  public final void showFunclet(String funCode) throws Exception {
    showFunclet(funCode, null);
  }
  public final void showFunclet(String funCode,FuncletInitData initData) throws Exception {
	  //功能编码与自身相同时不处理
	if(getFuncletContext().getFuncCode().equals(funCode)){
		return;
	}
    // A code that is already open is just brought to the front. A new one is created from its
    // registration, given initData, wired to the property relay, stored and selected, and an
    // unknown code throws.
    if (funcletHM.containsKey(funCode)) {
      IFunclet funclet = funcletHM.get(funCode);
      tabbedPane.setSelectedComponent(funclet.getControl());
    } else {
      FuncRegisterVO frVO =
          FuncRegisterCacheAccessor.getInstance().getFuncRegisterVOByFunCode(funCode);
      if (frVO == null) {
        throw new Exception("FuncRegisterVO can't found:" + funCode);
      }
      IFunclet funclet = getFuncletContext().createFunclet(frVO);
      //增加初始化数据
      funclet.initData(initData);
      funclet.getFuncletContext().addPropertyChangListener(propertyChangeHandler);
      String title = FuncPowerTreeSupport.getFuncNodeDisplayName(frVO);
      funcletHM.put(funCode, funclet);
      tabbedPane.addTab(title, null, funclet.getControl(), title);
      tabbedPane.setSelectedComponent(funclet.getControl());
    }
    // 重绘
    tabbedPane.validate();
    tabbedPane.repaint();
  }

  /**
   * 移除所显示的功能
   */
  public final void removeFunclet(String funCode) {
    if (funcletHM.containsKey(funCode)) {
      IFunclet funclet = funcletHM.get(funCode);
      // The child may refuse to close, and in that case its tab, map entry and listener all stay.
      boolean canClose = funclet.funcletCloseing();
      if (canClose) {
        tabbedPane.remove(funclet.getControl());
        funcletHM.remove(funCode);
        funclet.getFuncletContext().removePropertyChangListener(propertyChangeHandler);
        // 重绘
        tabbedPane.validate();
        tabbedPane.repaint();
      }
    }
  }

  @Override
  public boolean funcletCloseing() {
    // Closing is allowed only if every open child agrees. The loop stops at the first refusal, so
    // later children are not asked.
    boolean canClose = true;
    IFunclet[] funclets = funcletHM.values().toArray(new IFunclet[0]);
    int count = funclets == null ? 0 : funclets.length;
    for (int i = 0; i < count; i++) {
      canClose &= funclets[i].funcletCloseing();
      if (!canClose) {
        break;
      }
    }
    return canClose;
  }

  protected void fireFuncletSelected(IFunclet funclet) {
    // default do nothing
  }

}
