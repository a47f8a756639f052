/* Stand-in for the platform's logger: static calls that print formatted lines to the current System.out/err, filtered by the level in force. */
package nc.bs.logging;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class Logger {

	private static final String MODULE = "anonymous";

	private static final List<String> LEVELS = Arrays.asList("ALL", "TRACE", "DEBUG", "INFO", "WARN", "ERROR",
			"FATAL", "OFF");

	private Logger() {
	}

	public static void debug(Object msg) {
		log("DEBUG", msg, null);
	}

	public static void error(Object msg) {
		log("ERROR", msg, msg instanceof Throwable ? (Throwable) msg : null);
	}

	public static void error(Object msg, Throwable t) {
		log("ERROR", msg, t);
	}

	private static boolean isEnabled(String level) {
		int limit = LEVELS.indexOf(LoggerPluginProvider.getInstance().getLevel(MODULE).toUpperCase());
		return LEVELS.indexOf(level) >= (limit < 0 ? LEVELS.indexOf(LoggerPluginProvider.DEFAULT_LEVEL) : limit);
	}

	private static void log(String level, Object msg, Throwable t) {
		if (!isEnabled(level)) {
			return;
		}
		// Looked up on every call: the console replaces System.out and System.err at run time.
		PrintStream out = "ERROR".equals(level) ? System.err : System.out;
		String line = format(LoggerPluginProvider.getInstance().getPattern(MODULE), level, String.valueOf(msg));
		synchronized (out) {
			out.print(line);
			if (t != null) {
				t.printStackTrace(out);
			}
			out.flush();
		}
	}

	/** Supports %d{date pattern}, %t (thread), %p (level), %m (message), %n (line end) and %%. */
	static String format(String pattern, String level, String msg) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c != '%' || i + 1 >= pattern.length()) {
				sb.append(c);
				continue;
			}
			char k = pattern.charAt(++i);
			switch (k) {
			case 'd':
				String fmt = "yyyy-MM-dd HH:mm:ss";
				int close = pattern.indexOf('}', i);
				if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '{' && close > 0) {
					fmt = pattern.substring(i + 2, close);
					i = close;
				}
				sb.append(new SimpleDateFormat(fmt).format(new Date()));
				break;
			case 't':
				sb.append(Thread.currentThread().getName());
				break;
			case 'p':
				sb.append(level);
				break;
			case 'm':
				sb.append(msg);
				break;
			case 'n':
				sb.append(System.lineSeparator());
				break;
			default:
				sb.append(k);
			}
		}
		return sb.toString();
	}
}
