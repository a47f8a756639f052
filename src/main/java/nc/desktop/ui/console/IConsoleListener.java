/*
 * Callback that receives each chunk of text flushed from the console stream.
 */
package nc.desktop.ui.console;

public interface IConsoleListener {
	
	public void streamFlush(String newContent);

}
