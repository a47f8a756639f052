/* Stand-in for the platform's logging back end: keeps each module's logger configuration and works out the level in force. */
package nc.bs.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nc.vo.logging.ModuleLoggerConfiguration;

public class LoggerPluginProvider {

	/** Per-user override set by the console's log recorder; "default" or unset means no override. */
	public static final String USER_LEVEL_PROPERTY = "nc.log.userLevel";

	static final String DEFAULT_LEVEL = "ERROR";

	static final String DEFAULT_PATTERN = "%d{HH:mm:ss} [%t] %p - %m %n";

	private static final LoggerPluginProvider instance = new LoggerPluginProvider();

	private final Map<String, ModuleLoggerConfiguration> configs = new ConcurrentHashMap<String, ModuleLoggerConfiguration>();

	private LoggerPluginProvider() {
	}

	public static LoggerPluginProvider getInstance() {
		return instance;
	}

	public void config(ModuleLoggerConfiguration cfg) {
		configs.put(cfg.getModuleName(), cfg);
	}

	/** The level in force for a module: the user override, else the module's configured level, else ERROR. */
	String getLevel(String module) {
		String userLevel = System.getProperty(USER_LEVEL_PROPERTY);
		if (userLevel != null && userLevel.trim().length() > 0 && !"default".equalsIgnoreCase(userLevel.trim())) {
			return userLevel.trim();
		}
		ModuleLoggerConfiguration cfg = configs.get(module);
		if (cfg != null && cfg.getLogLevel() != null) {
			return cfg.getLogLevel();
		}
		return DEFAULT_LEVEL;
	}

	String getPattern(String module) {
		ModuleLoggerConfiguration cfg = configs.get(module);
		if (cfg != null && cfg.getLogPattern() != null) {
			return cfg.getLogPattern();
		}
		return DEFAULT_PATTERN;
	}
}
