/*
 * A stacked tab panel in which each tab has a full-width title button and a small icon button, and
 * clicking either one selects that tab. insertTab builds both buttons, adds them and the tab's
 * component to the panel, and keeps the selection on the same tab. setSelectedIndex shows only the
 * selected component and marks its small button. OutlookBarLayout reads the shared tabs list,
 * selectedIndex and barCapacity. It puts title bars up to the selection at the top and the rest at
 * the bottom, sends overflow tabs to a right-aligned strip, and lets the selected component fill
 * the gap.
 */
package nc.sfbase.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Outlook-style bar: one title button per tab, stacked; the selected tab's component fills the
 * space between the title buttons above it and those below it. Only barCapacity tabs get a full
 * title bar; the others are small icon buttons in a strip at the bottom.
 */
public class OutlookBar extends JPanel {

  private static final long serialVersionUID = 6412405617372840957L;

  /**
   * The layout gives every title bar this fixed height, whatever the button's preferred height is.
   */
  private static final int BAR_HEIGHT = 30;

  /**
   * Height of the overflow strip, which is also the minimum width of each small button in it.
   */
  private static final int STRIP_HEIGHT = 28;

  /**
   * Holds the content component, which may be null, and the two buttons; both buttons share one
   * selection listener.
   */
  private class Tab {
    Component comp;
    JButton bar;
    JButton small;
  }

  private List<Tab> tabs = new ArrayList<Tab>();

  /**
   * Stays -1 until the first insert, which selects tab 0.
   */
  private int selectedIndex = -1;

  /**
   * With the default, every tab gets a title bar and the strip never appears until setBarCapacity
   * lowers it.
   */
  private int barCapacity = Integer.MAX_VALUE;

  public OutlookBar() {
    super();
    setLayout( new OutlookBarLayout() );
    setBackground( Color.white );
  }

  public void insertTab(String title, Icon icon, Component component, String tip, int index) {
    final Tab tab = new Tab();
    tab.comp = component;
    tab.bar = new JButton( title, icon );
    tab.bar.setToolTipText( tip );
    tab.bar.setHorizontalAlignment( SwingConstants.LEFT );
    tab.bar.setFocusPainted( false );
    tab.bar.setMargin( new Insets( 2, 8, 2, 8 ) );
    if (getFont() != null) {
      tab.bar.setFont( getFont() );
    }
    tab.small = new JButton( icon );
    if (icon == null) {
      tab.small.setText( title != null && title.length() > 0 ? title.substring( 0, 1 ) : "?" );
    }
    tab.small.setToolTipText( tip == null ? title : tip );
    tab.small.setFocusPainted( false );
    tab.small.setMargin( new Insets( 1, 1, 1, 1 ) );
    tab.small.setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4 ) );
    ActionListener select = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The index is looked up when the click happens, so the tab is still found after later
        // inserts shift its position.
        setSelectedIndex( tabs.indexOf( tab ) );
      }
    };
    tab.bar.addActionListener( select );
    tab.small.addActionListener( select );

    // Clamps the position, so with 3 tabs an index of 7 appends at 3 and an index of -2 inserts at
    // 0.
    int i = Math.max( 0, Math.min( index, tabs.size() ) );
    tabs.add( i, tab );
    add( tab.bar );
    add( tab.small );
    if (component != null) {
      // Added hidden; setSelectedIndex is the only place that makes a component visible.
      component.setVisible( false );
      add( component );
    }
    // Keeps the same tab selected: if tab 1 is selected and a tab is inserted at 0, the selection
    // becomes 2; a -1 selection is left as it is.
    if (selectedIndex >= i) {
      selectedIndex++;
    }
    if (selectedIndex < 0) {
      // The first tab inserted becomes selected, and setSelectedIndex does the revalidate.
      setSelectedIndex( 0 );
    } else {
      revalidate();
      repaint();
    }
  }

  public int getTabCount() {
    return tabs.size();
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public void setSelectedIndex(int index) {
    // An out-of-range index is ignored and the current selection stays.
    if (index < 0 || index >= tabs.size()) {
      return;
    }
    selectedIndex = index;
    for (int i = 0; i < tabs.size(); i++) {
      Component comp = tabs.get( i ).comp;
      if (comp != null) {
        comp.setVisible( i == index );
      }
      tabs.get( i ).small.setSelected( i == index );
    }
    revalidate();
    repaint();
  }

  public Component getSelectedComponent() {
    return selectedIndex < 0 ? null : tabs.get( selectedIndex ).comp;
  }

  /**
   * How many tabs get a full title bar; the rest are shown in the bottom strip.
   */
  public void setBarCapacity(int barCapacity) {
    // A negative value counts as 0, which puts every tab in the strip.
    this.barCapacity = Math.max( 0, barCapacity );
    revalidate();
    repaint();
  }

  public void setFont(Font font) {
    super.setFont( font );
    // JPanel's constructor can call setFont before this class's field initialisers run, while tabs
    // is still null.
    if (tabs != null) {
      for (int i = 0; i < tabs.size(); i++) {
        tabs.get( i ).bar.setFont( font );
      }
    }
  }

  private class OutlookBarLayout implements LayoutManager {

    /**
     * Both stay empty because the layout reads the tabs list directly instead of tracking added
     * components.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    private int barCount() {
      return Math.min( barCapacity, tabs.size() );
    }

    public Dimension preferredLayoutSize(Container parent) {
      int w = 0;
      int h = 0;
      for (int i = 0; i < tabs.size(); i++) {
        w = Math.max( w, tabs.get( i ).bar.getPreferredSize().width );
      }
      Component sel = getSelectedComponent();
      if (sel != null) {
        w = Math.max( w, sel.getPreferredSize().width );
        h = sel.getPreferredSize().height;
      }
      // Example: 3 tabs, capacity 2, selected component 200 high gives 200 + 2*30 + 28 = 288, plus
      // insets.
      h += barCount() * BAR_HEIGHT + (tabs.size() > barCount() ? STRIP_HEIGHT : 0);
      Insets in = parent.getInsets();
      return new Dimension( w + in.left + in.right, h + in.top + in.bottom );
    }

    public Dimension minimumLayoutSize(Container parent) {
      Insets in = parent.getInsets();
      // Reserves the strip height even when no tab overflows.
      return new Dimension( 50 + in.left + in.right, barCount() * BAR_HEIGHT + STRIP_HEIGHT + in.top + in.bottom );
    }

    public void layoutContainer(Container parent) {
      Insets in = parent.getInsets();
      int x = in.left;
      int w = parent.getWidth() - in.left - in.right;
      int top = in.top;
      int bottom = parent.getHeight() - in.bottom;
      int bars = barCount();
      if (tabs.size() > bars) {
        // overflow strip with small buttons
        bottom -= STRIP_HEIGHT;
        int sx = parent.getWidth() - in.right;
        // Walks from the last tab and moves left from the right edge, so the last tab ends up
        // rightmost; each button is at least 28 wide.
        for (int i = tabs.size() - 1; i >= 0; i--) {
          JButton small = tabs.get( i ).small;
          small.setVisible( i >= bars );
          if (i >= bars) {
            int sw = Math.max( STRIP_HEIGHT, small.getPreferredSize().width );
            sx -= sw;
            small.setBounds( sx, bottom, sw, STRIP_HEIGHT );
          }
        }
      } else {
        for (int i = 0; i < tabs.size(); i++) {
          tabs.get( i ).small.setVisible( false );
        }
      }
      // title bars above the selection go on top, the others at the bottom
      for (int i = 0; i < bars; i++) {
        JButton bar = tabs.get( i ).bar;
        bar.setVisible( true );
        if (i <= selectedIndex) {
          bar.setBounds( x, top, w, BAR_HEIGHT );
          top += BAR_HEIGHT;
        }
      }
      // Goes upward from the bottom, starting at the last bar; with 4 bars and tab 1 selected,
      // bars 0 and 1 are on top, bar 3 is lowest and bar 2 sits above it.
      for (int i = bars - 1; i > selectedIndex; i--) {
        bottom -= BAR_HEIGHT;
        tabs.get( i ).bar.setBounds( x, bottom, w, BAR_HEIGHT );
      }
      for (int i = bars; i < tabs.size(); i++) {
        tabs.get( i ).bar.setVisible( false );
      }
      Component sel = getSelectedComponent();
      if (sel != null) {
        // The height is clamped at 0 when the bars take more room than the panel has.
        sel.setBounds( x, top, w, Math.max( 0, bottom - top ) );
      }
    }
  }
}
