/*
 * Paints the login screen from images supplied by the LoginUIConfig singleton: a full-size
 * backdrop that switches to a second image while isLoginning is set, then a center icon placed in
 * the middle horizontally and a third of the way down, with the button base, its light, a logo, a
 * shadow and a corner icon positioned relative to it or to the component edges. The two button
 * icons are held per instance and can be replaced by package code before painting; the other
 * images are read from the config on each paint call.
 */
package nc.login.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class DefaultLoginUIBackGroundPainter implements ILoginUIBackGroundPainter {
	protected LoginUISupport uiSupport = null;
	private ImageIcon loginBtnBGIcon = LoginUIConfig.getInstance().getLoginBtnIcon();
	private ImageIcon loginBtnLightIcon = null;
	
	/**
	 * Read by paintBackground to choose which backdrop image to stretch; changed through
	 * setIsLoginning.
	 */
	private boolean isLoginning = false;//是否正在登录

	public void setIsLoginning(boolean isLoginning) {
		if(this.isLoginning != isLoginning) {
			this.isLoginning = isLoginning;
		}
	}
	
	public DefaultLoginUIBackGroundPainter(LoginUISupport uiSupport) {
		this.uiSupport = uiSupport;
	}

	ImageIcon getLoginBtnBGIcon() {
		return loginBtnBGIcon;
	}

	void setLoginBtnBGIcon(ImageIcon loginBtnBGIcon) {
		this.loginBtnBGIcon = loginBtnBGIcon;
	}

	ImageIcon getLoginBtnLightIcon() {
		return loginBtnLightIcon;
	}

	void setLoginBtnLightIcon(ImageIcon loginBtnLightIcon) {
		this.loginBtnLightIcon = loginBtnLightIcon;
	}

	/**
	 * Stretches the chosen image over the whole component; if the config returns no image nothing
	 * is drawn here.
	 */
	private void paintBackground(Graphics2D g, Component parent) {
		Dimension size = parent.getSize();
		
		ImageIcon backgroundIcon = null;
		if(isLoginning) {
			backgroundIcon = LoginUIConfig.getInstance().getBackgroundTurnIcon();
		}
		else {
			backgroundIcon = LoginUIConfig.getInstance().getBackgroundIcon();			
		}
		
		if(backgroundIcon != null) {
			Image img = backgroundIcon.getImage();
			g.drawImage(img, 0, 0, size.width, size.height, parent);
		}
		
	}

	public void paintLoginUIBackGround(Graphics2D g, Component parent) {
		Dimension size = parent.getSize();
		// 保存g当前的绘图样式
		Paint oldPaint = g.getPaint();
		// 画背景图
		paintBackground(g, parent);
		
		//中心图标
		ImageIcon centerIcon = LoginUIConfig.getInstance().getCenterIcon();
		Rectangle centerIconRect = new Rectangle();
		// With a 1000 by 700 component and a 600 by 400 icon, x is (1000-600)/2 = 200 and y is
		// (700-400)/3 = 100, so the icon sits above true center.
		centerIconRect.x = (size.width - centerIcon.getIconWidth())/2;
		centerIconRect.y = (size.height - centerIcon.getIconHeight())/3;
		centerIconRect.width = centerIcon.getIconWidth();
		centerIconRect.height = centerIcon.getIconHeight();
		
		//登录按钮底图及圆形光线
		ImageIcon btnGBIcon = getLoginBtnBGIcon();
		ImageIcon lightIcon = getLoginBtnLightIcon();
		// The light is drawn before the button base so the base covers it, and is centered on the
		// base's center, which lies 445 right and 82 down from the center icon's corner.
		if(lightIcon != null) {
			int x = centerIconRect.x+445+(btnGBIcon.getIconWidth()/2) - (lightIcon.getIconWidth()/2);
			int y = centerIconRect.y+82+(btnGBIcon.getIconHeight()/2) - (lightIcon.getIconHeight()/2);
			lightIcon.paintIcon(parent, g, x, y);
		}
		// The center icon is painted after this, so it overlaps the button where the two meet.
		if(btnGBIcon != null) {
			int x = centerIconRect.x+445;
			int y = centerIconRect.y+82;
			btnGBIcon.paintIcon(parent, g, x, y);
		} 
		
		//中心图标
		centerIcon.paintIcon(parent, g, centerIconRect.x, centerIconRect.y);;
		
		//logo图标
		ImageIcon logoIcon = LoginUIConfig.getInstance().getLogoIcon();
		if(logoIcon != null) {
			logoIcon.paintIcon(parent, g, centerIconRect.x+47, centerIconRect.y+39);
		}
		
		//中心图标下方的阴影
		ImageIcon shadowIcon = LoginUIConfig.getInstance().getShadowIcon();
		if(shadowIcon != null) {
			// The shadow is centered under the icon and placed halfway down the gap below it: for
			// a 700-high component, icon at y 100 with height 400 and a 20-high shadow, y is 500 +
			// (700-100-400-20)/2 = 590.
			int x = centerIconRect.x + (centerIconRect.width/2) - (shadowIcon.getIconWidth()/2);
			int y = centerIconRect.y + centerIconRect.height + ((size.height - centerIconRect.y - centerIconRect.height - shadowIcon.getIconHeight())/2);
			Image img = shadowIcon.getImage();			
			g.drawImage(img, x, y, parent);
		}
		
		ImageIcon yonyouIcon = LoginUIConfig.getInstance().getYonyouIcon();
		if(yonyouIcon != null) {
			// Keeps this icon's bottom-right corner 50 pixels from the right edge and 40 from the
			// bottom.
			int x = size.width - yonyouIcon.getIconWidth()-50;
			int y = size.height - yonyouIcon.getIconHeight()-40;
			g.drawImage(yonyouIcon.getImage(), x, y, parent);
		}
		
		// 恢复g原来的绘图方式
		g.setPaint(oldPaint);
	}

}
