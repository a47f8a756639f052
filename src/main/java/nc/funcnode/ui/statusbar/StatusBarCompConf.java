/*
 * Pairs a status-bar component provider with a key, an order and a visibility flag kept in the
 * client setup. getName and createStatusBarComponent delegate to the provider and fall back to an
 * empty name or null when none is set.
 */
package nc.funcnode.ui.statusbar;

import java.awt.Component;

import javax.swing.JButton;

import nc.ui.sm.clientsetup.ClientSetup;
import nc.ui.sm.clientsetup.ClientSetupCache;

public class StatusBarCompConf {

    private IFuncletStatusBarComponent fsbComponent = null;
    
    private JButton comp = null;
    
    
     
	public JButton getComp() {
		return comp;
	}

	public void setComp(JButton comp) {
		this.comp = comp;
	}

	private String key = null;
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	private int order = 0;

	private Boolean visible = null;

	public IFuncletStatusBarComponent getFsbComponent() {
		return fsbComponent;
	}

	public void setFsbComponent(IFuncletStatusBarComponent fsbComponent) {
		this.fsbComponent = fsbComponent;
	}

	public String getName() {
		if (getFsbComponent() != null) {
			return getFsbComponent().getName();
		}
		return "";
	}

	public Component createStatusBarComponent() {
		if (getFsbComponent() != null) {
			return getFsbComponent().createStatusBarComponent();
		}
		return null;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Loaded on first use from ClientSetup, defaulting to TRUE when nothing is stored, then served
	 * from the field.
	 */
	public Boolean getVisible() {
		if (visible == null) {
			ClientSetup cs = ClientSetupCache.getCurrentClientSetup();
			visible = cs.getBoolean(getVisibleKey(), Boolean.TRUE);
		}
		return visible;
	}

	/**
	 * Writes and stores the client setup only when the value actually changes.
	 */
	public void setVisible(Boolean visible) {
		if (!getVisible().equals(visible)) {
			this.visible = visible;
			ClientSetup cs = ClientSetupCache.getCurrentClientSetup();
			cs.putBoolean(getVisibleKey(), visible);
			ClientSetupCache.storeCurrentClientSetup();
		}
	}

	/** One setting per component, so hiding one hides no other. */
	private String getVisibleKey() {
		// For UserInfoStatusComp this yields
		// StatusBarCompConf.visible.nc.funcnode.ui.statusbar.UserInfoStatusComp; without a
		// provider the key field is used.
		return "StatusBarCompConf.visible." + (fsbComponent != null ? fsbComponent.getClass().getName() : key);
	}

}
