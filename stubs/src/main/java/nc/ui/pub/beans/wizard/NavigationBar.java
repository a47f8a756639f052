/* Stand-in for the platform's component bean library: the wizard's strip of numbered step titles, current one highlighted. */
package nc.ui.pub.beans.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class NavigationBar extends JComponent implements IWizardStepChangedListener {

	private static final long serialVersionUID = 1L;

	private final WizardModel model;

	private List<WizardStep> steps = new ArrayList<WizardStep>();

	private int curStep = -1;

	private IWizardExceptionHandler exceptionHandler = null;

	/** Where each title was painted, to find the step a click lands on. */
	private final List<Rectangle> titleBounds = new ArrayList<Rectangle>();

	public NavigationBar(WizardModel model) {
		this.model = model;
		setOpaque(true);
		setBackground(new Color(240, 240, 240));
		setPreferredSize(new Dimension(600, 46));
		if (model != null) {
			steps = model.getVisibleSteps();
		}
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (isEnabled()) {
					gotoStepAt(e.getX(), e.getY());
				}
			}
		});
	}

	public void setSteps(List<WizardStep> steps) {
		this.steps = steps == null ? new ArrayList<WizardStep>() : new ArrayList<WizardStep>(steps);
		repaint();
	}

	public void setCurStep(int visibleIndex) {
		this.curStep = visibleIndex;
		repaint();
	}

	public void setExceptionHandler(IWizardExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public void stepChanged(WizardStepEvent event) {
		repaint();
	}

	private void gotoStepAt(int x, int y) {
		for (int i = 0; i < titleBounds.size(); i++) {
			if (titleBounds.get(i).contains(x, y) && i != curStep && model != null) {
				try {
					model.gotoStep(i);
				} catch (WizardStepValidateException ex) {
					(exceptionHandler != null ? exceptionHandler : new DefaultWizardExceptionHandler(this))
							.handleException(ex);
				}
				return;
			}
		}
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		titleBounds.clear();
		Font plain = getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 12);
		Font bold = plain.deriveFont(Font.BOLD);
		int x = 12;
		for (int i = 0; i < steps.size(); i++) {
			boolean current = i == curStep;
			g.setFont(current ? bold : plain);
			FontMetrics fm = g.getFontMetrics();
			String text = (i + 1) + ". " + steps.get(i).toString();
			int w = fm.stringWidth(text) + 16;
			Rectangle r = new Rectangle(x, (getHeight() - fm.getHeight() - 8) / 2, w, fm.getHeight() + 8);
			titleBounds.add(r);
			if (current) {
				g.setColor(new Color(66, 133, 204));
				g.fillRoundRect(r.x, r.y, r.width, r.height, 8, 8);
			}
			g.setColor(current ? Color.WHITE : isEnabled() ? Color.DARK_GRAY : Color.GRAY);
			g.drawString(text, r.x + 8, r.y + 4 + fm.getAscent());
			x += w;
			if (i < steps.size() - 1) {
				g.setColor(Color.GRAY);
				g.drawString(">", x + 4, r.y + 4 + fm.getAscent());
				x += fm.stringWidth(">") + 8;
			}
		}
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
	}
}
