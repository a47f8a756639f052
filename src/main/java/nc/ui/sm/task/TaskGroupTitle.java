/*
 * Renders the header strip of a task group: a white title label with an expand button and a close
 * button on the right. Its own panel UI paints a vertical blue gradient with rounded top corners.
 * The owning group wires the buttons through the package-level listener methods and swaps the
 * expand arrow with setBtnExpandUp.
 */
package nc.ui.sm.task;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class TaskGroupTitle extends JPanel{
	Color c1 = new Color(16,44,115);
	Color c2 = new Color(165,203,247);
	
	/**
	 * JPanel's constructor calls updateUI before this class's field initialisers run. This UI
	 * therefore reads c1 and c2 from the outer instance only when it paints.
	 */
	private class TaskGroupTitleUI extends BasicPanelUI{
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			Graphics2D g2 = (Graphics2D) g;
			Dimension size = c.getSize();
			
			// The gradient runs from the dark colour at the top edge to the light colour at the
			// bottom.
			GradientPaint gp = new GradientPaint(0.0F, 0.0F, c1, 0.0F, (float)size.height, c2);
			Paint oldp = g2.getPaint();
			g2.setPaint(gp);
			
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int r = 5;
			// Traces a rectangle whose two top corners are cut diagonally by r pixels. With r = 5,
			// the top edge runs from x=5 to width-5.
			GeneralPath path = new GeneralPath();
			path.moveTo(0, size.height);
			path.lineTo(0, r);
			path.lineTo(r, 0);
			path.lineTo(size.width - r, 0);
			path.lineTo(size.width, r);
			path.lineTo(size.width, size.height);
			path.closePath();

			Area area = new Area(path);
			
			//顶部两角做成圆角	
			area.add(new Area(new Arc2D.Double(0, 0, 2 * r, 2 * r, 90.0, 90.0, Arc2D.CHORD)));		
			// Each CHORD arc fills the sliver between a diagonal cut and a quarter circle of
			// radius r, which turns the cut corners into rounded ones.
			area.add(new Area(new Arc2D.Double(size.width - 2 * r, 0, 2 * r, 2 * r, 0.0, 90.0, Arc2D.CHORD)));
			
			g2.fill(area);
			// Restores the caller's paint so later painting with this Graphics is not drawn in the
			// gradient.
			g2.setPaint(oldp);
		}
		
		
	}
	
	private JLabel lblTitle = null;
	
	private JButton btnClose = null;
	private JButton btnExpand = null;
	
	public TaskGroupTitle(String text) {
		super();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		// Non-opaque, so nothing fills the background rectangle and the area outside the rounded
		// corners shows through.
		setOpaque(false);
		
		lblTitle = new JLabel(text);
		lblTitle.setForeground(Color.WHITE);
		lblTitle.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 4));
		add(lblTitle, BorderLayout.CENTER);
		
		JPanel btnPane = new JPanel(new GridLayout(1,2));
		btnPane.setOpaque(false);
		btnPane.add(getBtnExpand());
		btnPane.add(getBtnClose());
		btnPane.setPreferredSize(new Dimension(34, 18));
		add(btnPane, BorderLayout.EAST);
		
	}

	private Icon upIcon = new ArrowIcon(1);
	private Icon downIcon = new ArrowIcon(3);
	/**
	 * Creates the button on first call. The constructor calls both getters, so the buttons exist
	 * before any listener is added.
	 */
	private JButton getBtnClose() {
		if(btnClose == null){
			btnClose = new JButton(new CloseIcon(16));
			btnClose.setUI(new BasicButtonUI());
			btnClose.setMargin(new Insets(0,0,0,0));
			btnClose.setOpaque(false);
			btnClose.setRolloverEnabled(true);
			btnClose.setFocusPainted(false);
		}
		return btnClose;
	}

	private JButton getBtnExpand() {
		if(btnExpand == null){
			btnExpand = new JButton(upIcon);
			btnExpand.setUI(new BasicButtonUI());
			btnExpand.setMargin(new Insets(0,0,0,0));
			btnExpand.setRolloverEnabled(true);
			btnExpand.setOpaque(false);
			btnExpand.setFocusPainted(false);
		}
		return btnExpand;
	}

	void setBtnExpandUp(boolean isUp){
		if(isUp){
			getBtnExpand().setIcon(upIcon);
		}else{
			getBtnExpand().setIcon(downIcon);
		}
	}
	
	/**
	 * Always installs the custom panel UI, including after a look-and-feel change, so the gradient
	 * shape is never replaced by a plain panel.
	 */
	public void updateUI() {
		setUI(new TaskGroupTitleUI());
	}
	
	void addCloseActionListener(ActionListener listener){
		getBtnClose().addActionListener(listener);
	}
	
	void addExpandActionListener(ActionListener listener){
		getBtnExpand().addActionListener(listener);
	}
	
	String getTitleStr(){
		return lblTitle.getText();
	}
}
