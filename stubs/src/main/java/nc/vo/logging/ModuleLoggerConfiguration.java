/* Stand-in for the platform's logging configuration: level and line pattern of one module's logger. */
package nc.vo.logging;

public class ModuleLoggerConfiguration {

	private final String moduleName;

	private String logLevel;

	private String logPattern;

	public ModuleLoggerConfiguration(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public String getLogPattern() {
		return logPattern;
	}

	public void setLogPattern(String logPattern) {
		this.logPattern = logPattern;
	}
}
