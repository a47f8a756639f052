/*
 * Contract for a quick command: run it with parsed tokens, and return usage text.
 */
package nc.desktop.quickcode;

import java.awt.Container;

public interface IQuickCodeCommandHandler {
	
	public void doCommand(Container parent, String[] args);
	
	public String getCommandNote();
	
}
