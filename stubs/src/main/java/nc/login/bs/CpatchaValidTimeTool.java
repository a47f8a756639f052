/* Stand-in for the platform's captcha validity setting: how long a mailed code stays valid (-Dnc.captcha.validSeconds, default 300). */
package nc.login.bs;

public final class CpatchaValidTimeTool {

	public static final String VALID_SECONDS_PROPERTY = "nc.captcha.validSeconds";

	private static final int DEFAULT_SECONDS = 300;

	private CpatchaValidTimeTool() {
	}

	static int getValidSeconds() {
		try {
			int s = Integer.parseInt(System.getProperty(VALID_SECONDS_PROPERTY, "").trim());
			return s > 0 ? s : DEFAULT_SECONDS;
		} catch (NumberFormatException e) {
			return DEFAULT_SECONDS;
		}
	}

	public static int getMinute() {
		return getValidSeconds() / 60;
	}

	public static int getSecond() {
		return getValidSeconds() % 60;
	}

	/** The time as shown before the word "minutes": "5", or "2:30" when there are seconds. */
	public static String getValidTime() {
		int s = getSecond();
		return s == 0 ? String.valueOf(getMinute()) : getMinute() + ":" + (s < 10 ? "0" + s : String.valueOf(s));
	}
}
