/*
 * A button that holds a list of child actions and shows them as a popup menu beneath itself, using
 * ComboButtonUI for its look. The menu is built lazily from the list and cached. Every change to
 * the list clears the cache, so the next request rebuilds it.
 */
package nc.sfbase.beans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

import nc.sfbase.beans.ui.ComboButtonUI;

/**
 * 
 * 可弹出子Action菜单的按钮。
 * 
 *
 */
public class ComboButton extends JButton {

  private static final long serialVersionUID = 533855048879638218L;

  /**
   * Created on first use by getChilds as a synchronized list.
   */
  public List<Action> childs = null;
  private JPopupMenu popupMenu = null;

  public ComboButton() {
    super();
  }

  public ComboButton(Icon icon) {
    super( icon );
  }

  public ComboButton(String text, Icon icon) {
    super( text, icon );
  }

  public ComboButton(String text) {
    super( text );
  }

  public void updateUI() {
    setUI( new ComboButtonUI() );
  }

  protected List<Action> getChilds() {
    if (childs == null) {
      childs = Collections.synchronizedList( new ArrayList<Action>() );
    }
    return childs;
  }

  public void addChildAction(Action a) {
    getChilds().add( a );
    popupMenu = null;//需要刷新
  }

  public void addChildAction(List<Action> actions) {
    getChilds().addAll( actions );
    popupMenu = null;//需要刷新
  }

  /**
   * @see javax.swing.AbstractButton#getAction()
   */
  public Action getAction() {
    // Reports the first child as the button's action, or null when there are none.
    if (getChilds().size() > 0) {
      return getChilds().get( 0 );
    }
    return null;
  }

  public void removeChildAction(Action a) {
    if (getChilds().remove( a )) {
      popupMenu = null;//需要刷新
    }
  }

  public void removeAllChilds() {
    // Clears the actions and drops the cached menu so the next getPopupMenu rebuilds it.
    getChilds().clear();
    popupMenu = null;//需要刷新
  }

  protected JPopupMenu getPopupMenu() {

    if (popupMenu == null) {
      // Copies the list to an array first, so the loop works on a snapshot of the synchronized
      // list.
      Action[] actions = getChilds().toArray( new Action[0] );
      popupMenu = new JPopupMenu();
      for (int i = 0; i < actions.length; i++) {
        popupMenu.add( actions[i] );
      }
    }
    return popupMenu;
  }

  public synchronized void showPopupMenu() {
    JPopupMenu popupMenu = getPopupMenu();
    if (popupMenu != null) {
      // Opens at the button's bottom-left corner, directly below it.
      getPopupMenu().show( this, 0, getSize().height );
    }
  }

}
