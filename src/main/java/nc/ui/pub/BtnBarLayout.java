/*
 * Lays out a horizontal button bar and moves whatever does not fit into a popup menu that an arrow
 * button at the right edge opens. Each layoutContainer pass gathers the current children of both
 * the bar and the popup, clears both, and refills them in order: items go inline until the first
 * one that does not fit, and that item and every later one go to the popup. The popup is arranged
 * by the inner grid layout, which records its column boundaries in aryX so the popup can paint
 * divider lines. The arrow button and the popup are created on first use and reused on later
 * passes.
 */
package nc.ui.pub;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.basic.DefaultMenuLayout;

/**
 * 按钮栏面板的布局策略
 * 如果放不下了自动收缩
 */
public class BtnBarLayout extends DefaultMenuLayout{
	/**
	 * Running x offsets of the boundaries between popup columns, written by
	 * MyGridLayout.layoutContainer and read by the popup's paintComponent; it stays null until the
	 * popup has been laid out and has one entry fewer than the number of columns.
	 */
	int[] aryX=null;
	/**
	 * Grid that sizes cells from each component's current size rather than its preferred size, so
	 * each column takes its own width and each row its own height; the outer layout sets those
	 * sizes before the components enter the popup.
	 */
	private class MyGridLayout extends GridLayout{
	   public MyGridLayout(int rows, int cols){
	       super(rows, cols, 2, 0);
	   }
	   
	   public MyGridLayout(int rows, int cols, int hgap, int vgap) {
	        super(rows, cols, hgap, vgap);
	   }
	   
	   public Dimension preferredLayoutSize(Container parent) {
	        synchronized (parent.getTreeLock()) {
	            Dimension dim = new Dimension(0, 0);
	            Insets insets = parent.getInsets();
	            int ncomponents = parent.getComponentCount();
	            int nrows = getRows();
	            int ncols = getColumns();
	            // With a fixed row count, the column count comes from ceiling division; for
	            // example, 25 components in 20 rows give (25+19)/20 = 2 columns.
	            if (nrows > 0) {
	                ncols = (ncomponents + nrows - 1) / nrows;
	            } else {
	                nrows = (ncomponents + ncols - 1) / ncols;
	            }
	            //rows
	            int h=0,tempH=0;
	            for (int r = 0; r < nrows; r++) {
	            	tempH=0;
	                for (int c = 0; c < ncols; c++) {
	                    // Components fill the grid column by column at index c*nrows+r, so with 20
	                    // rows the 21st component starts the second column.
	                    int i = c * nrows + r;
	                    if (i < ncomponents) {
	                        Component com = parent.getComponent(i);
	                        if(tempH<com.getHeight()) tempH=com.getHeight();
	                    }
	                }
	                // The total height is the sum of each row's tallest member, and the width
	                // below is the sum of each column's widest member; the gaps are then added
	                // only between cells.
	                h+=tempH;
	            }	            
	            //cols
	            int w=0,tempW=0;
	            for (int c = 0; c < ncols; c++) {
	            	tempW=0;
	                for (int r = 0; r < nrows; r++) {
	                    int i = c * nrows + r;
	                    if (i < ncomponents) {
	                        Component com = parent.getComponent(i);
	                        if(tempW<com.getWidth()) tempW=com.getWidth();
	                    }
	                }
	                w+=tempW;
	            }
	            dim=new Dimension(insets.left + insets.right + w + (ncols - 1) * getHgap(),
				         insets.top + insets.bottom + h + (nrows - 1) * getVgap());
	            return dim;
	        }
	    }
	   
	   public void layoutContainer(Container parent) {
	        synchronized (parent.getTreeLock()){
	            Insets insets = parent.getInsets();
	            int ncomponents = parent.getComponentCount();
	            int nrows = getRows();
	            int ncols = getColumns();
	            // With no components nothing is placed and aryX keeps its previous value.
	            if (ncomponents == 0) {
	                return;
	            }
	            if (nrows > 0) {
	                ncols = (ncomponents + nrows - 1) / nrows;
	            } else {
	                nrows = (ncomponents + ncols - 1) / ncols;
	            }
	            int w = 0, h = 0;
	           
	                int maxw=0;
	                int x = insets.left;
	           // Replaced on every pass, with one slot for each boundary between adjacent columns.
	           aryX=new int[ncols-1];
				// x advances by the previous column's widest width plus the gap, because w is set
				// to maxw at the end of each column.
				for (int c = 0; c < ncols; c++,x += w+ getHgap()){
					maxw=0;
					java.util.ArrayList al=new java.util.ArrayList();
					// y advances by the height of the component just placed, so rows inside a
					// column are stacked at their own heights and are not aligned across columns.
					for (int r = 0,y = insets.top; r < nrows; r++,y+=h+getVgap()) {
						int i = c * nrows + r;
						if (i < ncomponents) {
							Component com = parent.getComponent(i);
							// Separators are collected so they can be widened once the column's
							// widest width is known.
							if(com instanceof JSeparator)
								al.add(com);
							w=com.getWidth();
			                h=com.getHeight();
			                if(w>maxw)
			                	maxw=w;
			                com.setBounds(x, y,w,h);
						}
					}
					
					// 分隔线统一拉伸到本列最大宽度
					for(int i=0;i<al.size();i++){
						Component com=(Component)al.get(i);
						com.setSize(maxw,com.getHeight());
					}
					w=maxw;
					
					// 记录各列分界的横坐标，供弹出菜单绘制竖线
					if(c<ncols-1){
						aryX[c]=0;
						if(c>0)
							aryX[c]+=aryX[c-1];
						aryX[c]+=w+ getHgap();
					}
           
        }
	        } }
	}

				

	/**
	 * Added to each item that moves into the popup, so activating that item hides the popup; each
	 * layout pass first removes it from every item, so it is never attached twice.
	 */
	private class ActionLisenerHandler implements ActionListener{
		public void actionPerformed(ActionEvent e){
			if(getPopup().isShowing())
				getPopup().setVisible(false);
		}
	}
    /**
     * Holds the overflowing items between layout passes, which is how the next pass recovers them.
     */
    private JPopupMenu popup=null;
    private JButton butn=null;
    private Container target=null;
    public BtnBarLayout(Container target){
        super(target,BoxLayout.LINE_AXIS);
        this.target=target;
    }
    /**
     * A single shared instance lets removeActionListener find and detach exactly the listener that
     * was added earlier.
     */
    private ActionLisenerHandler han=new ActionLisenerHandler();
		/**
		 * Gives the arrow button a raised border on hover and a lowered one on a left press, and
		 * puts back the border saved when the pointer entered.
		 */
		private class MouseHandler implements java.awt.event.MouseListener {
		    Border border=null;
		    Border raised = BorderFactory.createBevelBorder(BevelBorder.RAISED,new Color(16777215),new Color(13228781),
		                                                    new Color(3490899),new Color(13228781));
		    Border lowered = BorderFactory.createBevelBorder(BevelBorder.LOWERED,new Color(16777215),new Color(13228781),
		                                                    new Color(3490899),new Color(13228781));
            public void mouseClicked(java.awt.event.MouseEvent e){}
            public void mouseEntered(java.awt.event.MouseEvent e){
                AbstractButton source=(AbstractButton)e.getSource();
                border=source.getBorder();
                if(source.isEnabled())
                	source.setBorder(raised);
            }
            public void mouseExited(java.awt.event.MouseEvent e){
                AbstractButton source=(AbstractButton)e.getSource();
                source.setBorder(border);
            }
            public void mousePressed(java.awt.event.MouseEvent e){
                AbstractButton source=(AbstractButton)e.getSource();
                // mouseReleased does nothing, so the lowered border stays until the pointer
                // leaves.
                if(source.isEnabled() && e.getButton() == MouseEvent.BUTTON1)
                	source.setBorder(lowered);
            }
            public void mouseReleased(java.awt.event.MouseEvent e){
            }
        }
    /**
     * Width reserved at the right of the bar for the arrow button, and also the button's own
     * width.
     */
    private static final int BTN_WIDTH=20;
    private JButton getBtn(){
        if(butn==null){
            butn=new JButton(){
                // Paints a vertical gradient over a rounded rectangle, then a downward arrow made
                // of five horizontal strokes, at most 8 pixels wide, centred in the button.
                protected void paintComponent(Graphics g){
                    super.paintComponent(g);
                    int w=getWidth(),h=getHeight();
                    Color c=new Color(11979487);
                    Graphics2D g2=(Graphics2D)g;
                    java.awt.geom.RoundRectangle2D rect=new java.awt.geom.RoundRectangle2D.Double(0,0,w,h,4,4);
                    java.awt.GradientPaint gp=new java.awt.GradientPaint(0,0,c.brighter(),0,h,c.darker());
                    g2.setPaint(gp);
                    g2.fill(rect);
                    //arrow
                    int x=(w-8)/2,y=(h-5)/2;
                    // The translation is undone afterwards so that later painting on the same
                    // Graphics is not shifted.
                    g2.translate(x,y);
                    g2.setColor(getForeground());
                    g2.drawLine(0,0,7,0);
                    g2.drawLine(0,2,7,2);
                    g2.drawLine(1,3,6,3);
                    g2.drawLine(2,4,5,4);
                    g2.drawLine(3,5,4,5);
                    g2.translate(-x,-y);
                }
            };
            butn.setMargin(new Insets(0,0,0,0));
            butn.setFocusPainted(false);
            butn.setBorder(BorderFactory.createEtchedBorder());
            butn.addMouseListener(new MouseHandler());
            butn.setPreferredSize(new Dimension(BTN_WIDTH,10));
            butn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    Component o=(Component)e.getSource();
                    // Opens the popup directly below the arrow button, lined up with its left
                    // edge.
                    getPopup().show(o,0,o.getHeight());
                }
            });
        }
        return butn;
    }
    private JPopupMenu getPopup(){
        if(popup==null)
            popup=new JPopupMenu(){
            	// After normal painting, draws each aryX boundary as a darker line with a brighter
            	// line one pixel to its right, then restores the previous colour.
            	protected void paintComponent(Graphics g){
            		super.paintComponent(g);
            		if(aryX!=null){
            			int height=getHeight();
            			Color oldColor=g.getColor();
            			Color c=getBackground();
            			g.setColor(c.darker());
            			for(int i=0;i<aryX.length;i++){
            				g.drawLine(aryX[i],0,aryX[i], height);
            			}
            			g.setColor(c.brighter());
            			for(int i=0;i<aryX.length;i++){
            				g.drawLine(aryX[i]+1,0,aryX[i]+1, height);
            			}
            			g.setColor(oldColor);
            		}
            	}
            };
        return popup;
    }
    private static final int SEPARATOR_W=20;
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            // The arrow button is removed first so it is not collected as an ordinary item below;
            // it is added back only if something overflows.
            parent.remove(getBtn());
            Insets inset = parent.getInsets ();
            // Inline items get the width left after the insets and the button's reserved width;
            // for example, a 300-wide bar with insets of 2 gives 300-(20+2+2) = 276, and the
            // button then sits at x 278.
            int maxWidth = parent.getWidth () - (BTN_WIDTH+inset.left + inset.right), px = 0;
            Component[] comps = null;
            int compsNum = 0;
            comps = parent.getComponents ();
            compsNum = parent.getComponentCount ();
            
            java.awt.Component[] comps1=getPopup().getComponents();
            int compsNum1 =getPopup().getComponentCount ();
            
            // Bar items come first and former popup items follow, so the original order is rebuilt
            // on every pass.
            Component[] coms=new Component[compsNum+compsNum1];
            System.arraycopy(comps,0,coms,0,compsNum);
            System.arraycopy(comps1,0,coms,compsNum,compsNum1);
            
            parent.removeAll();
            getPopup().removeAll();
            
            int parentHeight=parent.getHeight();
            boolean hasBtn=false;
            for (int i = 0; i < coms.length; i++) {
                Component com=coms[i];
                if(com instanceof AbstractButton) ((AbstractButton)com).removeActionListener(han);
                Dimension dim = com.getPreferredSize ();
                com.setSize(dim.width, dim.height);
                // Once hasBtn is set, every later item goes to the popup even if it would fit,
                // which keeps the order unbroken.
                if(px+dim.width<=maxWidth && !hasBtn) {
                    parent.add (com);
                    // Hidden items stay in the bar but take no space and are not positioned.
                    if(!com.isVisible()) continue;
                    if (com instanceof JSeparator) {
                        // Separators in the bar are turned vertical, 10 wide and two pixels
                        // shorter than the bar.
                        dim.height=parentHeight-2;       //统一的高度
                        dim.width=SEPARATOR_W/2;
                        com.setSize(dim.width,dim.height);
                        ((JSeparator)com).setOrientation(SwingConstants.VERTICAL);
                    }
                    // Items are centred vertically; an item taller than the bar is placed at the
                    // top inset instead.
                    int y=(parentHeight-dim.height)/2;
                    if(y<0) y=inset.top;
                    com.setLocation (px + inset.left,y);
                    px += dim.width;
                }else {
                    if(!hasBtn){
                        // The overflow button is added only once, at x = inset.left + maxWidth, just
                        // after the space reserved for inline items.
                        getBtn().setSize(new Dimension(BTN_WIDTH,parentHeight-inset.top - inset.bottom));
                        getBtn().setLocation(inset.left + maxWidth,inset.top);
                        parent.add(getBtn ());
                        hasBtn=true;
                    }
                    if(com instanceof AbstractButton) ((AbstractButton)com).addActionListener(han);
                    if (com instanceof JSeparator) {
                        // Popup separators are turned horizontal, and MyGridLayout later widens
                        // them to their column's width.
                        com.setSize(22,10);
                        ((JSeparator)com).setOrientation(SwingConstants.HORIZONTAL);
                    }
                    getPopup().add (com);
                }
            }
            // The row count equals the item count up to 20; for example, 12 items give one column
            // and 45 items give (45+19)/20 = 3 columns. An empty popup keeps its previous layout.
            if (getPopup().getComponentCount()>0){
            	if(getPopup().getComponentCount()<20)
                	getPopup().setLayout (new MyGridLayout(getPopup().getComponentCount(),0));
            	else//限定最高20行
            		getPopup().setLayout (new MyGridLayout(20,0));
            }
        }
    }
    /**
     * Clears both the constructor's container and the popup, so the next layout pass brings back
     * no overflowed item.
     */
    public void removeAllComponents(){
    	if(target!=null)
    		target.removeAll();
    	getPopup().removeAll();
    }
    
}
