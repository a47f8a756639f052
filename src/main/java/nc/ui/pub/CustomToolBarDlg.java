/*
 * Lets the user build a toolbar layout. A tree on the left shows every available ButtonObject,
 * with child groups nested beneath their parent. A list on the right holds the chosen toolbar
 * entries in order. Both constructors build the lazily created Swing components through
 * initialize, then fill the tree from allBtn and the list from toolBtn. Every click arrives at
 * actionPerformed, which copies tree selections into the list, inserts null entries as separators,
 * deletes or reorders list rows, or closes the dialog. After closing, getCustomToolBtn reads the
 * list back as an array, with separators as null elements.
 */
package nc.ui.pub;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;

public class CustomToolBarDlg extends UIDialog implements java.awt.event.ActionListener {

	/**
	 * Draws the separator row shown for null list entries: a 100 by 20 icon with a dark-gray
	 * outlined strip and a lighter line across its vertical middle, at height/2 (10).
	 */
	private class SperatorIcon implements javax.swing.Icon {

		public void paintIcon(Component c, Graphics g, int x,int y) {
			int width = getIconWidth();
			int height = getIconHeight();
			g.setColor(Color.darkGray);
			g.drawRect(x,height/2, width, 2);
			g.setColor(Color.gray.brighter());
			g.drawLine(x,height/2, width+x, height/2);
		}

		public int getIconWidth() {
			return 100;
		}

		public int getIconHeight() {
			return 20;
		}

	}

	/**
	 * Renders list entries. A null becomes the separator icon. A ButtonObject shows the image
	 * loaded by the button's code; until a background thread has loaded it, a generated default
	 * image named after the button.
	 */
	private class MyListRender extends javax.swing.DefaultListCellRenderer {
		//自定义的ListCell渲染类
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// The superclass call sets text, colors and the selection look; the icons set below
			// override whatever icon it chose.
			super.getListCellRendererComponent(list, value, index, isSelected,cellHasFocus);
			if (value == null) {
				// Null entries are the separators that actionPerformed appends.
				this.setIcon(new SperatorIcon());
			}

			if (value instanceof ButtonObject) { //当是系统注册的ButtonObject时，对显示的按钮图标进行特殊处理
				final ButtonObject bo = (ButtonObject) value;
				final String btnCode = bo.getCode();
				String name = bo.getName();

				//先做默认
				Image defaultImg = ToolBarImage.getInstance().createDefaultImg(name); //硬代码创建默认
				Icon icon = new ImageIcon(defaultImg);
				this.setIcon(icon);
				this.setToolTipText(name); //ToolTip信息由名称表示

				Image cachedImg = ToolBarImage.getInstance().getImgFromCache(btnCode);
				if (cachedImg != null) {
					this.setIcon(new ImageIcon(cachedImg));
				} else {
					//起另外一个线程目的是为了界面加载的时候保持流畅，不要死等
					new Thread() {
						public void run() {
							Image img = ToolBarImage.getInstance().loadImageFromFile(btnCode); //获得图形，可能会费时

							// The shared renderer has painted this row by now: the list paints it
							// again, and the row then takes the cached image.
							if (img != null) {
								list.repaint();
							}
						}
					}.start();
				}

			}
			return this;
		}
	}

	private JPanel jContentPane = null;

  private JPanel jPanel = null;

  private UIButton BtnOK = null;

  private UIButton BtnCancel = null;

  private JPanel MainPanel = null;

  private JScrollPane jScrollPane = null;

  private JTree jTree = null;

  private JScrollPane jScrollPane1 = null;

  private JList jList = null;

  private JButton BtnToLeft = null;

  private JButton BtnToToLeft = null;

  private JButton BtnDel = null;

  private JButton BtnAddSeperator = null;

  private JButton btnMoveUP = null;

  private JButton btnMoveDown = null;

  /**
   * Shared by the tree, the constructors and doToLeft. Its root holds a label string, not a
   * ButtonObject, so selecting the root adds nothing in doToLeft.
   */
  private DefaultTreeModel treeModel = null;

  /**
   * Holds the toolbar in display order. Elements are ButtonObject instances, or null for a
   * separator, and getCustomToolBtn returns them in this same order.
   */
  private DefaultListModel listModel = null;

  /**
   * This method initializes
   *
   */
  public CustomToolBarDlg(Frame parent, ButtonObject[] allBtn,ButtonObject[] toolBtn) {
    super(parent);
    initialize();
    // The tree and list are filled only after initialize has created the components. getTreeModel
    // supplies the root, creating the model on first use.
    initTreeData(allBtn, (DefaultMutableTreeNode)this.getTreeModel().getRoot());
    initListData(toolBtn);
    // Row indices count from zero with the root at 0, so this expands the third visible row. Only
    // this constructor does it; the titled one leaves rows as they are.
    this.getJTree().expandRow(2); //展开第2行
  }

  public CustomToolBarDlg(Frame parent,String title, ButtonObject[] allBtn,ButtonObject[] toolBtn) {
    super(parent, title);
    initialize();
    initTreeData(allBtn, (DefaultMutableTreeNode)this.getTreeModel().getRoot());
    initListData(toolBtn);
  }

  /**
   * This method initializes this
   *
   * @return void
   */
  private void initialize() {
    this.setTitle(nc.ui.ml.NCLangRes.getInstance().getStrByID("loginui", "customToolBarDlg-0000")/*自定义工具栏*/);
    // The fixed size fits the absolute bounds set in the getters: tree pane at x 8 to 207, buttons
    // around x 221 to 300, list pane at x 311 to 507, all inside 520 wide.
    this.setSize(520, 447);
    this.setContentPane(getJContentPane());
  }

  /**
   * This method initializes jContentPane
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.add(getJPanel(), java.awt.BorderLayout.SOUTH);
      jContentPane.add(getMainPanel(), java.awt.BorderLayout.CENTER);
    }
    return jContentPane;
  }

  /**
   * This method initializes jPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setPreferredSize(new java.awt.Dimension(10, 40));
      jPanel.add(getBtnOK(), null);
      jPanel.add(getBtnCancel(), null);
    }
    return jPanel;
  }

  /**
   * This method initializes BtnOK
   *
   * @return nc.ui.pub.beans.UIButton
   */
  private UIButton getBtnOK() {
    if (BtnOK == null) {
      BtnOK = new UIButton();
      BtnOK.setText(nc.ui.ml.NCLangRes.getInstance().getStrByID("loginui", "customToolBarDlg-0001")/*确定*/);
      BtnOK.addActionListener(this);
    }
    return BtnOK;
  }

  /**
   * This method initializes BtnCancel
   *
   * @return nc.ui.pub.beans.UIButton
   */
  private UIButton getBtnCancel() {
    if (BtnCancel == null) {
      BtnCancel = new UIButton();
      BtnCancel.setText(nc.ui.ml.NCLangRes.getInstance().getStrByID("loginui", "customToolBarDlg-0002")/*取消*/);
      BtnCancel.addActionListener(this);
    }
    return BtnCancel;
  }

  /**
   * This method initializes MainPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getMainPanel() {
    if (MainPanel == null) {
      MainPanel = new JPanel();
      // Null layout means each child is placed only by the setBounds call in its own getter, so
      // resizing the dialog does not move or stretch anything.
      MainPanel.setLayout(null);
      MainPanel.add(getJScrollPane(), null);
      MainPanel.add(getJScrollPane1(), null);
      MainPanel.add(getBtnToLeft(), null);
      MainPanel.add(getBtnDel(), null);
      MainPanel.add(getBtnAddSeperator(), null);
      MainPanel.add(getBtnMoveUP(), null);
      MainPanel.add(getBtnMoveDown(), null);
    }
    return MainPanel;
  }

  /**
   * This method initializes jScrollPane
   *
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane() {
    if (jScrollPane == null) {
      jScrollPane = new JScrollPane();
      jScrollPane.setBounds(8, 4, 199, 374);
      jScrollPane.setViewportView(getJTree());
    }
    return jScrollPane;
  }

  /**
   * This method initializes jTree
   *
   * @return javax.swing.JTree
   */
  private JTree getJTree() {
    if (jTree == null) {
      jTree = new JTree();
      jTree.setModel(getTreeModel());
    }
    return jTree;
  }

    private DefaultTreeModel getTreeModel() {
        if (this.treeModel == null) {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(
                    NCLangRes.getInstance().getStrByID("loginui", "customToolBarDlg-0003")/* 所有按钮 */);
            this.treeModel = new DefaultTreeModel(root);
        }
        return treeModel;
    }

    /*根据数据递归构造目录结构*/
    private void initTreeData(ButtonObject[] allBtn,DefaultMutableTreeNode root) {
        // A null or empty array adds nothing. Recursion stops at buttons whose getChildCount is 0,
        // so tree depth follows the nesting of child groups.
        int count = allBtn == null ? 0 : allBtn.length;
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(allBtn[i]); //当前按钮对应的树节点
            root.add(node); //添加到父节点上
            // For example, a button with two children becomes a node with two child nodes, and
            // each child node's user object is the child ButtonObject itself.
            if (allBtn[i].getChildCount() > 0) { //如果存在子节点，需要递归添加
                ButtonObject[] allChildBtn = allBtn[i].getChildButtonGroup();
                initTreeData(allChildBtn, node); //递归添加子按钮
            }
        }
    }

  /**
   * This method initializes jScrollPane1
   *
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane1() {
    if (jScrollPane1 == null) {
      jScrollPane1 = new JScrollPane();
      jScrollPane1.setBounds(311, 6, 196, 372);
      jScrollPane1.setViewportView(getJList());
    }
    return jScrollPane1;
  }

  /**
   * This method initializes jList
   *
   * @return javax.swing.JList
   */
  private JList getJList() {
    if (jList == null) {
      jList = new JList();
      jList.setModel(getListModel()); //设置ListModel
      jList.setCellRenderer(new MyListRender() );  //用于ButtonObject显示自定义的Render
    }
    return jList;
  }

  /**
   * This method initializes listModel
   *
   * @return javax.swing.DefaultListModel
   */
  private DefaultListModel getListModel() {
    if (listModel == null) {
      listModel = new DefaultListModel();
    }
    return listModel;
  }

  /*初始化工具栏区域数据*/
  private void initListData(ButtonObject[] bos) {
    // A null array means an empty toolbar. Entries are added as given, null elements included, so
    // separators already in toolBtn survive.
    int count = bos == null ? 0 : bos.length;
    for (int i = 0; i < count; i++) {
      getListModel().addElement(bos[i]);
    }
  }

  /**
   * This method initializes BtnToLeft
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnToLeft() {
    if (BtnToLeft == null) {
      BtnToLeft = new JButton();
      BtnToLeft.setBounds(223, 112, 75, 28);
      // The ">" button copies the tree selection into the list through doToLeft.
      BtnToLeft.setText(">");
      BtnToLeft.addActionListener(this);
    }
    return BtnToLeft;
  }

  /**
   * This method initializes BtnToToLeft
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnToToLeft() {
    if (BtnToToLeft == null) {
      BtnToToLeft = new JButton();
      BtnToToLeft.setBounds(222, 55, 65, 26);
      BtnToToLeft.setText(">>");
      BtnToToLeft.addActionListener(this);
    }
    return BtnToToLeft;
  }

  /**
   * This method initializes BtnDel
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnDel() {
    if (BtnDel == null) {
      BtnDel = new JButton();
      BtnDel.setBounds(221, 314, 79, 27);
      BtnDel.setText(nc.ui.ml.NCLangRes.getInstance().getStrByID("loginui", "customToolBarDlg-0004")/*删除*/);
      BtnDel.addActionListener(this);
    }
    return BtnDel;
  }

  /**
   * This method initializes BtnAddSeperator
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnAddSeperator() {
    if (BtnAddSeperator == null) {
      BtnAddSeperator = new JButton();
      BtnAddSeperator.setBounds(221, 208, 79, 28);
      BtnAddSeperator.setText(nc.ui.ml.NCLangRes.getInstance().getStrByID("loginui", "customToolBarDlg-0005")/*插入分割*/);
      BtnAddSeperator.addActionListener(this);
    }
    return BtnAddSeperator;
  }

  /**
   * This method initializes btnMoveUP
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnMoveUP() {
    if (btnMoveUP == null) {
      btnMoveUP = new JButton();
      btnMoveUP.setBounds(221, 246, 78, 23);
      btnMoveUP.setText(nc.ui.ml.NCLangRes.getInstance().getStrByID("loginui", "customToolBarDlg-0006")/*上移*/);
      btnMoveUP.addActionListener(this);
    }
    return btnMoveUP;
  }

  /**
   * This method initializes btnMoveDown
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnMoveDown() {
    if (btnMoveDown == null) {
      btnMoveDown = new JButton();
      btnMoveDown.setBounds(221, 281, 78, 20);
      btnMoveDown.setText(nc.ui.ml.NCLangRes.getInstance().getStrByID("loginui", "customToolBarDlg-0007")/*下移*/);
      btnMoveDown.addActionListener(this);
    }
    return btnMoveDown;
  }

  /**
   * Removes every selected list row. Removing from the highest index down keeps the lower indices
   * valid. With rows 1 and 3 selected, removing 1 first would shift old row 3 to 2 and delete the
   * wrong entry.
   */
  private void doDel() {
    int[] selIndex = this.getJList().getSelectedIndices();
    if (selIndex != null) {
      Arrays.sort(selIndex); //确保索引为升序
      for (int i = selIndex.length - 1; i >= 0; i--) {
        //从后面删除
        this.getListModel().remove(selIndex[i]);
      }
    }
  }

  private void doMoveDown() {
    int index = this.getJList().getSelectedIndex();
    int size = this.getListModel().getSize();
    // Index -1 means nothing is selected, and the last row cannot move further down. For example,
    // with size 4 and index 3 the method returns.
    if (index == -1 || index >= size - 1) {
      return;
    }
    // Remove, then insert one place later. With [A,B,C] and B selected, removing gives [A,C] and
    // inserting at 2 gives [A,C,B]. Reselecting the moved row lets repeated clicks keep moving the
    // same entry.
    Object o = getListModel().remove(index);
    this.getListModel().add(index + 1, o);
    this.getJList().setSelectedIndex(index + 1);

  }

  private void doMoveUp() {
    int index = this.getJList().getSelectedIndex();
    // Row 0 cannot move up. With [A,B,C] and B selected, removing and adding at 0 gives [B,A,C].
    if (index == -1 || index <= 0) {
      return;
    }
    Object o = getListModel().remove(index);
    this.getListModel().add(index - 1, o);
    this.getJList().setSelectedIndex(index - 1); //处理选择列问题
  }

  /**
   * Appends the selected tree buttons to the end of the list, in selection-path order. A button
   * with children contributes its direct children instead of itself, and a leaf contributes
   * itself. contains uses equals, so a button already in the list is not added twice. Nodes whose
   * user object is not a ButtonObject, such as the root, are skipped.
   */
  private void doToLeft() {
    TreePath[] selPathes = this.getJTree().getSelectionPaths();

    int count = selPathes == null ? 0 : selPathes.length;
    for (int i = 0; i < count; i++) {
      Object selObj = ((DefaultMutableTreeNode)selPathes[i].getLastPathComponent()).getUserObject();

      if (selObj instanceof ButtonObject) {
        ButtonObject bo = (ButtonObject) selObj;
        if (bo.getChildCount() > 0) {
          //为了方便处理，只加入第一层子按钮,不进行递归处理
          ButtonObject[] bos = bo.getChildButtonGroup();
          int num = bos == null ? 0 : bos.length;
          for (int j = 0; j < num; j++) {
            if (!this.getListModel().contains(bos[j])) {
              this.getListModel().addElement(bos[j]);
            }
          }
        }
        else { //不包含子节点，直接添加
          if (!this.getListModel().contains(bo)) {
            this.getListModel().addElement(bo);
          }
        }
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    // The source is compared against each getter's button. OK and Cancel close the dialog through
    // closeOK and closeCancel; the other buttons edit the list model in place.
    Object o = e.getSource();
    if (o.equals(this.getBtnOK())) {
      this.closeOK();
    }
    else if (o.equals(this.getBtnCancel())) {
      this.closeCancel();
    }
    else if (o.equals(this.getBtnAddSeperator())) {
      // The separator is always appended at the end; the user then positions it with the move
      // buttons.
      this.getListModel().addElement(null); //分隔符由null表示
    }
    else if (o.equals(this.getBtnDel())) {
      this.doDel();
    }
    else if (o.equals(this.getBtnMoveDown())) {
      this.doMoveDown();
    }
    else if (o.equals(this.getBtnMoveUP())) {
      this.doMoveUp();
    }
    else if (o.equals(this.getBtnToLeft())) {
      this.doToLeft();
    }
    else if (o.equals(this.getBtnToToLeft())) {
    }
  }

  /**
   * Copies the list model in display order into a new array of the same size. Null elements are
   * separators, and an empty list gives a zero-length array.
   */
  public ButtonObject[] getCustomToolBtn() {
    ButtonObject[] retr = new ButtonObject[this.getListModel().size()];
    getListModel().copyInto(retr);
    return retr;
  }

}
