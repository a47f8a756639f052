/*
 * Receives parsed log records one at a time and exposes what it has gathered.
 */
package nc.desktop.ui.console.logspr;

public interface ContentProcess {

	void addContent(HashVO vo);

	Object getContent();

}
