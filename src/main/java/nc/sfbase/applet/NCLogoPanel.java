/*
 * AWT panel that shows an image centred on a white Swing panel nested inside a content panel.
 * NCApplet puts it in the applet's container during init and, in start, turns off its image
 * updates with setLogoImgUpdate(false) before swapping it out.
 */
package nc.sfbase.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

import javax.swing.JPanel;

public class NCLogoPanel extends Panel {

	private static final long serialVersionUID = -95739549050187103L;
	private JPanel contentPanel = null;
	/**
	 * Once cleared, imageUpdate returns false and the panel asks for no further image updates.
	 */
	private boolean logoImgUpdate = true;
	private Image logoImg = null;
	private JPanel logoPanel = null;
	
	public NCLogoPanel(Image logoImg) {
		super();
		this.logoImg = logoImg;
		initialize();
	}
	
	private void initialize() {
		setLayout(new java.awt.BorderLayout());
		add(getContentPanel(),java.awt.BorderLayout.CENTER);
	}
	
	private JPanel getLogoPanel() {
		if (logoPanel == null) {
			logoPanel = new JPanel() {
				private static final long serialVersionUID = -8056694336565639283L;
				private long count = 0;
				// Centres the image, e.g. a 200x100 image in a 400x300 panel is drawn at (100,
				// 100).
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					if (logoImg != null) {
						Dimension size = getSize();
						int w = logoImg.getWidth(this);
						int h = logoImg.getHeight(this);
						g.drawImage(logoImg, (size.width - w) / 2,
								(size.height - h) / 2, this);
					}
				}
				
				// While more updates are wanted, each call sleeps count/10 ms and then raises
				// count by 4 until it reaches 800, so the delay grows from 0 to 80 ms per update.
				public boolean imageUpdate(Image img, int infoflags, int x,
						int y, int w, int h) {
					boolean b = super.imageUpdate(img, infoflags, x, y, w, h);
					if (b) {
						try {
							Thread.sleep(count/10);
							if(count < 800){
								count = count + 4;
							} 
						} catch (Exception e) {

						}
					}

					return b && logoImgUpdate;
				}
			};
			logoPanel.setBackground(Color.white);
		}
		return logoPanel;
	}
	
	/**
	 * Also lays out the nested Swing content panel, which this AWT container otherwise only holds.
	 */
	public void doLayout() {
		super.doLayout();
		getContentPanel().doLayout();
	}
	
	protected JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new JPanel();
			contentPanel.setLayout(new BorderLayout());
			contentPanel.add(getLogoPanel(), BorderLayout.CENTER);
		}
		return contentPanel;
	}
	
	public void setLogoImgUpdate(boolean logoImgUpdate) {
		this.logoImgUpdate = logoImgUpdate;
	}
	
	public void update(Graphics g) {
		paint(g); //avoid complete background erased!
	}

}
