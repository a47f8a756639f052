/*
 * Forwards each console flush to one LogWriter, created on first use with the prefix
 * "SYSTEM_OUT_", so every write shares that writer.
 */
package nc.desktop.ui.console.others;

import nc.desktop.ui.console.IConsoleListener;
import nc.desktop.ui.console.logrecord.LogWriter;

public class LogToFileListener implements IConsoleListener {

	private LogWriter logwriter = null;

	public void streamFlush(String newContent) {
		getLogWriter().writeInformation(newContent);
	}

	private LogWriter getLogWriter() {
		if (this.logwriter == null) {
			this.logwriter = new LogWriter("SYSTEM_OUT_");
		}
		return this.logwriter;
	}

}
