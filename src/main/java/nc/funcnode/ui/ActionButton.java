/*
 * Makes a transparent JButton bound to an Action, painted by ActionButtonUI, whose visibility and
 * tooltip come from AbstractNCAction helpers and whose reported visibility is a separate flag.
 */
package nc.funcnode.ui;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.event.MouseInputAdapter;

import nc.funcnode.ui.action.AbstractNCAction;
import nc.funcnode.ui.action.ActionDelegate;
import nc.funcnode.ui.action.NCActionUtil;

public class ActionButton extends JButton {

    private static final long serialVersionUID = 2726702878963474594L;

    private class MouseHandler extends MouseInputAdapter {

        @Override
        public void mouseEntered(MouseEvent e) {
            doMouseEntered(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            doMouseExited(e);
        }

    }

    /**
     * Forwards mouse enter and exit to the protected hooks below, which are empty here so
     * subclasses can react.
     */
    private MouseHandler mouseHandler = new MouseHandler();

    /**
     * Value reported by isVisible, changed only through setPowerVisible.
     */
    private boolean powerVisible = true;

    public ActionButton(Action a) {
        super(a);
        String code = NCActionUtil.getActionCode(a);
        // Component name is the action code, or an empty string when the action has none.
        setName(code == null ? "" : code);
        setBorder(BorderFactory.createEmptyBorder(6, 15, 6, 15));
        // Not opaque and no content fill, so only the background images drawn by ActionButtonUI
        // show behind the text.
        setOpaque(false);
        setContentAreaFilled(false);
        this.addMouseListener(mouseHandler);
        this.addMouseMotionListener(mouseHandler);
    }

    void setPowerVisible(boolean visible) {
        // setVisible first: it compares with isVisible, which would already report the new flag
        // and so skip the change.
        setVisible(visible);
        this.powerVisible = visible;
    }

    @Override
    public boolean isVisible() {
        return powerVisible;
    }

    /**
     * Unwraps one ActionDelegate layer; any other action is returned as it is.
     */
    public Action getRealAction() {
        Action a = getAction();
        if (a instanceof ActionDelegate) {
            a = ((ActionDelegate) a).getAction();
        }
        return a;
    }

    protected void doMouseExited(MouseEvent e) {
    }

    protected void doMouseEntered(MouseEvent e) {
    }

    @Override
    protected void actionPropertyChanged(Action action, String propertyName) {
        // "Visible" is matched ignoring case, while the tooltip case compares against the
        // Action.SHORT_DESCRIPTION constant.
        if ("Visible".equalsIgnoreCase(propertyName)) {// NOi18N
            setVisibleByAction(action);
        } else if (propertyName == Action.SHORT_DESCRIPTION) {
            setToolTipTextFromAction(action);
        } else {
            super.actionPropertyChanged(action, propertyName);
        }
    }

    @Override
    protected void configurePropertiesFromAction(Action action) {
        // Visibility is applied before the standard setup, and the tooltip after it, so
        // AbstractNCAction's tooltip replaces whatever super set.
        setVisibleByAction(action);
        super.configurePropertiesFromAction(action);
        setToolTipTextFromAction(action);
    }

    private void setToolTipTextFromAction(Action action) {
        AbstractNCAction.setToolTipTextFromAction(this, action);
    }

    private void setVisibleByAction(Action action) {
        AbstractNCAction.setVisibleByAction(this, action);
    }

    @Override
    public void updateUI() {
        // Always installs ActionButtonUI, whatever the current look and feel supplies.
        setUI(new ActionButtonUI());
    }

}
