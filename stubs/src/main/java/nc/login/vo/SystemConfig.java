/* Stand-in for the platform's client session settings; both times are in seconds (0 = off). */
package nc.login.vo;

import java.io.Serializable;

public class SystemConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private int claimingInterval;

	private int autoLogoutTime;

	public int getClaimingInterval() {
		return claimingInterval;
	}

	public void setClaimingInterval(int claimingInterval) {
		this.claimingInterval = claimingInterval;
	}

	public int getAutoLogoutTime() {
		return autoLogoutTime;
	}

	public void setAutoLogoutTime(int autoLogoutTime) {
		this.autoLogoutTime = autoLogoutTime;
	}
}
