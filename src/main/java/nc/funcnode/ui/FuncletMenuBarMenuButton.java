/*
 * Borderless, non-focusable button that shows a theme icon, with separate disabled and rollover
 * images, over a three-slice background picked from the button model state. The slice images for
 * the normal, disabled, pressed and rollover states are static, so they are fetched from
 * ThemeResourceCenter once when the class loads and shared by every instance. paintComponent draws
 * the background first and then lets super.paintComponent paint the icon on top. getPreferredSize
 * enlarges the size so the normal slices fit.
 */
package nc.funcnode.ui;

import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicButtonUI;

import nc.uitheme.ui.ThemeResourceCenter;

public class FuncletMenuBarMenuButton extends JButton {

	private static final long serialVersionUID = -4657819334084134456L;

	public FuncletMenuBarMenuButton(){
		// The icons are fetched on each construction, unlike the static background slices below.
		ImageIcon icon=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/more.png");
		ImageIcon disabledIcon=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/more_disable.png");
		ImageIcon rollIcon=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/more_highlight.png");
		// Installing BasicButtonUI directly keeps the button's painting independent of the
		// installed look and feel.
		this.setUI(new BasicButtonUI());
		this.setFocusable(false);
		// The empty border pads the icon by 11 pixels at the top, 7 on each side and 12 at the
		// bottom, and this padding adds to the preferred size the layout reads.
		Border border=BorderFactory.createEmptyBorder(11,7,12,7);
		this.setBorder(border);
		this.setFocusPainted(false);
		this.setRequestFocusEnabled(false);
		// Because the button is neither opaque nor content-filled, only paintBackGround and the
		// icon are drawn, and the parent shows through elsewhere.
		this.setOpaque(false);
		this.setContentAreaFilled(false);
		this.setBorderPainted(false);
		this.setIcon(icon);
		this.setDisabledIcon(disabledIcon);
		this.setRolloverEnabled(true);
		this.setRolloverIcon(rollIcon);
	}

	/**
	 * Shared by every instance. A paint method draws nothing for its state unless all three of
	 * that state's images are non-null.
	 */
	public static final ImageIcon normal_left=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_left.png");
	public static final ImageIcon normal_middle=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_center.png");
	public static final ImageIcon normal_right=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_right.png");

	public static final ImageIcon disable_left=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_left_disable.png");
	public static final ImageIcon disable_middle=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_center_disable.png");
	public static final ImageIcon disable_right=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_right_disable.png");

	public static final ImageIcon press_left=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_left_press.png");
	public static final ImageIcon press_middle=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_center_press.png");
	public static final ImageIcon press_right=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_right_press.png");

	public static final ImageIcon over_left=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_left_highlight.png");
	public static final ImageIcon over_middle=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_center_highlight.png");
	public static final ImageIcon over_right=ThemeResourceCenter.getInstance().getImage("themeres/control/menu/btn_right_highlight.png");

	/**
	 * The background is drawn before super.paintComponent, so the icon lands on top of it.
	 */
	protected void paintComponent(Graphics g){
		Graphics2D g2=(Graphics2D)g;
		paintBackGround(g2);
        super.paintComponent(g);
	}
	
	public void paintBackGround(Graphics2D g2){
		ButtonModel model=this.getModel();
		// The paint and antialiasing hint are saved and restored before returning, so the Graphics
		// handed to super.paintComponent keeps its original settings.
		Paint oldP=g2.getPaint();
        Object oldRend=g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint (RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);	
		GradientPaint gp=null;
	    // State priority runs disabled first, then pressed only while the model is both armed and
	    // pressed, then rollover, and otherwise normal. A press held after the pointer leaves
	    // disarms the model, so the pressed look shows only while the pointer is over the button.
	    if(!model.isEnabled()){
			paintDisable(g2);
        }else{
        	if(model.isArmed()&&model.isPressed()){
				paintPressed(g2);
			}else if(model.isRollover()){
                paintRollover(g2);
			}else{
				paintNormal(g2);
			}
		}
		g2.setPaint(gp);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,oldRend);
		g2.setPaint(oldP);
	}
	
	/**
	 * Draws the left slice at its own width, stretches the middle slice across the rest and places
	 * the right slice flush with the right edge, all at full height. For example, width 60 with
	 * 5-pixel end slices puts a 50-pixel middle at x=5 and the right slice at x=55.
	 */
	public void paintNormal(Graphics2D g2){
		Dimension size=this.getSize();
		if(normal_middle!=null&&normal_left!=null&&normal_right!=null){
			g2.drawImage(normal_left.getImage(), 0, 0,normal_left.getIconWidth(), size.height,this);
            g2.drawImage(normal_middle.getImage(), normal_left.getIconWidth(), 0,size.width-normal_left.getIconWidth()-normal_right.getIconWidth(), size.height,this);
            g2.drawImage(normal_right.getImage(),size.width-normal_right.getIconWidth(), 0,normal_right.getIconWidth(), size.height,this);
		}
	}
	
	/**
	 * Same three-slice drawing as paintNormal, using the rollover images.
	 */
	public void paintRollover(Graphics2D g2){
		Dimension size=this.getSize();
		if(over_middle!=null&&over_left!=null&&over_right!=null){
			g2.drawImage(over_left.getImage(), 0, 0,over_left.getIconWidth(), size.height,this);
            g2.drawImage(over_middle.getImage(), over_left.getIconWidth(), 0,size.width-over_left.getIconWidth()-over_right.getIconWidth(), size.height,this);
            g2.drawImage(over_right.getImage(),size.width-over_right.getIconWidth(), 0,over_right.getIconWidth(), size.height,this);			
		}
	}
	
	/**
	 * Same three-slice drawing as paintNormal, using the pressed images.
	 */
	public void paintPressed(Graphics2D g2){
		Dimension size=this.getSize();
		if(press_middle!=null&&press_left!=null&&press_right!=null){
			g2.drawImage(press_left.getImage(), 0, 0,press_left.getIconWidth(), size.height,this);
            g2.drawImage(press_middle.getImage(), press_left.getIconWidth(), 0,size.width-press_left.getIconWidth()-press_right.getIconWidth(), size.height,this);
            g2.drawImage(press_right.getImage(),size.width-press_right.getIconWidth(), 0,press_right.getIconWidth(), size.height,this);			
		}
	}
	
	/**
	 * Same three-slice drawing as paintNormal, using the disabled images.
	 */
	public void paintDisable(Graphics2D g2){
		Dimension size=this.getSize();
		if(disable_middle!=null&&disable_left!=null&&disable_right!=null){
			g2.drawImage(disable_left.getImage(), 0, 0,disable_left.getIconWidth(), size.height,this);
            g2.drawImage(disable_middle.getImage(), disable_left.getIconWidth(), 0,size.width-disable_left.getIconWidth()-disable_right.getIconWidth(), size.height,this);
            g2.drawImage(disable_right.getImage(),size.width-disable_right.getIconWidth(), 0,disable_right.getIconWidth(), size.height,this);			
		}
	}
	
	/**
	 * Raises the height to the middle slice's height and the width to the sum of the three slice
	 * widths, checked against the normal images only. For example, a base of 10x20 with slices 5,
	 * 4 and 5 wide and 28 high becomes 14x28, so at that width the end slices do not overlap.
	 */
	public Dimension getPreferredSize() {
		Dimension size=super.getPreferredSize();
		if(normal_middle!=null&&normal_left!=null&&normal_right!=null){
			if(size.height<normal_middle.getIconHeight()){
				size.height=normal_middle.getIconHeight();
			}
			if(size.width<normal_left.getIconWidth()+normal_right.getIconWidth()+normal_middle.getIconWidth()){
				size.width=normal_left.getIconWidth()+normal_right.getIconWidth()+normal_middle.getIconWidth();
			}
		}
        return size;
    }
	
}
