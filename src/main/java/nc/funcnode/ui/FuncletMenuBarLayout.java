/*
 * LayoutManager that places a menu bar's visible children left to right in one row, all at the
 * height of the tallest visible button and centred vertically. While laying out, it tags each
 * child with a posType client property saying whether it starts, continues, ends or stands outside
 * a run of adjacent non-separator components, and with a wrapRect property covering the child plus
 * a gap on each side. getAvailableShowIndex and getAvailableShowWidth repeat the same
 * left-to-right walk to find how much fits in a given width. Every method that reads sizes holds
 * the container's tree lock.
 */
package nc.funcnode.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class FuncletMenuBarLayout implements LayoutManager{
      
	/**
	 * Horizontal gap in pixels placed before the first visible component and after each one.
	 */
	private int hGap=1;
    /**
	*空方法  
	 * @param name
	 * @param comp 
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	*按顺序横向排列可见组件，并为每个组件设置位置类型。 
	  * @param parent 
	  */
	public void layoutContainer(Container parent) {
		synchronized(parent.getTreeLock()){
			Insets insets=parent.getInsets();
			Dimension size=parent.getSize();
            
			// Computed once before the loop, so every component gets this shared height instead of
			// its own preferred height.
			final int btnHeight=computerBtnsHeight(parent);
            
			Component comps[]=parent.getComponents();
			int count=(comps==null?0:comps.length);
			
			// y centres the row: a bar 40 pixels high with 26-pixel buttons gives y=(40-26)/2=7.
			// The top and bottom insets are not used here.
			int x=insets.left+hGap,y=(size.height-btnHeight)/2;
            
			for(int i=0;i<count;i++){
				
				if(comps[i].isVisible()){
					JComponent comp=(JComponent)comps[i];
                    String posType="ALONE";
					// Neighbours are the nearest visible components, so a hidden component does
					// not break a run.
					Component comp1=getPreComponent(comps,i);
                    Component comp2=getNextComponent(comps,i);
                    // Separators, and components with no non-separator neighbour, keep ALONE. For
                    // example, with the visible order A, B, separator, C: A is FIRST, B is LAST,
                    // and both the separator and C are ALONE.
                    if(!isSeparator(comp)){
						if(((comp1==null)||isSeparator(comp1))&&
                                (comp2!=null)&&(!isSeparator(comp2))){
							posType="FIRST";	
						}else if((comp1!=null)&&(!isSeparator(comp1))&&
                                (comp2!=null)&&(!isSeparator(comp2))){
							posType="MIDDLE";	
						}else if((comp1!=null)&&(!isSeparator(comp1))&&
                                ((comp2==null)||isSeparator(comp2))){
							posType="LAST";	
						}
                    }
                    comp.putClientProperty("posType",posType);
                    Dimension compSize=comp.getPreferredSize();
                        // Width comes from the preferred size, while height is the shared row
                        // height.
                        comp.setBounds(x,y,compSize.width,btnHeight);
                        // wrapRect reaches one hGap past each side, so the wrap rectangles of
                        // adjacent components overlap by one gap.
                        Rectangle wrapRect=new Rectangle(x-hGap,y,compSize.width+2*hGap,btnHeight);
                        comp.putClientProperty("wrapRect",wrapRect);
                        x=x+compSize.width+hGap;
				}
			}
		}
	}
 
    private boolean isSeparator(Component comp){
		return (comp instanceof SeparatorButton);
	}
    
    private Component getNextComponent(Component comps[],int index){
		Component comp=null;
		int count=comps.length;
        // The pre-increment skips the component at index itself; the method returns null when no
        // later component is visible.
        while(++index<count){
        	Component theComp=comps[index];
			if(theComp.isVisible()){
				comp=theComp;
				break;
			}
		}
		return comp;
	}
    
    private Component getPreComponent(Component comps[],int index){
		Component comp=null;
        while(--index>-1){
        	Component theComp=comps[index];
			if(theComp.isVisible()){
				comp=theComp;
				break;
			}
		}
		return comp;
	}
    
    
	/**
	 * @return Dimension
	 */
	public Dimension minimumLayoutSize(Container parent) {
		// Minimum equals preferred, so the bar does not ask for less than its full row.
		return preferredLayoutSize(parent);
	}
	
	/**
	 * Only visible AbstractButton children count toward the tallest preferred height.
	 */
	private int computerBtnsHeight(Container parent){
		int btnHeight=-1;
		if(btnHeight==-1){
			synchronized(parent.getTreeLock()){
				Component comps[]=parent.getComponents();
				int count=(comps==null?0:comps.length);
				for(int i=0;i<count;i++){
					Component comp=comps[i];
					if(comp.isVisible()&&(comp instanceof AbstractButton)){
						Dimension compSize=comp.getPreferredSize();
						if(compSize.height>btnHeight){
							btnHeight=compSize.height;
						}
					}
				}
			}
			// Falls back to 26 when no visible button exists or none reports a positive height.
			if(btnHeight<=0){
				btnHeight=26;
			}			
		}
		return btnHeight;
	}
	/**
	* {@inheritDoc} 
	 * @param parent 
	 * @return Dimension
	 */
	public Dimension preferredLayoutSize(Container parent) {
		synchronized(parent.getTreeLock()){
			Insets insets=parent.getInsets();
			final int btnHeight=computerBtnsHeight(parent);
            
			Component comps[]=parent.getComponents();
			int count=(comps==null?0:comps.length);
            // Width is the insets, one leading gap, one extra pixel, and each visible width
            // followed by a gap. With no insets and widths 30 and 40, this gives 2+31+41=74.
            int w=insets.left+insets.right+hGap+1;
            // Height adds 3 pixels to the row height and the insets.
            int h=insets.top+insets.bottom+btnHeight+3;
			for(int i=0;i<count;i++){
				if(comps[i].isVisible()){
                    Component comp=comps[i];
                    Dimension compSize=comp.getPreferredSize();
                    w=w+compSize.width+hGap;	
				}
			}
			return new Dimension(w,h);
		}
	}

 
     
	/**
	* {@inheritDoc} 
	 * @param comp 
	 */
	public void removeLayoutComponent(Component comp) {
	}


	/**
	 * Returns the array index, among all children including hidden ones, of the first visible
	 * component that would cross maxW. It returns 0 both when everything fits and when the first
	 * child already overflows.
	 */
	public int getAvailableShowIndex(Container parent,int maxW){
		synchronized(parent.getTreeLock()){
			Insets insets=parent.getInsets();
			Component comps[]=parent.getComponents();
			int count=(comps==null?0:comps.length);
            int x=insets.left+hGap;
            int index=0;
			for(int i=0;i<count;i++){
                if(comps[i].isVisible()){
                	Component comp=comps[i];
                    Dimension compSize=comp.getPreferredSize();
			        // The trailing gap is not tested. Example with no left inset, maxW 70 and
			        // widths 30 and 40: x is 1, then 32, and 32+40=72>70, so the index 1 is
			        // returned.
			        if((x+compSize.width)>maxW){
                    	index=i;
			        	break;
			        }else{
                    	x+=compSize.width+hGap;
			        }
                }
			}
			return index;
		}
	}
    
	/**
	 * Runs the same walk but returns the width taken by the components that fit, plus the right
	 * inset; in the example above the result is 32.
	 */
	public int getAvailableShowWidth(Container parent,int maxW){
		synchronized(parent.getTreeLock()){
			Insets insets=parent.getInsets();
			Component comps[]=parent.getComponents();
			int count=(comps==null?0:comps.length);
            int x=insets.left+hGap;
           
			for(int i=0;i<count;i++){
                if(comps[i].isVisible()){
                	Component comp=comps[i];
                    Dimension compSize=comp.getPreferredSize();
			        if((x+compSize.width)>maxW){
			        	break;
			        }else{
                    	x+=compSize.width+hGap;
			        }
                }
			}
            x+=insets.right;
			return x;
		}
	}
}
